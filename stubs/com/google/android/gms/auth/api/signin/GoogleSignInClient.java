// Stand-in for Google Sign-In's GoogleSignInClient: silent sign-in succeeds at once with a local
// account (the same account for every call on this client); no network or Google account is used.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
	private final GoogleSignInAccount account = new GoogleSignInAccount("Local Player");

	GoogleSignInClient() {
	}

	public Task<GoogleSignInAccount> silentSignIn() {
		return Task.forResult(account);
	}
}
