/*
 * Robolectric tests for the login screen, run against a sign-in server process started once per
 * class with the single user anna:geheim. Each test stores a backend URL, opens NH_Activity_Login,
 * types credentials and logs in by button or Go key. It then waits for the spice manager to drain
 * before checking preferences, intents, dialogs or cache files.
 */
package com.daltevel.meindresden;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.daltevel.meindresden.Requests.NH_Cache;
import com.daltevel.meindresden.Requests.NH_SettingsRequest;
import com.daltevel.meindresden.Results.NH_language;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NH_Activity_LoginTest {

	private static Process signIn;
	private static String signInUrl;

	@BeforeClass
	public static void startSignIn() throws Exception {
		// Port 0 lets the server pick a free port; the working directory must contain the stubs
		// folder.
		signIn = new ProcessBuilder("java", "stubs/WpLoginServer.java", "0", "anna:geheim").start();
		// readLine blocks until the server prints its URL, which happens only after it listens, so
		// tests never hit a closed port.
		signInUrl = new BufferedReader(new InputStreamReader(signIn.getInputStream())).readLine();
	}

	@AfterClass
	public static void stopSignIn() {
		signIn.destroy();
	}

	private static NH_Application app() {
		return (NH_Application) RuntimeEnvironment.getApplication();
	}

	private static NH_Activity_Login open(Intent intent) {
		return Robolectric.buildActivity(NH_Activity_Login.class, intent).setup().get();
	}

	private static NH_Activity_Login launch(String backendUrl) {
		// Makes getBackendUrl return this URL before the activity is built; push ids are stored
		// empty.
		app().saveBackendUrlAndPushIds(backendUrl, "");
		return open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
	}

	private static TextView view(NH_Activity_Login activity, int id) {
		return activity.findViewById(id);
	}

	private static String texts(NH_Activity_Login activity) {
		return view(activity, R.id.textView_title).getText() + "|" + view(activity, R.id.editText_username).getHint()
				+ "|" + view(activity, R.id.editText_password).getHint() + "|" + view(activity, R.id.button_login).getText();
	}

	private static TextView type(NH_Activity_Login activity, String username, String password) {
		view(activity, R.id.editText_username).setText(username);
		view(activity, R.id.editText_password).setText(password);
		return view(activity, R.id.editText_password);
	}

	private static void awaitAnswer(NH_Activity_Login activity) throws Exception {
		// At most 500 rounds of 20 ms, about 10 seconds; it stops once nothing is pending and
		// returns without failing on timeout.
		for (int i = 0; i < 500 && activity.spiceManager.getPendingRequestCount() > 0; i++) {
			Thread.sleep(20);
			// Results are posted to the main looper, so they reach the activity only when the test
			// idles it.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static NH_Activity_Login loginByButton(String backendUrl, String username, String password)
			throws Exception {
		NH_Activity_Login activity = launch(backendUrl);
		type(activity, username, password);
		view(activity, R.id.button_login).performClick();
		awaitAnswer(activity);
		return activity;
	}

	@Test
	public void showsDefaultTextsThenCachedSettings() throws Exception {
		NH_language defaults = new NH_language();
		assertEquals(defaults.welcomeTo + "|" + defaults.username + "|" + defaults.password + "|" + defaults.login,
				texts(launch(signInUrl)));

		File settings = NH_SettingsRequest.getNHCacheFile(app());
		// Creates the NH_Cache folder, which Files.write needs to exist.
		settings.getParentFile().mkdirs();
		// The unknown color key checks that parsing ignores it and still reads lang_array.
		Files.write(settings.toPath(), ("{\"settings\":{\"color\":1,\"lang_array\":{\"welcomeTo\":\"Hi\","
				+ "\"username\":\"User\",\"password\":\"Key\",\"login\":\"Go\"}}}").getBytes());
		assertEquals("Hi|User|Key|Go", texts(launch(signInUrl)));
	}

	@Test
	public void rightPasswordLogsInAndReloadsTheApp() throws Exception {
		loginByButton(signInUrl, "anna", "geheim");

		assertTrue(app().getSharedPreferences("NH_Application", 0).getBoolean("loggedIn", false));
		assertEquals("anna", app().getSharedPreferences("NH_Application", 0).getString("username", null));
		// reloadApp sets FLAG_ACTIVITY_CLEAR_TASK, so the flag on the next started intent shows
		// that a reload followed the login.
		assertTrue((shadowOf(app()).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
	}

	@Test
	public void loginByGoKeyWithUrlExtraSavesTheUrlAndClearsTheCache() throws Exception {
		File cached = new File(NH_Cache.getNHCache_Path(app()), "posts.json");
		cached.getParentFile().mkdirs();
		cached.createNewFile();
		app().loadChangeUrlViewWithUrl(signInUrl);
		// Under Robolectric startActivity only records the intent, so the test builds the activity
		// from it, url extra included.
		NH_Activity_Login activity = open(shadowOf(app()).getNextStartedActivity());
		type(activity, "anna", "geheim").onEditorAction(EditorInfo.IME_ACTION_GO);
		awaitAnswer(activity);

		assertEquals(signInUrl, app().getBackendUrl());
		assertFalse(cached.exists());
	}

	@Test
	public void wrongPasswordShowsTheSitesError() throws Exception {
		NH_Activity_Login activity = loginByButton(signInUrl, "anna", "falsch");

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// The expected text is the server's login_error block with its tags removed.
		assertEquals("Error: The password you entered for the username anna is incorrect.",
				shadowOf(alert).getMessage().toString());
		assertEquals(activity.getString(R.string.daltevel_server_error_ok),
				alert.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void emptyUsernameSendsNothing() throws Exception {
		// No dialog of any kind may appear, neither progress nor error.
		loginByButton(signInUrl, "", "geheim");

		assertNull(ShadowDialog.getLatestDialog());
	}

	/**
	 * A refused connection makes the login request fail; the progress dialog must be closed once
	 * the failure is delivered.
	 */
	@Test
	public void unreachableBackendDismissesTheProgress() throws Exception {
		// nothing listens on port 1
		assertFalse(loginByButton("http://127.0.0.1:1", "anna", "geheim").progressDialog.isShowing());
	}
}
