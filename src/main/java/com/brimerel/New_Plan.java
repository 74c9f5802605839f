/*
 * Builds a visit plan. The user picks a start and an end date, and the save button checks them and
 * fetches featured monuments from a server. The grid then lets the user tick monuments, up to four
 * times Monument.days_in_itinery_plan, and the save-in-db button stores the ticked ones as one
 * plan row. The three static lists hold the image URL, id and name of each monument at the same
 * index, and each fetch refills them. thumbnailsselection and the counter i track ticks by that
 * index. Saving can only follow a successful fetch, because the selection array is created only in
 * onTaskComplete.
 */
package com.brimerel;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brimerel.utills.AsyncTaskCompleteListener;
import com.brimerel.utills.DB_KeyAdapter;
import com.brimerel.utills.DateDifference;
import com.brimerel.utills.HTTPAsyncTask;
import com.brimerel.utills.Monument;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class New_Plan extends Activity implements AsyncTaskCompleteListener<String>
{

	/**
	 * Shows the chosen start date as dd:mm:yyyy; both the date checks and the saved plan read this
	 * text.
	 */
	TextView start_date;

	/**
	 * Shows the chosen end date in the same dd:mm:yyyy form as the start date.
	 */
	TextView end_date;
	/**
	 * Today as dd:mm:yyyy, set once in onCreate and passed with the start date to the second
	 * DateDifference construction.
	 */
	String current_date;
	/**
	 * Screen width in pixels; getView sizes each grid cell and thumbnail from it.
	 */
	int screenWidth;

	/**
	 * These three hold the '^'-joined names, ids and image URLs built on save and passed to
	 * InsertPlan.
	 */
	String monumentsname;

	String monumentsid;

	/**
	 * Static and synchronized, so the list outlives this activity and is shared by every instance.
	 * onTaskComplete appends to all three lists for each JSON entry, so index k means the same
	 * monument in each.
	 */
	public static List<String> planformonuments = Collections
			.synchronizedList(new LinkedList<String>());

	public static List<String> planformonumentsid = Collections
			.synchronizedList(new LinkedList<String>());

	public static List<String> planformonumentsname = Collections
			.synchronizedList(new LinkedList<String>());
	String monumenturl;

	GridView plan_for_monuments;
	/**
	 * One flag per grid cell, sized to the fetched list in onTaskComplete; it is null until the
	 * first successful reply.
	 */
	private boolean[] thumbnailsselection;

	Button save_in_db;
	Button save;
	/**
	 * Count of ticked cells. The two click handlers in getView keep it equal to the true flags in
	 * thumbnailsselection.
	 */
	int i = 0;

	DisplayImageOptions doption = null;
	protected ImageLoader imageLoader = null;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_new__plan);
		start_date = (TextView) findViewById(R.id.txt_start_date);
		end_date = (TextView) findViewById(R.id.txt_end_date);
		plan_for_monuments = (GridView) findViewById(R.id.grid_plan_monuments);
		save = (Button) findViewById(R.id.btn_save);
		save_in_db = (Button) findViewById(R.id.btn_save_in_db);
		// Hidden and disabled at start, because its handler reads thumbnailsselection, which only
		// onTaskComplete creates.
		save_in_db.setEnabled(false);
		save_in_db.setVisibility(View.INVISIBLE);

		// getRealSize exists only from API 17, so on older devices from HONEYCOMB on, the
		// NoSuchMethodError falls back to getWidth. Before HONEYCOMB, display metrics are used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Point size = new Point();
			try {
				getWindowManager().getDefaultDisplay().getRealSize(size);
				screenWidth = size.x;
			} catch (NoSuchMethodError e) {
				screenWidth = getWindowManager().getDefaultDisplay().getWidth();
			}
		} else {
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			screenWidth = displaymetrics.widthPixels;
		}

		// Fills year, month and day with today before any date dialog is built, and sets
		// current_date.
		setCurrentDateOnView();
		// A missing, failed or still loading image shows the preview drawable; images are cached
		// in memory and on disk.
		doption = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.preview)
		.showImageOnFail(R.drawable.preview)
		.showStubImage(R.drawable.preview)
		.cacheInMemory(true).cacheOnDisc(true)
		.build();
		save_in_db.setOnClickListener(new View.OnClickListener() {

			@Override
				public void onClick(View arg0) {
				StringBuilder sb = new StringBuilder();
				StringBuilder sb1 = new StringBuilder();
				StringBuilder sb2 = new StringBuilder();
				// selected entries are joined with '^' as separator
				for (int i = 0; i < planformonuments.size(); i++) {
					if (thumbnailsselection[i]) {
						sb.append(planformonumentsname.get(i)).append('^');
						sb1.append(planformonumentsid.get(i)).append('^');
						sb2.append(planformonuments.get(i)).append('^');
					}
				}
				monumentsname = sb.toString();
				monumentsid = sb1.toString();
				monumenturl = sb2.toString();
				// An empty result means nothing was ticked, since each ticked entry adds at least
				// one '^'.
				if(monumentsname.length()==0){
					Toast.makeText(New_Plan.this, "Select Some Monument to Visit",
							Toast.LENGTH_SHORT).show();}
				else{
				// The dates are stored as the text shown. The returned row id is only logged, and
				// finish() removes this form from the back stack after the plan list opens.
				DB_KeyAdapter dbadapter = new DB_KeyAdapter(New_Plan.this);
				dbadapter.open();
				long id = dbadapter.InsertPlan(monumentsname, start_date
							.getText().toString(), monumentsid, end_date.getText()
							.toString(), monumenturl);
				dbadapter.close();
				Log.d("database id", String.valueOf(id));
				Toast.makeText(New_Plan.this, "Saved", Toast.LENGTH_SHORT)
						.show();
				Intent i = new Intent(New_Plan.this, Existing_Plans.class);
				startActivity(i);
				finish();}

			}
		});

		save.setOnClickListener(new View.OnClickListener() {

			@Override
				public void onClick(View arg0) {
				// Both Monument counters are set to 4 before the two DateDifference constructions,
				// and the checks below read them after. The first construction takes the start and
				// end dates with mode 1, the second today and the start date with mode 2.
				Monument.days_in_itinery_plan = 4;
				Monument.days_in_current_and_startplan_date = 4;
				if (start_date.getText().toString().length() == 0
						|| end_date.getText().toString().length() == 0)
						Toast.makeText(New_Plan.this, "date missing",
							Toast.LENGTH_SHORT).show();
				else {
					new DateDifference(start_date.getText()
							.toString(), end_date.getText().toString(), 1);
					new DateDifference(current_date, start_date
							.getText().toString(), 2);

					// A first counter of zero or less shows the end-date message, a second one the
					// past-date message; a fetch starts only when both are positive.
					if (Monument.days_in_itinery_plan <= 0)
							Toast.makeText(New_Plan.this,
								"Ending Date should be before Starting date",
								Toast.LENGTH_SHORT).show();
					else if (Monument.days_in_current_and_startplan_date <= 0)
							Toast.makeText(New_Plan.this, "Can't Plan in past",
								Toast.LENGTH_SHORT).show();
					else {
				if (Monument.isNetworkAvailable(New_Plan.this)) {
					// The image loader is set up before each fetch, so it is ready when getView
					// asks it to display thumbnails.
					ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).build();
					ImageLoader.getInstance().init(config);
					// Cleared so the new reply is not appended after an older one.
					planformonuments.clear();
					planformonumentsid.clear();
					planformonumentsname.clear();
					// The selection count starts again at zero because the new fetch rebuilds the
					// grid with nothing selected; a press that fetches nothing keeps both.
					i = 0;
					http();
					} else {
						Toast.makeText(New_Plan.this, "No Internet Connection",
										Toast.LENGTH_SHORT).show();

								}
							}
						}

					}
				});
		start_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Picking a new date hides the grid and the save-in-db button, so the save button
				// must be pressed again to fetch a grid for the new dates.
				save_in_db.setVisibility(View.GONE);
				plan_for_monuments.setVisibility(View.GONE);
				showDialog(STARTDATE_DIALOG_ID);

			}
		});


		end_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				save_in_db.setVisibility(View.GONE);
				plan_for_monuments.setVisibility(View.GONE);
				showDialog(ENDDATE_DIALOG_ID);
			}
		});

	}

	/**
	 * Ids passed to showDialog and matched in onCreateDialog to choose which listener, and so
	 * which text view, gets the picked date.
	 */
	static final int STARTDATE_DIALOG_ID = 100;
	static final int ENDDATE_DIALOG_ID = 101;

	/**
	 * Posts a featured_monuments request for asi_id 1. HTTPAsyncTask gets this activity both as
	 * context and as listener, so the reply arrives in onTaskComplete.
	 */
	public void http() {
		String url = "http://monument-app.example/server_sync.php";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("code_request",
				"featured_monuments"));
		nameValuePairs.add(new BasicNameValuePair("asi_id", "1"));

		HTTPAsyncTask httptask = new HTTPAsyncTask(New_Plan.this,this, url,
				"POST", nameValuePairs, "Loading...");
		httptask.execute();
	}

	@Override
	public void onTaskComplete(Bundle bundle) {
		// The save button and grid are shown here, and hidden again below if the reply fails.
		save_in_db.setVisibility(View.VISIBLE);
		save_in_db.setEnabled(true);
		plan_for_monuments.setVisibility(View.VISIBLE);
		try {
			String message = bundle.getString("message");
			// The reply must be a JSON array of objects with image, id and name strings; any other
			// shape throws into the catch below.
			JSONArray popular_monuments_json = new JSONArray(message);
			for (int i = 0; i < popular_monuments_json.length(); i++) {
				JSONObject c = popular_monuments_json.getJSONObject(i);
				planformonuments.add(c.getString("image"));
				planformonumentsid.add(c.getString("id"));
				planformonumentsname.add(c.getString("name"));
			}
			String[] array = planformonuments.toArray(new String[planformonuments.size()]);
			String[] array_name = planformonumentsname.toArray(new String[planformonumentsname.size()]);

			// A fresh all-false array, so every cell starts unticked, matching i being set to zero
			// before the fetch.
			thumbnailsselection = new boolean[array.length];

			ImageAdapter adapter = new ImageAdapter(this,array,array_name);
			plan_for_monuments.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
			// No reply, or an entry without a field: the lists may be part filled and the
			// selection not sized to them, so nothing can be saved from this grid.
			save_in_db.setEnabled(false);
			save_in_db.setVisibility(View.INVISIBLE);
			plan_for_monuments.setVisibility(View.GONE);
			Toast.makeText(this, "Network Failure", Toast.LENGTH_SHORT).show();
		}

	}


	/**
	 * Builds the date picker for showDialog. The managed-dialog API calls this once per id and
	 * reuses the dialog, so year, month and day set only the position of the first opening. Any
	 * other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog dp1 = null;

		switch (id) {
		case STARTDATE_DIALOG_ID:
			dp1 = new DatePickerDialog(this, startDatePickerListener, year, month,
					day);
			// A touch outside does not dismiss the picker.
			dp1.setCanceledOnTouchOutside(false);
			break;
		case ENDDATE_DIALOG_ID:
			dp1 = new DatePickerDialog(this, endDatePickerListener, year, month,
					day);
			dp1.setCanceledOnTouchOutside(false);
			break;
		}

		return dp1;
	}

	// the callback received when the user "sets" the Date in the
		// DatePickerDialog
	private int year = 2013;
	/**
	 * month is zero-based as in Calendar, so the text adds one. These defaults are replaced by
	 * today in onCreate and by each picked date.
	 */
	private int month = 11;
	private int day = 9;

	/**
	 * Both listeners write the picked date into the shared year, month and day fields as well as
	 * into their own text view.
	 */
	private DatePickerDialog.OnDateSetListener startDatePickerListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			// set selected date into textview
			day = selectedDay;
			month = selectedMonth;
			year = selectedYear;

			// Example: pad(7) gives "07", and month index 11 becomes "12".
			start_date.setText(pad(day) + ":" + pad(month + 1) + ":" + pad(year));

		}
	};

	private DatePickerDialog.OnDateSetListener endDatePickerListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			// set selected date into textview
			day = selectedDay;
			month = selectedMonth;
			year = selectedYear;

			end_date.setText(pad(day) + ":" + pad(month + 1) + ":" + pad(year));

		}
	};

	/**
	 * Zero-pads values 0 to 9 to two digits; larger values, such as a year, pass through
	 * unchanged.
	 */
	private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	// store today's date as the picker default and in current_date
	public void setCurrentDateOnView() {

		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		// Built in the same dd:mm:yyyy form as the two date texts.
		current_date = pad(day) + ":" + pad(month + 1) + ":" + pad(year);

	}

	/**
	 * Caches the views of one inflated grid cell on its tag, so a recycled cell skips the
	 * findViewById calls; id records the last bound position.
	 */
	class ViewHolder {
		int id;
		public LinearLayout layout_of_itiney_grid;
		public ImageView imageview;
		public CheckBox checkbox;
		public TextView tvMonumentName;
	}

	/**
	 * Feeds the grid one cell per image URL; the name array is read at the same position, so it
	 * must be at least as long.
	 */
	private class ImageAdapter extends BaseAdapter {

		String array[];
		String array_name[];
		 Context context;

		
		public ImageAdapter(Context context,String array[],String array_name[]) {
			this.context = context;
			this.array = array;
			this.array_name = array_name;
		}

		@Override
		public int getCount() {
			return array.length;
		}

		@Override
		public Object getItem(int position) {
			// The position itself stands for the item, since selection is tracked by index.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.grid_item_itinery, null);
				holder.imageview = (ImageView) convertView.findViewById(R.id.img_itinercontent);
				holder.checkbox = (CheckBox) convertView.findViewById(R.id.cb_itinercontent);
				holder.layout_of_itiney_grid = (LinearLayout) convertView.findViewById(R.id.layout_itinery);
				// Example: for screenWidth 720, each cell is 288 by 360 pixels and each thumbnail
				// 240 by 240.
				AbsListView.LayoutParams param = new AbsListView.LayoutParams(
						(screenWidth * 2 / 5), screenWidth / 2);
				holder.layout_of_itiney_grid.setLayoutParams(param);
				holder.tvMonumentName = (TextView) convertView.findViewById(R.id.tvMonumentName);
				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
						(screenWidth / 3), screenWidth / 3);

				holder.imageview.setLayoutParams(params2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}


			// The ids are set to the position so the checkbox handler can read its index from the
			// view, because a cell may later be bound to another position.
			holder.checkbox.setId(position);
			holder.imageview.setId(position);
			// at most four monuments per day of the plan can be selected
			holder.imageview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (thumbnailsselection[position]) {
						i--;
						holder.checkbox.setChecked(false);
						thumbnailsselection[position] = false;
						}
					else if (Monument.days_in_itinery_plan * 4 == i) {
						Toast.makeText(New_Plan.this,
								"Can't Visit too Monuments in Less Days",
								Toast.LENGTH_SHORT).show();
						holder.checkbox.setChecked(false);
						thumbnailsselection[position] = false;
					} else {
						i++;
						holder.checkbox.setChecked(true);
						thumbnailsselection[position] = true;
					}
				}

			});

			// The checkbox has already toggled itself when onClick runs. The handler then sets it
			// from the flag array, so a refused tick ends up unchecked.
			holder.checkbox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					CheckBox cb = (CheckBox) view;
					int id = cb.getId();
					if (thumbnailsselection[id]) {
						i--;
						cb.setChecked(false);
						thumbnailsselection[id] = false;
					} else if (Monument.days_in_itinery_plan * 4 == i) {
						Toast.makeText(New_Plan.this,
								"Can't Visit too Monuments in Less Days",
								Toast.LENGTH_SHORT).show();
						cb.setChecked(false);
						thumbnailsselection[id] = false;
					} else {
						i++;
						cb.setChecked(true);
						thumbnailsselection[id] = true;
					}
				}
			});

			// Restores the stored tick on every bind, because a recycled cell still shows the
			// state of its last position.
			holder.checkbox.setChecked(thumbnailsselection[position]);
			holder.tvMonumentName.setText(array_name[position]);
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.displayImage(array[position], holder.imageview, doption,
					null);
			holder.id = position;
			return convertView;
		}
	}
}
