/*
 * Drives the itinerary flow. New_Plan checks its dates, fetches monuments, limits how many can be
 * ticked for the plan's length and saves the choice. Existing_Plans lists saved plans, opens one
 * in a dialog, deletes one after a long press and posts one to a Facebook wall. A plan is stored
 * as parallel '^'-terminated lists of names, ids and image URLs, with dates in dd:MM:yyyy. Helpers
 * pick dates through the real DatePickerDialog and seed the database directly, so the
 * Existing_Plans tests need no fetch.
 */
package com.brimerel;

import static com.brimerel.Screens.IMAGES;
import static com.brimerel.Screens.NAMELESS_SECOND;
import static com.brimerel.Screens.idle;
import static com.brimerel.Screens.serverReplying;
import static com.brimerel.Screens.started;
import static com.brimerel.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.brimerel.utills.DB_KeyAdapter;
import com.facebook.android.Facebook;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Itinerary plans: made in New_Plan, kept in SQLite, opened, deleted and shared in Existing_Plans. */
@RunWith(RobolectricTestRunner.class)
public class PlanTest {

	/** Picks the day that is days from today in the date field's picker, and returns it as written. */
	private static String pick(New_Plan plan, int field, int days) {
		// The day is counted from today, so the checks against the current date hold whenever the
		// test runs. An offset of 0 means today and -1 yesterday.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		plan.findViewById(field).performClick();
		// Clicking the field must have opened a DatePickerDialog. The date is set and then
		// confirmed through the positive button, as a user would do it.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
		// The returned text uses the pattern the screen writes and the database stores:
		// zero-padded day and month and a four-digit year, joined by colons.
		return new SimpleDateFormat("dd:MM:yyyy").format(day.getTime());
	}

	/**
	 * Clicks the button and checks the latest toast, which each refused or accepted save raises.
	 */
	private static void saveSays(New_Plan plan, int button, String toast) {
		plan.findViewById(button).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newPlanChecksDatesLimitsTicksAndSaves() throws InterruptedException {
		New_Plan plan = Robolectric.setupActivity(New_Plan.class);
		TextView start = plan.findViewById(R.id.txt_start_date);
		// Only a start date is set, so the first save is refused for the missing end date.
		assertEquals(pick(plan, R.id.txt_start_date, 1), start.getText().toString());
		saveSays(plan, R.id.btn_save, "date missing");
		// An end date of today before a start of tomorrow is refused next.
		pick(plan, R.id.txt_end_date, 0);
		saveSays(plan, R.id.btn_save, "Ending Date should be before Starting date");
		// With the start moved to yesterday the dates are in order, but the save is refused for
		// planning in the past.
		pick(plan, R.id.txt_start_date, -1);
		saveSays(plan, R.id.btn_save, "Can't Plan in past");

		// A start and end of today make a one-day plan. The save accepts it and fetches the five
		// monuments into the grid.
		String today = pick(plan, R.id.txt_start_date, 0);
		plan.findViewById(R.id.btn_save).performClick();
		AbsListView grid = plan.findViewById(R.id.grid_plan_monuments);
		waitUntil(() -> grid.getAdapter() != null);
		assertEquals(5, grid.getAdapter().getCount());
		New_Plan.ViewHolder[] cells = new New_Plan.ViewHolder[5];
		for (int i = 0; i < 5; i++) {
			// Each cell's tag is a New_Plan.ViewHolder, which gives direct access to its name,
			// image and check box.
			cells[i] = (New_Plan.ViewHolder) grid.getAdapter().getView(i, null, grid).getTag();
		}
		assertEquals("Qutub Minar", cells[1].tvMonumentName.getText().toString());
		// With nothing ticked, the second save button refuses.
		saveSays(plan, R.id.btn_save_in_db, "Select Some Monument to Visit");

		// A one-day plan takes four monuments; the image and its check box are one toggle.
		cells[0].imageview.performClick();
		assertTrue(cells[0].checkbox.isChecked());
		cells[0].checkbox.performClick();
		assertFalse(cells[0].checkbox.isChecked());
		// Cells 0 to 3 are now ticked, the four allowed. The fifth is refused with a toast and
		// stays unticked.
		for (int i = 0; i < 4; i++) {
			cells[i].checkbox.performClick();
		}
		cells[4].imageview.performClick();
		assertEquals("Can't Visit too Monuments in Less Days", ShadowToast.getTextOfLatestToast());
		assertFalse(cells[4].checkbox.isChecked());
		// Unticking cell 2 by its image and cell 3 by its box leaves Red Fort and Qutub Minar to
		// save.
		cells[2].imageview.performClick();
		cells[3].checkbox.performClick();

		saveSays(plan, R.id.btn_save_in_db, "Saved");
		started(plan, Existing_Plans.class);
		// The saved row holds both names, their ids 1 and 2 and their full image URLs, each
		// followed by '^', with today as both start and end.
		Cursor saved = new DB_KeyAdapter(plan).open().getAllPlan();
		assertTrue(saved.moveToFirst());
		assertEquals("Red Fort^Qutub Minar^", saved.getString(0));
		assertEquals(today, saved.getString(1));
		assertEquals("1^2^", saved.getString(2));
		assertEquals(today, saved.getString(3));
		assertEquals(IMAGES + "red_fort.png^" + IMAGES + "qutub_minar.png^", saved.getString(4));
	}

	@Test
	public void newPlanOffersNoSaveFromAReplyItCannotRead() throws Exception {
		New_Plan plan = Robolectric.setupActivity(New_Plan.class);
		// Both dates today pass the checks, so only the reply decides what follows.
		pick(plan, R.id.txt_start_date, 0);
		pick(plan, R.id.txt_end_date, 0);
		try (AutoCloseable server = serverReplying(NAMELESS_SECOND)) {
			plan.findViewById(R.id.btn_save).performClick();
			waitUntil(() -> "Network Failure".equals(ShadowToast.getTextOfLatestToast()));
		}
		// After the unreadable reply the screen shows a failure toast. The save button stays
		// disabled and invisible, and the grid is gone.
		View save = plan.findViewById(R.id.btn_save_in_db);
		assertFalse(save.isEnabled());
		assertEquals(View.INVISIBLE, save.getVisibility());
		assertEquals(View.GONE, plan.findViewById(R.id.grid_plan_monuments).getVisibility());
	}

	/** Keeps a plan of Red Fort and Qutub Minar, then one of Purana Qila, as New_Plan stores them. */
	private static void keepTwoPlans() {
		DB_KeyAdapter db = new DB_KeyAdapter(RuntimeEnvironment.getApplication()).open();
		// The arguments are names, start, ids, end and images, in that order. The first plan spans
		// two days, the second one day.
		db.InsertPlan("Red Fort^Qutub Minar^", "01:01:2027", "1^2^", "02:01:2027", IMAGES + "red_fort.png^" + IMAGES + "qutub_minar.png^");
		db.InsertPlan("Purana Qila^", "05:01:2027", "4^", "05:01:2027", IMAGES + "purana_qila.png^");
		db.close();
	}

	/** Taps the first plan, returning its dialog. */
	private static Dialog openFirstPlan(Existing_Plans plans) {
		// Position 0 is the plan inserted first, which the grid shows first.
		AbsListView grid = plans.findViewById(R.id.grid_existin_plans);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void existingPlansOpenAndDelete() {
		// With no rows saved, the screen shows a toast and sets no adapter at all, not an empty
		// one.
		Existing_Plans none = Robolectric.setupActivity(Existing_Plans.class);
		assertEquals("No Plan Saved", ShadowToast.getTextOfLatestToast());
		assertNull(((AbsListView) none.findViewById(R.id.grid_existin_plans)).getAdapter());

		keepTwoPlans();
		Existing_Plans plans = Robolectric.setupActivity(Existing_Plans.class);
		AbsListView grid = plans.findViewById(R.id.grid_existin_plans);
		assertEquals(2, grid.getAdapter().getCount());
		// A plan's caption is its start and end dates on separate lines, with "to" between them.
		assertEquals("01:01:2027\nto\n02:01:2027",
				((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.monument_name)).getText().toString());

		// The dialog splits the stored '^' lists back into two monuments. Tapping one opens
		// About_Monument with that monument's id and image URL.
		AbsListView monuments = openFirstPlan(plans).findViewById(R.id.grid_existing_monuments_of_plan);
		assertEquals(2, monuments.getAdapter().getCount());
		View second = monuments.getAdapter().getView(1, null, monuments);
		assertEquals("Qutub Minar", ((TextView) second.findViewById(R.id.monument_name)).getText().toString());
		monuments.performItemClick(second, 1, 1);
		Intent about = started(plans, About_Monument.class);
		assertEquals("2", about.getStringExtra("id"));
		assertEquals(IMAGES + "qutub_minar.png", about.getStringExtra("image"));

		// The long-press listener is called directly with a null view. After the delete is
		// confirmed, Existing_Plans is started again.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		assertEquals("Want to delete plan..", org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// That restart intent is fed to a new screen, which now lists only the Purana Qila plan.
		Existing_Plans rest = Robolectric.buildActivity(Existing_Plans.class, started(plans, Existing_Plans.class)).setup().get();
		AbsListView left = rest.findViewById(R.id.grid_existin_plans);
		assertEquals(1, left.getAdapter().getCount());
		assertEquals("05:01:2027\nto\n05:01:2027",
				((TextView) left.getAdapter().getView(0, null, left).findViewById(R.id.monument_name)).getText().toString());
	}

	/**
	 * Reads me/feed through a Facebook client made for this test and returns the data array of
	 * posts.
	 */
	private static JSONArray feed() throws Exception {
		return new JSONObject(new Facebook("feed").request("me/feed")).getJSONArray("data");
	}

	/**
	 * The access token that sharing keeps in the facebook-credentials preferences, or null before
	 * any sign-in.
	 */
	private static String savedToken() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("facebook-credentials", Context.MODE_PRIVATE)
				.getString("access_token", null);
	}

	@Test
	public void sharingSignsInOnceThenPostsWithTheSavedToken() throws Exception {
		keepTwoPlans();
		Existing_Plans plans = Robolectric.setupActivity(Existing_Plans.class);
		View share = openFirstPlan(plans).findViewById(R.id.btn_share_itinery);
		// Posts are counted first because the wall may already hold some. No token is saved yet,
		// so the first share must sign in.
		int posts = feed().length();
		assertNull(savedToken());

		share.performClick();
		waitUntil(() -> "Your wish posted on your facebook wall..".equals(ShadowToast.getTextOfLatestToast()));
		String token = savedToken();
		assertNotNull(token);
		JSONArray wall = feed();
		assertEquals(posts + 1, wall.length());
		// The new post is last in data, at index posts. Its description lists each of the plan's
		// names followed by a comma.
		assertEquals("I Planned My Itinery to Visit  Red Fort,Qutub Minar,", wall.getJSONObject(posts).getString("description"));

		share.performClick();
		// The second share raises a second toast with the same text, so the wait counts toasts
		// instead of reading the text. The saved token must be unchanged afterwards.
		waitUntil(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("Your wish posted on your facebook wall..", ShadowToast.getTextOfLatestToast());
		assertEquals(posts + 2, feed().length());
		assertEquals("the saved token is restored, no new sign-in", token, savedToken());
	}
}
