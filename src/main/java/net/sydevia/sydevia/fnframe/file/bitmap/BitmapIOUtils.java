package net.sydevia.sydevia.fnframe.file.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import net.sydevia.sydevia.bitmap.BitmapUtils;

/**
 * The map and web code's names for {@link BitmapUtils}' decoding.
 */
public class BitmapIOUtils {

    public static Bitmap readFromFile(String path) {
        return BitmapUtils.decodeFile(path);
    }

    public static Bitmap readFromRes(Context context, int resId) {
        return BitmapUtils.decodeResource(context, resId);
    }
}
