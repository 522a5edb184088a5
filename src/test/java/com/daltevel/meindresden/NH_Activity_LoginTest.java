package com.daltevel.meindresden;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;

import com.daltevel.meindresden.Requests.NH_SettingsRequest;
import com.daltevel.meindresden.Results.NH_language;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NH_Activity_LoginTest {

	private static NH_Application app() {
		return (NH_Application) RuntimeEnvironment.getApplication();
	}

	private static NH_Activity_Login open(Intent intent) {
		return Robolectric.buildActivity(NH_Activity_Login.class, intent).setup().get();
	}

	private static NH_Activity_Login launch(String backendUrl) {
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

	@Test
	public void showsDefaultTextsThenCachedSettings() throws Exception {
		NH_language defaults = new NH_language();
		assertEquals(defaults.welcomeTo + "|" + defaults.username + "|" + defaults.password + "|" + defaults.login,
				texts(launch("http://127.0.0.1:8080")));

		File settings = NH_SettingsRequest.getNHCacheFile(app());
		settings.getParentFile().mkdirs();
		Files.write(settings.toPath(), ("{\"settings\":{\"color\":1,\"lang_array\":{\"welcomeTo\":\"Hi\","
				+ "\"username\":\"User\",\"password\":\"Key\",\"login\":\"Go\"}}}").getBytes());
		assertEquals("Hi|User|Key|Go", texts(launch("http://127.0.0.1:8080")));
	}
}
