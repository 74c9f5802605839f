package com.brimerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.brimerel.utills.Monument;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Helpers for driving the app's screens under Robolectric. */
final class Screens {

	/**
	 * The base URL of the server's images. Intents carry it joined to the file name.
	 */
	static final String IMAGES = "http://app-server.example/images/";

	/** A reply with two monuments, the second of them without a name. */
	static final String NAMELESS_SECOND = "{\"success\":1,\"message\":[{\"id\":\"1\",\"name\":\"Red Fort\","
			+ "\"image\":\"a.png\"},{\"id\":\"2\",\"image\":\"b.png\"}]}";

	/**
	 * Waits for background work (AsyncTasks, the image loader) while running what it posts to the
	 * main looper.
	 */
	static void waitUntil(BooleanSupplier done) throws InterruptedException {
		// Up to 200 tries, 50 ms apart, gives about 10 seconds. The main looper is drained on each
		// try so results posted by background work get applied.
		for (int tries = 0; tries < 200 && !done.getAsBoolean(); tries++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checks the condition once more so a timeout fails with the message "timed out".
		assertTrue("timed out", done.getAsBoolean());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Forgets what earlier screens of this process left in Monument's static fields. */
	static void forgetHeld() {
		Monument.popular_monuments_images.clear();
		Monument.popular_monuments_name.clear();
		Monument.all_monuments_images.clear();
		Monument.all_monuments_name.clear();
		Monument.gallery_monuments_images.clear();
		Monument.gallery_monuments_name.clear();
		Monument.about_asi_delhi_json = null;
	}

	static void offline() {
		Context context = RuntimeEnvironment.getApplication();
		// With a null active network, the app treats the device as offline.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** The activity that the screen started last, checked to be of the given class. */
	static Intent started(Activity screen, Class<?> expected) {
		Intent intent = shadowOf(screen).getNextStartedActivity();
		// getNextStartedActivity removes the intent it returns, so each call checks the next
		// activity that was started.
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Until the returned handle is closed, the app's requests go to a server on this machine that
	 * gives each of them this reply.
	 */
	static AutoCloseable serverReplying(String reply) throws IOException {
		// Port 0 lets the system choose a free port.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = reply.getBytes("UTF-8");
			// Sending the exact body length lets the client read the whole reply and stop.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// The app's requests reach this server through the proxy port. The earlier value is kept
		// so it can be put back on close.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return () -> {
			System.setProperty("http.proxyPort", port);
			server.stop(0);
		};
	}
}
