package com.brimerel;

import static com.brimerel.Screens.waitUntil;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.brimerel.utills.HTTPAsyncTask;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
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
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = (exchange.getRequestURI().getPath().equals("/not-json") ? "<html>busy</html>"
					: "{\"message\":\"[]\"}").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			Home home = Robolectric.setupActivity(Home.class);
			for (String path : new String[] { "/not-json", "/no-success" }) {
				List<Bundle> results = new ArrayList<Bundle>();
				String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
				new HTTPAsyncTask(home, results::add, url, "POST", new ArrayList<NameValuePair>(), "Loading...").execute();
				waitUntil(() -> !results.isEmpty());
				assertNull(path, results.get(0));
			}
		} finally {
			server.stop(0);
		}
	}
}
