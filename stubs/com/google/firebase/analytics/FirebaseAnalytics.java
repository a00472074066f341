// Stand-in for Firebase Analytics: logs each event and user property with android.util.Log and
// keeps them (event names in order, user properties by name) so they can be read back.
// getInstance() gives one instance per application context.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseAnalytics {
	private static final String TAG = "FirebaseAnalytics";
	private static FirebaseAnalytics instance;

	private final Context appContext;
	public final List<String> events = new ArrayList<String>();
	public final Map<String, String> userProperties = new LinkedHashMap<String, String>();

	private FirebaseAnalytics(Context appContext) {
		this.appContext = appContext;
	}

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || instance.appContext != app) {
			instance = new FirebaseAnalytics(app);
		}
		return instance;
	}

	public void logEvent(String name, Bundle params) {
		Log.d(TAG, "logEvent " + name + " " + params);
		events.add(name);
	}

	/** A null value removes the property. */
	public void setUserProperty(String name, String value) {
		Log.d(TAG, "setUserProperty " + name + "=" + value);
		if (value == null) {
			userProperties.remove(name);
		} else {
			userProperties.put(name, value);
		}
	}

	public static class Event {
		public static final String APP_OPEN = "app_open";
		public static final String LOGIN = "login";
	}

	public static class Param {
		public static final String CONTENT_TYPE = "content_type";
		public static final String ITEM_ID = "item_id";
		public static final String ITEM_NAME = "item_name";
	}
}
