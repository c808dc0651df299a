/*
 * Turns a camera or gallery result into a compressed image file. handleResult finds the source
 * image, Luban compresses it into PathConfig.rootDir, and the callback receives the file. Errors
 * are shown as a toast and never reach the callback, and a missing camera file ends the flow with
 * no callback at all.
 */
package net.sydevia.sydevia.fnframe.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import net.sydevia.sydevia.business.common.pagestack.PathConfig;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class CameraResultUtils {
    private Context context;

    public CameraResultUtils(Context context) {
        this.context = context;
    }

    private void configureAndStartCrop(Luban.Builder mBuilder, FileResultCallback callback) {
        // Luban leaves images smaller than this many KB uncompressed.
        mBuilder.ignoreBy(100);
        mBuilder.setTargetDir(PathConfig.rootDir);
        mBuilder.setCompressListener(new OnCompressListener() {
            @Override
            public void onSuccess(File file) {
                // The callback runs only when the output file is present.
                if (file.exists()) {
                    callback.onFileReady(file);
                }
            }

            @Override
            public void onError(Throwable error) {
                MToast.makeTextFromString(context, error.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
            }
        });
        mBuilder.launch();
    }

    /**
     * Same pipeline as configureAndStartCrop, except that the caller sets the ignoreBy size
     * threshold through the quality argument.
     */
    public void cropFile(File mRawFile, int quality, FileResultCallback callback) {
        Luban.Builder mBuilder = Luban.with(context);
        mBuilder.load(mRawFile);
        mBuilder.ignoreBy(quality);
        mBuilder.setTargetDir(PathConfig.rootDir);
        mBuilder.setCompressListener(new OnCompressListener() {
            @Override
            public void onSuccess(File file) {
                if (file.exists()) {
                    callback.onFileReady(file);
                }
            }

            @Override
            public void onError(Throwable error) {
                MToast.makeTextFromString(context, error.toString(), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onStart() {
            }
        });
        mBuilder.launch();
    }

    public void handleResult(boolean isFromGallery, Intent data, String fileName, FileResultCallback callback) {
        Luban.Builder mBuilder;
        if (!isFromGallery) {
            // 从拍照返回
            File mRawFile = PhotoPickUtils.getCachedFile(fileName);
            if (mRawFile != null) {
                mBuilder = Luban.with(context);
                mBuilder.load(mRawFile);
                configureAndStartCrop(mBuilder, callback);
            }
        } else {
            // 选择照片返回
            Uri resultUri = data.getData();
            String realPath;
            // Picks the resolver by API level: KitKat (19) and above use getPath, older versions
            // use getPathLegacy.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                realPath = UriPathResolver.getPath(context, resultUri);
            } else {
                realPath = UriPathResolver.getPathLegacy(resultUri, context);
            }
            mBuilder = Luban.with(context);
            mBuilder.load(realPath);
            configureAndStartCrop(mBuilder, callback);
        }
    }

    public interface FileResultCallback {
        void onFileReady(File file);
    }
}
