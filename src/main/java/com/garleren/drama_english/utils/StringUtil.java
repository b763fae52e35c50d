/*
 * Text helpers for the screens: getStringforTime turns a number of seconds into the "mm:ss" shown
 * for a lesson's duration and the recorder's timer, so 95 gives "01:35".
 */
package com.garleren.drama_english.utils;

import java.util.Locale;

public class StringUtil {

	public static String getStringforTime(int seconds) {
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
