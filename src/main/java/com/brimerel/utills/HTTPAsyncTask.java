package com.brimerel.utills;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * This Class is used to implement common functions at one place.
 * It sends a request to the server in background and passes the result to the callback.
 */
public class HTTPAsyncTask extends AsyncTask<String, Void, Bundle> {

	int success;
	// Progress Dialog
	ProgressDialog progressDialog;
	String message;

	String finalResult;

	//It works as Httprequest to server
	JsonParser jparser = new JsonParser();

	// Holds the success flag and message of the response
	Bundle bundle = new Bundle();

	private Context context;
	private AsyncTaskCompleteListener<String> callback;
	String url, method;
	List<NameValuePair> nvp;
	String progressMessage;

	/**
	 * Constructor on Async Task Class
	 */
	
	public HTTPAsyncTask(Context context, AsyncTaskCompleteListener<String> cb,
			String url, String method, List<NameValuePair> nvp,
			String progressMessage) {
		this.context = context;
		this.callback = cb;
		this.url = url;
		this.method = method;
		this.nvp = nvp;
		this.progressMessage = progressMessage;
	}

	
	/**
	 * Method run before doInBackground to initialize any resources needed for the call.
	 * It is used here to initialize the progress bar.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// This shows the progress bar on screen until an action is completed.
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(progressMessage);
		progressDialog.setIndeterminate(false);
		// The dialog cannot be dismissed with the back button, so it stays up until onPostExecute
		// dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.show();

	}

	
	
    /**
     * This method run on a background thread and performs the actual work for the task
     * @param params are the parameters passed to the task.
     * @return a bundle with the success flag and message, or null on error
     */
	@Override
	protected Bundle doInBackground(String... params) {
		Bundle returnValue = null;
		try {
			// getting JSON string from URL
			JSONObject jobj;

			// This runs on the background thread, so the network request does not block the UI.
			// Any exception here, including a missing "success" or "message" key, leaves
			// returnValue null.
			jobj = jparser.makeHttpRequest(url, method, nvp);
			
			success = jobj.getInt("success");
			message = jobj.getString("message");
			bundle.putString("message", message);
			bundle.putInt("success", success);

			// The bundle is returned whatever the success value is. Callers must read the
			// "success" int themselves to tell server success from server failure.
			if (success == 1) {
				returnValue = bundle;
			} else {
				returnValue = bundle;
			}
		} catch (Exception e1) {

		}

		// A null result reaches onTaskComplete, so callbacks must check for null before reading
		// the bundle.
		return returnValue;

	}

	
	/**
	 * This method is called after the task completes. It runs on main UI thread,
	 * so it can update the UI with the data returned from the call.
	 * In this method we use the callback interface.
	 * It also dismisses the progress bar on screen.
     *@param result The computed result passed when doInBackground() finished running.
	 */
	@Override
	protected void onPostExecute(Bundle result) {

		// The dialog is dismissed before the callback runs, so a callback that starts another
		// HTTPAsyncTask does not stack two dialogs.
		progressDialog.dismiss();
		callback.onTaskComplete(result);
	}

}
