/*
 * A singleton two-level bitmap cache with a MemoryBitmapCache in front of a disk BitmapStore, both
 * keyed by string. get looks in memory first, then on disk, and copies disk hits into memory. put
 * writes to both levels and putToDisk writes only to disk. The async methods run on a shared
 * cached thread pool and post their main-thread callbacks through a Handler on the main Looper.
 */
package net.sydevia.sydevia.bitmap.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import net.sydevia.sydevia.app.cache.bitmap.BitmapStore;
import net.sydevia.sydevia.app.cache.bitmap.MemoryBitmapCache;
import net.sydevia.sydevia.app.cache.file.FileCache;
import net.sydevia.sydevia.fnframe.tools.AppLogger;

public class BitmapCache {

    private MemoryBitmapCache<String> memoryCache = new MemoryBitmapCache<>(8 * 1024 * 1024);
    private BitmapStore diskCache = new BitmapStore();

    private Executor executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main Looper, so onLoadedOnMain and afterSaved run on the UI thread whichever
     * thread made the call.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private static class InstanceHolder {
        public static final BitmapCache instance = new BitmapCache();
    }

    public static BitmapCache getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 配置复用
     */
    public BitmapFactory.Options configureReuse(BitmapFactory.Options options) {
        // inBitmap reuse by BitmapFactory requires a mutable target, so this flag is set even when
        // the memory cache offers no candidate. The same options object is modified and returned;
        // without a candidate, decoding allocates a new bitmap.
        options.inMutable = true;
        Bitmap ret = memoryCache.getReusableBitmap(options);
        if (ret != null) {
            options.inBitmap = ret;
        }
        return options;
    }

    private BitmapCache() {
    }

    public void clear() {
        memoryCache.clear();
        // The disk side is cleared through FileCache.clearCache, not through diskCache.
        FileCache.getInstance().clearCache();
    }

    public Bitmap get(String key) {
        // Returns null when the key is in neither level; a disk hit is placed in memory so the
        // next get skips the disk.
        Bitmap ret = memoryCache.get(key);
        if (ret == null) {
            ret = diskCache.loadBitmap(key);
            if (ret != null)
                memoryCache.put(key, ret);
        }

        return ret;
    }

    public void getAsync(final String key, final LoadCallback callback) {
        // A null callback returns at once, without loading anything.
        if (callback == null)
            return;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = get(key);
                // onLoaded runs on the pool thread; the same bitmap, which may be null, then goes
                // to onLoadedOnMain on the main thread.
                callback.onLoaded(bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoadedOnMain(bitmap);
                    }
                });
            }
        });
    }

    public boolean contains(String key) {
        // Only the disk store is consulted; memoryCache is not checked.
        return diskCache.hasBitmap(key);
    }

    public void remove(String key) {
        memoryCache.remove(key);
        diskCache.deleteBitmap(key);
    }

    public void put(String key, Bitmap bitmap) {
        memoryCache.put(key, bitmap);
        diskCache.saveBitmap(key, bitmap);
    }

    /**
     * Bypasses memoryCache and writes to disk only, at the given quality.
     */
    public void putToDisk(String key, Bitmap bitmap, int bitmapQuality) {
        diskCache.saveBitmapWithQuality(key, bitmap, bitmapQuality);
    }

    /**
     * 异步保存bitmap
     */
    public void save(final String key, final Bitmap bitmap) {
        // Runs with no callback, so the bitmap is stored as given and nothing is posted back.
        saveAsync(key, bitmap, null);
    }

    /**
     * 保存到disk
     */
    public void saveToDiskAsync(final String key, final Bitmap bitmap, final int bitmapQuality, final SaveCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // beforeSave runs on the pool thread and may return a different bitmap; that
                // result is what gets stored and passed to afterSaved, while the log line below
                // still prints the original.
                Bitmap onStoreBitmap = callback != null ? callback.beforeSave(bitmap) : bitmap;
                AppLogger.debug("=====save bitmap ===key:" + key + "====bitmap:" + bitmap);
                putToDisk(key, onStoreBitmap, bitmapQuality);
                if (callback != null) {
                    final Bitmap finalBitmap = onStoreBitmap;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.afterSaved(finalBitmap);
                        }
                    });
                }
            }
        });
    }

    /**
     * 保存bitmap
     */
    public void saveAsync(final String key, final Bitmap bitmap, final SaveCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Same flow as saveToDiskAsync, but put stores the bitmap in memory and on disk
                // through saveBitmap instead of at an explicit quality.
                Bitmap onStoreBitmap = callback != null ? callback.beforeSave(bitmap) : bitmap;
                AppLogger.debug("=====save bitmap ===key:" + key + "====bitmap:" + bitmap);
                put(key, onStoreBitmap);
                if (callback != null) {
                    final Bitmap finalBitmap = onStoreBitmap;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.afterSaved(finalBitmap);
                        }
                    });
                }
            }
        });
    }

    public interface SaveCallback {
        Bitmap beforeSave(Bitmap bitmap);

        void afterSaved(Bitmap bitmap);
    }

    public interface LoadCallback {
        void onLoaded(Bitmap bitmap);

        void onLoadedOnMain(Bitmap bitmap);
    }
}
