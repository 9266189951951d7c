/*
 * Reads and writes string and boolean values in a single private preferences file named by
 * USER_INFO. A missing key reads as "" or false.
 */
package com.lorretix.app.breast_milk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorretix.app.breast_milk.config.BreastMilkConstants;

/**
 * 用户信息存储
 */
public class SharedPreferencesUtil {

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(BreastMilkConstants.USER_INFO, Context.MODE_PRIVATE);
	}

	public static String getStringValue(Context context, String key) {
		// A missing key returns "", so an unsaved login_string reads as an empty string, never as
		// null.
		return getPreferences(context).getString(key, "");
	}

	public static boolean getBooleanValue(Context context, String key) {
		return getPreferences(context).getBoolean(key, false);
	}

	public static void setValue(Context context, String key, String value) {
		// commit writes synchronously before returning, so the value is on disk when setValue
		// ends.
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static void setValue(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}
}
