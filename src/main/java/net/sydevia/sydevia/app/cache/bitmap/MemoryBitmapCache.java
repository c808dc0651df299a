/*
 * Keeps bitmaps in an LRU cache bounded by their total byte size, and pools bitmaps that leave it
 * so later decodes can reuse them. When the LRU evicts, removes, replaces or clears an entry,
 * SizedLruCache adds the old bitmap to reusableBitmaps as a soft reference. getReusableBitmap
 * scans that pool for a live, mutable bitmap that fits the decode options, and removes the match
 * so it is handed out once. The pool is a synchronized set shared between the LRU callback and the
 * scan.
 */
package net.sydevia.sydevia.app.cache.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class MemoryBitmapCache<K> {

    private LruCache<K, Bitmap> lruCache;

    /**
     * Soft references let the garbage collector reclaim pooled bitmaps under memory pressure;
     * cleared entries are pruned during getReusableBitmap scans.
     */
    Set<SoftReference<Bitmap>> reusableBitmaps;

    public MemoryBitmapCache(int maxSize) {
        // maxSize is measured in bytes, because SizedLruCache.sizeOf reports each bitmap's byte
        // count.
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize must be greater than 0!");
        }

        this.lruCache = new SizedLruCache<>(maxSize);

        reusableBitmaps = Collections.synchronizedSet(new HashSet<SoftReference<Bitmap>>());
    }

    /**
     * From KitKat any candidate whose allocation covers the decoded size qualifies. For example,
     * outWidth 1000, outHeight 800 and inSampleSize 2 give 500x400 pixels; with an ARGB_8888
     * candidate that is 800,000 bytes. Earlier releases require exactly the same dimensions and no
     * subsampling. Bytes per pixel come from the candidate's config.
     */
    static boolean canReuse(Bitmap candidate, final BitmapFactory.Options targetOptions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int width = targetOptions.outWidth / targetOptions.inSampleSize;
            int height = targetOptions.outHeight / targetOptions.inSampleSize;
            int byteCount = width * height * getBytesPerPixel(candidate.getConfig());
            return byteCount <= candidate.getAllocationByteCount();
        }
        return candidate.getWidth() == targetOptions.outWidth
                && candidate.getHeight() == targetOptions.outHeight
                && targetOptions.inSampleSize == 1;
    }

    /**
     * A helper function to return the byte usage per pixel of a bitmap based on its configuration.
     */
    static int getBytesPerPixel(Bitmap.Config config) {
        if (config == Bitmap.Config.ARGB_8888) {
            return 4;
        } else if (config == Bitmap.Config.RGB_565) {
            return 2;
        } else if (config == Bitmap.Config.ARGB_4444) {
            return 2;
        } else if (config == Bitmap.Config.ALPHA_8) {
            return 1;
        }
        // ALPHA_8 and any config not listed above both count as 1 byte per pixel.
        return 1;
    }


    public Bitmap get(K key) {
        return lruCache.get(key);
    }

    public Bitmap getReusableBitmap(BitmapFactory.Options options) {
        Bitmap bitmap = null;

        // Cheap unlocked check so an empty pool skips taking the lock.
        if (reusableBitmaps != null && !reusableBitmaps.isEmpty()) {
            // A synchronizedSet must be locked by hand while iterating, or concurrent adds from
            // entryRemoved could break the iterator.
            synchronized (reusableBitmaps) {
                final Iterator<SoftReference<Bitmap>> iterator = reusableBitmaps.iterator();
                Bitmap item;

                while (iterator.hasNext()) {
                    item = iterator.next().get();

                    if (null != item && item.isMutable()) {
                        if (canReuse(item, options)) {
                            bitmap = item;

                            iterator.remove();
                            break;
                        }
                    } else {
                        // Drops references the GC has cleared and immutable bitmaps, which can
                        // never be reused.
                        iterator.remove();
                    }
                }
            }
        }

        return bitmap;
    }

    public Bitmap put(K key, Bitmap bitmap) {
        // A null key or bitmap is ignored and returns null; otherwise it returns the bitmap
        // previously stored under the key, if any.
        if (key != null  && bitmap != null) {
            return lruCache.put(key, bitmap);
        }
        return null;
    }

    public synchronized void clear() {
        // evictAll passes every entry through entryRemoved, so all cached bitmaps move into the
        // reusable pool.
        lruCache.evictAll();
    }

    public Bitmap remove(K key) {
        return lruCache.remove(key);
    }

    private class SizedLruCache<K> extends LruCache<K, Bitmap> {
        public SizedLruCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected int sizeOf(K key, Bitmap bitmap) {
            // Must stay in the same unit as maxSize; the LRU sums these values to decide when to
            // evict.
            return bitmap.getByteCount();
        }

        @Override
        protected void entryRemoved(boolean evicted, K key, Bitmap oldValue, Bitmap newValue) {
            // Runs on eviction, on explicit remove and when put replaces a key, so the displaced
            // bitmap becomes a reuse candidate.
            reusableBitmaps.add(new SoftReference<>(oldValue));
        }
    }


}
