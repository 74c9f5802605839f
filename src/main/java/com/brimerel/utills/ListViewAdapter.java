package com.brimerel.utills;

import android.content.Context;

import com.brimerel.R;

/**
 * List adapter over list_row: row i shows images[i] through the ImageLoader beside names[i].
 */
public class ListViewAdapter extends CustomAdapter {

	/**
	 * list_row must hold an ImageView with id image and the TextView txt_name.
	 */
	public ListViewAdapter(Context context, String[] images, String[] names) {
		super(context, images, names, R.layout.list_row, R.id.txt_name);
	}
}
