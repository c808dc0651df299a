/*
 * Runs a full-screen, landscape capture screen that fills four photo slots numbered 1 to 4, each
 * shown as a thumbnail, in the order front-left, front-right, rear-right, rear-left. On first
 * creation it reads the four bitmaps held statically on ConditonPage to show the existing
 * thumbnails and to choose the first empty slot. A shutter click captures into the selected slot,
 * passes the bitmap to TakePhotoPresenter to be saved, then asks the presenter for the next slot.
 * The presenter reads and sets this page's public has…Photo flags, so the two classes share that
 * state. The page closes its activity once the next slot goes past 4, or right after a capture
 * when all slots were already filled on entry.
 */
package net.sydevia.sydevia.business.main.page.takePhoto;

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

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.main.page.condition.ConditonPage;
import net.sydevia.sydevia.fnframe.utils.AnimUtils;
import net.sydevia.sydevia.fnframe.utils.MiscUtils;
import net.sydevia.sydevia.fnframe.widget.MyCameraView;

public class TakePhotoPage extends CommonBasePage<TakePhotoPresenter, ViewDelegate.ViewHolder> implements View.OnClickListener {
    private MyCameraView camera;
    private ImageView flashButton, frontLeftThumb, frontRightThumb, rearRightThumb, rearLeftThumb, previewImage;
    private boolean flashOn = false;
    /**
     * Selected slot, 1 to 4; becomes 5 once the last empty slot is filled, and that value makes
     * finishIfAllTaken close the page.
     */
    private int position = 1;
    /**
     * True when all four ConditonPage bitmaps existed on entry; a capture then skips the fly-to
     * animation and finishes the page right after saving.
     */
    private boolean allPhotosTaken = false;
    /**
     * Filled from ConditonPage by updateHasPhotoFlags and then set by the presenter's
     * computeNextSlot after each capture; computeNextSlot reads them to pick the next slot.
     */
    public boolean hasFrontLeftPhoto, hasFrontRightPhoto, hasRearRightPhoto, hasRearLeftPhoto;
    private ImageView currentThumb;
    private TextView tipText;
    /**
     * Blocks a second shutter press until the fly-to animation of the previous capture completes.
     */
    protected boolean canCapture = true;

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    /**
     * No view holder is used; onCreate2 looks views up directly with findViewById.
     */
    @Override
    public ViewDelegate.ViewHolder createViewHolder(View view) {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fn_page_takephoto;
    }

    @Override
    public TakePhotoPresenter createPresenter() {
        return new TakePhotoPresenter(this);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean afterRestart) {
        // Setup runs only on a fresh start, so a restart keeps the current window flags,
        // orientation and selection.
        if (!afterRestart) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Switches to landscape only when the device is currently in portrait.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            camera = (MyCameraView) getView().findViewById(R.id.camera);
            flashButton = (ImageView) getView().findViewById(R.id.flash);
            frontLeftThumb = getView().findViewById(R.id.iv_front_left);
            frontRightThumb = getView().findViewById(R.id.iv_front_right);
            rearRightThumb = getView().findViewById(R.id.iv_back_right);
            rearLeftThumb = getView().findViewById(R.id.iv_back_left);
            previewImage = getView().findViewById(R.id.img_camera);
            tipText = getView().findViewById(R.id.tv_tip_text);
            frontLeftThumb.setOnClickListener(this);
            frontRightThumb.setOnClickListener(this);
            rearRightThumb.setOnClickListener(this);
            rearLeftThumb.setOnClickListener(this);
            // The slot, tip text and thumbnails are set only when the launching intent carries
            // extras.
            if (getActivity() != null && getActivity().getIntent() != null) {
                Bundle bundle = getActivity().getIntent().getExtras();
                if (bundle != null) {
                    // The passed position, default 1, is kept only when all four slots are filled;
                    // otherwise the first empty slot replaces it, e.g. slots 1 and 2 filled gives
                    // 3.
                    position = bundle.getInt("position", 1);
                    allPhotosTaken = presenter().allSlotsFilled(
                            ConditonPage.firstPhoto,
                            ConditonPage.secondPhoto,
                            ConditonPage.thirdPhoto,
                            ConditonPage.fourthPhoto);
                    if (!allPhotosTaken) {
                        position = presenter().firstEmptySlot(
                                ConditonPage.firstPhoto,
                                ConditonPage.secondPhoto,
                                ConditonPage.thirdPhoto,
                                ConditonPage.fourthPhoto);
                    }
                    updateTipText(position);
                    selectSlot(position);
                    setThumbnail(frontLeftThumb, ConditonPage.firstPhoto);
                    setThumbnail(frontRightThumb, ConditonPage.secondPhoto);
                    setThumbnail(rearRightThumb, ConditonPage.thirdPhoto);
                    setThumbnail(rearLeftThumb, ConditonPage.fourthPhoto);
                    updateHasPhotoFlags();
                }
            }
        }
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean doClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finishPage();
                break;
            case R.id.flash:
                AnalyticsHelper.trackEvent(context, "btn_takePic_Flash");
                toggleFlash();
                break;
            case R.id.take_photo:
                // Ignores presses while a capture is still in progress; this path and the normal
                // path both return false.
                if (!canCapture) {
                    return false;
                }
                canCapture = false;
                presenter().getPhotoPath(position);
                camera.takePictureInto(position, previewImage, new MyCameraView.CaptureListener() {
                    @Override
                    public void onCapture(final Bitmap bitmap, final int position) {
                        // When all slots were filled on entry no animation runs and canCapture
                        // stays false, but finishIfAllTaken below then closes the page.
                        if (!allPhotosTaken) {
                            AnimUtils.animateFlyTo(previewImage, currentThumb, new AnimUtils.AnimationCallback() {
                                @Override
                                public void complete() {
                                    canCapture = true;
                                    // The thumbnail is set only after the animation ends, so the
                                    // photo visibly lands in its slot.
                                    setSlotBitmap(position, bitmap);
                                }
                            });
                        }
                        // Saving runs first; computeNextSlot then marks this slot as taken and
                        // returns the lowest empty slot, or 5 when none is left.
                        presenter().savePhoto(position, bitmap);
                        TakePhotoPage.this.position = presenter().computeNextSlot(position);
                        selectSlot(TakePhotoPage.this.position);
                        updateTipText(TakePhotoPage.this.position);
                        finishIfAllTaken();
                    }
                });
                break;
        }
        return false;
    }

    @Override
    public void onPause2() {
        // Frees the camera whenever the page is paused.
        camera.releaseCamera();
    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public void onStart2() {

    }

    // 切换闪光灯
    private void toggleFlash() {
        // The analytics code is chosen from the flash state before it is toggled.
        UmengConstant.umPoint(getContext(), flashOn ? "G305" : "G402");
        flashOn = !flashOn;
        // The torch is switched on the camera currently held by the camera view.
        MiscUtils.setTorchEnabled(camera.getCamera(), flashOn);
        flashButton.setImageResource(flashOn ? R.drawable.take_flash_flash_on_icon : R.drawable.take_flash_flash_off_icon);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_front_left:
                position = 1;
                selectSlot(1);
                break;
            case R.id.iv_front_right:
                position = 2;
                selectSlot(2);
                break;
            case R.id.iv_back_right:
                position = 3;
                selectSlot(3);
                break;
            case R.id.iv_back_left:
                position = 4;
                selectSlot(4);
                break;
            default:
                break;
        }
        // The tip is refreshed on every click, including ids outside the four thumbnails, where
        // position stays unchanged.
        updateTipText(position);
    }

    private void finishIfAllTaken() {
        // Closes the page when no empty slot is left (position 5) or when all photos existed on
        // entry.
        if (position > 4 || allPhotosTaken) {
            finishPage();
        }
    }

    private void finishPage() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Copies the presence of the four ConditonPage bitmaps into the flags used by computeNextSlot.
     */
    private void updateHasPhotoFlags() {
        hasFrontLeftPhoto = ConditonPage.firstPhoto != null;
        hasFrontRightPhoto = ConditonPage.secondPhoto != null;
        hasRearRightPhoto = ConditonPage.thirdPhoto != null;
        hasRearLeftPhoto = ConditonPage.fourthPhoto != null;
    }

    private void setThumbnail(ImageView thumb, Bitmap bitmap) {
        if (bitmap != null) {
            thumb.setImageBitmap(bitmap);
        }
    }

    private void selectSlot(int position) {
        // Removes the highlight from the previously selected thumbnail before moving it.
        if (currentThumb != null) {
            currentThumb.setBackgroundResource(0);
        }
        // Values outside 1 to 4 leave currentThumb unchanged, so the previous thumbnail gets the
        // highlight again.
        switch (position) {
            case 1:
                currentThumb = frontLeftThumb;
                break;
            case 2:
                currentThumb = frontRightThumb;
                break;
            case 3:
                currentThumb = rearRightThumb;
                break;
            case 4:
                currentThumb = rearLeftThumb;
                break;
        }
        currentThumb.setBackgroundResource(R.drawable.img_camera_blue_shape);
    }

    private void setSlotBitmap(int position, Bitmap bitmap) {
        // Makes a filtered 720x480 copy whatever the source aspect ratio is; the original bitmap
        // is not changed.
        Bitmap displayBitmap = Bitmap.createScaledBitmap(bitmap, 720, 480, true);
        switch (position) {
            case 1:
                frontLeftThumb.setImageBitmap(displayBitmap);
                break;
            case 2:
                frontRightThumb.setImageBitmap(displayBitmap);
                break;
            case 3:
                rearRightThumb.setImageBitmap(displayBitmap);
                break;
            case 4:
                rearLeftThumb.setImageBitmap(displayBitmap);
                break;
        }
    }

    private void updateTipText(int position) {
        // The default tip serves slot 1 and any value other than 2, 3 or 4.
        String tip = "请拍摄车辆左前位置";
        switch (position) {
            case 2:
                tip = "请拍摄车辆右前位置";
                break;
            case 3:
                tip = "请拍摄车辆右后位置";
                break;
            case 4:
                tip = "请拍摄车辆左后位置";
                break;
        }
        tipText.setText(tip);
    }
}
