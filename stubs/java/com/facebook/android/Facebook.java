/*
 * Stand-in for the Facebook SDK's Facebook class, a sign-in and posting service that is not
 * rebuilt here. It holds only what Existing_Plans calls: authorize grants a session at once, and
 * the posts made with request(path, params, "POST") are kept in a feed held in this process.
 */
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class Facebook {

	/** A granted session lasts this long. */
	private static final long SESSION_MILLIS = 60L * 24 * 60 * 60 * 1000;

	/** The posts of each path, held for the life of the process. */
	private static final Map<String, JSONArray> FEEDS = new HashMap<String, JSONArray>();

	private String accessToken;
	private long accessExpires;

	/**
	 * appId is ignored in this stub, unlike the SDK, which throws IllegalArgumentException when it
	 * is null.
	 */
	public Facebook(String appId) {
	}

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError error);

		void onError(DialogError e);

		void onCancel();
	}

	/** No sign-in service is here: a new session is granted at once. */
	public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
		accessToken = UUID.randomUUID().toString();
		accessExpires = System.currentTimeMillis() + SESSION_MILLIS;
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		values.putLong("expires_in", accessExpires);
		listener.onComplete(values);
	}

	public boolean isSessionValid() {
		return accessToken != null && System.currentTimeMillis() < accessExpires;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public void setAccessExpires(long expires) {
		accessExpires = expires;
	}

	/** Answers with the posts of the path as {"data": [...]}. */
	public String request(String path) throws Exception {
		synchronized (FEEDS) {
			return new JSONObject().put("data", feed(path)).toString();
		}
	}

	/** Keeps the post's fields in the path's feed and answers with the new post's id; "false" without a session. */
	public String request(String path, Bundle params, String method) throws Exception {
		if (!isSessionValid()) {
			return "false";
		}
		JSONObject post = new JSONObject();
		for (String key : params.keySet()) {
			post.put(key, params.get(key));
		}
		synchronized (FEEDS) {
			JSONArray feed = feed(path);
			post.put("id", path + "_" + (feed.length() + 1));
			feed.put(post);
		}
		return new JSONObject().put("id", post.getString("id")).toString();
	}

	private static JSONArray feed(String path) {
		if (!FEEDS.containsKey(path)) {
			FEEDS.put(path, new JSONArray());
		}
		return FEEDS.get(path);
	}
}
