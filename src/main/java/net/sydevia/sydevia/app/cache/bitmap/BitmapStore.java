/*
 * Stores bitmaps as files in the shared FileCache, using the image key directly as the cache file
 * name. Lookups return the existing file or null. Loading decodes that file through BitmapUtils.
 * Saving first creates an empty cache file, which replaces any old one, and then writes PNG or
 * JPEG depending on the key.
 */
package net.sydevia.sydevia.app.cache.bitmap;

import android.graphics.Bitmap;

import java.io.File;

import net.sydevia.sydevia.bitmap.BitmapUtils;
import net.sydevia.sydevia.app.cache.file.FileCache;

public class BitmapStore {

    /**
     * Returns true whenever a cache file existed, even if delete() itself fails.
     */
    public boolean deleteBitmap(String imageKey) {
        File cacheFile = FileCache.getInstance().getCacheFile(imageKey);
        if (cacheFile != null) {
            cacheFile.delete();
            return true;
        }
        return false;
    }

    public boolean hasBitmap(String imageKey) {
        return FileCache.getInstance().getCacheFile(imageKey) != null;
    }

    public Bitmap loadBitmap(String imageKey) {
        Bitmap bitmap = null;
        File cacheFile = FileCache.getInstance().getCacheFile(imageKey);
        if (cacheFile != null) {
            bitmap = BitmapUtils.decodeFile(cacheFile.getAbsolutePath());
        }
        return bitmap;
    }

    public File saveBitmap(String imageKey, Bitmap bitmap) {
        File createCacheFile = FileCache.getInstance().createCacheFile(imageKey);
        // Substring test: "avatar.png" saves as PNG, "photo.jpg" as JPEG, and any key containing
        // "png" anywhere also selects PNG.
        if (imageKey.contains("png")) {
            BitmapUtils.saveAsPng(createCacheFile, bitmap, 90);
        } else {
            BitmapUtils.saveAsJpeg(createCacheFile, bitmap, 90);
        }
        return createCacheFile;
    }

    /**
     * Same format choice as saveBitmap, but the caller supplies the compression quality instead of
     * the fixed 90.
     */
    public File saveBitmapWithQuality(String imageKey, Bitmap bitmap, int quality) {
        File createCacheFile = FileCache.getInstance().createCacheFile(imageKey);
        if (imageKey.contains("png")) {
            BitmapUtils.saveAsPng(createCacheFile, bitmap, quality);
        } else {
            BitmapUtils.saveAsJpeg(createCacheFile, bitmap, quality);
        }
        return createCacheFile;
    }
}
