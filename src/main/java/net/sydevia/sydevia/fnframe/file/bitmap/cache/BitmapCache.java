/*
 * Two-level bitmap cache that serves as Volley's ImageLoader.ImageCache: an in-memory LRU in front
 * of a disk store. Reads check memory first, fall back to disk and copy disk hits into memory;
 * full saves write both levels. The async methods run on a cached thread pool and deliver listener
 * results on the main thread, so callers may start them from any thread. addInBitmapOptions lets
 * decoding code reuse a bitmap held in memory.
 */
package net.sydevia.sydevia.fnframe.file.bitmap.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.toolbox.ImageLoader;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import net.sydevia.sydevia.app.cache.bitmap.BitmapStore;
import net.sydevia.sydevia.app.cache.bitmap.MemoryBitmapCache;
import net.sydevia.sydevia.fnframe.file.storage.StorageManager;
import net.sydevia.sydevia.fnframe.tools.MLog;

public class BitmapCache implements ImageLoader.ImageCache {

    /**
     * 1024 * 1024 * 8 = 8,388,608, passed as the memory cache's capacity in whatever unit
     * MemoryBitmapCache measures.
     */
    private final static int MAX_SIZE = 1024 * 1024 * 8;

    private BitmapStore bitmapDiskCache = null;
    private MemoryBitmapCache<String> bitmapLruCache = null;
    private Executor executors = null;
    private Handler handler = null;

    public static BitmapCache getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        public final static BitmapCache INSTANCE = new BitmapCache();
    }

    private BitmapCache() {
        bitmapDiskCache = new BitmapStore();
        bitmapLruCache = new MemoryBitmapCache<>(MAX_SIZE);

        executors = Executors.newCachedThreadPool();
        // Bound to the main Looper rather than to the caller's, so onReady and afterSaved run on
        // the main thread even when the request came from a background thread.
        handler = new Handler(Looper.getMainLooper());
    }


    public interface BitmapReadyListener {
        void beforeReady(Bitmap bitmap);

        void onReady(Bitmap bitmap);
    }

    public interface BitmapSaveListener {
        Bitmap beforeSave(Bitmap bitmap);

        void afterSaved(Bitmap bitmap);
    }

    /**
     * Checks only the disk store, so a key whose async save has reached memory but not yet disk
     * reports false.
     */
    public boolean isBitmapExists(String key) {
        return bitmapDiskCache.hasBitmap(key);
    }

    public void removeBitmap(String key) {
        bitmapLruCache.remove(key);
        bitmapDiskCache.deleteBitmap(key);
    }

    /**
     * Memory is emptied directly, but disk entries are removed through
     * StorageManager.deleteAllFiles rather than through the disk store.
     */
    public void clearBitmap() {
        bitmapLruCache.clear();
        StorageManager.getInstance().deleteAllFiles();
    }

    /**
     * @param key key
     * @return bitmap
     * @still 从LRU中取出数据，若取不到则从磁盘中取出
     */
    @Override
    public Bitmap getBitmap(String key) {
        Bitmap bitmap = bitmapLruCache.get(key);
        if (bitmap == null) {
            bitmap = bitmapDiskCache.loadBitmap(key);
            // A disk hit is copied into memory so that the next lookup for this key skips the
            // disk.
            if (bitmap != null)
                bitmapLruCache.put(key, bitmap);
        }
        return bitmap;
    }

    /**
     * @param key            key
     * @param bitmapListener bitmap加载成功回调
     * @still 异步获取bitmap，beforeReady在后台线程回调，onReady在主线程回调
     */
    public void getBitmapAsync(final String key, final BitmapReadyListener bitmapListener) {
        if (bitmapListener == null)
            return;
        executors.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = getBitmap(key);
                // beforeReady runs on the pool thread and receives null when neither level holds
                // the key; onReady later gets the same reference on the main thread.
                bitmapListener.beforeReady(bitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        bitmapListener.onReady(bitmap);
                    }
                });
            }
        });
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        // Returns at once; the write to memory and disk happens later on the pool, so an immediate
        // getBitmap for this key may still miss.
        saveBitmapAsync(key, bitmap, null);
    }

    /**
     * @param key
     * @param bitmap
     * @still 首先将BitmapLruCache存储bitmap用于快速检索，同时将其存储在BitmapDiskCache
     */
    public void saveBitmap(String key, Bitmap bitmap) {
        bitmapLruCache.put(key, bitmap);
        bitmapDiskCache.saveBitmap(key, bitmap);
    }

    /**
     * Writes to disk only, with the given quality; the memory level is untouched, so getBitmap
     * reads this version from disk only when memory holds nothing for the key.
     */
    public void saveBitmap(String key, Bitmap bitmap,int quilty) {
        bitmapDiskCache.saveBitmapWithQuality(key, bitmap,quilty);
    }

    public void saveBitmapAsync(final String key, final Bitmap bitmap) {
        saveBitmapAsync(key, bitmap, null);
    }

    public void saveBitmapAsync(final String key, final Bitmap bitmap, final BitmapSaveListener listener) {
        executors.execute(new Runnable() {
            @Override
            public void run() {
                // A listener's beforeSave may return a different bitmap, and that returned bitmap
                // is the one stored and passed to afterSaved.
                final Bitmap newBitmap = listener != null ? listener.beforeSave(bitmap) : bitmap;
                MLog.d("=====save bitmap ===key:"+key+"====bitmap:"+String.valueOf(bitmap));
                saveBitmap(key, newBitmap);
                if (listener != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.afterSaved(newBitmap);
                        }
                    });
            }
        });
    }
    public void saveBitmapAsync(final String key, final Bitmap bitmap,final int quilty, final BitmapSaveListener listener) {
        executors.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap newBitmap = listener != null ? listener.beforeSave(bitmap) : bitmap;
                MLog.d("=====save bitmap ===key:"+key+"====bitmap:"+String.valueOf(bitmap));
                saveBitmap(key, newBitmap,quilty);
                if (listener != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.afterSaved(newBitmap);
                        }
                    });
            }
        });
    }

    public BitmapFactory.Options addInBitmapOptions(BitmapFactory.Options options) {
        // inMutable makes the decoded bitmap mutable, which BitmapFactory requires of any bitmap
        // later passed as inBitmap; the options object is changed in place and returned.
        options.inMutable = true;
        Bitmap inBitmap = bitmapLruCache.getReusableBitmap(options);

        // When memory offers a compatible bitmap, decoding writes into it instead of allocating a
        // new one; otherwise inBitmap is left as it was.
        if (inBitmap != null) {
            options.inBitmap = inBitmap;
        }

        return options;
    }
}
