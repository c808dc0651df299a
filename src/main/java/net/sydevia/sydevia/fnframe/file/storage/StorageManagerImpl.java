package net.sydevia.sydevia.fnframe.file.storage;

import net.sydevia.sydevia.app.cache.file.DefaultFileCache;
import net.sydevia.sydevia.app.cache.file.FileCache;

import java.io.File;

/**
 * Works on the one {@link DefaultFileCache}, so both names see the same files.
 */
public class StorageManagerImpl extends StorageManager {

    private DefaultFileCache cache() {
        return (DefaultFileCache) FileCache.getInstance();
    }

    @Override
    public File createFile(String fileName) {
        return cache().createCacheFile(fileName);
    }

    @Override
    public File createFileOut(String fileName) {
        return cache().createPicturesFile(fileName);
    }

    @Override
    public void deleteAllFiles() {
        cache().clearCache();
    }

    /** The cached image of imageKey downloaded from url, or null. */
    public File readImageFile(String imageKey, String url) {
        return cache().getFile(imageKey, url);
    }
}
