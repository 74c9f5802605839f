/*
 * Checks that HTTPAsyncTask hands its callback null for a reply that is not JSON and for JSON that
 * lacks a success field. Each reply comes from a local server routed through the proxy port for
 * the life of one task, and the test waits on the main looper until the callback has run.
 */
package com.brimerel;

import static com.brimerel.Screens.serverReplying;
import static com.brimerel.Screens.waitUntil;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.brimerel.utills.HTTPAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HTTPAsyncTaskTest {

	@Test
	public void replyThatIsNotJsonOrLacksSuccessGivesNull() throws Exception {
		Home home = Robolectric.setupActivity(Home.class);
		for (String reply : new String[] { "<html>busy</html>", "{\"message\":\"[]\"}" }) {
			try (AutoCloseable server = serverReplying(reply)) {
				List<Bundle> results = new ArrayList<Bundle>();
				// results::add is the callback. The reply text is also the assertion message, so a
				// failure names the reply that produced a bundle.
				new HTTPAsyncTask(home, results::add, "http://api.example/server_sync.php", "POST",
						new ArrayList<NameValuePair>(), "Loading...").execute();
				waitUntil(() -> !results.isEmpty());
				assertNull(reply, results.get(0));
			}
		}
	}
}
