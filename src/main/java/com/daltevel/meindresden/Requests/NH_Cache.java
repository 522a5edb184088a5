/*
 * Gives the path of the NH_Cache folder under the app's cache directory; the folder isn't created
 * here.
 */
package com.daltevel.meindresden.Requests;

import android.content.Context;

import java.io.File;

public class NH_Cache {

	public static String getNHCache_Path(Context context) {
		return new File(context.getCacheDir(), "NH_Cache").getPath();
	}
}
