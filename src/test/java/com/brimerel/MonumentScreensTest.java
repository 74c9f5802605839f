/*
 * Runs the screens that load monuments from the server (popular grid, full list, search, one
 * monument's details, gallery, the about page) and checks what each shows and what a tap opens.
 * The fetches run in the background, so each test waits with waitUntil, which also runs the work
 * they post back to the main looper. Some screens keep what they fetched in Monument's static
 * fields, so tests that expect a fetch call forgetHeld first, and serverReplying swaps in a fixed
 * reply for cases the usual server does not produce.
 */
package com.brimerel;

import static com.brimerel.Screens.IMAGES;
import static com.brimerel.Screens.NAMELESS_SECOND;
import static com.brimerel.Screens.forgetHeld;
import static com.brimerel.Screens.serverReplying;
import static com.brimerel.Screens.started;
import static com.brimerel.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.location.LocationManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.brimerel.utills.Monument;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The screens whose data comes from the replacement server in stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class MonumentScreensTest {

	/**
	 * Returns the list once it has an adapter, waiting no longer than waitUntil's limit. Returning
	 * the list lets the wait sit inline around findViewById.
	 */
	private static AbsListView filled(AbsListView list) throws InterruptedException {
		waitUntil(() -> list.getAdapter() != null);
		return list;
	}

	/**
	 * Reads the text of a TextView found in an item or a screen. The cast throws if the id names
	 * some other kind of view.
	 */
	private static String text(View item, int id) {
		return ((TextView) item.findViewById(id)).getText().toString();
	}

	/** Opens the item, checking it opened About_Monument with the monument's id and image. */
	private static void opensMonument(android.app.Activity screen, AbsListView list, int position, String id, String image) {
		// getView with no recycled view builds a fresh item to pass as the clicked view. The
		// position serves as both position and id, which matches adapters whose getItemId returns
		// the position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// started also checks the class of the next started activity, so a tap that opened the
		// wrong screen fails here.
		Intent about = started(screen, About_Monument.class);
		assertEquals(id, about.getStringExtra("id"));
		assertEquals(IMAGES + image, about.getStringExtra("image"));
	}

	/**
	 * The latest dialog must be showing and must hold imageView2, the full-size image.
	 */
	private static void showsFullImage() {
		Dialog full = ShadowDialog.getLatestDialog();
		assertTrue(full.isShowing());
		assertNotNull(full.findViewById(R.id.imageView2));
	}

	@Test
	public void popularShowsFeaturedMonumentsAndReusesThem() throws Exception {
		forgetHeld();
		Popular_Monuments popular = Robolectric.setupActivity(Popular_Monuments.class);
		// The popular screen fetches because forgetHeld emptied what it would otherwise reuse.
		AbsListView grid = filled(popular.findViewById(R.id.grid_popular_monuments));
		// The server's featured set has five monuments. Item 1 is Qutub Minar, whose id is 2.
		assertEquals(5, grid.getAdapter().getCount());
		View item = grid.getAdapter().getView(1, null, grid);
		assertEquals("Qutub Minar", text(item, R.id.monument_name));
		// The server's images are 48 pixels wide, the preview placeholder 64.
		ImageView image = item.findViewById(R.id.image);
		// The wait passes only after the loaded bitmap has replaced the placeholder, told apart by
		// width. This waits on the image loader, not only on the list.
		waitUntil(() -> {
			Drawable shown = image.getDrawable();
			return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getWidth() == 48;
		});
		opensMonument(popular, grid, 1, "2", "qutub_minar.png");

		// A second screen in the same process reuses the five monuments held in Monument's static
		// fields, so the number of shown dialogs must not grow.
		int dialogs = ShadowDialog.getShownDialogs().size();
		Popular_Monuments again = Robolectric.setupActivity(Popular_Monuments.class);
		assertEquals(5, ((AbsListView) again.findViewById(R.id.grid_popular_monuments)).getAdapter().getCount());
		assertEquals("no fetch, so no progress dialog", dialogs, ShadowDialog.getShownDialogs().size());

		// A monument without a name is left out, so each shown image keeps its name.
		forgetHeld();
		try (AutoCloseable server = serverReplying(NAMELESS_SECOND)) {
			AbsListView rest = filled(Robolectric.setupActivity(Popular_Monuments.class).findViewById(R.id.grid_popular_monuments));
			// Of the two monuments in this reply only Red Fort has a name, so one item remains.
			// Closing the handle stops the server and puts back the proxy port before later
			// requests.
			assertEquals(1, rest.getAdapter().getCount());
			assertEquals("Red Fort", text(rest.getAdapter().getView(0, null, rest), R.id.monument_name));
		}
	}

	@Test
	public void allMonumentsListsEveryMonument() throws InterruptedException {
		forgetHeld();
		All_Monuments all = Robolectric.setupActivity(All_Monuments.class);
		AbsListView list = filled(all.findViewById(R.id.listallmonuments));
		// The full list has six monuments. The last is Tughlaqabad Fort, with id 6.
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("Tughlaqabad Fort", text(list.getAdapter().getView(5, null, list), R.id.txt_name));
		opensMonument(all, list, 5, "6", "tughlaqabad_fort.png");
	}

	@Test
	public void searchListsMatchesOrSaysNoneFound() throws InterruptedException {
		All_Monuments all = Robolectric.setupActivity(All_Monuments.class);
		// An empty search box only shows a toast. Typed text starts Search_Monument with the text,
		// case unchanged, as the sendtoJSON extra.
		all.findViewById(R.id.go).performClick();
		assertEquals("Enter text for search", ShadowToast.getTextOfLatestToast());
		((TextView) all.findViewById(R.id.searchmonument)).setText("TOMB");
		all.findViewById(R.id.go).performClick();
		Intent search = started(all, Search_Monument.class);
		assertEquals("TOMB", search.getStringExtra("sendtoJSON"));

		// The started intent is fed to a real Search_Monument so the same extra drives its fetch.
		// The uppercase query still finds the two tombs.
		Search_Monument found = Robolectric.buildActivity(Search_Monument.class, search).setup().get();
		AbsListView list = filled(found.findViewById(R.id.searchmonument));
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Safdarjung's Tomb", text(list.getAdapter().getView(1, null, list), R.id.txt_name));
		opensMonument(found, list, 1, "5", "safdarjungs_tomb.png");

		search.putExtra("sendtoJSON", "Taj");
		Robolectric.buildActivity(Search_Monument.class, search).setup();
		// A query with no match ends in a toast rather than a list, so the wait is on the toast
		// text.
		waitUntil(() -> "No Record Found".equals(ShadowToast.getTextOfLatestToast()));

		// A screen made again while its search runs: the replies to both come, and each match
		// still shows once.
		search.putExtra("sendtoJSON", "TOMB");
		// Only create() runs for each screen, which is enough to send the search and fill its
		// list.
		AbsListView first = Robolectric.buildActivity(Search_Monument.class, search).create().get().findViewById(R.id.searchmonument);
		AbsListView again = Robolectric.buildActivity(Search_Monument.class, search).create().get().findViewById(R.id.searchmonument);
		waitUntil(() -> first.getAdapter() != null && again.getAdapter() != null);
		assertEquals(2, first.getAdapter().getCount());
		assertEquals(2, again.getAdapter().getCount());
	}

	@Test
	public void monumentShowsItsDetailsImageShareAndMap() throws InterruptedException {
		// About_Monument takes the monument's id and image URL as extras, the same pair the list
		// screens pass it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), About_Monument.class)
				.putExtra("id", "2").putExtra("image", IMAGES + "qutub_minar.png");
		About_Monument about = Robolectric.buildActivity(About_Monument.class, intent).setup().get();
		// The wait is on the name only. Once the name shows, the fields filled from the same reply
		// are asserted with no further waiting.
		waitUntil(() -> text(about.getWindow().getDecorView(), R.id.monumentname).equals("Qutub Minar"));
		View screen = about.getWindow().getDecorView();
		assertTrue(text(screen, R.id.about).startsWith("The Qutub Minar, a tower of 72.5 m"));
		assertTrue(text(screen, R.id.details).contains("Iron Pillar"));
		assertEquals("Ticket: entry fee, open every day", text(screen, R.id.tv_ticket));
		assertEquals("ASI, Delhi Circle: Qutb Minar and its Monuments", text(screen, R.id.published_reference));
		assertEquals("Qutab Minar (Yellow Line)", text(screen, R.id.nearestMetro));

		// Tapping the monument's image opens it full size in a dialog.
		about.findViewById(R.id.img_monument_image).performClick();
		showsFullImage();

		// Sharing goes through a chooser that wraps a plain-text send intent, so the user picks
		// the app.
		about.findViewById(R.id.btn_facebook).performClick();
		Intent chooser = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		assertEquals("text/plain", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

		LocationManager location = (LocationManager) about.getSystemService(android.content.Context.LOCATION_SERVICE);
		// With GPS on, the map intent's data ends with the monument's latitude and longitude. With
		// GPS off, the same button shows an alert asking to enable it.
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		about.findViewById(R.id.btn_show_on_map).performClick();
		assertTrue(shadowOf(about).getNextStartedActivity().getDataString().endsWith("=28.5245,77.1855"));
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		about.findViewById(R.id.btn_show_on_map).performClick();
		assertEquals("GPS is disabled in your device. Would you like to enable it?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void monumentWithoutDetailsSaysSoAndKeepsTheMapShut() throws Exception {
		Intent unknown = new Intent(RuntimeEnvironment.getApplication(), About_Monument.class)
				.putExtra("id", "99").putExtra("image", IMAGES + "red_fort.png");
		// Toasts are counted rather than read, since an earlier test may have left the same
		// failure text as the latest toast.
		int toasts = ShadowToast.shownToastCount();
		About_Monument about = Robolectric.buildActivity(About_Monument.class, unknown).setup().get();
		// The server has no details for id 99. The screen reports that as a network failure and
		// leaves the map button disabled.
		waitUntil(() -> ShadowToast.shownToastCount() == toasts + 1);
		assertEquals("Network Failure", ShadowToast.getTextOfLatestToast());
		assertFalse(about.findViewById(R.id.btn_show_on_map).isEnabled());

		// A reply without a message reaches the screen as no reply at all.
		try (AutoCloseable server = serverReplying("{\"success\":0}")) {
			// putExtra changes the same intent in place, so this screen asks for id 2, a known
			// monument, and still ends in the failure toast because of the stub's reply.
			Robolectric.buildActivity(About_Monument.class, unknown.putExtra("id", "2")).setup();
			waitUntil(() -> ShadowToast.shownToastCount() == toasts + 2);
		}
		assertEquals("Network Failure", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void galleryShowsImagesWithCaptions() throws InterruptedException {
		forgetHeld();
		Gallery gallery = Robolectric.setupActivity(Gallery.class);
		// The gallery has three images, the first captioned with the Red Fort's Lahori Gate.
		// Tapping an item opens it full size.
		AbsListView grid = filled(gallery.findViewById(R.id.grid_existin_plans));
		assertEquals(3, grid.getAdapter().getCount());
		View item = grid.getAdapter().getView(0, null, grid);
		assertEquals("Lahori Gate, Red Fort", text(item, R.id.monument_name));
		grid.performItemClick(item, 0, 0);
		showsFullImage();
	}

	@Test
	public void aboutAsiDelhiShowsTextContactAndFeedback() throws InterruptedException {
		forgetHeld();
		About_ASI_Delhi about = Robolectric.setupActivity(About_ASI_Delhi.class);
		// The about text lands in Monument.about_asi_delhi_json, so a non-null value marks the
		// fetch as done. forgetHeld made it null so that a fetch happens.
		waitUntil(() -> Monument.about_asi_delhi_json != null);
		assertTrue(text(about.getWindow().getDecorView(), R.id.txt_about_delhi_asi).startsWith("The Archaeological Survey of India"));
		assertTrue(text(about.getWindow().getDecorView(), R.id.txt_about_us).contains("Delhi Circle"));
		// After loading, the contact block and the feedback button are visible, and feedback
		// starts a mailto intent.
		assertEquals(View.VISIBLE, about.findViewById(R.id.con).getVisibility());
		View feedback = about.findViewById(R.id.btn_feedback);
		assertEquals(View.VISIBLE, feedback.getVisibility());
		feedback.performClick();
		assertEquals("mailto:feedback@mail.example", shadowOf(about).getNextStartedActivity().getDataString());
	}

	@Test
	public void monumentsTabScreenHasItsLayoutAndSelectors() {
		android.content.Context context = RuntimeEnvironment.getApplication();
		// The layout is inflated with no parent and no activity, so only its structure is checked:
		// TabHost's content needs the tabs and tabcontent ids, and both tab selectors must be
		// state lists.
		View tabs = LayoutInflater.from(context).inflate(R.layout.activity_monuments, null);
		assertTrue(tabs instanceof TabHost);
		assertNotNull(tabs.findViewById(android.R.id.tabs));
		assertNotNull(tabs.findViewById(android.R.id.tabcontent));
		assertTrue(context.getDrawable(R.drawable.popular_tab_selector) instanceof StateListDrawable);
		assertTrue(context.getDrawable(R.drawable.all_tab_selector) instanceof StateListDrawable);
	}
}
