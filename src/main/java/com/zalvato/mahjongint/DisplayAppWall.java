/*
 * Android activity that fills its layout's web view with a remote app listing page, with
 * JavaScript turned on so the page's scripts can run.
 */
package com.zalvato.mahjongint;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class DisplayAppWall extends Activity {

	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mahjongappview);

		webView = findViewById(R.id.mahjongappview);

		webView.getSettings().setJavaScriptEnabled(true);

		// Colour 0 is fully transparent ARGB, so the layout behind shows through the page.
		webView.setBackgroundColor(0);

		webView.loadUrl("http://ad.leadboltads.net/show_app_wall?section_id=YOUR_SECTION_ID");
	}
}
