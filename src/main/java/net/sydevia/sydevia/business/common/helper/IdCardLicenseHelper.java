/*
 * Opens IDCardDetectActivity for result once an ID-card quality license from the Megvii SDK is
 * available. checkAndStartDetect starts detection at once when a cached license is found.
 * Otherwise it shows a toast and a cancelable progress dialog, and fetches the license from the
 * network on a new thread. If the cache then holds a license, detection is started on the UI
 * thread; if not, the dialog is only dismissed. The progressDialog field is shared by the UI
 * thread and the worker thread, and a new dialog replaces it on every network attempt.
 */
package net.sydevia.sydevia.business.common.helper;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.megvii.demo.activity.IDCardDetectActivity;
import com.megvii.demo.utils.Configuration;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;

import net.sydevia.sydevia.fnframe.widget.MProgressDialog;

public class IdCardLicenseHelper {
    MProgressDialog progressDialog;

    /**
     * This runs on the worker thread. After the network request, the cached license is checked
     * again, and a positive value counts as success. Only the start of detection is posted to the
     * UI thread.
     */
    private void obtainLicense(Activity activity, IDCardQualityLicenseManager licenseManager, int requestCode) {
        final Manager manager = new Manager(activity, true);
        manager.registerLicenseManager(licenseManager);
        manager.takeLicenseFromNetwork(licenseManager.getContext(Configuration.getUUID(activity)));
        if (licenseManager.checkCachedLicense() > 0) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onLicenseReady(activity, requestCode);
                }
            });
        } else {
            dismissProgress();
        }
    }

    private void onLicenseReady(Activity activity, int requestCode) {
        startDetectActivity(activity, requestCode);
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void startDetectActivity(Activity activity, int requestCode) {
        dismissProgress();
        Intent intent = new Intent(activity, IDCardDetectActivity.class);
        //身份证识别功能入口
        activity.startActivityForResult(intent, requestCode);
    }

    public void checkAndStartDetect(Activity activity, int requestCode) {
        final IDCardQualityLicenseManager licenseManager = new IDCardQualityLicenseManager(activity);
        // time stays 0 if checkCachedLicense throws, so any failure to read the cached license
        // leads to the network path.
        long time = 0;
        try {
            time = licenseManager.checkCachedLicense();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (time > 0) {
            onLicenseReady(activity, requestCode);
        } else {
            Toast.makeText(activity, "正在初始化，请您稍等片刻", Toast.LENGTH_SHORT).show();
            progressDialog = new MProgressDialog(activity);
            progressDialog.setCancelable(true);
            progressDialog.show();
            //联网获取身份证识别授权
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        obtainLicense(activity, licenseManager, requestCode);
                    } catch (Throwable e) {
                        dismissProgress();
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }
}
