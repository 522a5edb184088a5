/*
 * Locates settings.json inside the NH_Cache folder; the file may not exist yet.
 */
package com.daltevel.meindresden.Requests;

import android.content.Context;

import java.io.File;

public class NH_SettingsRequest {

	public static File getNHCacheFile(Context context) {
		return new File(NH_Cache.getNHCache_Path(context), "settings.json");
	}
}
