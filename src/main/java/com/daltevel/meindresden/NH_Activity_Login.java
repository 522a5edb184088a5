/*
 * Runs a login screen. It reads a username and password, posts them as form fields through a
 * RoboSpice manager to a backend URL, and counts the login as good when an application cookie
 * holds the URL-encoded username. Screen labels come from a cached settings JSON file that is read
 * again on each resume. The manager is started in onStart and stopped in onStop, so login requests
 * only run between those calls. On success it stores the credentials and reloads the app; on
 * failure it shows the page's login error text in a dialog.
 */
package com.daltevel.meindresden;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.daltevel.meindresden.Requests.NH_Cache;
import com.daltevel.meindresden.Requests.NH_LoginRequest;
import com.daltevel.meindresden.Requests.NH_SettingsRequest;
import com.daltevel.meindresden.Results.NH_SettingsResult;
import com.daltevel.meindresden.Results.NH_language;
import com.daltevel.meindresden.settings_utils.NH_BackendSettings;
import com.daltevel.meindresden.settings_utils.NH_JsonSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.listener.RequestProgress;
import com.octo.android.robospice.request.listener.RequestStatus;
import com.octo.android.robospice.request.listener.SpiceServiceListener;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpCookie;
import java.net.URLEncoder;
import java.util.List;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class NH_Activity_Login extends Activity {

	/**
	 * Shown by login and dismissed by LoginRequestListener; it stays null until the first login
	 * with a non-empty username.
	 */
	ProgressDialog progressDialog;
	/**
	 * Empty means the application's backend URL is used. A non-empty value, taken from the intent
	 * extra "url", is also saved after a successful login, and it causes the caches to be cleared.
	 */
	private String url = "";
	/**
	 * Kept from the last login call so the listener can match cookies against the username and
	 * save both credentials.
	 */
	private String username;
	private String password;
	private TextView textView_title;
	private EditText editText_username;
	private EditText editText_password;
	private Button button_login;

	/**
	 * Bound to NH_JsonSpiceService; it only processes requests between onStart and onStop.
	 */
	protected SpiceManager spiceManager = new SpiceManager(
			NH_JsonSpiceService.class);

	/**
	 * Holds default labels until onResume loads them from the cached settings file.
	 */
	private NH_language lang = new NH_language();
	/**
	 * Holds the activity for building dialogs inside the listener, where `this` refers to the
	 * listener.
	 */
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(getClass().getName(), "NH_Activity_Login - onCreate");
		setContentView(R.layout.activity_login);
		context = this;

		textView_title = findViewById(R.id.textView_title);
		editText_username = findViewById(R.id.editText_username);
		editText_password = findViewById(R.id.editText_password);
		button_login = findViewById(R.id.button_login);
		// The keyboard's Go action on the password field starts the same login as the button.
		// Returning true consumes only that action, and other actions fall through.
		editText_password
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;
						if (actionId == EditorInfo.IME_ACTION_GO) {
							NH_Activity_Login.this
									.login(getUsernameInputField(), getPasswordInputField());
							handled = true;
						}
						return handled;
					};

				});

		// If there are no extras or no "url" key, url stays empty and the default backend is used.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			url = bundle.getString("url", "");
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.e(getClass().getName(), "NH_Activity_Login - onStart");
		spiceManager.start(this);
		initSpiceManager();
	}

	@Override
	protected void onStop() {
		Log.e(getClass().getName(), "NH_Activity_Login - onStop");
		// Pending login requests are cancelled before the manager is told to stop.
		spiceManager.cancelAllRequests();
		spiceManager.shouldStop();
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hides the keyboard using the username field's window token; both fields share that
		// window.
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(editText_username.getWindowToken(), 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e(getClass().getName(), "MainActivity - onResume");
		ObjectMapper objectMapper = new ObjectMapper();
		// If the file is missing or fails to parse, lang keeps its earlier value, either the
		// defaults or what an earlier resume loaded.
		File cacheFile = NH_SettingsRequest
				.getNHCacheFile(getApplicationContext());
		NH_SettingsResult settings;
		if (cacheFile.exists()) {
			try {
				settings = objectMapper.readValue(cacheFile,
						NH_SettingsResult.class);
				System.out
						.println("-----------CACHE---------------"
								+ objectMapper
										.writeValueAsString(settings)
								+ "--------------------------");
				lang = settings.settings.lang_array;
			} catch (JsonGenerationException e1) {
				e1.printStackTrace();
			} catch (JsonMappingException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}

		// Labels are set again on every resume, so a settings file written while the activity was
		// paused shows up on return.
		textView_title.setText(lang.welcomeTo);
		editText_username.setHint(lang.username);
		editText_password.setHint(lang.password);
		button_login.setText(lang.login);
	}

	private String getUsernameInputField() {
		return editText_username.getText().toString();
	}

	private String getPasswordInputField() {
		return editText_password.getText().toString();
	}

	/**
	 * Click handler that takes a View; only the login button's id starts a login.
	 */
	public void button_pressed(View view) {
		if (view.getId() == R.id.button_login) {
			login(getUsernameInputField(), getPasswordInputField());
		}
	}

	/**
	 * An empty username does nothing: no dialog and no request. An empty password is still sent.
	 * The request is served through the cache keyed by the request, with the LOGIN duration, so a
	 * repeat within that time can be answered from cache without the network.
	 */
	public void login(String username, String password) {
		if (!username.equals("")) {
			// An indeterminate dialog with empty title and message, shown before the request so
			// that either listener callback can dismiss it.
			progressDialog = ProgressDialog.show(NH_Activity_Login.this, "", "",
					true);
			this.username = username;
			this.password = password;
			MultiValueMap<String, String> bodyParameters = new LinkedMultiValueMap<String, String>();
			bodyParameters.set("log", username);
			bodyParameters.set("pwd", password);
			bodyParameters.set("wp-submit", "Anmelden");
			String backendurl;
			if (url.equals("")) {
				NH_Application app = (NH_Application) getApplication();
				backendurl = app.getBackendUrl();
			} else {
				backendurl = url;
			}
			NH_LoginRequest request = new NH_LoginRequest(backendurl,
					bodyParameters);
			spiceManager.getFromCacheAndLoadFromNetworkIfExpired(request,
					request.createCacheKey(),
					NH_BackendSettings.LOGIN.cacheDuration(),
					new LoginRequestListener());
		}

	}

	/**
	 * Registers a service listener on the manager; the login dialog itself is dismissed by
	 * LoginRequestListener.
	 */
	private void initSpiceManager() {
		spiceManager.addSpiceServiceListener(new SpiceServiceListener() {
			@Override
			public void onRequestProgressUpdated(CachedSpiceRequest<?> request,
					RequestProcessingContext context) {
				RequestProgress progress = context.getRequestProgress();

				if (progress.getStatus() == RequestStatus.LOADING_FROM_NETWORK) {
				} else if (progress.getStatus() == RequestStatus.COMPLETE) {
					hideProgress(1);
				}
			}

			@Override
			public void onServiceStopped() {
				hideProgress(0);
			}

			@Override
			public void onRequestSucceeded(CachedSpiceRequest<?> request,
					RequestProcessingContext context) {
				hideProgress(0);
			}

			@Override
			public void onRequestProcessed(CachedSpiceRequest<?> request,
					RequestProcessingContext context) {
				hideProgress(0);
			}

			@Override
			public void onRequestNotFound(CachedSpiceRequest<?> request,
					RequestProcessingContext context) {
				hideProgress(0);
			}

			@Override
			public void onRequestFailed(CachedSpiceRequest<?> request,
					RequestProcessingContext context) {
				hideProgress(0);
			}

			@Override
			public void onRequestCancelled(CachedSpiceRequest<?> request,
					RequestProcessingContext context) {
				hideProgress(0);
			}

			@Override
			public void onRequestAggregated(CachedSpiceRequest<?> request,
					RequestProcessingContext context) {

			}

			@Override
			public void onRequestAdded(CachedSpiceRequest<?> request,
					RequestProcessingContext context) {

			}

			private void hideProgress(int i) {
				if (spiceManager.getPendingRequestCount() <= i) {
				}
			}

		});
	}

	/**
	 * Receives the response body as a string. Both the success and the failure callback dismiss
	 * the progress dialog first.
	 */
	private final class LoginRequestListener implements
			RequestListener<String> {

		@Override
		public void onRequestFailure(SpiceException spiceException) {
			Log.e(getClass().getName(), "onRequestFailure");
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

		}

		@Override
		public void onRequestSuccess(final String results) {
			Log.e(getClass().getName(), "onRequestSuccess");
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			// A null body ends handling after the dialog is dismissed, with no message to the
			// user.
			if (results != null) {
				Log.e(getClass().getName(), "onRequestSuccess " + results);
				Boolean isLoggedIn = false;

				// The raw username is the fallback if UTF-8 encoding fails. For example,
				// "user@host" becomes "user%40host" and "a b" becomes "a+b", and the encoded form
				// is what gets compared.
				String username_encoded = username;
				try {
					username_encoded = URLEncoder.encode(username, "UTF-8");
				} catch (UnsupportedEncodingException e2) {
					e2.printStackTrace();
				}
				// If the list is empty, the loop never runs and the error branch below is taken.
				List<HttpCookie> cookieList = ((NH_Application) getApplication())
						.getCookies();
				Log.e(getClass().getName(),
						"iiiiiiiiiiiiiiiiiiiiiiiiiiiiii---cookie username-> "
								+ username);
				Log.e(getClass().getName(),
						"iiiiiiiiiiiiiiiiiiiiiiiiiiiiii---cookieList-> "
								+ cookieList.size());
				// the login counts as successful once a cookie carries the username
				for (int i = 0; i < cookieList.size(); i++) {
					if (cookieList.get(i).getValue()
							.contains(username_encoded)) {

						Log.e(getClass().getName(),
								"iiiiiiiiiiiiiiiiiiiiiiiiiiiiii---cookie-> "
										+ cookieList.get(i).getName());
						isLoggedIn = true;
						break;
					}
				}
				// The credentials are saved before any reload. With a custom url, the URL is
				// stored with empty push ids, and both the RoboSpice cache and the cache directory
				// files are wiped so data from the previous backend is not reused.
				if (isLoggedIn) {
					((NH_Application) getApplication()).setLoggedIn();
					((NH_Application) getApplication()).saveLoginData(
							username, password);
					if (!url.equals("")) {
						((NH_Application) getApplication())
								.saveBackendUrlAndPushIds(url, "");
						spiceManager.removeAllDataFromCache();
						MainActivity.deleteFiles(NH_Cache
								.getNHCache_Path(context));
					}
					((NH_Application) getApplication()).reloadApp();

				} else {
					// The body is parsed as HTML and the element with id login_error is selected.
					// If there is none, text() returns "" and the dialog shows an empty message.
					Document doc = Jsoup.parse(results);
					Elements el = doc.select("#login_error");
					System.out.println("elements---------: " + el.text());
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							context);
					// The dialog is not cancelable, so only OK closes it. When the package name
					// matches one fixed value, OK also opens the URL change view with the current
					// url, which may be empty.
					alertDialogBuilder
							.setMessage(el.text())
							.setCancelable(false)
							.setPositiveButton(
									getString(R.string.daltevel_server_error_ok),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
											if (getPackageName().equals("com.daltevel.blappstaappcheck")) {
												((NH_Application) getApplication()).loadChangeUrlViewWithUrl(url);
											}
										}
									});

					AlertDialog alertDialog = alertDialogBuilder.create();

					alertDialog.show();
				}

			}
		}

	}

}
