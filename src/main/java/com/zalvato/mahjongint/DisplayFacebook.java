/*
 * Android activity that shows a fixed social-media page in its layout's web view, with JavaScript
 * left at the WebView default of off.
 */
package com.zalvato.mahjongint;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class DisplayFacebook extends Activity {

	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.facebook);

		webView = findViewById(R.id.mahjongwebview);

		webView.loadUrl("http://www.facebook.com/examplepage");
	}
}
