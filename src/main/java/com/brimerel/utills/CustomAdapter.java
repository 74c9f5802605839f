package com.brimerel.utills;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimerel.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Grid adapter over grid_item: item i shows images[i] through the ImageLoader and names[i] below
 * it.
 */
public class CustomAdapter extends BaseAdapter {

	Context context;
	String[] images;
	String[] names;
	int layout, name_view;
	/**
	 * The preview drawable shows while an image loads, when its URI is empty and when loading
	 * fails. Caching in memory and on disc lets recycled cells and later screens show an image
	 * again without another download.
	 */
	DisplayImageOptions doption = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.preview)
			.showImageOnFail(R.drawable.preview)
			.showStubImage(R.drawable.preview)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.build();

	public CustomAdapter(Context context, String[] images, String[] names) {
		this(context, images, names, R.layout.grid_item, R.id.monument_name);
	}

	/**
	 * For the adapters that pair images and names the same way over another layout, which holds
	 * an ImageView "image" and the TextView name_view.
	 */
	CustomAdapter(Context context, String[] images, String[] names, int layout, int name_view) {
		this.context = context;
		this.images = images;
		this.names = names;
		this.layout = layout;
		this.name_view = name_view;
	}

	@Override
	public int getCount() {
		// The count follows images, so names must be at least as long. A shorter names array makes
		// getView throw ArrayIndexOutOfBoundsException at the first missing position.
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused without inflating again. Its name and image are both set below
		// on every call, so nothing from its earlier position stays on screen.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		((TextView) convertView.findViewById(name_view)).setText(names[position]);
		ImageLoader.getInstance().displayImage(images[position],
				(ImageView) convertView.findViewById(R.id.image), doption, null);
		return convertView;
	}
}
