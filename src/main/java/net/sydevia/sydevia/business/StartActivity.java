/*
 * Runs the app's launch sequence: an optional automatic login, license consent, a timed flash
 * image, a location-permission request, and then either the welcome guide or the main page.
 * onCreate starts the chain. With a stored token it first waits for loginAuto and clears the token
 * on failure; without one it goes straight on. Stored or newly given consent leads to
 * showFlashScreen, where the countdown ending, the skip label or an image tap leads to
 * enterMainApp. Only the countdown ending, or having no flash at all, passes through
 * checkPermissionsThenEnter first. The countDownTimer and handler fields hold the state these
 * steps share.
 */
package net.sydevia.sydevia.business;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.cache.file.DefaultFileCache;
import net.sydevia.sydevia.app.cache.file.FileCache;
import net.sydevia.sydevia.bitmap.BitmapUtils;
import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.business.common.helper.CityStoreDownloader;
import net.sydevia.sydevia.business.common.callback.TimeCallback;
import net.sydevia.sydevia.business.common.helper.CountdownTimerHelper;
import net.sydevia.sydevia.business.common.helper.PushNoticeHelper;
import net.sydevia.sydevia.business.common.helper.CityDataLoader;
import net.sydevia.sydevia.business.common.helper.MainPageHelper;
import net.sydevia.sydevia.business.common.pagestack.PermissionConstant;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.data.bean.ScreenFlashBean;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.config.GlobalConfig;
import net.sydevia.sydevia.fnframe.map.impl.AMapLocationProvider;
import net.sydevia.sydevia.fnframe.tools.PermissionUtils;
import net.sydevia.sydevia.fnframe.tools.PhoneInfo;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;
import net.sydevia.sydevia.fnframe.widget.CommonCustomDialog;
import net.sydevia.sydevia.fnframe.widget.MToast;

import sdk.common.init.SdkInitializer;

public class StartActivity extends Activity implements View.OnClickListener {
    /**
     * Static, so it keeps its value for the life of the process across instances. It is set only
     * when the flash image is tapped; MainActivity opens the flash page and clears it.
     */
    public static boolean jumpClicked = false;
    //倒计时秒数
    private int countdownSeconds = 2;
    /**
     * Null whenever no countdown is running; cancelCountDown resets it to null, so calling
     * cancelCountDown again does nothing.
     */
    private CountdownTimerHelper countDownTimer;

    /**
     * Millisecond timestamp that starts at 0, so the 1000 ms check in showFlashScreen passes on
     * the first call.
     */
    private long lastJumpClickTime;
    /**
     * Created in onCreate before any step that posts the delayed entry in
     * checkPermissionsThenEnter.
     */
    private Handler handler;

    /**
     * Compared only in onActivityResult, where a result carrying this code goes straight to
     * enterMainApp.
     */
    private int locationRequestCode = 99999;
    private TextView skipText;
    ImageView flashImage;

    TextView privacyText;
    TextView userLicenseText;
    ImageView agreeCheckBox;

    CommonCustomDialog licenseDialog;

    /**
     * Filled from the locally stored user info in showFlashScreen; it stays null when none is
     * stored, and then no flash is shown.
     */
    private ScreenFlashBean flashBean;

    /**
     * 取消计时
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Finishing this activity keeps it out of the back stack behind the guide; the new page fades
     * in and this one leaves with no animation.
     */
    private void jumpToWelcome(Activity activity) {
        activity.startActivity(new Intent(activity, WelcomeActivity.class));
        activity.finish();
        activity.overridePendingTransition(R.anim.fadein, R.anim.anim_none);
    }

    /**
     * Reached either from stored consent or right after the user agrees in the dialog.
     */
    private void proceedAfterLicense() {
        showFlashScreen();
        MainPageHelper.loadScreenFlash();
    }

    private void showFlashScreen() {
        boolean showFlash = false;
        // Only locally cached flash data is used, so showing the flash never waits on the network.
        if (User.get().getUserInfoLocal() != null && User.get().getUserInfoLocal().getFlashData() !=  null) {
            flashBean = User.get().getUserInfoLocal().getFlashData();
        }
        if (flashBean != null) {
            // A flash is shown only when its image value is non-empty; a positive display_time
            // replaces the 2 s default, so a value of 5 gives a 5 s countdown.
            showFlash = !TextUtils.isEmpty(flashBean.getImage());
            if (flashBean.getDisplay_time() > 0) {
                countdownSeconds = flashBean.getDisplay_time();
            }
        }

        if (showFlash) {
            skipText.setVisibility(View.VISIBLE);
            skipText.setText("跳转 " + countdownSeconds);
            DefaultFileCache defaultFileCache = (DefaultFileCache) FileCache.getInstance();
            // When the cached file is missing or fails to decode, the countdown still runs and the
            // image view keeps whatever the layout gave it.
            File fileCache = defaultFileCache.getFile("flashPic", User.get().getStorePic("flashPic"));
            if (fileCache != null) {
                String filePath = fileCache.getAbsolutePath();
                Bitmap bitmap = BitmapUtils.decodeFile(filePath);
                if (bitmap != null) {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                    flashImage.setImageDrawable(bitmapDrawable);
                }
            }

            // The tap target is wired only when a jump URL exists; the timestamp is stamped here,
            // so a second call within 1000 ms attaches no listener.
            if (showFlash && !TextUtils.isEmpty(flashBean.getJump_url()) && System.currentTimeMillis() - lastJumpClickTime > 1000) {
                lastJumpClickTime = System.currentTimeMillis();
                flashImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is set before entering, and the countdown is cancelled so its
                        // onFinish cannot start a second entry.
                        jumpClicked = true;
                        enterMainApp();
                        cancelCountDown();
                    }
                });
            }

            // With the default of 2 s this is 2000 ms in 1000 ms ticks, and onFinish fires once
            // when the time runs out.
            countDownTimer = new CountdownTimerHelper(countdownSeconds * 1000, 1000, new TimeCallback() {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division drops the fraction, so 1500 ms remaining shows "跳转 1".
                    skipText.setText("跳转 " + (millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    // Only the countdown ending goes through the permission step; the skip label
                    // and the image tap enter directly.
                    checkPermissionsThenEnter();
                }
            });
            countDownTimer.start();
        } else {
            checkPermissionsThenEnter();
        }
    }

    private void checkLicenseThenProceed() {
        // A previously stored agreement skips the dialog on later launches.
        if (User.get().getLicenseStatus()) {
            proceedAfterLicense();
        } else {
            showLicenseDialog();
        }
    }

    /**
     * 进入主页
     */
    private void enterMainApp() {
        // This step and the new location provider run on every call, whichever entry path made it.
        net.sydevia.sydevia.business.common.helper.OneKeyLoginManager.INSTANCE.init(StartActivity.this);
        AMapLocationProvider amapLocationSource = new AMapLocationProvider();
        amapLocationSource.initLocation();
        amapLocationSource.startLocation();
        // The feature flag chooses the route: when it is on, the city store list is requested and
        // the welcome guide is opened; when it is off, the main page is opened.
        if (GlobalConfig.getInstance().isFeatureEnabled()){
            new CityStoreDownloader().requestCityStoreList();
            jumpToWelcome(StartActivity.this);
        }else {
            PageNavigator.toMain(StartActivity.this);
        }

    }

    /**
     * @功能 手动请求权限
     */
    public void checkPermissionsThenEnter() {
        // Request code 1 matches permission_type. A true return posts entry 200 ms later on the
        // handler; otherwise the flow continues in onRequestPermissionsResult.
        if (PermissionUtils.requestPermissions(this, PermissionConstant.PERMISSIONS_LOCATION, 1)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    enterMainApp();
                }
            }, 200);
        }
    }

    public void showLicenseDialog() {
        CommonCustomDialog.Builder builder = new CommonCustomDialog.Builder(this);
        // The dialog can't be cancelled by back or by an outside tap, so only the agree and reject
        // buttons lead anywhere.
        builder.setContentView2(R.layout.dialog_service_licence).setDimAmount(0.6f).setCancelable2(false).setCancelableOnTouchOutside(false).setWidthDp(260);
        licenseDialog = builder.build();

        privacyText = licenseDialog.getContentView().findViewById(R.id.privacy_text);
        userLicenseText = licenseDialog.getContentView().findViewById(R.id.user_license_text);
        agreeCheckBox = licenseDialog.getContentView().findViewById(R.id.agree_check_box);
        // The view's selected state stands for "checked"; each newly built dialog starts
        // unchecked.
        agreeCheckBox.setSelected(false);
        agreeCheckBox.setOnClickListener(this);
        licenseDialog.getContentView().findViewById(R.id.license_agree).setOnClickListener(this);
        licenseDialog.getContentView().findViewById(R.id.license_reject).setOnClickListener(this);

        CharSequence privacyTips = SpannableUtils.plain("1.为向您提供汽车共享出行服务，我们将根据法律及",
                SpannableUtils.clickable(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebPageUtils.openWebPage(StartActivity.this, NetContract.WEB_PRIVACY_PROTOCOL, "云驰隐私政策");
                    }
                }, SpannableUtils.foregroundColor(Color.parseColor("#FF9025"), "《云驰隐私政策》")),
                "收集、使用提供服务所必需的个人信息；");
        privacyText.setText(privacyTips);
        // LinkMovementMethod is what lets the clickable spans in this text receive taps.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());

        CharSequence licenseTips = SpannableUtils.plain("我已详细阅读并同意云驰",
                SpannableUtils.clickable(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebPageUtils.openWebPage(StartActivity.this, NetContract.WEB_USER_LICENSE, "云驰服务协议");
                    }
                }, SpannableUtils.foregroundColor(Color.parseColor("#FF9025"), "《云驰服务协议》")),
                "和", SpannableUtils.clickable(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebPageUtils.openWebPage(StartActivity.this, NetContract.WEB_PRIVACY_PROTOCOL, "云驰隐私政策");
                    }
                }, SpannableUtils.foregroundColor(Color.parseColor("#FF9025"), "《云驰隐私政策》")));
        userLicenseText.setText(licenseTips);
        userLicenseText.setMovementMethod(LinkMovementMethod.getInstance());

        licenseDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with the location request code proceeds to entry whatever resultCode says.
        if (requestCode == locationRequestCode) {
            enterMainApp();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.license_agree:
                // Agreeing needs the checkbox; the stored status lets checkLicenseThenProceed skip
                // the dialog next time.
                if (agreeCheckBox.isSelected()) {
                    User.get().setLicenseStatus(true);
                    licenseDialog.dismiss();
                    proceedAfterLicense();
                } else {
                    MToast.makeTextFromString(this, "请勾选同意下方 云驰服务协议 和 云驰隐私政策 后才能使用", 0).show();
                }
                break;
            case R.id.license_reject:
                // Rejecting closes the launch screen without entering the app.
                finish();
                break;
            case R.id.agree_check_box:
                // Toggles the checked state and warns only when the box has just been cleared.
                agreeCheckBox.setSelected(!agreeCheckBox.isSelected());
                if (!agreeCheckBox.isSelected()) {
                    MToast.makeTextFromString(this, "请勾选同意下方 云驰服务协议 和 云驰隐私政策 后才能使用", 0).show();
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);

        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.page_start);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // From Android P on, the layout also draws into the display cutout along the short
            // edges.
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(params);
        }
        // Views are looked up before the login branch because showFlashScreen can run
        // synchronously from it.
        flashImage = (ImageView) findViewById(R.id.flash_iv);
        skipText = (TextView) findViewById(R.id.skip_text);
        PhoneInfo.initPhoneInfo(StartActivity.this);
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterMainApp();
                cancelCountDown();
            }
        });

        // Must exist before the login branch: with no token the chain can reach
        // handler.postDelayed within this same call.
        handler = new Handler();
        Log.d("StartActivity", "token present:" + (User.get().getAccessToken() != null));
        if (User.get().getAccessToken() != null) {
            // Both outcomes go on to the license check; a failure first drops the stored token.
            User.get().loginAuto(new User.RequestListener() {
                @Override
                public void onFail(int code, String msg) {
                    RequestCommonHandler.clearUserToken();
                    checkLicenseThenProceed();
                }

                @Override
                public void onSuccess() {
                    checkLicenseThenProceed();
                }
            });
        } else {
            checkLicenseThenProceed();
        }

        // These start-up calls come after the login or license flow has been started.
        PushNoticeHelper.reportStartupTime();

        SdkInitializer.initialize(ActivityTracker.getInstance().getAppContext());
        CityDataLoader.initBundledCityData(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending countdown so its onFinish does not run checkPermissionsThenEnter after
        // the activity is gone.
        cancelCountDown();
    }

    private static final int permission_type = 1;

    @Override
    public void onRequestPermissionsResult(int i, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(i, permissions, grantResults);
        // All results are ANDed together; an empty grantResults array leaves this true, so no
        // warning is shown.
        boolean result = true;
        if (i == permission_type) {
            for (Integer r : grantResults) {
                result = result && (r == PackageManager.PERMISSION_GRANTED);
            }
            if (result == false)
                MToast.makeTextFromString(getBaseContext(), "您拒绝了定位相关的权限，将影响正常使用", 0).show();
            // Entry goes ahead whether or not the permission was granted; a denial only adds the
            // warning toast.
            enterMainApp();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the Umeng analytics SDK can track time spent on this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
