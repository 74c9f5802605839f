/*
 * Searches monuments on a remote server and lists the matches. onCreate reads the search text from
 * the starting Intent, sets up the ImageLoader singleton, empties the static name and image lists
 * and posts the search. The HTTP task reports back through onTaskComplete, which parses the
 * reply's JSON array into those lists and either shows a toast or binds a ListViewAdapter. Tapping
 * a row reads the same array by position and opens About_Monument with that monument's id and
 * image, but only when a network is available.
 */
package com.brimerel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.brimerel.utills.AsyncTaskCompleteListener;
import com.brimerel.utills.HTTPAsyncTask;
import com.brimerel.utills.ListViewAdapter;
import com.brimerel.utills.Monument;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Search_Monument extends Activity implements
		AsyncTaskCompleteListener<String> {

	ListView monumentlist;
	EditText searchmonument;
	Button go;
	/**
	 * Filled in onCreate from the "sendtoJSON" Intent extra and sent to the server as
	 * search_field.
	 */
	String searchdata;
	/**
	 * Holds the last parsed reply; the row click handler indexes into it, so it must stay in step
	 * with the lists built from it.
	 */
	JSONArray array;
	String sendtoJSON;
	/**
	 * Static, so these lists outlive the activity; onCreate clears both before each new search,
	 * and each reply clears them again, so a request of an earlier instance of this screen adds
	 * nothing twice.
	 */
	public static List<String> searchmonumentname = Collections
			.synchronizedList(new LinkedList<String>());
	public static List<String> searchmonumentimages = Collections
			.synchronizedList(new LinkedList<String>());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search__monument);

		searchdata = getIntent().getStringExtra("sendtoJSON"); // take search
																// data passed
																// by the
																// calling activity

		monumentlist = (ListView) findViewById(R.id.searchmonument);

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).build();
		ImageLoader.getInstance().init(config);

		searchmonumentimages.clear();
		searchmonumentname.clear();

		httpsearch();

	}

	public void httpsearch() {
		System.out.println(searchdata + "searchdata");

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The POST body carries three form fields: the request kind, a fixed asi_id of 1, and the
		// search text taken from the Intent.
		params.add(new BasicNameValuePair("code_request", "search"));
		params.add(new BasicNameValuePair("asi_id", "1"));
		params.add(new BasicNameValuePair("search_field", searchdata));

		// This activity is passed in as the listener, so the reply arrives in onTaskComplete
		// instead of being returned here.
		HTTPAsyncTask httptask = new HTTPAsyncTask(this, Search_Monument.this,
				"http://monument-server.example/server_sync.php", "POST", params,
				"Loading...");
		httptask.execute();

	}

	@Override
	public void onTaskComplete(Bundle result) {

		try {
			searchmonumentname.clear();
			searchmonumentimages.clear();
			// No reply, or one that is not a JSON array, lands in the catch below and leaves the
			// lists empty, so the "No Record Found" toast appears.
			String searchlistitem = result.getString("message");
			array = new JSONArray(searchlistitem);

			// Each element must have "name" and "image" strings; a reply of two objects adds two
			// names and two images, at indexes 0 and 1.
			for (int i = 0; i < array.length(); i++) {
				JSONObject c = array.getJSONObject(i);

				searchmonumentname.add(c.getString("name"));
				searchmonumentimages.add(c.getString("image"));
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

		// An empty list covers both a reply with zero elements and a reply that failed to parse.
		if (searchmonumentname.size() == 0) {

			Toast.makeText(this, "No Record Found", Toast.LENGTH_SHORT).show();
			
		
			
		} else {
			// Both lists are copied into arrays in the same order, so row i shows name i beside
			// image i.
			ListViewAdapter adapter = new ListViewAdapter(Search_Monument.this,searchmonumentimages.toArray(new String[searchmonumentimages.size()]), searchmonumentname.toArray(new String[searchmonumentname.size()]));
			monumentlist.setAdapter(adapter);
			monumentlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long rowId) {
					try {
						// position is the tapped row, and row i came from element i of array, so
						// tapping the second row reads element 1 for its id and image.
						JSONObject cs = array.getJSONObject(position);
						String id = cs.getString("id");
						String image = cs.getString("image");

						// Without a network the detail screen is not opened; only a toast is
						// shown.
						if (Monument.isNetworkAvailable(Search_Monument.this)) {
							Intent i = new Intent(Search_Monument.this,
									About_Monument.class);
							i.putExtra("id", id);
							i.putExtra("image", image);
							startActivity(i);
						} else {
							Toast.makeText(Search_Monument.this,
									"Check Your Connection",
									Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {
						e.printStackTrace();

					}
				}
			});
			

		}
	}
}
