/*
 * Application subclass that sets up the process-wide ImageLoader when the app starts and holds
 * static state shared by the rest of the app. The state includes synchronized lists of monument
 * names and image URLs, cached JSON strings, the screen width and two day counts that
 * DateDifference writes. The static getters hand out the live lists, and isNetworkAvailable
 * reports whether any network is connected.
 */
package com.brimerel.utills;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**<h1>This class provides a global application context for ImageLoader and holds data shared across the app.</h1>
 *
 *
 */
public class Monument extends Application {
	//server sync link
	public static final String url="http://heritage-sync.example/server_sync.php";
	
	/**
	 * synchronizedList locks each single call, but a caller iterating the list must hold the
	 * list's own lock.
	 */
	public static List<String> popular_monuments_name=Collections.synchronizedList(new LinkedList<String>());
	public static List<String> popular_monuments_images=Collections.synchronizedList(new LinkedList<String>());

	public static List<String> gallery_monuments_name=Collections.synchronizedList(new LinkedList<String>());
	public static List<String> gallery_monuments_images=Collections.synchronizedList(new LinkedList<String>());
	
	public static List<String> all_monuments_name=Collections.synchronizedList(new LinkedList<String>());
	public static List<String> all_monuments_images=Collections.synchronizedList(new LinkedList<String>());

	
	public static int screenwidth;
	/**
	 * DateDifference writes this when its id is 1, as an inclusive count: 01:01:2020 to 03:01:2020
	 * gives 2 + 1 = 3.
	 */
	public static int days_in_itinery_plan;
	/**
	 * DateDifference writes this for any id other than 1, with the same inclusive count.
	 */
	public static int days_in_current_and_startplan_date;
	public static String popular_monument_json;
	public static String about_asi_delhi_json;
	public static String gallery_monuments_json;
	public static String all_monuments_json;
	public static String contact_us;
	
	
	public static String description;
	
	
	
	/**
	 * Initializes the ImageLoader when the application is created.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// ImageLoader.getInstance() is a singleton, so configuring it once here serves every later
		// caller.
		initImageLoader(getApplicationContext());
	}

	public static void initImageLoader(Context context) {
		
		// Loads run on a pool of 4 threads at priority NORM_PRIORITY - 2 = 3, in FIFO order, and
		// disc-cache files are named by the MD5 hash of their URL.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.threadPoolSize(4)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}
	
	
	/**
	 * Returns the shared list itself, so a caller's changes are seen everywhere.
	 */
	public static List<String> get_Popular_Images() {
		return popular_monuments_images;
	}	
	
	
	public static List<String> get_All_Monuments_Images() {
		return all_monuments_images;
	}
	public static List<String> get_All_Monuments_Names() {
		return all_monuments_name;
	}
	
	public static List<String> get_Gallery_Monuments_Images() {
		return gallery_monuments_images;
	}	
	
	public static List<String> get_Gallery_Monuments_Names() {
		return gallery_monuments_name;
	}		
	
	
	public static List<String> get_Popular_Monuments_Names() {
		return popular_monuments_name;
	}	
	
	
	
	/**
	 * Checks whether an internet connection is present.
	 * 
	 * @param context
	 * @return True if the Internet connection available 
	 */

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is active, which yields false.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
}
