/*
 * Abstract cache-file API with one process-wide instance, a DefaultFileCache created lazily by the
 * holder class on the first getInstance() call and shared afterwards.
 */
package net.sydevia.sydevia.app.cache.file;

import java.io.File;

public abstract class FileCache {

    public static FileCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public abstract File createCacheFile(String fileName);

    public abstract File createPicturesFile(String fileName);

    public abstract void clearCache();

    public abstract File getCacheFile(String fileName);

    public abstract File createCameraFile(String fileName);

    public abstract File getCameraFile(String fileName);

    private static class InstanceHolder {
        static final FileCache INSTANCE = new DefaultFileCache();
    }

}
