// Stand-in for Google Play Games' LeaderboardsClient: keeps the last score submitted to each
// leaderboard id so it can be read back.
package com.google.android.gms.games;

import java.util.LinkedHashMap;
import java.util.Map;

public class LeaderboardsClient {
	public final Map<String, Long> scores = new LinkedHashMap<String, Long>();

	LeaderboardsClient() {
	}

	public void submitScore(String leaderboardId, long score) {
		scores.put(leaderboardId, score);
	}
}
