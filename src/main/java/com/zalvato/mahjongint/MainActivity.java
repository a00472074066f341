package com.zalvato.mahjongint;

import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

/**
 * The launcher: the game activity under the name the screens use, holding the statics they read.
 */
public class MainActivity extends MahjongGame {
	public static MahjongTurn mTurnData = new MahjongTurn();
	public static TurnBasedMatch mMatch;
	public static boolean googleLogin;
	public static GoogleSignInClient mGoogleSignInClient;
	public static AchievementsClient mAchievementsClient;
	public static LeaderboardsClient mLeaderboardsClient;
	public static String mDisplayName;
	// Set together with Settings.TutorialEnabled from the prefTutorial setting.
	public static boolean TUTORIAL;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Settings.appGetFirstTimeRun() == 0)
			Settings.setInitialSettings(this);
		mGoogleSignInClient = GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
		googleLogin = true;
	}

	/**
	 * Back in a game opens the main menu; back on the menu leaves.
	 */
	@Override
	public void onBackPressed() {
		if (getCurrentScreen() instanceof MainMenuScreen)
			finish();
		else
			setScreen(new MainMenuScreen(this));
	}
}
