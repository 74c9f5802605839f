/*
 * Drives Home's buttons under Robolectric with no active network. In the plan button's dialog, the
 * positive button leads to Existing_Plans and the negative button to New_Plan. Offline, the
 * monuments, gallery and about buttons start nothing and show a toast while Monument's static
 * fields are empty, but open their screens once those fields hold data.
 */
package com.brimerel;

import static com.brimerel.Screens.forgetHeld;
import static com.brimerel.Screens.idle;
import static com.brimerel.Screens.offline;
import static com.brimerel.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.brimerel.utills.Monument;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void planChoiceOpensExistingOrNewPlan() {
		Home home = Robolectric.setupActivity(Home.class);
		// The network is cleared before the plan choice, so both plan screens are shown to open
		// without a connection.
		offline();
		home.findViewById(R.id.btnplanyouritinery).performClick();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Enter Choice", shadowOf(choice).getMessage().toString());
		choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		started(home, Existing_Plans.class);

		home.findViewById(R.id.btnplanyouritinery).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		started(home, New_Plan.class);
	}

	@Test
	public void offlineWithNothingHeldStaysOnHome() {
		// forgetHeld runs before the activity is made, clearing whatever an earlier test in this
		// process left in Monument's static fields.
		forgetHeld();
		Home home = Robolectric.setupActivity(Home.class);
		offline();
		for (int button : new int[] { R.id.btnmonuments, R.id.btngallery, R.id.btnaboutasidelhi }) {
			home.findViewById(button).performClick();
			assertEquals("Check your Connection", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(home).getNextStartedActivity());
		}
	}

	@Test
	public void offlineOpensWhatIsHeld() {
		forgetHeld();
		// One popular image and the about text are enough for those two buttons to open their
		// screens, with no name list and no fetch.
		Monument.popular_monuments_images.add(Screens.IMAGES + "red_fort.png");
		Monument.about_asi_delhi_json = "About";
		Home home = Robolectric.setupActivity(Home.class);
		offline();
		home.findViewById(R.id.btnmonuments).performClick();
		started(home, Monuments.class);
		home.findViewById(R.id.btnaboutasidelhi).performClick();
		started(home, About_ASI_Delhi.class);
	}
}
