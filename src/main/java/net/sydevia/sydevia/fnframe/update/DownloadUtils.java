/*
 * Downloads an update APK on a worker thread and shows its progress in a dialog, then checks the
 * file's MD5 and opens the system installer. The constructor builds the file name from the new
 * version and calls showDownloadDialog, which wires up the dialog views and starts startDownload.
 * The worker writes the shared fields progress, downloadSpeed and connection, and posts message 1
 * for progress, 2 for completion or 3 for failure to progressHandler. Message 2 leads to
 * verifyAndInstall, which records the file name in GlobalConfig so that the static isApkDownloaded
 * can find it later.
 */
package net.sydevia.sydevia.fnframe.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.business.data.app.bean.UpdateData;
import net.sydevia.sydevia.fnframe.config.GlobalConfig;
import net.sydevia.sydevia.fnframe.file.tools.IOUtils;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.NumberFormatHelper;
import net.sydevia.sydevia.fnframe.utils.Md5Utils;
import net.sydevia.sydevia.fnframe.widget.CommonCustomDialog;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class DownloadUtils {

    /**
     * Fixed folder under the external storage root; download, delete, verify and isApkDownloaded
     * all build their paths from it.
     */
    private static String downloadDir = Environment.getExternalStorageDirectory() + "/fndownload";
    private String apkFileName;
    /**
     * Set by the worker thread once it opens the URL and read by the cancel button; it stays null
     * until then, so an earlier cancel tap does nothing.
     */
    private HttpURLConnection connection;
    private Context context;
    private TextView speedText;
    private TextView percentText;
    private ProgressBar progressBar;
    private UpdateData updateData;
    private CommonCustomDialog dialog;
    /**
     * When true, both cancel views are hidden, outside touches cannot close the dialog, and the
     * dialog stays open after the download finishes.
     */
    private boolean forceUpdate = false;

    /**
     * Megabytes per second since the download began, written by the worker and read by the
     * handler.
     */
    private double downloadSpeed = 0;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so view
     * updates run there and not on the download thread.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Empty messages carry no data, so the views show whatever progress and speed hold
                // when the message is handled, which may be newer than when it was sent.
                case 1:
                    progressBar.setProgress(progress);
                    speedText.setText(NumberFormatHelper.formatNumber(downloadSpeed, "0.0") + "mb/s");
                    percentText.setText(progress + "%");
                    break;
                case 2:
                    AppLogger.error("handleMessage 完成==> ");
                    if (!forceUpdate) {
                        dialog.dismiss();
                    }
                    // Both the expected MD5 and the version come from the UpdateData given to the
                    // constructor.
                    verifyAndInstall(updateData.getMd5_val(), updateData.getApp_new_version());
                    break;
                case 3:
                    // A download the user cancelled has its dialog closed already.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        MToast.makeTextFromString(context, "安装包下载失败，请重试", 0).show();
                    }
                    break;
            }
        }
    };
    private int progress = 0;

    /**
     * Starts the download at once through showDownloadDialog, so the context must be one that can
     * show a dialog.
     */
    public DownloadUtils(Context context, UpdateData updateData, boolean forceUpdate) {
        this.context = context;
        this.updateData = updateData;
        this.forceUpdate = forceUpdate;
        this.apkFileName = getApkFileName(updateData.getApp_new_version());
        showDownloadDialog();
    }

    /**
     * Removes the file for that version only if it exists as a regular file; it is used for
     * cancelled downloads and for MD5 mismatches.
     */
    private void deleteApkFile(String newVersion) {
        File deleteFile = new File(downloadDir, getApkFileName(newVersion));
        if (deleteFile.isFile() && deleteFile.exists()) {
            deleteFile.delete();
        }
    }

    /**
     * Runs the whole transfer on a new thread and reports back only through progressHandler
     * messages.
     */
    private void startDownload() {
        new Thread(new Runnable() {
            public void run() {
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    // With no mounted external storage the thread returns without posting any
                    // message, so the dialog stays as it is.
                    if (!Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        return;
                    }
                    String storageRoot = Environment.getExternalStorageDirectory() + "/";// 获取根目录
                    File file = new File(downloadDir);
                    if (!file.exists()) {
                        file.mkdir();
                    }

                    URL url = new URL(updateData.getPackage_url());
                    connection = (HttpURLConnection) url
                            .openConnection();
                    connection.connect();

                    is = connection.getInputStream();
                    int length = connection.getContentLength();
                    int temp = 0;
                    long startTime = System.nanoTime(); // 获取开始时间

                    File file1 = new File(downloadDir, apkFileName);
                    fos = new FileOutputStream(file1);

                    // Reads in 1 KB chunks and posts a progress message after every read, the
                    // final end-of-stream read included.
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = is.read(buffer);
                        temp += read;
                        // Bytes so far times 1e9/1024/1024, divided by elapsed nanoseconds plus
                        // one so the divisor is never zero; for example 2,097,152 bytes after 1e9
                        // ns gives about 2.0.
                        downloadSpeed = temp * (1000000000.0 / 1024 / 1024) / (System.nanoTime() - startTime + 1); //每秒下载兆字节数
                        // For example, 512,000 of 1,024,000 bytes gives 50.
                        progress = (int) (((float) temp / length) * 100.0f);
                        progressHandler.sendEmptyMessage(1);
                        // A negative read means end of stream: completion is posted and both
                        // streams are closed.
                        if (read < 0) {
                            progressHandler.sendEmptyMessage(2);
                            fos.close();
                            is.close();
                            break;
                        }
                        fos.write(buffer, 0, read);

                    }

                } catch (Exception e) {
                    // Any failure lands here, including the read error caused when the cancel
                    // button disconnects the connection.
                    e.printStackTrace();
                    progressHandler.sendEmptyMessage(3);
                    IOUtils.closeQuietly(fos);
                    IOUtils.closeQuietly(is);
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * The stored name is split on underscores and its second part must equal the version plus
     * ".apk"; for example "fengniao_2.3.1.apk" matches version "2.3.1" only if that file still
     * exists in downloadDir. An empty stored name or one without an underscore gives false.
     */
    public static boolean isApkDownloaded(String version) {
        if (!TextUtils.isEmpty(GlobalConfig.getInstance().getAppUpdateApk())) {
            String apkName = GlobalConfig.getInstance().getAppUpdateApk();
            String[] apkVersion = apkName.split("_");
            if (apkVersion.length > 1) {
                String v = apkVersion[1];
                AppLogger.debug("=-----------------apk v:" + v);
                if (v.equals(version + ".apk")) {
                    File apk = new File(downloadDir, apkName);
                    return apk.exists();
                }
            }
        }
        return false;
    }

    private String getApkFileName(String newVersion) {
        return "fengniao_" + newVersion + ".apk";
    }

    /**
     * The dialog is built only once, but the view lookups below run on every call and must come
     * before startDownload, because the handler writes to these views.
     */
    private void showDownloadDialog() {
        if (dialog == null) {
            CommonCustomDialog.Builder builder = new CommonCustomDialog.Builder(context);
            builder.setContentView2(R.layout.dialog_app_download);
            builder.setDimAmount(0.6f);
            builder.setWidthDp(300);
            builder.setCancelable2(false);
            builder.setCancelableOnTouchOutside(!forceUpdate);
            builder.setViewClickListener(R.id.tv_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling stops the transfer and deletes the partial file, but only once
                    // the worker has opened the connection.
                    if (connection != null) {
                        connection.disconnect();
                        dialog.dismiss();
                        deleteApkFile(updateData.getApp_new_version());
                    }
                }
            });
            builder.setViewClickListener(R.id.tv_cancel_1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes only the dialog; the download thread keeps running.
                    dialog.dismiss();
                }
            });
            dialog = builder.build();
            dialog.show();
        }
        dialog.getContentView().findViewById(R.id.tv_cancel).setVisibility(forceUpdate ? View.GONE : View.VISIBLE);
        dialog.getContentView().findViewById(R.id.tv_cancel_1).setVisibility(!forceUpdate ? View.VISIBLE : View.GONE);
        progressBar = (ProgressBar) dialog.getContentView().findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        speedText = (TextView) dialog.getContentView().findViewById(R.id.progress_speed);
        percentText = (TextView) dialog.getContentView().findViewById(R.id.progress_percent);
        startDownload();
    }

    /**
     * Returns silently if the file is missing; on a matching MD5 it opens the installer, otherwise
     * it shows a toast and deletes the file.
     */
    public void verifyAndInstall(String md5val, String version) {
        File file = new File(downloadDir, getApkFileName(version));
        if (!file.exists()) return;
        String md5FileStr = Md5Utils.fileMd5(file);
        AppLogger.error("MD5Utils===>" + md5FileStr);
        if (md5val.equals(md5FileStr)) {
            // Saving the name lets isApkDownloaded report this version as already downloaded.
            GlobalConfig.getInstance().setAppUpdateApk(apkFileName);
            Uri fileUri;
            if (Build.VERSION.SDK_INT >= 24) {
                fileUri = FileProvider.getUriForFile(context,
                        "net.sydevia.sydevia.fileprovider", file);
                ;//通过FileProvider创建一个content类型的Uri
            } else {
                fileUri = Uri.parse("file://" + file.getAbsolutePath());
            }
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(fileUri, "application/vnd.android.package-archive");
            // NEW_TASK allows starting the activity from a non-Activity context, and the read
            // grant lets the installer open the content URI.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } else {
            MToast.makeTextFromString(ActivityTracker.getInstance().getAppContext(), "安装包异常，请重新下载", 0).show();
            deleteApkFile(version);
        }
    }

    /**
     * Sets only the context: no dialog is built, no download starts and updateData stays null.
     */
    public DownloadUtils(Context context) {
        this.context = context;
    }
}
