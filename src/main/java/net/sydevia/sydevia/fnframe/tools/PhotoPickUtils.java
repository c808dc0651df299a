/*
 * Gathers the photo helpers used by fragments. A chooser dialog's album button opens the gallery,
 * and its camera button either opens a custom camera page after a short delay or runs a callback.
 * Other helpers launch the gallery, the system crop screen and the camera pages, rebuild bitmaps
 * from result intents or cached camera files, fix EXIF rotation and save into the device's image
 * store. Gallery launches from the chooser use resultCode + 100 and camera pages use resultCode
 * itself, so one onActivityResult can tell them apart.
 */
package net.sydevia.sydevia.fnframe.tools;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.bitmap.BitmapUtils2;
import net.sydevia.sydevia.bitmap.BitmapUtils;
import net.sydevia.sydevia.app.cache.file.FileCache;
import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.app.component.navigation.ActivityLauncher;
import net.sydevia.sydevia.business.LandscapeActivity;
import net.sydevia.sydevia.business.TouchImageActivity;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.main.page.takePhotoCommon.PhotoCommonPage;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class PhotoPickUtils {

    /**
     * 照片裁剪，开启home app对图片进行裁剪的入口
     *
     * @param fragment
     * @param imgUri     原始图片uri（文件路径）
     * @param resultCode 跳转code
     * @param width      裁剪后宽,单位px
     * @param height     裁剪后高,单位px
     */
    public static void startCrop(Fragment fragment, int resultCode, Uri imgUri, int width, int height) {
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        // On API 24 and up the crop app is granted read access to imgUri, which it needs when the
        // Uri is a content Uri.
        if (Build.VERSION.SDK_INT >= 24) {
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        cropIntent.setDataAndType(imgUri, "image/*");
        cropIntent.putExtra("crop", "true");
        // Aspect is fixed at 1:1 whatever width and height are given.
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", width);
        cropIntent.putExtra("outputY", height);
        // Asks for the cropped bitmap inside the result Intent rather than in a file.
        cropIntent.putExtra("return-data", true);
        fragment.startActivityForResult(cropIntent, resultCode);
    }


    public static Bitmap getBitmapFromIntent(Context mContext, Intent data, int width, int height) {
        Bitmap bitmap = null;
        // A null Intent, such as from a cancelled pick, yields null instead of throwing.
        if (data != null) {
            Uri originalUri = data.getData();
            // 压缩，返回bitmap
            bitmap = BitmapUtils.decodeSampledFromUri(mContext, originalUri, width, height);
        }
        return bitmap;
    }

    public static Bitmap loadScaledBitmap(String filename, int width, int height) {
        Bitmap bitmap = null;
        // Camera files are looked up in FileCache by this filename; a null file means null is
        // returned.
        File cacheFile = FileCache.getInstance().getCameraFile(filename);
        if (cacheFile != null) {
            String imagePath = cacheFile.getAbsolutePath();
            bitmap = BitmapUtils.decodeSampledFromFile(imagePath, width, height);
        }
        return bitmap;
    }


    public static int getExifRotation(String filePath) {
        int rotation = 0;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations are mapped. Mirrored, transposed or undefined
            // orientations, and unreadable files, all give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotation;
    }

    public static File getCachedFile(String fileName) {
        File cacheFile = FileCache.getInstance().getCameraFile(fileName);
        return cacheFile;
    }


    public static Bitmap getBitmapFromUri(Context mContext, Intent data) {
        Bitmap bitmap = null;
        if (data != null) {
            // Like getBitmapFromIntent but without a target size.
            Uri originalUri = data.getData();
            // 压缩，返回bitmap
            bitmap = BitmapUtils.decodeFromUri(mContext, originalUri);
        }
        return bitmap;
    }

    /**
     * Like loadScaledBitmap but decodes at full size, with no sampling.
     */
    public static Bitmap loadCachedBitmap(String filename) {
        Bitmap bitmap = null;
        File cacheFile = FileCache.getInstance().getCameraFile(filename);
        if (cacheFile != null) {
            String imagePath = cacheFile.getAbsolutePath();
            bitmap = BitmapUtils.decodeFromFile(imagePath);
        }
        return bitmap;
    }

    public static void openGallery(Fragment fragment, int resultCode) {
        try {
            Intent intent = new Intent();
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // Uses ACTION_GET_CONTENT with the image MIME type. If no app handles it, a toast is
            // shown and no result ever arrives.
            fragment.startActivityForResult(intent, resultCode);
        } catch (ActivityNotFoundException e) {
            MToast.makeTextFromString(fragment.getContext(), "未找到相册应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 这里获取到的照片可能会有不正常旋转，需要判断修改旋转角度，保持正常！！！
     */
    public static File fixOrientation(File file) {
        int rotation = getExifRotation(file.getPath());
        // Already upright: the file is returned untouched, without decoding.
        if (rotation == 0) {
            return file;
        } else {
            // Decoded with a requested size of 600×600 and written back over the original file, so
            // the rewritten file holds this sampled copy re-encoded at quality 90, not the
            // full-resolution image.
            Bitmap loadedBitmap = BitmapUtils.decodeSampledFromFile(file.getAbsolutePath(), 600, 600);
            Bitmap bitmap = BitmapUtils2.rotate(loadedBitmap, rotation);
            // The unrotated copy is recycled once the rotated one exists, since only the rotated
            // one is saved.
            if (loadedBitmap != null && !loadedBitmap.isRecycled()) {
                loadedBitmap.recycle();
            }
            // The whole path is searched for "png", so any path containing it is saved as PNG.
            if (file.getPath().contains("png")) {
                BitmapUtils.saveAsPng(file, bitmap, 90);
            } else {
                BitmapUtils.saveAsJpeg(file, bitmap, 90);
            }
            return file;
        }
    }


    /**
     * 保存bitmap到相册,等同于保存到本地相册
     *
     * @param bitmap bitmap
     * @param title  title
     */
    public static void insertImageToGallery(Context context,Bitmap bitmap, String title) {
        // A null context falls back to the application context.
        if (context ==  null){
            context = ActivityTracker.getInstance().getAppContext();
        }
        // Writes the bitmap into the shared image store with the given title and no description.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, null);
    }

    public static ConfirmDialog showPhotoChooser(Fragment fragment, int resultCode, String recommend) {
        Log.e("PHOTODEBUG", "showChooseDialog");
        // The three chooser methods build the same dialog with album, camera and cancel buttons,
        // and differ only in what the camera button does.
        final ConfirmDialog chooseDialog = new ConfirmDialog(fragment.getContext(), 2131492964);

        chooseDialog.findViewById(R.id.custom_dialog_bt_album).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void doClick(View v) { // 相册选择
                chooseDialog.dismiss();
                // Gallery results are offset by 100 from resultCode, e.g. 3 becomes 103, so the
                // fragment can tell them from camera results.
                openGallery(fragment, resultCode + 100);
            }
        });
        // Camera: dismisses the dialog and, after an 80 ms delay via LandscapeDelayTimer, opens
        // the landscape camera page.
        chooseDialog.findViewById(R.id.custom_dialog_bt_camera).setOnClickListener(new LandscapeClickListener(chooseDialog, fragment, resultCode, recommend));
        chooseDialog.findViewById(R.id.custom_dialog_bt_cancel).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void doClick(View v) { // 取消
                chooseDialog.dismiss();
            }
        });
        // Returned already showing, so the caller can dismiss it later.
        chooseDialog.show();
        return chooseDialog;
    }

    public static ConfirmDialog showChooserForTouchImage(Fragment fragment, int resultCode, String recommend, String recommendUrl, boolean isVerticalPhoto) {
        Log.e("PHOTODEBUG", "showChooseDialog");
        final ConfirmDialog chooseDialog = new ConfirmDialog(fragment.getContext(), 2131492964);

        chooseDialog.findViewById(R.id.custom_dialog_bt_album).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void doClick(View v) { // 相册选择
                chooseDialog.dismiss();
                openGallery(fragment, resultCode + 100);
            }
        });
        // Same as the landscape chooser, but the delayed page is the touch-image camera page,
        // which also receives recommendUrl and the orientation flag.
        chooseDialog.findViewById(R.id.custom_dialog_bt_camera).setOnClickListener(new TouchImageClickListener(chooseDialog, fragment, resultCode, recommend, recommendUrl, isVerticalPhoto));
        chooseDialog.findViewById(R.id.custom_dialog_bt_cancel).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void doClick(View v) { // 取消
                chooseDialog.dismiss();
            }
        });
        chooseDialog.show();
        return chooseDialog;
    }


    /**
     * 显示 photoChooser，相册 / 拍照
     */
    public static ConfirmDialog showChooserWithCallback(Fragment fragment, int resultCode, VoidCallback callback) {
        final ConfirmDialog chooseDialog = new ConfirmDialog(fragment.getContext(), 2131492964);

        chooseDialog.findViewById(R.id.custom_dialog_bt_album).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void doClick(View v) { // 相册选择
                chooseDialog.dismiss();
                openGallery(fragment, resultCode + 100);
            }
        });
        chooseDialog.findViewById(R.id.custom_dialog_bt_camera).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void doClick(View v) { // 拍照
                chooseDialog.dismiss();
                // Here the camera button opens nothing itself; callback must be non-null and
                // decides what happens.
                callback.onTrigger();
            }
        });
        chooseDialog.findViewById(R.id.custom_dialog_bt_cancel).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void doClick(View v) { // 取消
                chooseDialog.dismiss();
            }
        });
        chooseDialog.show();
        return chooseDialog;
    }


    /**
     * Same as startLandscapeActivity, with name passed on as filename.
     */
    public static void openLandscape(Fragment fragment, int resultCode, String name, String recommend) {
        startLandscapeActivity(fragment, resultCode, name, recommend);
    }

    public static void openTouchImage(Fragment fragment, int resultCode, String name, String recommend, boolean isVerticalPhoto) {
        Bundle bundle = new Bundle();
        // The launched page reads these keys, so their spelling must match the keys it expects.
        bundle.putString("recommend", recommend);
        bundle.putString("name", name);
        bundle.putBoolean("isVertical", isVerticalPhoto);
        // Started for result through the fragment with resultCode, the same code the landscape
        // page below uses.
        ActivityLauncher.startActivityForResult(fragment, TouchImageActivity.class, PhotoCommonPage.class, bundle, resultCode);
    }


    public static void startLandscapeActivity(Fragment fragment, int resultCode, String filename, String recommend) {
        Bundle bundle = new Bundle();
        bundle.putString("recommend", recommend);
        bundle.putString("name", filename);
        ActivityLauncher.startActivityForResult(fragment, LandscapeActivity.class, PhotoCommonPage.class, bundle, resultCode);
    }
}
