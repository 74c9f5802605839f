/*
 * Lists the itineraries saved in the local database as a grid of first images and date ranges,
 * lets the user delete one with a long press, and opens a dialog of a plan's monuments on a tap.
 * onCreate reads every plan row into six static lists and copies them into parallel arrays, so a
 * grid position indexes the same plan in all six. Tapping a monument in that dialog opens its
 * details when online. The dialog's share button posts the plan's monument names to the user's
 * Facebook wall, logging in first when no stored session is valid, then running wallPost off the
 * UI thread.
 */
package com.brimerel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.brimerel.utills.CustomAdapter;
import com.brimerel.utills.CustomAdapterItinery;
import com.brimerel.utills.DB_KeyAdapter;
import com.brimerel.utills.Monument;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class Existing_Plans extends Activity{
	
	ProgressDialog progressDialog;
	DB_KeyAdapter dbadapter;
	GridView allplans;
	
	ImageLoader imageloader=null;
	DisplayImageOptions doption=null;
	Button btnShare,btn_share;
	
	/**
	 * Static lists, shared by every instance of this screen and cleared at the start of each
	 * onCreate; the synchronized wrapper guards single calls only. They stay index-aligned: entry
	 * i of each comes from the same database row.
	 */
	public static List<String> plans_exiting_dates=Collections.synchronizedList(new LinkedList<String>());
	public static List<String> plans_exiting_images=Collections.synchronizedList(new LinkedList<String>());
	public static List<String> plans_exiting_monuments_name=Collections.synchronizedList(new LinkedList<String>());
	public static List<String> plans_first_image=Collections.synchronizedList(new LinkedList<String>());
	public static List<String> plans_existing_monuments_ids=Collections.synchronizedList(new LinkedList<String>());
	public static List<String> plans_existing_id=Collections.synchronizedList(new LinkedList<String>());
	
	/**
	 * Snapshots of the lists above, taken once in onCreate; the grid, the click listeners and
	 * postToWall all read these arrays, not the lists.
	 */
	String []arrays_dates;
	String []arrays_monuments_images_of_plan;
	String []array_monument_names_of_plan;
	String []array_first_image_of_plan;
	String []array_monuments_ids_of_plan;
	String []array_id_of_plan;
	
	/**
	 * Grid position of the plan whose dialog was last opened; the monument grid's listener and
	 * postToWall read it because their own position parameters refer to other things or are
	 * absent.
	 */
	int parent_pos;
	SharedPreferences sharedPreferences;
	Editor editor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_existing__plans);
		allplans=(GridView) findViewById(R.id.grid_existin_plans);		
		doption=new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.preview)
		.showImageOnFail(R.drawable.preview)
		.showStubImage(R.drawable.preview)
		.cacheInMemory(false)
		.cacheOnDisc(false)
		.build();
		
		// The shared loader is set up before getInstance, so the instance fetched next is the
		// configured one.
		Monument.initImageLoader(Existing_Plans.this);
		imageloader=ImageLoader.getInstance();
		
		// Clearing first keeps rows from an earlier visit, still held in the static lists, from
		// showing twice.
		plans_exiting_dates.clear();
		plans_exiting_images.clear();
		plans_first_image.clear();
		plans_existing_id.clear();
		plans_existing_monuments_ids.clear();
		plans_exiting_monuments_name.clear();
		dbadapter=new DB_KeyAdapter(Existing_Plans.this);
		dbadapter.open();
		// Columns used per row: 0 monument names, 1 start date, 2 monument ids, 3 end date, 4
		// image URLs, 5 plan id; the multi-valued columns hold entries joined by '^'.
		Cursor crs=dbadapter.getAllPlan();
		while(crs.moveToNext())
		{
			plans_exiting_images.add(crs.getString(4));
			// Renders as three lines: the start value, the word to, then the end value.
			plans_exiting_dates.add(crs.getString(1)+"\n"+"to"+"\n"+crs.getString(3));
			plans_exiting_monuments_name.add(crs.getString(0));
			// Only a plan's first image becomes its grid thumbnail: for a.jpg^b.jpg the thumbnail
			// is a.jpg, and a field with no '^' is used whole.
			plans_first_image.add(crs.getString(4).split("\\^")[0]);
			plans_existing_monuments_ids.add(crs.getString(2));
			plans_existing_id.add(crs.getString(5));
		}
		crs.close();
		dbadapter.close();
		arrays_dates=plans_exiting_dates.toArray(new String[plans_exiting_dates.size()]);
		array_first_image_of_plan=plans_first_image.toArray(new String[plans_first_image.size()]);
		arrays_monuments_images_of_plan=plans_exiting_images.toArray(new String[plans_exiting_images.size()]);
		array_monument_names_of_plan=plans_exiting_monuments_name.toArray(new String[plans_exiting_monuments_name.size()]);
		array_monuments_ids_of_plan=plans_existing_monuments_ids.toArray(new String[plans_existing_monuments_ids.size()]);
		array_id_of_plan=plans_existing_id.toArray(new String[plans_existing_id.size()]);
		
		// With no rows the grid gets no adapter and no listeners, so the screen stays empty apart
		// from the toast.
		if (plans_exiting_dates.size()==0 ) {
			Toast.makeText(Existing_Plans.this, "No Plan Saved",Toast.LENGTH_SHORT).show();
		}
		
		else 
		{
			CustomAdapter adapter2=new CustomAdapter(Existing_Plans.this,array_first_image_of_plan,arrays_dates);
			allplans.setAdapter(adapter2);
			
			allplans.setOnItemLongClickListener(new OnItemLongClickListener() {

			// Returning true consumes the long press, so the ordinary item click does not also
			// fire and open the plan dialog.
			public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) {
				AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(Existing_Plans.this);
				alertDialogBuilder.setMessage("Want to delete plan..").setCancelable(true)
				.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int id) {
						// Deletes by the plan's own id from column 5, not by its grid position.
						// The activity then restarts itself so the lists and arrays are rebuilt
						// without the deleted row.
						// The database is opened for the delete alone, so a cancelled dialog
						// leaves no connection open.
						dbadapter=new DB_KeyAdapter(Existing_Plans.this);
						dbadapter.open();
						dbadapter.deletePlanDetail(array_id_of_plan[position]);
						dbadapter.close();
						finish();
						startActivity(getIntent());
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int id) {
					}
				});
				AlertDialog alertDialog=alertDialogBuilder.create();
				alertDialog.show();
				return true;
			}
		});
		
			allplans.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, final int position,long id) {
				// Saved so the nested listeners below can still find this plan after their own
				// position parameters shadow this one.
				parent_pos=position;
				final Dialog dlg=new Dialog(Existing_Plans.this);
				dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dlg.setContentView(R.layout.activity_show__itinery__content);
				// A touch outside does not close the dialog, but Back still does.
				dlg.setCanceledOnTouchOutside(false);
				GridView gridview_itinery=(GridView) dlg.findViewById(R.id.grid_existing_monuments_of_plan);				
				btn_share=(Button) dlg.findViewById(R.id.btn_share_itinery);
				// The plan's images and names are split on '^'; entry k of each describes the same
				// monument, so both fields need the same number of parts.
				CustomAdapterItinery adapter=new CustomAdapterItinery(Existing_Plans.this,arrays_monuments_images_of_plan[position].split("\\^"),array_monument_names_of_plan[position].split("\\^"));
				gridview_itinery.setAdapter(adapter);
				btn_share.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						
						// A new Facebook object is built on each tap, and its session comes only
						// from the token and expiry loaded by restoreCredentials.
						facebook = new Facebook(APP_ID);
						// A valid stored session posts at once; otherwise login runs first, and
						// LoginDialogListener starts the post after a successful login.
						if (restoreCredentials(facebook)) {
							new wallPost().execute();
							
						} else {
							loginToFacebook();
						}
					}		
				});
				gridview_itinery.setOnItemClickListener(new OnItemClickListener() {

					// Here position is the monument's index within the plan, while parent_pos
					// picks the plan.
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						
					if (Monument.isNetworkAvailable(Existing_Plans.this)) {
						
						Intent intent=new Intent(Existing_Plans.this, About_Monument.class);
						// Id and image come from the same index of the plan's '^'-joined id and
						// image fields; for ids 7^9 and a tap on the second cell the id sent is 9.
						intent.putExtra("id", array_monuments_ids_of_plan[parent_pos].split("\\^")[position]);
						intent.putExtra("image", arrays_monuments_images_of_plan[parent_pos].split("\\^")[position]);
						startActivity(intent);
					}
					else 
					{
						Toast.makeText(Existing_Plans.this, "Check Your Connection", Toast.LENGTH_SHORT).show();
					}
						
					}
				});
				dlg.show();
			}
		});
		}	
	}
	
	private static String APP_ID = "YOUR_FACEBOOK_APP_ID";
	private static final String TOKEN = "access_token";
    private static final String EXPIRES = "expires_in";
    private static final String KEY = "facebook-credentials";
    private Facebook facebook;

    /**
     * Opens the Facebook login for this activity with the publish permission; the outcome arrives
     * in LoginDialogListener.
     */
    private void loginToFacebook() {		
        facebook.authorize(this, PERMISSIONS, -1, new LoginDialogListener());
    }
    
    private static final String[] PERMISSIONS = { "publish_stream" };
    boolean postFlag = true;
    boolean exceptionFlag = true;
   
    
  //Post wall    
    public void postToWall() {
        // Runs on wallPost's background thread and reports only through postFlag, which
        // onPostExecute reads on the UI thread after this returns.
        Bundle b = new Bundle();               
        b.putString("picture","http://app-server.example/image/asi_colage.png");
    	b.putString("caption","My Itinery");
    	// The plan's '^'-joined monument names become comma-separated, so A^B^C turns into A,B,C.
    	b.putString("description", "I Planned My Itinery to Visit  "+array_monument_names_of_plan[parent_pos].replace('^', ',')); 
    	b.putString("name","My Itinery");
    	b.putString("link","http://play.google.com/store/apps/details?id=com.brimerel");
    	
        try{
        	facebook.request("me/feed");
        	String response = facebook.request("me/feed", b, "POST");
            Log.d("Tests", "got response: " + response);
            // A null, empty or literal false reply counts as failure and any other text as
            // success; an exception in either request also sets failure.
            if (response == null || response.equals("") || response.equals("false")) {
                postFlag = false;
            }
            else{
                postFlag = true;
            }
        }
        catch(Exception e){
            postFlag = false;
            e.printStackTrace();
        }
    }

    /**
     * Callbacks of the login dialog: only a completed login stores the new session and starts the
     * post, while every other outcome just shows a toast and posts nothing.
     */
    class LoginDialogListener implements DialogListener {
        public void onComplete(Bundle values) {  
            saveCredentials(facebook);   
            new wallPost().execute();           
        }
        public void onFacebookError(FacebookError error) {
            showToast("Facebook error");
        }       
        public void onError(DialogError e) {
            showToast("dialogError");
        }
        public void onCancel() {
            showToast("cancel!");
        }
    }

    /**
     * Posts off the UI thread behind a progress dialog the user cannot cancel, then reports the
     * result from postFlag.
     */
    class wallPost extends AsyncTask<Void, Void, Void>{

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            progressDialog=new ProgressDialog(Existing_Plans.this);
            progressDialog.setMessage("Please Wait.");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Reloads the stored token and expiry into the shared facebook object before posting,
            // so the post uses the stored session.
            restoreCredentials(facebook);
            postToWall();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        	// The progress dialog is dismissed before the toast, whichever way the post went.
        	progressDialog.dismiss();
            if(!postFlag)
                showToast("Wall post Was not successful...");
            else
                showToast("Your wish posted on your facebook wall..");
            super.onPostExecute(result);
        }
    }


    private void showToast(String message){
        Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
    }

    public boolean saveCredentials(Facebook facebook) {
        // Token and expiry go into a private preferences file named by KEY; commit writes
        // synchronously and its success is returned.
        Editor editor = getApplicationContext().getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
        editor.putString(TOKEN, facebook.getAccessToken());
        editor.putLong(EXPIRES, facebook.getAccessExpires());
        return editor.commit();
    }

    public boolean restoreCredentials(Facebook facebook) {
        // With nothing stored the token is null and the expiry 0, and the result is whatever
        // isSessionValid reports for that.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(KEY, Context.MODE_PRIVATE);
        facebook.setAccessToken(sharedPreferences.getString(TOKEN, null));
        facebook.setAccessExpires(sharedPreferences.getLong(EXPIRES, 0));
        return facebook.isSessionValid();
    }

}
