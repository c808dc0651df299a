package net.sydevia.sydevia.fnframe.file.storage;

import java.io.File;

/**
 * The older image code's name for {@link net.sydevia.sydevia.app.cache.file.FileCache}: files in the
 * app's files dir (createFile), pictures in the gallery (createFileOut), and clearing them all.
 */
public abstract class StorageManager {

    public static StorageManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public abstract File createFile(String fileName);

    public abstract File createFileOut(String fileName);

    public abstract void deleteAllFiles();

    private static class InstanceHolder {
        static final StorageManager INSTANCE = new StorageManagerImpl();
    }
}
