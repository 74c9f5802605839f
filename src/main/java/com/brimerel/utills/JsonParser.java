/*
 * Turns the pairs into one form-encoded string, sends it either as a POST body or after a '?' in
 * the URL, reads the whole reply into memory and parses it as one JSON object. The call blocks its
 * thread until the reply is read, and a failure to connect, read or parse is thrown to the caller,
 * since nothing here catches it.
 */
package com.brimerel.utills;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Sends a request to the server with the params form-encoded, in the body for "POST" and in the
 * query for "GET", and returns the reply parsed as a JSON object.
 */
public class JsonParser {

	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) throws Exception {
		StringBuilder query = new StringBuilder();
		// Pairs are joined with '&' and both sides are percent-encoded, so the pairs (q, "Red
		// Fort") and (id, "2") become "q=Red+Fort&id=2".
		for (NameValuePair pair : params) {
			if (query.length() > 0) {
				query.append('&');
			}
			query.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}

		HttpURLConnection connection;
		// Only the exact string "POST" sends a body. Any other method, "post" included, goes as a
		// GET with the query in the URL, which ends in a bare '?' when there are no params.
		if (method.equals("POST")) {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(query.toString().getBytes("UTF-8"));
			out.close();
		} else {
			connection = (HttpURLConnection) new URL(url + "?" + query).openConnection();
		}

		InputStream in = connection.getInputStream();
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// The bytes are gathered whole and decoded once at the end, so a UTF-8 character split
		// across two 4096-byte reads still decodes correctly.
		for (int n; (n = in.read(buffer)) != -1;) {
			reply.write(buffer, 0, n);
		}
		in.close();
		connection.disconnect();
		return new JSONObject(reply.toString("UTF-8"));
	}
}
