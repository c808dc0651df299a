/*
 * Reads and writes boolean, int, string and long values in a single private SharedPreferences file
 * chosen by prefsName. Every getter takes an explicit or fixed default for absent keys, and every
 * setter writes synchronously with commit, returning its success flag. Only putString checks the
 * context for null; the other methods dereference it at once.
 */
package net.sydevia.sydevia.fnframe.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好管理类
 */
public class PreferenceUtils {
	/**
	 * Public and mutable: reassigning it redirects every later read and write to a different
	 * preferences file, and values already written under the old name are not moved.
	 */
	public static String prefsName = "Color";

	public static boolean getBoolean2(Context context, final String key, boolean defaultValue) {
		final SharedPreferences preferences = context.getSharedPreferences(
				prefsName, Context.MODE_PRIVATE);
		return preferences.getBoolean(key, defaultValue);
	}

	/**
	 * An absent key reads as -1, so callers cannot tell it from a stored -1.
	 */
	public static int getInt3(Context context, final String key) {
		return getInt2(context, key, -1);
	}

	public static int getInt2(Context context, final String key, int defaultValue) {
		SharedPreferences preferences = context.getSharedPreferences(
				prefsName, Context.MODE_PRIVATE);
		return preferences.getInt(key, defaultValue);
	}

	/**
	 * An absent key reads as null.
	 */
	public static String getString3(Context context, final String key) {
		return getString2(context, key, null);
	}

	public static String getString2(Context context, final String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(
				prefsName, Context.MODE_PRIVATE);
		return preferences.getString(key, value);
	}

	public static boolean putBoolean(Context context, String key, boolean newValue) {
		SharedPreferences preferences = context.getSharedPreferences(
				prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, newValue);
		// commit blocks until the write reaches storage and returns false if it fails.
		return editor.commit();
	}

	public static boolean putInt(Context context, String key, int newValue) {
		SharedPreferences preferences = context.getSharedPreferences(
				prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, newValue);
		return editor.commit();
	}

	public static boolean putString(Context context, String key, String newValue) {
		// A null context writes nothing and reports failure.
		if (context != null) {
			SharedPreferences preferences = context.getSharedPreferences(
					prefsName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(key, newValue);
			return editor.commit();
		}
		return false;
	}

	public static long getLong(Context context, final String key) {
		// An absent key reads as 0.
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong(key, 0L);
	}

	public static boolean putLong(Context context, String key, long newValue) {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putLong(key, newValue).commit();
	}

}
