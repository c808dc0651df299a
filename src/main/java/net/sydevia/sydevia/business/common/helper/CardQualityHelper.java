/*
 * Makes sure a valid ID-card quality license is cached before opening IDCardDetectActivity for a
 * result. When checkCachedLicense reports a positive expiry, detection starts at once. Otherwise a
 * progress dialog is shown and the license is fetched on a background thread, checked again, and
 * the activity is launched back on the UI thread. The mMProgressDialog field is shared by both
 * paths so hideDialog can dismiss it on launch or on failure.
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

public class CardQualityHelper {
    MProgressDialog mMProgressDialog;

    public void startGetLicense(Activity activity, int requestCode) {
        final IDCardQualityLicenseManager mIdCardLicenseManager = new IDCardQualityLicenseManager(activity);
        // Starts at 0 so that a check which throws is treated like a missing license and falls
        // through to the network path.
        long expireTime = 0L;
        try {
            // 检查是否存在有效的授权文件
            expireTime = mIdCardLicenseManager.checkCachedLicense();

        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (expireTime > 0) {
            goToCardDetectAct(activity, requestCode);
        } else {
            // 没有授权或者授权过期，需要联网进行授权
            Toast.makeText(activity, "正在初始化，请您稍等片刻", Toast.LENGTH_SHORT).show();
            mMProgressDialog=new MProgressDialog(activity);
            mMProgressDialog.setCancelable(true);
            mMProgressDialog.show();
            // Network licensing runs off the main thread; any Throwable hides the dialog so it is
            // not left spinning.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        getLicense(activity, mIdCardLicenseManager, requestCode);
                    } catch (Throwable e) {
                        hideDialog();
                        e.printStackTrace();
                    }
                }
            }).start();
        }

    }

    private void getLicense(final Activity activity, final IDCardQualityLicenseManager mIdCardLicenseManager, int requestCode) {
        final Manager manager = new Manager(activity, true);
        manager.registerLicenseManager(mIdCardLicenseManager);
        manager.takeLicenseFromNetwork(mIdCardLicenseManager.getContext(Configuration.getUUID(activity)));
        // 联网授权后再次检查授权是否有效
        if (mIdCardLicenseManager.checkCachedLicense() > 0) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    goToCardDetectAct( activity,  requestCode);
                }
            });
        } else {
            hideDialog();
        }
    }
    private void goToCardDetectAct(final Activity activity, int requestCode) {
        realGo( activity, requestCode);

    }

    /**
     * Dismisses the dialog first; the detection result returns to the activity's onActivityResult
     * under requestCode.
     */
    private void realGo(Activity activity, int requestCode) {
        hideDialog();
        Intent intent = new Intent(activity,
                IDCardDetectActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
    /**
     * The null check covers the cached-license path, where no dialog was ever created.
     */
    private void hideDialog() {
        if (mMProgressDialog != null && mMProgressDialog.isShowing()) {
            mMProgressDialog.dismiss();
        }
    }
}
