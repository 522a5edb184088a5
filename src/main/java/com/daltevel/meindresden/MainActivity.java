/*
 * Deletes the entries directly inside a folder without recursing; a missing or unreadable folder
 * is skipped.
 */
package com.daltevel.meindresden;

import android.app.Activity;

import java.io.File;

public class MainActivity extends Activity {

	public static void deleteFiles(String path) {
		File[] files = new File(path).listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
