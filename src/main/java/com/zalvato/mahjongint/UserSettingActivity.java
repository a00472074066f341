package com.zalvato.mahjongint;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen: every key that Settings.getSettings reads, stored in the default preferences.
 */
public class UserSettingActivity extends PreferenceActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
