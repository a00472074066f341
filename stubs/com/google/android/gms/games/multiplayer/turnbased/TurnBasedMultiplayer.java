// Stand-in for Google Play Games' TurnBasedMultiplayer: only the results of starting and of
// updating a match, each holding the match.
package com.google.android.gms.games.multiplayer.turnbased;

public final class TurnBasedMultiplayer {
	private TurnBasedMultiplayer() {
	}

	public static class InitiateMatchResult {
		private final TurnBasedMatch match;

		public InitiateMatchResult(TurnBasedMatch match) {
			this.match = match;
		}

		public TurnBasedMatch getMatch() {
			return match;
		}
	}

	public static class UpdateMatchResult {
		private final TurnBasedMatch match;

		public UpdateMatchResult(TurnBasedMatch match) {
			this.match = match;
		}

		public TurnBasedMatch getMatch() {
			return match;
		}
	}
}
