/*
 * Decodes bitmaps from paths, content uris and resources, and writes them as JPEG or PNG. The path
 * methods check that the file exists and return null when it doesn't. Uri decoding opens a stream
 * through the content resolver and turns IO or permission errors into null. Sampled decoding reads
 * only the bounds, picks a power-of-two sample size, then decodes for real.
 */
package net.sydevia.sydevia.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片的读取和保存: decoding from files, uris and resources (optionally downsampled) and writing
 * bitmaps as JPEG or PNG. Decoding failures give null.
 */
public class BitmapUtils {

    public static Bitmap decodeFile(String path) {
        if (path == null || !new File(path).exists()) return null;
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap decodeBitmap(String path) {
        return decodeFile(path);
    }

    public static Bitmap decodeFromFile(String path) {
        return decodeFile(path);
    }

    /** The share image is a local file path. */
    public static Bitmap toBitmap(String path) {
        return decodeFile(path);
    }

    public static Bitmap decodeResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static Bitmap decodeFromUri(Context context, Uri uri) {
        return decodeUri(context, uri, null);
    }

    /** Downsampled by a power of two toward width × height. */
    public static Bitmap decodeSampledFromFile(String path, int width, int height) {
        if (path == null || !new File(path).exists()) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills outWidth and outHeight without allocating pixels, and the bitmap it
        // returns is null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Must be set before the second pass, which clears inJustDecodeBounds so that pixels are
        // decoded.
        options.inSampleSize = sampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeSampledFromUri(Context context, Uri uri, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Each decodeUri call opens its own stream, so the second pass reads the content from the
        // start again.
        decodeUri(context, uri, options);
        options.inSampleSize = sampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return decodeUri(context, uri, options);
    }

    public static boolean saveAsJpeg(File file, Bitmap bitmap, int quality) {
        return save(file, bitmap, Bitmap.CompressFormat.JPEG, quality);
    }

    public static boolean saveAsPng(File file, Bitmap bitmap, int quality) {
        return save(file, bitmap, Bitmap.CompressFormat.PNG, quality);
    }

    private static boolean save(File file, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        if (file == null || bitmap == null) return false;
        // Try-with-resources closes the stream even when compress fails; an IOException from
        // opening the file (for example a missing directory) or from closing it returns false.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality is ignored for PNG, which is lossless.
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static Bitmap decodeUri(Context context, Uri uri, BitmapFactory.Options options) {
        if (context == null || uri == null) return null;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static int sampleSize(BitmapFactory.Options options, int width, int height) {
        int sample = 1;
        // Doubles the sample while one more halving still covers the target: a 4000x3000 image for
        // 1000x700 goes 1 to 2 (2000x1500), then to 4 (1000x750), and stops there because 4000/8 =
        // 500 < 1000. A width or height of 0 or less keeps 1.
        while (width > 0 && height > 0
                && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }
}
