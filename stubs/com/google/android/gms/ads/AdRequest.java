// Stand-in for the Google Mobile Ads AdRequest: an empty request, made with new AdRequest.Builder().build().
package com.google.android.gms.ads;

public class AdRequest {
	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
