// Stand-in for Google Play Games' GamesClient: the activation hint holds the match handed in with
// setActivationMatch() (under "turn_based_match"), or is null when none has been handed in.
package com.google.android.gms.games;

import android.os.Bundle;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.tasks.Task;

public class GamesClient {
	private static TurnBasedMatch activationMatch;

	GamesClient() {
	}

	/** Hands in the match the game was launched for; null clears it. */
	public static void setActivationMatch(TurnBasedMatch match) {
		activationMatch = match;
	}

	public Task<Bundle> getActivationHint() {
		TurnBasedMatch match = activationMatch;
		if (match == null) {
			return Task.forResult(null);
		}
		Bundle hint = new Bundle();
		hint.putParcelable("turn_based_match", match);
		return Task.forResult(hint);
	}
}
