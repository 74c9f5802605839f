package com.brimerel.utills;

import android.content.Context;

/**
 * Grid adapter for the monuments of one plan in Existing_Plans' dialog, paired as in
 * CustomAdapter.
 */
public class CustomAdapterItinery extends CustomAdapter {

	/**
	 * Uses grid_item and monument_name, the same as CustomAdapter.
	 */
	public CustomAdapterItinery(Context context, String[] images, String[] names) {
		super(context, images, names);
	}
}
