/*
 * Main menu: four buttons share one click handler that switches on the view id and starts the
 * matching screen. The monuments and about screens open offline when data from an earlier load is
 * still held in Monument, while the gallery needs a live connection. The itinerary button first
 * asks, in a dialog, whether to view saved plans or make a new one, and neither choice checks the
 * network.
 */
package com.brimerel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.brimerel.utills.Monument;

public class Home extends Activity implements  OnClickListener{

	Button btn_monuments,btn_plan_your_itinery,btn_about_asi_delhi,btn_gallery;
	Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home);
		btn_monuments=(Button) findViewById(R.id.btnmonuments);
		btn_plan_your_itinery=(Button) findViewById(R.id.btnplanyouritinery);
		btn_about_asi_delhi=(Button) findViewById(R.id.btnaboutasidelhi);
		btn_gallery=(Button) findViewById(R.id.btngallery);
		btn_monuments.setOnClickListener(this);
		btn_plan_your_itinery.setOnClickListener(this);
		btn_about_asi_delhi.setOnClickListener(this);
		btn_gallery.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) 
		{
			case R.id.btnmonuments:
				// Opens when online, or offline once popular monument images are already held;
				// otherwise only a toast is shown.
				if (Monument.isNetworkAvailable(Home.this) || !Monument.get_Popular_Images().isEmpty()) 
				{
					intent=new Intent(Home.this, Monuments.class);
					startActivity(intent);
				}
				else 
				{
					Toast.makeText(Home.this, "Check your Connection", Toast.LENGTH_SHORT).show();
				}				
				break;
			case R.id.btngallery:
				// The gallery opens only with a connection, even when its images were fetched
				// earlier in this process.
				if (Monument.isNetworkAvailable(Home.this)) 
				{
					intent=new Intent(Home.this, Gallery.class);
					startActivity(intent);
				}
				else
				{
					Toast.makeText(Home.this, "Check your Connection", Toast.LENGTH_SHORT).show();
				}				
				break;
			case R.id.btnplanyouritinery:
							
				AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(Home.this);
				// The positive button leads to saved plans and the negative one to a new plan;
				// dismissing the dialog with Back starts nothing.
				alertDialogBuilder.setMessage("Enter Choice").setCancelable(true)
				.setPositiveButton("Existing plan", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int id) 
					{
						intent=new Intent(Home.this, Existing_Plans.class);
						startActivity(intent);
					}
				}).setNegativeButton("New Plan",new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int id) 
					{
						intent=new Intent(Home.this, New_Plan.class);
						startActivity(intent);
					}
				});
				AlertDialog alertDialog=alertDialogBuilder.create();
				alertDialog.show();
				break;
					
		case R.id.btnaboutasidelhi:
			// A non-null about_asi_delhi_json counts as content already loaded, letting the screen
			// open offline.
			if (Monument.isNetworkAvailable(Home.this)||Monument.about_asi_delhi_json!=null) 
			{				
				intent=new Intent(Home.this, About_ASI_Delhi.class);
				startActivity(intent);
			}
			else 
			{
				Toast.makeText(Home.this, "Check your Connection", Toast.LENGTH_SHORT).show();
			}			
			break;
		}
	}
}
