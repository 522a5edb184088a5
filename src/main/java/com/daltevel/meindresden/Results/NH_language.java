/*
 * Holds four display texts with German defaults, which Jackson replaces only for keys present in
 * the JSON.
 */
package com.daltevel.meindresden.Results;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NH_language {
	public String welcomeTo = "Willkommen";
	public String username = "Benutzername";
	public String password = "Passwort";
	public String login = "Anmelden";
}
