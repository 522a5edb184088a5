/*
 * An enum with three constants, CATEGORY, PAGE and POST, and no fields or behaviour.
 */
package com.daltevel.meindresden.settings_utils;

public enum NH_InternalLinkEnum {
	CATEGORY, PAGE, POST
}
