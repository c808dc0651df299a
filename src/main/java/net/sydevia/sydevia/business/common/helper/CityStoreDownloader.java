/*
 * Fetches a list of per-city store archives, downloads each ZIP with FileDownloader, and replaces
 * the cached city file with the archive's content once that content passes
 * CityDataLoader.isValidJson. requestCityStoreList feeds downloadZip, and each download's
 * blockComplete callback runs unzipAndCopy. Every unzip extracts to one temp path derived from
 * tempDirName, so the unzips are serialized on the class lock. The city file is overwritten only
 * after the temp content is validated. The temp copy is removed on the normal path and on an
 * IOException.
 */
package net.sydevia.sydevia.business.common.helper;

import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.sydevia.sydevia.business.common.pagestack.PathConfig;
import net.sydevia.sydevia.business.data.bean.CityStoreJsonBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.utils.ConfigStore;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;

public class CityStoreDownloader {
    private String TAG = "这里是ZIP下载";
    /**
     * Directory FileDownloader saves into; blockComplete rebuilds the ZIP path from it plus the
     * task's file name.
     */
    private String downloadDir = PathConfig.DOWNLOAD_DIR;
    /**
     * Passed to CityDataLoader.getCachedCityFile like a city code, so the temp extraction path
     * sits beside the real city files and is the same for every download.
     */
    private String tempDirName = "tempStore";

    /**
     * Maps a ZIP entry name to a location under parentDir. A name without '/' maps to parentDir
     * itself, so such an entry is written straight to the temp path. For a/b/c.json, a and b
     * become nested directories and c.json the file, each segment first re-decoded from its
     * ISO-8859-1 bytes as GB2312. Returns null when the result resolves outside parentDir, and
     * creates the parent directories only after that check passes.
     */
    private File buildEntryFile(String parentDir, String entryPath) {
        String[] paths = entryPath.split("/");
        File file = new File(parentDir);
        if (paths.length > 1) {
            for (int i = 0; i < paths.length - 1; i++) {
                String parent = paths[i];
                try {
                    // If either charset is unsupported the segment keeps the characters it was
                    // read with.
                    parent = new String(parent.getBytes("8859_1"), "GB2312");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                file = new File(file, parent);
            }
            String name = paths[paths.length - 1];
            try {
                name = new String(name.getBytes("8859_1"), "GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            File entryFile = new File(file, name);
            // Checked before mkdirs, so an entry such as ../x.json creates no directories outside
            // parentDir.
            if (!isInsideDir(parentDir, entryFile)) {
                return null;
            }
            if (!file.exists()) file.mkdirs();
            return entryFile;
        } else return file;
    }

    /**
     * Compares canonical paths, so '..' segments and symlinks are resolved first. The separator in
     * the prefix test stops a sibling such as /cache/tempStoreX from matching the base
     * /cache/tempStore. An IOException from canonicalization counts as outside.
     */
    private boolean isInsideDir(String parentDir, File file) {
        try {
            String base = new File(parentDir).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.equals(base) || path.startsWith(base + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Loads the city list through NetUploadUtils.getCached and starts one downloadZip per item
     * that has both a file URL and a city code; items missing either are skipped. The downloads
     * run concurrently, while their unzips are serialized in blockComplete. The error callback
     * does nothing.
     */
    public void requestCityStoreList() {
        // The anonymous TypeToken subclass captures the full generic type
        // FNResponseData<List<CityStoreJsonBean>> so Gson can build the nested list.
        Type type = new com.google.gson.reflect.TypeToken<FNResponseData<List<CityStoreJsonBean>>>() {
        }.getType();
        String url = RequestCommonHandler.completeBaseUrl("/store/get-city-store-file-list");
        NetUploadUtils.getCached(url, type, new IDataSource.LoadDataCallback<List<CityStoreJsonBean>>() {
            @Override
            public void onDataLoaded(List<CityStoreJsonBean> data) {
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        CityStoreJsonBean jsonbean = data.get(i);
                        if (!TextUtils.isEmpty(jsonbean.getJson_store_file_url()) && !TextUtils.isEmpty(jsonbean.getCf_city())) {
                            downloadZip(jsonbean.getJson_store_file_url(), jsonbean.getCf_city());
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, String reason) {

            }
        });
    }

    /**
     * Starts an asynchronous FileDownloader task for url; citycode is captured by the listener and
     * selects the cached city file that the extracted JSON replaces.
     */
    public void downloadZip(String url, final String citycode) {
        BaseDownloadTask task = FileDownloader.getImpl()
                .create(url);
        // true marks downloadDir as a directory, so the file name comes from the download and is
        // read back later with task.getFilename().
        task.setPath(downloadDir, true);
        // Allows up to 10000 progress callbacks and recomputes speed at most every 400 ms.
        task.setCallbackProgressTimes(10000);
        task.setMinIntervalUpdateSpeed(400);
        task.setListener(new FileDownloadSampleListener() {


            // FileDownloader calls blockComplete on a worker thread before completed, so the unzip
            // and file copy here run off the main thread.
            @Override
            protected void blockComplete(BaseDownloadTask task) {
                AppLogger.errorWithTag(TAG, "----------->blockComplete taskId:" + task.getId() + ",filePath:" + task.getPath() + ",fileName:" + task.getFilename() + ",speed:" + task.getSpeed() + ",isReuse:" + task.isReusedOldFile());
                super.blockComplete(task);
                String zipfile = downloadDir + File.separator + task.getFilename();
                // The class-level lock serializes unzips across all instances, because every unzip
                // writes to the same tempStore path.
                synchronized (CityStoreDownloader.class) {
                    unzipAndCopy(new File(zipfile), CityDataLoader.getCachedCityFile(citycode));
                }

            }

            @Override
            protected void completed(BaseDownloadTask task) {
                AppLogger.errorWithTag(TAG, "---------->completed taskId:" + task.getId() + ",isReuse:" + task.isReusedOldFile());
                super.completed(task);
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                AppLogger.errorWithTag(TAG, "--------->error taskId:" + task.getId() + ",e:" + e.getLocalizedMessage());
                super.error(task, e);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.paused(task, soFarBytes, totalBytes);
            }

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.pending(task, soFarBytes, totalBytes);
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // The percent is a fraction, e.g. 512 of 2048 bytes logs 0.25. The double division
                // means a totalBytes of 0 logs NaN or Infinity instead of throwing.
                AppLogger.errorWithTag(TAG, "----->progress taskId:" + task.getId() + ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes + ",percent:" + soFarBytes * 1.0 / totalBytes + ",speed:" + task.getSpeed());
                super.progress(task, soFarBytes, totalBytes);
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                super.warn(task);
            }
        });
        task.start();
    }

    /**
     * Extracts every entry of zipFile to the temp path and deletes the ZIP. It then reads the temp
     * content back and, if it is valid JSON, copies it byte for byte over targetPath. An
     * IOException skips all remaining steps and deletes the temp path. If it occurs before the ZIP
     * is deleted, the ZIP stays on disk.
     */
    public void unzipAndCopy(File zipFile, String targetPath) {
        AppLogger.errorWithTag(TAG, zipFile.getAbsolutePath() + "####" + targetPath);
        ZipFile zFile = null;
        try {
            zFile = new ZipFile(zipFile);
            Enumeration<? extends ZipEntry> entries = zFile.entries();
            // One 1 KiB buffer is reused for every entry.
            byte[] buffer = new byte[1024];
            String tempDir = CityDataLoader.getCachedCityFile(tempDirName);
            // the city folder, which the temp file and the city file go into
            new File(tempDir).getParentFile().mkdirs();
            while (entries.hasMoreElements()) {
                ZipEntry zentry = entries.nextElement();
                if (zentry.isDirectory()) {
                    // A directory entry only creates the temp path itself, after the same charset
                    // re-decoding, not a directory named after the entry.
                    String curDir = new String(tempDir.getBytes("8859_1"), "GB2312");
                    File destDir = new File(curDir);
                    destDir.mkdir();
                    continue;
                }
                File entryFile = buildEntryFile(tempDir, zentry.getName());
                if (entryFile == null) {
                    // One entry outside tempDir aborts the whole archive. Control jumps to the
                    // catch below, which skips validation and copying.
                    throw new IOException("Invalid zip entry: " + zentry.getName());
                }
                // FileOutputStream truncates, so a later entry that maps to the same path replaces
                // the earlier entry's bytes.
                OutputStream os = new BufferedOutputStream(
                        new FileOutputStream(entryFile));
                try {
                    AppLogger.errorWithTag(TAG, "---->临时文件temp路径 " + entryFile.getPath() + "  临时文件temp名称:" + entryFile.getName());
                    InputStream is = new BufferedInputStream(zFile.getInputStream(zentry));
                    // The nested finally blocks close the entry stream and then the output file
                    // even when a read or write fails.
                    try {
                        int readLen = 0;
                        while ((readLen = is.read(buffer, 0, 1024)) != -1) {
                            os.write(buffer, 0, readLen);
                        }
                    } finally {
                        is.close();
                    }
                } finally {
                    os.close();
                }
                AppLogger.error("ZIP===============> 临时文件存储完成");
            }
            // Closed before the archive is deleted. The second close in the finally block has no
            // effect on an already closed ZipFile.
            zFile.close();
            ConfigStore.deleteFile(zipFile);
            // Reads the content back by tempDirName, the same key that produced tempDir.
            boolean isvalid = CityDataLoader.isValidJson(CityDataLoader.readCityFile(false, tempDirName));
            if (isvalid) {
                AppLogger.error("这是一个合法的JSON");
                AppLogger.errorWithTag(TAG, "---->真实文件路径 " + targetPath);
                // tempDir is opened as a file here, since the extracted JSON sits at that path.
                FileInputStream fis = new FileInputStream(tempDir);
                FileOutputStream fos = null;
                boolean copied = false;
                try {
                    fos = new FileOutputStream(targetPath);
                    // 1 MiB copy buffer.
                    byte[] buf = new byte[1024 * 1024];
                    int len = 0;
                    while ((len = fis.read(buf)) > 0) {
                        fos.write(buf, 0, len);
                    }
                    copied = true;
                    AppLogger.error("文件复制成功");
                } finally {
                    //关闭流
                    fis.close();
                    if (fos != null) {
                        fos.close();
                        // A copy that fails midway deletes the partial targetPath, and the
                        // exception still reaches the outer catch.
                        if (!copied) ConfigStore.deleteFile(new File(targetPath));
                    }
                }
            } else {
                AppLogger.error("JSON不合法，删除文件");
            }
            // The temp file is removed whether or not the JSON was valid.
            ConfigStore.deleteFile(new File(tempDir));

        } catch (IOException e) {
            e.printStackTrace();
            // Rebuilt from tempDirName because tempDir is scoped to the try block.
            ConfigStore.deleteFile(new File(CityDataLoader.getCachedCityFile(tempDirName)));
        } finally {
            if (zFile != null) {
                try {
                    zFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
