package com.dalvovo.uz;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Sends one HTTP request on a background thread and hands the reply to the listener on the
 * activity's UI thread: any HTTP reply, error statuses included, goes to onResponse with its body,
 * a request that gets no reply goes to onErrorResponse.
 */
public class RequestNetwork {
	
	private Activity activity;
	
	public interface RequestListener {
		public void onResponse(String tag, String response, HashMap<String, Object> responseHeaders);
		public void onErrorResponse(String tag, String message);
	}
	
	public RequestNetwork(Activity activity) {
		this.activity = activity;
	}
	
	public void startRequestNetwork(final String method, final String url, final String tag, final RequestListener listener) {
		// Each call starts its own thread, and calls are neither queued nor limited. Replies can
		// arrive in any order, so the tag tells them apart.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setRequestMethod(method);
					// For statuses of 400 and up, getInputStream throws, so the error stream is
					// read instead. That stream can be null, and the body is then empty.
					InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					if (in != null) {
						byte[] buf = new byte[4096];
						int len;
						while ((len = in.read(buf)) > 0) {
							body.write(buf, 0, len);
						}
						in.close();
					}
					final String response = body.toString("UTF-8");
					final HashMap<String, Object> responseHeaders = new HashMap<>();
					for (String name : connection.getHeaderFields().keySet()) {
						// getHeaderFields keys the status line under null, so it is left out of
						// the map.
						if (name != null) {
							responseHeaders.put(name, connection.getHeaderField(name));
						}
					}
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listener.onResponse(tag, response, responseHeaders);
						}
					});
				}
				catch (final IOException e) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listener.onErrorResponse(tag, e.getMessage());
						}
					});
				}
			}
		}).start();
	}
}
