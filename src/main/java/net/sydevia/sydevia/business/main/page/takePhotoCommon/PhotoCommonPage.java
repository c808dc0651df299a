/*
 * Full-screen camera page that takes one photo and returns RESULT_OK to its activity. The
 * "isVertical" page argument is read in getLayoutId and picks the layout. It also decides whether
 * onCreate2 forces landscape or rotates the preview. onCreate2 binds the camera, flash and tip
 * views and reads the target file name and tip text from the activity's intent extras. doClick
 * routes taps on back, shutter and flash, and onPause2 releases the camera.
 */
package net.sydevia.sydevia.business.main.page.takePhotoCommon;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.Timer;
import java.util.TimerTask;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.fnframe.utils.MiscUtils;
import net.sydevia.sydevia.fnframe.widget.MyCameraView;

public class PhotoCommonPage extends CommonBasePage<PhotoCommonPresenter, ViewDelegate.ViewHolder> {
    private ImageView flashIcon; // 闪光灯切换按钮
    private MyCameraView cameraView;
    private TextView tipView;
    /**
     * Tracked locally rather than read from the camera, so it starts false.
     */
    private boolean flashOn = false; // 当前是否是打开状态
    private boolean isVertical = false;


    /**
     * Passed to takePicture as the output name; set in onCreate2 from the "name" extra.
     */
    private String fileName;

    /**
     * The state flips before the torch call. Once on, the icon shows the off image, so it always
     * shows what the next tap will do.
     */
    private void toggleFlash() {
        flashOn = !flashOn;
        MiscUtils.setTorchEnabled(cameraView.getCamera(), flashOn);
        flashIcon.setImageResource(flashOn ? R.drawable.icon_flash_off : R.drawable.icon_flash_on);
    }

    private void finishPage() {
        if (getActivity() != null) {
            getActivity().finish();
        }

    }

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public PhotoCommonPresenter createPresenter() {
        return new PhotoCommonPresenter(this);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isRestart) {
        // All setup, including view binding, runs only on a first create.
        if (!isRestart) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Landscape is forced only from portrait, and only for the horizontal layout.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (!isVertical) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 强制为横屏
                }
            }

            cameraView = getView().findViewById(R.id.camera_view);
            flashIcon = getView().findViewById(R.id.flash_image);
            tipView = getView().findViewById(R.id.tip);
            cameraView.updateViewSize(0, 0);
            if (isVertical) {
                // The rotation runs 200 ms later on the Timer's own thread, not the UI thread.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        cameraView.setRotate(90);
                    }
                }, 200);
            }

            if (getActivity() != null && getActivity().getIntent() != null) {
                Bundle bundle = getActivity().getIntent().getExtras();
                // If there are no extras, an empty bundle is used, so the defaults apply: name
                // becomes "1111.jpg" and the tip text is null.
                if (bundle == null) {
                    bundle = new Bundle();
                }

                fileName = bundle.getString("name", "1111.jpg");
                String recommend = bundle.getString("recommend");
                tipView.setText(recommend);
            }

            initListeners();
        }
    }


    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
            case R.id.back: {
                AnalyticsHelper.trackEvent(attachedContext, "btn_takePic_back");
                finishPage();
                break;
            }

            case R.id.btn_takePhoto: {
                // The callback ignores the bitmap and returns no data intent. The caller must find
                // the photo by the file name it supplied.
                cameraView.takePicture(0, true, fileName, new MyCameraView.CaptureListener() {
                    @Override
                    public void onCapture(Bitmap bitmap, int orientation) {
                        getActivity().setResult(Activity.RESULT_OK, null);
                        finishPage();
                    }
                });
                break;
            }
            case R.id.flash_image:
                AnalyticsHelper.trackEvent(attachedContext, "btn_takePic_Flash");
                toggleFlash();
                break;
        }

        // Returns false for every view id, whether or not it was handled.
        return false;
    }

    @Override
    public int getLayoutId() {
        // If the argument is missing, this defaults to false. onCreate2 relies on the value
        // already being set here.
        isVertical = getArguments().getBoolean("isVertical", false);
        return isVertical ? R.layout.sbxz_page_take_photo_common_vertical : R.layout.sbxz_page_take_photo_common;
    }

    @Override
    public void onStart2() {

    }


    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
    }


    @Override
    public void onPause2() {
        // The camera is released on every pause, and nothing in this class reopens it.
        cameraView.releaseCamera();
    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public ViewDelegate.ViewHolder createViewHolder(View rootView) {
        return null;
    }

    private void initListeners() {

    }
}
