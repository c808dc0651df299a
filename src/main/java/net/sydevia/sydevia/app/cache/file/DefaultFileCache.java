/*
 * Implements FileCache on the file system. Cache files are stored flat in the app's internal files
 * directory, while camera and picture files go under DCIM on external storage. Both directories
 * are captured from the app context when the singleton is built, so ActivityTracker must already
 * hold that context on the first FileCache.getInstance() call. create methods return an empty file
 * at the target path, and get methods return null when it is absent. Key-plus-URL names from
 * buildFileName are shared by getFile and removeFile.
 */
package net.sydevia.sydevia.app.cache.file;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.fnframe.tools.AppLogger;

public class DefaultFileCache extends FileCache {
    private Context context = ActivityTracker.getInstance().getAppContext();
    private File filesDir = context.getFilesDir();
    private File externalStorageDir;

    /**
     * Package-private, so only FileCache's holder constructs it. The external storage root is read
     * once here and reused by createPicturesFile.
     */
    DefaultFileCache() {
        context.getCacheDir();
        externalStorageDir = Environment.getExternalStorageDirectory();
    }

    @Override
    public File createCameraFile(String filename) {
        // Unlike createCacheFile, an existing DCIM/Camera file is kept as is; only a missing one
        // is created, along with its parent folders.
        File cache = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/" + filename);
        if (!cache.exists()) {
            try {
                cache.getParentFile().mkdirs();
                cache.createNewFile();
            } catch (IOException e) {
                // An I/O failure is only printed; the File object is still returned, possibly with
                // no file on disk.
                e.printStackTrace();
            }
        }
        return cache;
    }

    @Override
    public File createCacheFile(String fileName) {
        File newFile = null;
        try {
            // Deleting first guarantees the caller gets an empty file even when the name was
            // cached before.
            newFile = new File(getFilesDir(), fileName);
            if (newFile.exists()) {
                newFile.delete();
            }
            newFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return newFile;
    }

    @Override
    public File createPicturesFile(String fileName) {
        File newFile = null;
        try {
            String picturesDir;
            // Xiaomi devices get DCIM/Camera/DemoApp/ and all other brands get DCIM/DemoApp/ under
            // the external storage root.
            if (Build.BRAND.equals("Xiaomi")) { // 小米手机
                picturesDir = getExternalStorageDir().getPath() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera/DemoApp/";
            } else {
                picturesDir = getExternalStorageDir().getPath() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "DemoApp/";
            }
            File file = new File(picturesDir);
            if (!file.exists()) {
                // Only the final directory level is created here.
                file.mkdir();
            }
            // picturesDir ends with a separator, so plain concatenation yields a path inside that
            // folder.
            newFile = new File(picturesDir + fileName);
            if (newFile.exists()) {
                newFile.delete();
            }
            if (!newFile.exists()) {
                newFile.createNewFile();
            }
            AppLogger.debug("===download bitmap getAbsolutePath:" + newFile.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return newFile;
    }

    @Override
    public void clearCache() {
        // Removes every file under the files directory; directories themselves are left in place.
        deleteRecursively(getFilesDir());
    }

    @Override
    public File getCameraFile(String filename) {
        File cache = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/" + filename);
        if (cache.exists()) {
            return cache;
        }
        return null;
    }

    @Override
    public File getCacheFile(String fileName) {
        File file = new File(getFilesDir(), fileName);
        if (file.exists()) {
            return file;
        }
        return null;
    }

    /**
     * Deletes files depth-first; directories are traversed but not deleted.
     */
    public void deleteRecursively(File f) {
        if (!f.exists()) {
            return;
        }
        if (f.isFile()) {
            f.delete();
        } else {
            File[] fFiles = f.listFiles();
            for (File temp : fFiles) {
                deleteRecursively(temp);
            }
        }
    }

    public void removeFile(String imageKey, String url) {
        // Uses the same key-plus-URL naming as getFile, so it targets the file getFile would
        // return.
        File cacheFile = new File(getFilesDir(), buildFileName(imageKey, url));
        cacheFile.delete();
    }

    public File getExternalStorageDir() {
        return externalStorageDir;
    }

    public String buildFileName(String imageKey, String url) {
        String result = "" + imageKey + "_";

        if (!TextUtils.isEmpty(url)) {
            String[] strings = url.split("/");

            // A URL ending in "/" contributes nothing here, because split drops trailing empty
            // strings.
            if (strings.length > 1) {
                result += strings[strings.length - 1];
            }
        }

        return result;
    }

    public File getFilesDir() {
        return filesDir;
    }

    public File getFile(String imageKey, String url) {
        File cacheFile = new File(getFilesDir(), buildFileName(imageKey, url));

        if (cacheFile.exists()) {
            return cacheFile;
        }

        return null;
    }
}
