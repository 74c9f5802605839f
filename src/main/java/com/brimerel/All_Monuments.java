/*
 * Lists all monuments from a process-wide cache in Monument, filling it with one POST request when
 * it is empty and the device is online. The cache holds the raw reply string and lists of names
 * and image paths. The JSONArray field is parsed from that same string, and the tap handler relies
 * on row positions matching its elements to find the monument's id and image. A search box hands
 * its text to Search_Monument, and onResume clears the box when the screen comes back.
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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class All_Monuments extends Activity implements AsyncTaskCompleteListener<String>

{

	ListView monumentlist;
	EditText searchmonument;
	Button go;
	String sendtoJSON;
	Intent intent;
	JSONArray array;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_all__monuments);
		
		// initialize all view
		initialize_elements();

		// for searching all monuments
		go.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View arg0) 
			{
				sendtoJSON=searchmonument.getText().toString();
				// Empty text is rejected before the network check, so no search screen opens for
				// it.
				if(sendtoJSON.length()==0)
				{
					Toast.makeText(All_Monuments.this, "Enter text for search", Toast.LENGTH_SHORT).show();
				}
				else if(Monument.isNetworkAvailable(All_Monuments.this))
				{
				intent= new Intent(All_Monuments.this,Search_Monument.class);
				intent.putExtra("sendtoJSON", sendtoJSON);
				startActivity(intent);
				}
				else{
					Toast.makeText(All_Monuments.this, "Check Your Connection", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// if cache is empty
		if (Monument.get_All_Monuments_Names().isEmpty()) 
		{
			if (Monument.isNetworkAvailable(All_Monuments.this)) 
			{
				// request on server for fetch all data
				http();
			} 
		
			else
			{
				Toast.makeText(All_Monuments.this, "Check Your Connection",Toast.LENGTH_SHORT).show();

			}
		} 
		else
		{
			try {
				// The array has to be rebuilt before load_from_cache, since the item click reads
				// elements from it by position.
				array=new JSONArray(Monument.all_monuments_json);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			load_from_cache();
		}
	}

	// initialize elements
	private void initialize_elements() 
	{
		searchmonument = (EditText) findViewById(R.id.searchmonument);
		go = (Button) findViewById(R.id.go);
		monumentlist = (ListView) findViewById(R.id.listallmonuments);
	}

	// request on server
	public void http()
	{
		String url = "http://api.example/server_sync.php";
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("code_request", "monuments_list"));
		params.add(new BasicNameValuePair("asi_id", "1"));
		// Any exception from creating or starting the task is dropped without a message, and the
		// list stays empty.
		try {
			HTTPAsyncTask httptask = new HTTPAsyncTask(this, this, url, "POST",
					params, "Loading...");
			httptask.execute();
		} catch (Exception e) {
		}
	}

	@Override
	public void onTaskComplete(Bundle result) 
	{
		try {
			// The reply is cached before it is parsed, so a reply that cannot be parsed is still
			// stored while the name and image lists are left untouched.
			Monument.all_monuments_json = result.getString("message");

			if (Monument.all_monuments_json != null) 
			{
				array= new JSONArray(Monument.all_monuments_json);
				// Cleared first, so that the reply of an earlier instance of this screen is not
				// added twice.
				Monument.all_monuments_name.clear();
				Monument.all_monuments_images.clear();
				
				// A missing name or image key in some element throws out of the loop, leaving the
				// lists with only the elements before it.
				for (int i = 0; i < array.length(); i++) {
					JSONObject c = array.getJSONObject(i);

					Monument.all_monuments_name.add(c.getString("name"));
					Monument.all_monuments_images.add(c.getString("image"));

				}
				load_from_cache();
			} else {
				Toast.makeText(All_Monuments.this, "Netwok Failure",Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// A JSONException, or a NullPointerException when no reply came.
			Toast.makeText(All_Monuments.this, "Netwok Failure",
					Toast.LENGTH_SHORT).show();
		}

	}

     private void load_from_cache() 
     {
 		// The adapter takes the image array before the name array, and index i of each must
 		// describe the same monument as element i of array.
 		String[] all_monuments_name_array= Monument.get_All_Monuments_Names().toArray(new String[Monument.get_All_Monuments_Names().size()]);
		String[] all_monuments_images_array= Monument.get_All_Monuments_Images().toArray(new String[Monument.get_All_Monuments_Images().size()]);
		ListViewAdapter adapter=new ListViewAdapter(this, all_monuments_images_array,all_monuments_name_array);
		
		monumentlist.setAdapter(adapter);
		monumentlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) 
			{
				JSONObject cs;
				try {
					
						// position indexes the JSONArray directly, which works only while the
						// adapter rows follow the array order.
						cs = array.getJSONObject(position);
					go_to_about_page(cs);
						
					
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}

	// opens the monument's detail page when a connection is available
	private void go_to_about_page(JSONObject jsonObject) throws JSONException {
		String id=jsonObject.getString("id");
		String url=jsonObject.getString("image");
		// The id and image are read before the network check, so a missing key throws to the
		// caller's catch even when offline.
		if (Monument.isNetworkAvailable(All_Monuments.this)) 
		{
		
			Intent intent = new Intent(All_Monuments.this, About_Monument.class);
			intent.putExtra("id", id);
			intent.putExtra("image", url);

			startActivity(intent);

		} 
		else 
		{
			Toast.makeText(All_Monuments.this, "Check Your Connection",Toast.LENGTH_SHORT).show();

		}

	}
@Override
protected void onResume() {
	// Clearing the box on every resume, including the first, means that coming back from the
	// search screen shows an empty field.
	searchmonument.getText().clear();
	sendtoJSON=null;
	super.onResume();
}
}
