/*
 * Shows one monument's details. The id and image path come in the launching intent, the image
 * loads at once through Universal Image Loader, and a POST request fetches the text fields.
 * onTaskComplete copies the reply into string fields and writes them to the views, disabling the
 * map button when no coordinates came. One onClick switch handles all clicks: the image opens a
 * full-size dialog, share sends a plain-text link through a chooser, and the map button opens
 * directions to lat,longi when GPS is on or offers the location settings when it is off.
 */
package com.brimerel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brimerel.utills.AsyncTaskCompleteListener;
import com.brimerel.utills.HTTPAsyncTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class About_Monument extends Activity implements
		AsyncTaskCompleteListener<String>, View.OnClickListener {

	TextView monument_description, mabout, mname, mpublished_reference,
			mnearestmetro, mticket;
	Button show_on_map;
	ImageButton home;
	ImageView monument_image;
	ImageLoader imageLoader;
	String imagepath;

	String id, target, name, description, about, ticket,
			lat, longi, nearestmetro, publish_refer;

	/**
	 * Shared by the header image and the full-image dialog. The preview drawable is shown while
	 * loading, for an empty URI and on failure, and images are cached in memory and on disc.
	 */
	DisplayImageOptions doption = null;
	Intent intent;
	JSONArray array;

	LocationManager locationManager;
	/**
	 * Package that show_map tries first, as an explicit target for the maps activity.
	 */
	String targetPackage = "com.google.android.apps.maps";
	Button share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about__monument);

		initialize_elements();

		// get data from previous intent
		intent = getIntent();
		// These two extras are the ones All_Monuments puts in go_to_about_page.
		id = intent.getStringExtra("id");
		imagepath = intent.getStringExtra("image");

		// call method for loading image
		imageLoader.displayImage(imagepath, monument_image, doption, null);
		// make request on server
		http();

		monument_image.setOnClickListener(this);
		share.setOnClickListener(this);
		show_on_map.setOnClickListener(this);
	}

	private void initialize_elements() {
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		monument_description = (TextView) findViewById(R.id.details);
		mabout = (TextView) findViewById(R.id.about);
		mname = (TextView) findViewById(R.id.monumentname);
		mnearestmetro = (TextView) findViewById(R.id.nearestMetro);
		mticket = (TextView) findViewById(R.id.tv_ticket);
		monument_image = (ImageView) findViewById(R.id.img_monument_image);
		show_on_map = (Button) findViewById(R.id.btn_show_on_map);
		share = (Button) findViewById(R.id.btn_facebook);

		mpublished_reference = (TextView) findViewById(R.id.published_reference);

		//Image loading configuration
		doption = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.preview)
				.showImageOnFail(R.drawable.preview)
				.showStubImage(R.drawable.preview).cacheInMemory(true)
				.cacheOnDisc(true).build();

		// The loader is a singleton, so it has to be configured here, before displayImage is first
		// called in onCreate.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

	}

	// method for showing full image dialog
	private void initFullImageDialog(String url) {
		Dialog dlg = new Dialog(this);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.setContentView(R.layout.activity_image);
		// Touching outside does not close the dialog; the back key still can, since dialogs are
		// cancelable by default.
		dlg.setCanceledOnTouchOutside(false);

		ImageView imvFullImage = (ImageView) dlg.findViewById(R.id.imageView2);
		imageLoader.displayImage(url, imvFullImage, doption, null);
		dlg.show();
	}

	// method for making request on server
	public void http() {
		String url = "http://api.example/server_sync.php";
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("code_request", "monument"));
		params.add(new BasicNameValuePair("monument_id", id));
		params.add(new BasicNameValuePair("asi_id", "1"));

		// The reply comes back to onTaskComplete, because this activity is the listener.
		HTTPAsyncTask httptask = new HTTPAsyncTask(this, this, url, "POST",
		  params, "Loading...");
		  httptask.execute();
		 
		
	}

	@Override
	public void onTaskComplete(Bundle result) {
		try {
			String messages = result.getString("message");
			// A null result or bad JSON throws, and the empty catch skips to the view updates with
			// whatever the fields already hold, which is null on a first load.
			array = new JSONArray(messages);

			for (int i = 0; i < array.length(); i++) {
				JSONObject c = array.getJSONObject(i);

				// Fields are read in this order and each element overwrites them, so the last
				// element wins. A key missing after lat still leaves lat set, so the failure toast
				// below does not show.
				description = c.getString("detail2");
				about = c.getString("detail1");
				name = c.getString("name");
				longi = c.getString("longi");
				lat = c.getString("lat");
				ticket = c.getString("ticket");
				publish_refer = c.getString("refrence");
				nearestmetro = c.getString("metro");

			}
		} catch (Exception e) {
		}

		monument_description.setText(description);
		mabout.setText(about);
		mname.setText(name);
		mpublished_reference.setText(publish_refer);
		mnearestmetro.setText(nearestmetro);
		if (ticket != null) {
			// The ticket text is parsed as HTML, so any markup in it is rendered rather than shown
			// as text.
			mticket.setText(Html.fromHtml(ticket));
			mticket.setVisibility(View.VISIBLE);
		} else {
			mticket.setVisibility(View.GONE);
		}
		// No coordinates means that no details came (no reply, or no monument in it): say so, and
		// keep the map from opening on null coordinates.
		if (lat == null) {
			Toast.makeText(this, "Network Failure", Toast.LENGTH_SHORT).show();
			show_on_map.setEnabled(false);
		}

	}

	/**
	 * Enable GPS opens the system location settings and Cancel only closes the dialog;
	 * setCancelable(false) keeps the back key from closing it.
	 */
	private void showGPSDisabledAlertToUser() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				this);
		alertDialogBuilder
				.setMessage(
						"GPS is disabled in your device. Would you like to enable it?")
				.setCancelable(false)
				.setPositiveButton("Enable GPS",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int id) {
								Intent callGPSSettingIntent = new Intent(
										android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								startActivity(callGPSSettingIntent);
								dialog.dismiss();
							}
						});
		alertDialogBuilder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = alertDialogBuilder.create();
		alert.show();
	}

	@Override
	public void onClick(View v) {
			switch (v.getId()) {

			case R.id.img_monument_image:
				initFullImageDialog(imagepath);
				break;
			case R.id.btn_facebook:
				// This reuses the intent field, which from here on no longer holds the launching
				// intent; id and imagepath were already copied out of it in onCreate.
				intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(android.content.Intent.EXTRA_TEXT,
						"Check this Beautiful App of ASI Delhi Circle"+"\n"+"http://play.google.com/store/apps/details?id=com.brimerel");
				startActivity(Intent.createChooser(intent, "Share via"));
				break;
			case R.id.btn_show_on_map:
				//showing gps is on or off
				if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					show_map();
				}
				else{
					showGPSDisabledAlertToUser();
				}
				break;
			default:
				break;
			}
		}
	//method for showing map
	private void show_map() {
		try {
			// saddr is left empty and daddr carries the coordinates; for example, lat 28.6 and
			// longi 77.2 give daddr=28.6,77.2.
			String url = "http://maps.google.com/maps?saddr=&daddr=" + lat
					+ "," + longi;
			intent = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse(url));
			// Targets the maps activity by class name. If that app or class is absent,
			// startActivity throws and the catch retries with an implicit intent that any app
			// handling the URL can take.
			intent.setClassName(targetPackage,
					"com.google.android.maps.MapsActivity");
			startActivity(intent);
		}

		catch (Exception e) {
			// fall back to any app that can open the map link
			String url = "http://maps.google.com/maps?saddr=&daddr=" + lat
					+ "," + longi;
			intent = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse(url));
			startActivity(intent);

		}

	}

}
