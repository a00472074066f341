// Stand-in for the Google Mobile Ads InterstitialAd: loadAd() marks it loaded, show() marks it
// shown and uses it up (isLoaded() is false again until the next loadAd()). Nothing is displayed.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	private boolean loaded;
	private boolean shown;

	public InterstitialAd(Context context) {
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/** Shows a loaded ad; with no ad loaded it does nothing. */
	public void show() {
		if (!loaded) {
			Log.d("InterstitialAd", "show() called before an ad was loaded");
			return;
		}
		loaded = false;
		shown = true;
	}

	/** True once an ad has been shown. */
	public boolean isShown() {
		return shown;
	}
}
