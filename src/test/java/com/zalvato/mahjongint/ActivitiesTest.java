/*
 * Opens the rules, share, app-wall and debug e-mail activities under Robolectric and checks what
 * each one loads or sends. The open helper first asks the package manager to resolve the intent,
 * so an activity missing from the manifest fails there instead of being built anyway. The share
 * and e-mail tests first run a quick game from GameTestBase, so that the win screen and the game
 * log exist.
 */
package com.zalvato.mahjongint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The rules page, the share page, the app wall and the debug e-mail (jobs 10 to 13). */
public class ActivitiesTest extends GameTestBase {

	/** Starts the activity from its intent as the system does, once the manifest resolves it. */
	private <T extends Activity> T open(Class<T> type, Intent intent) {
		// Robolectric would build the activity even if the manifest lacked it, so resolving the
		// intent is what proves it is registered.
		assertNotNull(type + " registered", RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private Intent intent(Class<?> type) {
		return new Intent(RuntimeEnvironment.getApplication(), type);
	}

	@Test
	public void rulesPageShowsTheBundledRules() throws Exception {
		DisplayHelp help = open(DisplayHelp.class, intent(DisplayHelp.class));
		WebView page = help.findViewById(R.id.mahjongwebview);
		assertEquals("file:///android_asset/mahjongrules.html", shadowOf(page).getLastLoadedUrl());
		try (InputStream in = help.getAssets().open("mahjongrules.html")) {
			String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			// Each phrase must appear in the bundled HTML, and the closing tag shows the asset was
			// read to its end.
			for (String part : new String[] { "13 tiles", "Chow", "Pong", "Kong", "four sets", "pair", "Thirteen Orphans", "Nine Gates Game", "</html>" })
				assertTrue(part, html.contains(part));
		}
	}

	@Test
	public void shareOnTheWinScreenOpensTheSharePage() {
		quickGame();
		launch();
		winAsPlayer();
		assertEquals(GameScreen.GameState.SecWu, GameScreen.state);
		// On the win screen (SecWu) this point is the share button: tapping it starts the share
		// page and moves the state on to GameWin.
		touch(300, 535);
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(DisplayFacebook.class.getName(), share.getComponent().getClassName());
		WebView page = open(DisplayFacebook.class, share).findViewById(R.id.mahjongwebview);
		assertEquals("http://www.facebook.com/examplepage", shadowOf(page).getLastLoadedUrl());
		assertEquals(GameScreen.GameState.GameWin, GameScreen.state);
	}

	@Test
	public void appWallLoadsWithJavaScriptOnATransparentBackground() {
		WebView wall = open(DisplayAppWall.class, intent(DisplayAppWall.class)).findViewById(R.id.mahjongappview);
		assertTrue(wall.getSettings().getJavaScriptEnabled());
		// A background colour of 0 is ARGB with zero alpha, which is fully transparent.
		assertEquals(0, shadowOf(wall).getBackgroundColor());
		assertTrue(shadowOf(wall).getLastLoadedUrl().startsWith("http://ad.leadboltads.net/show_app_wall"));
	}

	@Test
	public void debugEmailSendsTheMessageAndTheGameLogThroughTheChooser() {
		quickGame();
		launch();
		touch(500, 300);
		// Two seconds of play after the start touch put lines into GameScreen.gameLog, which the
		// e-mail body reads.
		run(2000);
		SendEmail mail = open(SendEmail.class, intent(SendEmail.class));
		((EditText) mail.findViewById(R.id.editTextMessage)).setText("Tiles vanished");
		// A snapshot of the log taken before the send, used to build the expected body.
		List<String> log = new ArrayList<>(GameScreen.gameLog);
		assertFalse(log.isEmpty());
		mail.findViewById(R.id.buttonSend).performClick();

		Intent chooser = shadowOf(mail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("message/rfc822", send.getType());
		// The body is the typed message followed by each log line, all joined with CRLF: a log of
		// [a, b] gives "Tiles vanished\r\na\r\nb".
		assertEquals("Tiles vanished\r\n" + String.join("\r\n", log), send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(1, send.getStringArrayExtra(Intent.EXTRA_EMAIL).length);
	}
}
