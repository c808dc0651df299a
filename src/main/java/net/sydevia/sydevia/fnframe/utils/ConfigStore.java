package net.sydevia.sydevia.fnframe.utils;

import android.content.Context;
import android.graphics.Bitmap;

import net.sydevia.sydevia.fnframe.file.tools.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Small storage helpers: image bytes for the uploads, a saved string in the app's preferences
 * (the file {@link PreferenceUtils} reads) and deleting files or folders.
 */
public class ConfigStore {

    /** The uploads are stored as .jpg. */
    public static byte[] encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    public static byte[] encodeFile(File file) {
        return IOUtils.readFile(file);
    }

    public static boolean saveString(Context context, String key, String value) {
        return PreferenceUtils.putString(context, key, value);
    }

    /** A folder goes with everything in it. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) return false;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteFile(child);
        }
        return file.delete();
    }
}
