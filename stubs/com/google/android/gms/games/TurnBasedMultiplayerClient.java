// Stand-in for Google Play Games' TurnBasedMultiplayerClient: only its out-of-date-match error,
// which carries the latest copy of the match.
package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

public final class TurnBasedMultiplayerClient {
	private TurnBasedMultiplayerClient() {
	}

	public static class MatchOutOfDateApiException extends ApiException {
		private final TurnBasedMatch match;

		public MatchOutOfDateApiException(int statusCode, TurnBasedMatch match) {
			super(statusCode);
			this.match = match;
		}

		public TurnBasedMatch getMatch() {
			return match;
		}
	}
}
