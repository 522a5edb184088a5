/*
 * Application object that, at startup, installs one CookieManager as the process-wide default
 * cookie handler, so cookies such as a login cookie collect there. It keeps the backend URL, the
 * login flag, username, password and push ids in the private preferences file NH_Application. It
 * also starts activities from the application context, either relaunching the app on a cleared
 * task or opening the login screen with a url extra. Each write uses commit, so the value is
 * stored before the call returns.
 */
package com.daltevel.meindresden;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.util.List;

public class NH_Application extends Application {

	private final CookieManager cookieManager = new CookieManager();

	@Override
	public void onCreate() {
		super.onCreate();
		CookieHandler.setDefault(cookieManager);
	}

	public List<HttpCookie> getCookies() {
		return cookieManager.getCookieStore().getCookies();
	}

	private SharedPreferences preferences() {
		return getSharedPreferences("NH_Application", MODE_PRIVATE);
	}

	public String getBackendUrl() {
		// Falls back to the built-in backend_url string until saveBackendUrlAndPushIds stores one.
		return preferences().getString("backendUrl", getString(R.string.backend_url));
	}

	public void setLoggedIn() {
		preferences().edit().putBoolean("loggedIn", true).commit();
	}

	public void saveLoginData(String username, String password) {
		preferences().edit().putString("username", username).putString("password", password).commit();
	}

	public void saveBackendUrlAndPushIds(String url, String pushIds) {
		preferences().edit().putString("backendUrl", url).putString("pushIds", pushIds).commit();
	}

	public void reloadApp() {
		startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName())
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
	}

	public void loadChangeUrlViewWithUrl(String url) {
		startActivity(new Intent(this, NH_Activity_Login.class).putExtra("url", url)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
