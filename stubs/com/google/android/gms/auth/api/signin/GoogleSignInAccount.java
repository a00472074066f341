// Stand-in for Google Sign-In's GoogleSignInAccount: a signed-in account known by its display name.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
	private final String displayName;

	public GoogleSignInAccount(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}
}
