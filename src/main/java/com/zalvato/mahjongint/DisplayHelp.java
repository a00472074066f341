/*
 * Android activity that shows the game rules from an HTML file bundled in the app's assets, loaded
 * into the layout's web view.
 */
package com.zalvato.mahjongint;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import java.util.Locale;

public class DisplayHelp extends Activity {

	private WebView webView;

	/**
	 * Read once when the activity object is built and only logged; the rules page path does not
	 * depend on it.
	 */
	String locale = Locale.getDefault().getLanguage();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mahjonghelp);

		webView = findViewById(R.id.mahjongwebview);

		Log.d("locale", "locale= " + locale);

		webView.loadUrl("file:///android_asset/mahjongrules.html");
	}
}
