// Stand-in for Google Play Games' PlayersClient: the current player is the signed-in account
// the client was made for, under that account's display name.
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

public class PlayersClient {
	private final GoogleSignInAccount account;

	PlayersClient(GoogleSignInAccount account) {
		this.account = account;
	}

	public Task<Player> getCurrentPlayer() {
		return Task.forResult(new Player(account.getDisplayName()));
	}
}
