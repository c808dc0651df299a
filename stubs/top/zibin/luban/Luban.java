// Stand-in for Luban (top.zibin.luban): compresses an image file for real off the main thread:
// files up to ignoreBy KB are passed on as they are; others are decoded scaled down (longer side
// at most 1920 px, EXIF rotation applied) and written as JPEG (quality 70) into the target dir.
// The listener is called on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Luban {
    private static final int MAX_SIDE = 1920, QUALITY = 70;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private File source;
        private int ignoreKb = 100;
        private String targetDir;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(File file) {
            // Each load call replaces the single source in this stub, so only the last file loaded
            // is compressed, unlike Luban, which keeps every loaded file and has launch compress
            // each one, calling onSuccess once per file.
            source = file;
            return this;
        }

        public Builder load(String path) {
            source = path == null ? null : new File(path);
            return this;
        }

        public Builder ignoreBy(int kb) {
            ignoreKb = kb;
            return this;
        }

        public Builder setTargetDir(String dir) {
            targetDir = dir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final OnCompressListener l = listener;
            if (l != null) l.onStart();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Without a target dir this stub writes straight into the app's cache dir,
                        // unlike Luban, which writes into a luban_disk_cache folder inside it.
                        final File out = compress(source, ignoreKb, targetDir != null ? targetDir : context.getCacheDir().getPath());
                        if (l != null) main.post(new Runnable() {
                            @Override
                            public void run() {
                                l.onSuccess(out);
                            }
                        });
                    } catch (final Throwable e) {
                        if (l != null) main.post(new Runnable() {
                            @Override
                            public void run() {
                                l.onError(e);
                            }
                        });
                    }
                }
            }, "Luban").start();
        }
    }

    /** Compresses source into dir (see the class comment) and returns the file to use. */
    public static File compress(File source, int ignoreKb, String dir) throws IOException {
        if (source == null || !source.isFile()) throw new IOException("no image file: " + source);
        if (source.length() <= ignoreKb * 1024L) return source;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), o);
        if (o.outWidth <= 0 || o.outHeight <= 0) throw new IOException("not an image: " + source);
        int sample = 1;
        while (Math.max(o.outWidth, o.outHeight) / sample > MAX_SIDE) sample *= 2;
        o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        Bitmap bm = BitmapFactory.decodeFile(source.getPath(), o);
        if (bm == null) throw new IOException("cannot decode " + source);
        int degrees = 0;
        try {
            int or = new ExifInterface(source.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            degrees = or == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : or == ExifInterface.ORIENTATION_ROTATE_180 ? 180 : or == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException ignored) {
        }
        if (degrees != 0) {
            Matrix m = new Matrix();
            m.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
            if (rotated != bm) bm.recycle();
            bm = rotated;
        }
        File outDir = new File(dir);
        if (!outDir.isDirectory() && !outDir.mkdirs()) throw new IOException("cannot create " + dir);
        File out = new File(outDir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
        OutputStream os = new FileOutputStream(out);
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
        } finally {
            os.close();
            bm.recycle();
        }
        return out;
    }
}
