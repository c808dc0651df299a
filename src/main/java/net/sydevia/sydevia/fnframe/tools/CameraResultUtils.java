package net.sydevia.sydevia.fnframe.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import java.io.File;

import i.a.a.c_2;
import i.a.a.d_2;
import net.sydevia.sydevia.business.common.pagestack.PathConfig;
import net.sydevia.sydevia.fnframe.widget.MToast;

/**
 * Runs the crop/compress step on camera or gallery images and passes the output file to
 * FileResultCallback.
 */
public class CameraResultUtils {
    private Context context;

    public CameraResultUtils(Context context) {
        this.context = context;
    }

    private void configureAndStartCrop(c_2.b_2 mBuilder, FileResultCallback callback) {
        // Quality is fixed at 100 here, and output goes to PathConfig.rootDir.
        mBuilder.f(100);
        mBuilder.k(PathConfig.rootDir);
        mBuilder.j(new d_2() {
            @Override
            public void a(File file) {
                // The callback fires only if the output file exists. Otherwise the caller gets no
                // result and no error.
                if (file.exists()) {
                    callback.onFileReady(file);
                }
            }

            @Override
            public void b(Throwable error) {
                // Errors are only shown as a toast and are never passed to the callback.
                MToast.makeTextFromString(context, error.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
            }
        });
        mBuilder.g();
    }

    public void cropFile(File mRawFile, int quality, FileResultCallback callback) {
        c_2.b_2 mBuilder = c_2.i(context);
        mBuilder.h(mRawFile);
        // Uses the caller's quality, unlike configureAndStartCrop, which always uses 100.
        mBuilder.f(quality);
        mBuilder.k(PathConfig.rootDir);
        mBuilder.j(new d_2() {
            @Override
            public void a(File file) {
                if (file.exists()) {
                    callback.onFileReady(file);
                }
            }

            @Override
            public void b(Throwable error) {
                MToast.makeTextFromString(context, error.toString(), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onStart() {
            }
        });
        mBuilder.g();
    }

    public void handleResult(boolean isFromGallery, Intent data, String fileName, FileResultCallback callback) {
        c_2.b_2 mBuilder;
        if (!isFromGallery) {
            // 从拍照返回
            File mRawFile = PhotoPickUtils.getCachedFile(fileName);
            // If no cached camera file is found, nothing happens and the callback is never called.
            if (mRawFile != null) {
                mBuilder = c_2.i(context);
                mBuilder.h(mRawFile);
                configureAndStartCrop(mBuilder, callback);
            }
        } else {
            // 选择照片返回
            Uri resultUri = data.getData();
            String realPath;
            // API 19 and above use the document-aware resolver. Older versions use the legacy
            // lookup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                realPath = UriPathResolver.getPath(context, resultUri);
            } else {
                realPath = UriPathResolver.getPathLegacy(resultUri, context);
            }
            mBuilder = c_2.i(context);
            mBuilder.i(realPath);
            configureAndStartCrop(mBuilder, callback);
        }
    }

    public interface FileResultCallback {
        void onFileReady(File file);
    }
}
