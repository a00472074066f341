// Stand-in for Google Play Games' PlayersClient: the current player is the signed-in account
// the client was made for, under that account's display name.
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class PlayersClient {
	private final GoogleSignInAccount account;

	PlayersClient(GoogleSignInAccount account) {
		this.account = account;
	}

	/** Fails with status code 4 (sign-in required) when the client was made without an account. */
	public Task<Player> getCurrentPlayer() {
		if (account == null) {
			return Task.forException(new ApiException(4));
		}
		return Task.forResult(new Player(account.getDisplayName()));
	}
}
