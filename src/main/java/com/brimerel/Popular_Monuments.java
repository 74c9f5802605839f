/*
 * Shows a grid of featured monuments and opens a detail screen for the one tapped. The list is
 * fetched from a server when Monument's image cache is empty and is kept in Monument's static
 * fields, so a later opening builds the grid without a request. Both paths end in load_from_cache,
 * which fills the grid from the cached image and name lists. For a tapped cell, it reads id and
 * image from the JSON array at the same position.
 */
package com.brimerel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.brimerel.utills.AsyncTaskCompleteListener;
import com.brimerel.utills.CustomAdapter;
import com.brimerel.utills.HTTPAsyncTask;
import com.brimerel.utills.Monument;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Popular_Monuments extends Activity implements AsyncTaskCompleteListener<String> {

    GridView gridview;
    ImageLoader imageloader;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_popular__monuments);
        gridview = (GridView) findViewById(R.id.grid_popular_monuments);

        // An empty image cache leads to a fetch, with the image loader set up first; otherwise the
        // cached reply is used.
        if(Monument.get_Popular_Images().isEmpty()) {
            Monument.initImageLoader(Popular_Monuments.this);
            http();
        }
        else{
            try {
                // The cached raw reply is parsed again so the click handler has one object per
                // position.
                array = new JSONArray(Monument.popular_monument_json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            load_from_cache();
        }
    }

    private void load_from_cache() {
        List<String> popular_monuments_images = Monument.get_Popular_Images();
        List<String> popular_monuments_names = Monument.get_Popular_Monuments_Names();
        String[] array_of_images = popular_monuments_images.toArray(new String[popular_monuments_images.size()]);
        String[] array_of_names = popular_monuments_names.toArray(new String[popular_monuments_names.size()]);
        // One cell per cached image, labelled with the name at the same index.
        CustomAdapter adapter = new CustomAdapter(Popular_Monuments.this, array_of_images, array_of_names);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    // The grid position indexes the parsed array; it matches the cell only while
                    // the lists were filled from this same array in order.
                    JSONObject cs = array.getJSONObject(position);
                    go_to_about_page(cs);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Parsed featured-monument reply, set in onCreate from the cache or in onTaskComplete, and
     * read by the grid click handler.
     */
    JSONArray array;

    /**
     * Posts the same featured_monuments request as the plan screen; the reply arrives in
     * onTaskComplete.
     */
    public void http(){
        String url = "http://monument-app.example/server_sync.php";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("code_request", "featured_monuments"));
        nameValuePairs.add(new BasicNameValuePair("asi_id","1"));
        try {

            HTTPAsyncTask httptask = new HTTPAsyncTask(Popular_Monuments.this, Popular_Monuments.this,url,"POST", nameValuePairs, "Loading...");
            httptask.execute();
        } catch (Exception e) {
        }

    }


    @Override
    public void onTaskComplete(Bundle bundle) {
        try{
            // The raw reply is stored before parsing, so it is kept even when parsing fails.
            Monument.popular_monument_json = bundle.getString("message");
            array = new JSONArray(Monument.popular_monument_json);
            // Cleared first, so that the reply of an earlier instance of this screen is not added
            // twice.
            Monument.popular_monuments_images.clear();
            Monument.popular_monuments_name.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject c = array.getJSONObject(i);
                // The name is added first: a monument without a name then adds no image, and the
                // grid, one cell per image, finds a name for each.
                Monument.popular_monuments_name.add(c.getString("name"));
                Monument.popular_monuments_images.add(c.getString("image"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after a failed reply, showing whatever the cached lists hold.
        load_from_cache();
    }

    /**
     * A missing id or image throws JSONException to the click handler, which prints it; with no
     * network, only a toast is shown.
     */
    private void go_to_about_page(JSONObject jsonObject) throws JSONException {
        String id = jsonObject.getString("id");
        String image = jsonObject.getString("image");
        if (Monument.isNetworkAvailable(Popular_Monuments.this)) {
            Intent in = new Intent(Popular_Monuments.this, About_Monument.class);
            in.putExtra("id", id);
            in.putExtra("image", image);
            startActivity(in);
        } else
            Toast.makeText(Popular_Monuments.this, "Check Your Connection",
                    Toast.LENGTH_SHORT).show();
    }


}
