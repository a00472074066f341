// Stand-in for Google Play Games' AchievementsClient: keeps the unlocked achievement ids and the
// steps sent to each incremental achievement, added up, so they can be read back.
package com.google.android.gms.games;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class AchievementsClient {
	public final Set<String> unlocked = new LinkedHashSet<String>();
	public final Map<String, Integer> increments = new LinkedHashMap<String, Integer>();

	AchievementsClient() {
	}

	public void unlock(String id) {
		unlocked.add(id);
	}

	public void increment(String id, int numSteps) {
		increments.merge(id, numSteps, Integer::sum);
	}
}
