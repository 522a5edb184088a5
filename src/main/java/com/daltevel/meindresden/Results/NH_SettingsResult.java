/*
 * Jackson binding for settings JSON that reads only settings.lang_array into NH_language and
 * ignores any other key at either level.
 */
package com.daltevel.meindresden.Results;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NH_SettingsResult {

	public Settings settings;

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Settings {
		public NH_language lang_array;
	}
}
