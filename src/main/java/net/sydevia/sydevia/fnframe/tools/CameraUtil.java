package net.sydevia.sydevia.fnframe.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

import net.sydevia.sydevia.business.common.impl.CallBackListener;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;

import java.io.File;

/**
 * 拍照 / 相册: the older pages' names for {@link PhotoPickUtils}. Album results come back with
 * resultCode + 100, camera results with resultCode; the photo is kept in the camera cache under
 * fileName.
 */
public class CameraUtil {

    public static ConfirmDialog showChooseDialog(Fragment fragment, int resultCode, String fileName) {
        return PhotoPickUtils.showPhotoChooser(fragment, resultCode, fileName);
    }

    /** The camera opens the touch-image page showing recommendUrl as the sample. */
    public static ConfirmDialog showChooseDialog(Fragment fragment, int resultCode, String fileName, String recommendUrl, boolean isVerticalPhoto) {
        return PhotoPickUtils.showChooserForTouchImage(fragment, resultCode, fileName, recommendUrl, isVerticalPhoto);
    }

    /** The camera button is left to the callback (the ID card capture). */
    public static ConfirmDialog showFaceChooseDialog(Fragment fragment, int resultCode, final CallBackListener listener) {
        return PhotoPickUtils.showChooserWithCallback(fragment, resultCode, listener::callBack);
    }

    public static Bitmap getPhoto(Context context, Intent data, int width, int height) {
        return PhotoPickUtils.getBitmapFromIntent(context, data, width, height);
    }

    public static Bitmap getPhoto(String fileName, int width, int height) {
        return PhotoPickUtils.loadScaledBitmap(fileName, width, height);
    }

    public static Bitmap getPhotoNew(Context context, Intent data) {
        return PhotoPickUtils.getBitmapFromUri(context, data);
    }

    public static Bitmap getPhotoNew(String fileName) {
        return PhotoPickUtils.loadCachedBitmap(fileName);
    }

    public static File getPhotoFile(String fileName) {
        return PhotoPickUtils.getCachedFile(fileName);
    }

    public static void saveImageToMediaStore(Context context, Bitmap bitmap, String title) {
        PhotoPickUtils.insertImageToGallery(context, bitmap, title);
    }

    /** prefix + index + suffix, e.g. "damage_" "2" ".jpg"; the same name finds the photo again. */
    public static String generatePicFileName(String prefix, String index, String suffix) {
        return (prefix == null ? "" : prefix) + index + suffix;
    }
}
