/*
 * Compresses a bitmap to JPEG under a size cap, writes it to a uniquely named file in
 * PathConfig.rootDir and can recycle the source afterwards. Also decodes image files, and recycles
 * bitmaps while skipping nulls and already recycled ones.
 */
package net.sydevia.sydevia.fnframe.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.sydevia.sydevia.business.common.pagestack.PathConfig;

public class BitmapUtil {
    public static File saveBitmapToFile(Bitmap bitmap, boolean isNeedRecycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // 逐步降低质量，直到不超过500KB
        while (baos.toByteArray().length / 1024 > 500 && options > 0) {
            baos.reset();
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            int mLength = baos.toByteArray().length;
        }

        // The name has one-second resolution, so a numeric suffix is added when a file with the
        // same name already exists.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
        File file = new File(PathConfig.rootDir + File.separator + timeStamp + ".jpg");
        int suffix = 1;
        // A second save within the same second gets _1, then _2, and so on.
        while (file.exists()) {
            file = new File(PathConfig.rootDir + File.separator + timeStamp + "_" + suffix++ + ".jpg");
        }
        // Open and write failures are only logged. The File is returned regardless, so it may be
        // missing or incomplete.
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
            } catch (IOException e) {
                AppLogger.errorWithTag("BitmapUtil", e.getMessage());
                e.printStackTrace();
            } finally {
                try {
                    fos.close();
                } catch (IOException e) {
                    AppLogger.errorWithTag("BitmapUtil", e.getMessage());
                }
            }

        } catch (FileNotFoundException e) {
            AppLogger.errorWithTag("BitmapUtil", e.getMessage());
            e.printStackTrace();
        }

        // After recycling, the caller must not draw or compress this bitmap again.
        if (isNeedRecycle) {
            recycleBitmaps(bitmap);
        }

        return file;
    }

    public static Bitmap loadBitmap(String imagePath) {
        // Full-size decode with no sampling; null when the file cannot be decoded.
        Bitmap mBitmap = BitmapFactory.decodeFile(imagePath);
        return mBitmap;
    }

    /**
     * 回收给定Bitmaps，{@code null}会被忽略
     *
     * @param bitmaps 将要回收的bitmaps
     */
    public static void recycleBitmaps(Bitmap... bitmaps) {
        if (bitmaps == null) return;
        for (Bitmap each : bitmaps) {
            if (each != null && !each.isRecycled()) {
                each.recycle();
            }
        }
    }
}
