/*
 * Builds the RestTemplate that the spice requests call through, adding converters for form bodies,
 * plain strings and Jackson JSON. With them a request can post a MultiValueMap form and read the
 * answer as a String or as a JSON-bound object.
 */
package com.daltevel.meindresden.settings_utils;

import com.octo.android.robospice.SpiceService;

import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class NH_JsonSpiceService extends SpiceService {

	@Override
	public RestTemplate createRestTemplate() {
		RestTemplate restTemplate = new RestTemplate();
		restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
		restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
		restTemplate.getMessageConverters().add(
				new MappingJacksonHttpMessageConverter());
		return restTemplate;
	}
}
