/*
 * Posts a login form to the backend's /wp-login.php and hands back the raw response text.
 */
package com.daltevel.meindresden.Requests;

import com.octo.android.robospice.request.SpiceRequest;

import org.springframework.util.MultiValueMap;

public class NH_LoginRequest extends SpiceRequest<String> {

	private final String backendUrl;
	private final MultiValueMap<String, String> body;

	public NH_LoginRequest(String backendUrl, MultiValueMap<String, String> body) {
		this.backendUrl = backendUrl;
		this.body = body;
	}

	@Override
	public String loadDataFromNetwork() throws Exception {
		return restTemplate.postForObject(backendUrl + "/wp-login.php", body, String.class);
	}

	public String createCacheKey() {
		// The key differs per backend and per "log" form value; a body without "log" gives a key
		// ending in ".null".
		return "login." + backendUrl + "." + body.getFirst("log");
	}
}
