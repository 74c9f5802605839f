package com.brimerel.utills;

import android.os.Bundle;

/**
 * Interface definition for a callback to be invoked when a async task is
 * completed.
 */
public interface AsyncTaskCompleteListener<T> {

	/**
	 * Invoked when the AsyncTask has completed its execution.
	 * 
	 * @param data
	 *            The resulting bundle from the async task, or null on failure.
	 */
	public void onTaskComplete(Bundle data);

}
