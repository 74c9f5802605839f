/*
 * Shows the circle's about text and contact details, keeping them in static fields of Monument so
 * they are fetched at most once per process. onCreate either starts a POST request, when online
 * and nothing is cached, or fills the views from the cache. onTaskComplete parses the reply,
 * stores it in the same static fields and fills the views. The contact heading and the feedback
 * button stay hidden until one of these paths shows text.
 */
package com.brimerel;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brimerel.utills.AsyncTaskCompleteListener;
import com.brimerel.utills.HTTPAsyncTask;
import com.brimerel.utills.Monument;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class About_ASI_Delhi extends Activity implements AsyncTaskCompleteListener<String>{
	TextView about_delhi_asi,contact_us,contact_heading;
	Button btn_feedback;
     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_about__asi__delhi);
        
        about_delhi_asi=(TextView)findViewById(R.id.txt_about_delhi_asi);
        
		contact_us=(TextView)findViewById(R.id.txt_about_us);
		btn_feedback=(Button)findViewById(R.id.btn_feedback);
		btn_feedback.setVisibility(View.GONE);
		contact_heading=(TextView)findViewById(R.id.con);
		
		
		// The else branch also runs when offline with an empty cache, so the views then get null,
		// which a TextView shows as empty text.
		if(Monument.isNetworkAvailable(About_ASI_Delhi.this) && Monument.about_asi_delhi_json==null)
		{
		http_request_on_server();
		}
		else
		{
			about_delhi_asi.setText(Monument.about_asi_delhi_json);
			contact_us.setText(Monument.contact_us);
			contact_heading.setVisibility(View.VISIBLE);
			btn_feedback.setVisibility(View.VISIBLE);
		}
		btn_feedback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String[] addresses = {"feedback@mail.example"};
				// ACTION_VIEW on a mailto URI opens a mail app addressed to the first entry, with
				// the subject passed as EXTRA_SUBJECT.
				final Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
				intent.setData(Uri.parse("mailto:"+addresses[0]));
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Android App Feedback");
				startActivity(intent);
			}
		});
		 
	 
		
    }
   
     public void http_request_on_server() 
		{
		
			String url = "http://api.example/server_sync.php";
			final List<NameValuePair> params= new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("code_request", "about"));
			params.add(new BasicNameValuePair("asi_id", "1"));
		
			// This activity is passed both as context and as the listener, which is why it
			// implements AsyncTaskCompleteListener and gets the reply in onTaskComplete.
			HTTPAsyncTask httptask = new HTTPAsyncTask(this, this,url,"POST",params,"Loading...");
			httptask.execute();
		}
     @Override
		public void onTaskComplete(Bundle result) 
		{
				try {
					// A null result throws here and lands in the catch, which leaves the cache
					// null and so brings up the toast below.
					String about_asi_json_string = result.getString("message");
					JSONArray array=new JSONArray(about_asi_json_string);
					
					for(int i=0;i<array.length();i++)
					{
						JSONObject c = array.getJSONObject(i);
						
						// Each element overwrites the cache, so with several elements the last one
						// wins; an empty array leaves it null.
						Monument.about_asi_delhi_json=c.getString("detail");
						Monument.contact_us=c.getString("contact");
						
						about_delhi_asi.setText(Monument.about_asi_delhi_json);
						contact_us.setText(Monument.contact_us);
						
						contact_heading.setVisibility(View.VISIBLE);
						btn_feedback.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
				// Still no about text: the reply was missing or could not be read.
				if (Monument.about_asi_delhi_json == null) {
					Toast.makeText(this, "Network Failure", Toast.LENGTH_SHORT).show();
				}
				
				
			
			
		}	
}
