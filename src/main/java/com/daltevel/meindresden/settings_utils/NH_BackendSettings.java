package com.daltevel.meindresden.settings_utils;

public enum NH_BackendSettings {
	LOGIN;

	public long cacheDuration() {
		return 0; // a login is never answered from cache
	}
}
