/*
 * Singleton that checks for app updates, shows a download or install dialog, forwards feedback and
 * keeps the once-a-day ad state. An update check runs through AppOperate.checkUpdate, whose
 * listener passes found data to update; update shows the install dialog when the APK for that
 * version is already downloaded and the download dialog otherwise. The ad methods read the checked
 * city's ConfigDetail from User and write the shown date and a pop-ad count back to User.
 */
package net.sydevia.sydevia.business.data.app;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.common.pagestack.CommonBaseActivity;
import net.sydevia.sydevia.business.data.app.bean.UpdateData;
import net.sydevia.sydevia.business.data.app.operate.AppOperate;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.config.ConfigDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.gift.GiftPage;
import net.sydevia.sydevia.fnframe.config.GlobalConfig;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.DateUtils;
import net.sydevia.sydevia.fnframe.update.DownloadUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class AppManager implements NetContract {
    private static AppManager INSTANCE;
    /**
     * Shared by every update check and feedback call.
     */
    private AppOperate mAppOperate = new AppOperate();

    private AppManager() {
    }

    /**
     * Schedules an automatic check five seconds later, and only when the global feature flag is
     * on. The page's activity must be a CommonBaseActivity or the cast throws, and new Handler()
     * binds to the calling thread's Looper.
     */
    public static void checkUpdate(BasePage page) {
        if (GlobalConfig.getInstance().isFeatureEnabled()) {
            Handler handler = new android.os.Handler();
            final CommonBaseActivity activity = (CommonBaseActivity) page.getActivity();
            // 5s后执行runnable
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppLogger.debug("========upgrade======checkUpdate" + "=======");
                    // auto is true, so nothing is shown unless an update is found; the instance
                    // method checks again whether the activity is finishing.
                    AppManager.get().checkUpdate(true, activity);
                }
            }, 5000);
        }
    }

    public interface OperateCallback {
        void onSuccess();

        void onFail(int result, String message);
    }

    public static AppManager get() {
        if (INSTANCE == null) {
            INSTANCE = new AppManager();
        }
        return INSTANCE;
    }

    /**
     * force_upgrade equal to 1 selects the forced layout and makes the dialog uncancelable; any
     * other value allows back-cancel and lets confirm dismiss it.
     */
    private void showInstallDialog(final Activity activity, final UpdateData data) {
        int layout = 2131492955;
        if (data.getForce_upgrade() == 1) {
            layout = 2131492954;
        }
        final ConfirmDialog dialog = new ConfirmDialog(activity, layout);
        if (data.getForce_upgrade() == 1) {
            dialog.setCancelable(false);
        } else {
            dialog.bindConfirmDismiss();
            dialog.setCancelable(true);
        }

        dialog.setCancelClickListener(new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                // In forced mode the dialog stays open after the click, then md5_val and the new
                // version go to verifyAndInstall.
                if (data.getForce_upgrade() != 1) {
                    dialog.dismiss();
                }
                new DownloadUtils(activity).verifyAndInstall(data.getMd5_val(), data.getApp_new_version());
            }
        });

        // Not shown on a finishing activity, whose window can no longer host a dialog.
        if (!dialog.isShowing() && !activity.isFinishing()) {
            dialog.show();
        }
    }

    private void showUpdateDialog(final CommonBaseActivity activity, final UpdateData data) {
        int layout = 2131492952;
        if (data.getForce_upgrade() == 1) {
            layout = 2131492953;
        }
        final ConfirmDialog dialog = new ConfirmDialog(activity, layout);
        if (data.getForce_upgrade() == 1) {
            dialog.setCancelable(false);
        } else {
            dialog.bindConfirmDismiss();
            dialog.setCancelable(true);
        }
        // Fills update_content with version_desc; the layout choice and cancel rules match the
        // install dialog.
        TextView time = (TextView) dialog.findViewById(R.id.update_content);
        time.setText(data.getVersion_desc());
        final ConfirmDialog mUpdateDialog = dialog;
        dialog.setCancelClickListener(new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                // Unlike the install dialog, this one closes even when forced; the DownloadUtils
                // constructor gets the data and the forced flag, and the instance is not kept.
                mUpdateDialog.dismiss();
                new DownloadUtils(activity, data, data.getForce_upgrade() == 1);
            }
        });

        if (!dialog.isShowing() && !activity.isFinishing()) {
            dialog.show();
        }
    }

    private void update(CommonBaseActivity activity, UpdateData data) {
        // A null activity or null data only logs an error and shows no dialog.
        if (activity == null || data == null) {
            AppLogger.error("-----update - null----");
        } else {
            if (DownloadUtils.isApkDownloaded(data.getApp_new_version())) {
                showInstallDialog(activity, data);
            } else {
                showUpdateDialog(activity, data);
            }
        }
    }

    /**
     * With auto false, a progress dialog is shown, and each listener branch dismisses it, toasting
     * errors or the no-update message; with auto true those two branches stay silent. Returns at
     * once for a null or finishing activity.
     */
    public void checkUpdate(final boolean auto, final CommonBaseActivity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!auto) {
            activity.showProgressDialog();
        }
        AppLogger.debug("=======upgrade==checkUpdate ---auto : " + auto);
        mAppOperate.checkUpdate(new AppOperate.UpdateListener() {
            @Override
            public void onError(int result, String message) {
                if (!auto) {
                    activity.dismissProgressDialog();
                    MToast.makeTextFromString(activity, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNoUpdate() {
                if (!auto) {
                    activity.dismissProgressDialog();
                    MToast.makeTextFromString(activity, "已经是最新版本了～", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onUpdate(UpdateData updateData) {
                if (!auto) {
                    activity.dismissProgressDialog();
                }
                // Runs in both modes, so an automatic check still shows a dialog.
                update(activity, updateData);
            }
        });
    }

    public void feedback(String type, String content, OperateCallback callback) {
        mAppOperate.feedback(type, content, callback);
    }

    /**
     * After four seconds, runs showAdert and then uploads the last location with 0 as the first
     * argument; success only logs the stored standard LatLng, and failure is ignored.
     */
    public void getAdvertising(final BasePage page) {
        android.os.Handler handler = new android.os.Handler();
        final CommonBaseActivity activity = (CommonBaseActivity) page.getActivity();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppManager.get().showAdert(activity);
                Log.i("KIMLocation", "first location");
                User.get().uploadLastLocation(0, new User.RequestListener() {
                    @Override
                    public void onSuccess() {
                        Log.i("KIMLocation", "first success:" + User.get().getStandardLatLng());

                    }

                    @Override
                    public void onFail(int errCode, String msg) {

                    }
                });
            }
        }, 4000);
    }

    /**
     * 判断当天是否已记录过广告展示
     */
    public boolean isDayFirstShow() {
        User.get().getAdverTime();
        // The current time in milliseconds is divided by 1000 because formatDate takes seconds,
        // and the date is compared as yyyy-MM-dd text.
        return User.get().getAdverTime().equals(DateUtils.formatDate(System.currentTimeMillis() / 1000, "yyyy-MM-dd"));
    }

    public void replaceAdvert(BasePage page) {
        // The checks short-circuit in order (no checked city, no config for its name, a null
        // advert list, an empty list), so no later lookup runs on a null; the page context must be
        // a NormalActivity.
        if (User.get().getCheckedCity() == null || User.get().getCityConfig().get(User.get().getCheckedCity().getName()) == null
                || ((ConfigDetail) User.get().getCityConfig().get(User.get().getCheckedCity().getName())).getAdvert() == null
                || ((ConfigDetail) User.get().getCityConfig().get(User.get().getCheckedCity().getName())).getAdvert().size() <= 0) {
            ((NormalActivity) page.getContext()).finish();
        }
    }

    public void setDayFirstShow() {
        User.get().setAdverTime(DateUtils.formatDate(System.currentTimeMillis() / 1000, "yyyy-MM-dd"));
    }

    public void showAdert(CommonBaseActivity activity) {
        if (User.get().getCheckedCity() != null && User.get().getCityConfig().get(User.get().getCheckedCity().getName()) != null
                && ((ConfigDetail) User.get().getCityConfig().get(User.get().getCheckedCity().getName())).getAdvert() != null
                && ((ConfigDetail) User.get().getCityConfig().get(User.get().getCheckedCity().getName())).getAdvert().size() > 0) {
                // On the first call of a day with ads, the date is stored and the pop-ad count
                // reset to 0; later calls that day leave the count alone.
                if (!isDayFirstShow()) {
                    setDayFirstShow();
                    User.get().setPopAdShowTimes(0);
                }
        } else {
            // 无广告时发送关闭广告页事件
            de.greenrobot.event.EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_USE_GUIDE));

        }
    }

    public void showRedPacket(CommonBaseActivity activity) {
        // Opens GiftPage as a normal page on the given activity.
        PageNavigator.openNormal(activity, GiftPage.class);
    }


}
