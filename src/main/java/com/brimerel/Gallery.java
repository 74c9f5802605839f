/*
 * Shows the gallery as a grid of images with captions, fetched from the server once and afterwards
 * read from Monument's static lists. onCreate picks the source: with no cached images it starts an
 * HTTP request whose reply arrives in onTaskComplete, which parses the JSON array into the caption
 * and image lists; otherwise it reuses those lists. load_from_cache binds the grid in both cases,
 * and tapping a cell opens a dialog showing that image at full size.
 */
package com.brimerel;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;

import com.brimerel.utills.AsyncTaskCompleteListener;
import com.brimerel.utills.CustomAdapter;
import com.brimerel.utills.HTTPAsyncTask;
import com.brimerel.utills.Monument;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Gallery extends Activity implements AsyncTaskCompleteListener<String>{

	GridView gridview;
	
	ImageLoader imageloader;
	DisplayImageOptions doption;
	JSONArray array;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_existing__plans);
		gridview=(GridView) findViewById(R.id.grid_existin_plans);		
		// The full-size view caches images in memory and on disc, and shows the preview drawable
		// while loading, for an empty URI or on failure.
		doption=new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.preview)
		.showImageOnFail(R.drawable.preview)
		.showStubImage(R.drawable.preview)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
		if (Monument.get_Gallery_Monuments_Images().isEmpty()) 
		{
			// The image loader is set up only on the fetching path; the cached path relies on it
			// having been set up when the cache was filled.
			Monument.initImageLoader(Gallery.this);
			http();
		}
		else 
		{
			try {
				// The array is rebuilt from the stored JSON text, but the grid itself is built
				// from the cached lists.
				array=new JSONArray(Monument.gallery_monuments_json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			load_from_cache();
		}
			
	}
	
	public void http() {
		List<NameValuePair> params=new ArrayList<NameValuePair>();
	    params.add(new BasicNameValuePair("code_request", "gallary"));
	    params.add(new BasicNameValuePair("asi_id", "1"));
	    try {
			// This activity is both the context and the listener, so the reply comes back through
			// onTaskComplete; any exception while starting the task is swallowed, leaving the grid
			// without an adapter.
			HTTPAsyncTask httptask=new HTTPAsyncTask(Gallery.this, Gallery.this, "http://app-server.example/server_sync.php", "POST", params, "Loading...");
			httptask.execute();
		} catch (Exception e) {
		}
		
	}
	
	public void onTaskComplete(Bundle result)	{
		
		try {
			// Expects message to hold a JSON array of objects with caption and image fields; if
			// parsing fails partway, entries added so far stay and the grid is still built from
			// them.
			Monument.gallery_monuments_json=result.getString("message");
			array=new JSONArray(Monument.gallery_monuments_json);
			// Cleared first, so that the reply of an earlier instance of this screen is not added
			// twice.
			Monument.gallery_monuments_images.clear();
			Monument.gallery_monuments_name.clear();
			for (int i = 0; i < array.length(); i++) {
				JSONObject c = array.getJSONObject(i);
				// The caption is added first: an image without one is then left out, and the
				// grid, one cell per image, finds a caption for each.
				Monument.gallery_monuments_name.add(c.getString("caption"));
				Monument.gallery_monuments_images.add(c.getString("image"));
			}		
		} catch (Exception e) {
			e.printStackTrace();
		}
		load_from_cache(); 
	}
	
	private void load_from_cache() {
		// gal is a snapshot, so a tap opens the image at that index as it stood when this adapter
		// was built.
		final String[] gal=Monument.gallery_monuments_images.toArray(new String[Monument.gallery_monuments_images.size()]);
		CustomAdapter adapter=new CustomAdapter(Gallery.this,Monument.gallery_monuments_images.toArray(new String[Monument.gallery_monuments_images.size()]),Monument.gallery_monuments_name.toArray(new String[Monument.gallery_monuments_name.size()]));
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,final int position,long id) {
				// Uses the display options built in onCreate; the dialog closes with Back but not
				// with a touch outside.
				imageloader=ImageLoader.getInstance();
				Dialog dlg=new Dialog(Gallery.this);
				dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dlg.setContentView(R.layout.activity_image);
				dlg.setCanceledOnTouchOutside(false);
				ImageView imvFullImage=(ImageView) dlg.findViewById(R.id.imageView2);
		    	imageloader.displayImage(gal[position], imvFullImage,doption,null);
				dlg.show();
			}
		});}
}
