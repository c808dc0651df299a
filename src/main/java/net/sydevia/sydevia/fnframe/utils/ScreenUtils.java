/*
 * Screen measurements in pixels: width and height from the default display's metrics, and the
 * status-bar height read through reflection.
 */
package net.sydevia.sydevia.fnframe.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class ScreenUtils {
	/**
	 * 获得屏幕宽度像素
	 */
	public static int getScreenWidth(Context context) {
		// The display's current metrics are read, so the width follows the device orientation at
		// the time of the call.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	/**
	 * 获得屏幕高度像素
	 */
	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;

	}


	/**
	 * 查询状态栏高度
	 */
	public static int getStatusBarHeight(Context context) {
		Class c;
		Object obj;
		Field field;
		int x;
		int result = -1;

		try {
			// Looks up the hidden internal dimen class by name, reads the status_bar_height field
			// as a resource id, and converts it to pixels; any failure along this chain is logged
			// and leaves the -1 default.
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			result = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

}
