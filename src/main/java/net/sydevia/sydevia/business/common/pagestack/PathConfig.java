package net.sydevia.sydevia.business.common.pagestack;

import android.os.Environment;

import java.io.File;

/**
 * 文件目录: where the app keeps photos, compressed images, downloads and city data, all under one
 * folder of the external storage. photoDir ends with a separator; the others do not.
 */
public interface PathConfig {
    String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "sydevia";
    String PHOTO_DIR = rootDir + File.separator + "photo";
    String photoDir = PHOTO_DIR + File.separator;
    String IMAGE_DIR = rootDir + File.separator + "image";
    String DOWNLOAD_DIR = rootDir + File.separator + "download";
    /** city station files downloaded from the server */
    String CITY_CACHE_PATH = rootDir + File.separator + "city";
    /** city station files unpacked from the bundled zips */
    String CITY_EXTRACT_PATH = rootDir + File.separator + "city_release";
}
