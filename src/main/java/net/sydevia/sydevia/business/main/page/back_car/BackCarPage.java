/*
 * Confirms a car return. On first creation it registers for events, reads isFree from the
 * arguments and asks the presenter to load car info; bindCarInfo then switches the layout between
 * in-store and outside-store modes and sets storeId and isOutsideStore. Photo taps record which
 * slot is being filled in isFrontPhoto and start the camera through the presenter; result 2012
 * delivers the file to that slot, and result 2067 brings a new address and store id from
 * ReviseAddressPage. Confirm calls onBackCarClick for free orders and returnCar(false) otherwise,
 * and a TAG_ERR_SIMPLE_BACK event switches the page into forced-return mode.
 */
package net.sydevia.sydevia.business.main.page.back_car;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.io.File;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.app.component.navigation.ActivityLauncher;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.common.helper.ServiceProblemHelper;
import net.sydevia.sydevia.business.common.helper.order_helper.OrderTrackingHelper;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.main.page.revise_address.ReviseAddressPage;
import net.sydevia.sydevia.business.main.page.usecar.UseCarPage;
import net.sydevia.sydevia.fnframe.tools.CameraResultUtils;
import net.sydevia.sydevia.fnframe.tools.CommonUtils;
import net.sydevia.sydevia.fnframe.tools.EventBusHelper;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class BackCarPage extends CommonBasePage<BackCarPresenter, BackCarPage.BackCarViewHolder> {

    /**
     * Set by setPhoto; both stay null until a photo for that slot comes back from the camera.
     */
    protected File frontPhoto;
    protected File backPhoto;
    /**
     * Written on each photo tap and read later, when the camera result arrives, so the photo goes
     * to the slot tapped last.
     */
    private boolean isFrontPhoto = true;
    /**
     * Starts true and is cleared only by bindCarInfo's non-free branch when the car info has a
     * store with a non-empty id.
     */
    protected boolean isOutsideStore = true;
    /**
     * Written by bindCarInfo and by the 2067 result; the store link opens details only while it is
     * non-empty.
     */
    protected String storeId;
    /**
     * Read from the "isFree" argument and false when there are no arguments; it decides both
     * bindCarInfo's layout and which presenter call confirm makes.
     */
    private boolean isFree;
    /**
     * Set only by the TAG_ERR_SIMPLE_BACK event and never cleared in this page.
     */
    public boolean forceBackOpened;

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle(getResources().getString(R.string.string_back_car));
        // The title-bar back button calls navigateTo with no bundle, whereas the hardware back key
        // goes to onBackPressed.
        titleBar.addBackButtonWithClick(new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                AnalyticsHelper.trackEvent(attachedContext, "btn_confirm_back_back");
                getPageStack().navigateTo(BackCarPage.this, null);
            }
        });
        // A static field on AnalyticsHelper, so this value stays in place for every later caller
        // that reads it.
        AnalyticsHelper.defaultButtonName = "确认还车";
        titleBar.addRightImageButton(R.drawable.title_kf, new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                AnalyticsHelper.trackEvent(attachedContext, "btn_service_confirm_back");
                UmengConstant.umPoint(getContext(), "G403");
                AnalyticsHelper.trackButtonClick();
                ServiceProblemHelper.loadProblems(attachedContext, 2, "2891677");
            }
        });
    }

    @Override
    public BackCarPresenter createPresenter() {
        return new BackCarPresenter(this);
    }

    @Override
    public BackCarViewHolder createViewHolder(View view) {
        return new BackCarViewHolder(view);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isRest) {
        // Registration and the car-info load happen only when isRest is false, and
        // registerIfNotRegistered keeps a second registration from being made.
        if (!isRest) {
            EventBusHelper.registerIfNotRegistered(this);
            if (getArguments() != null) {
                isFree = getArguments().getBoolean("isFree");
            }
            presenter().loadCarInfo();
        }
    }


    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
            // The slot flag must be set before takePhoto, because the result handler reads it to
            // decide which photo view to fill.
            case R.id.iv_front_photo:
                isFrontPhoto = true;
                presenter().takePhoto(true);
                break;
            case R.id.iv_back_photo:
                isFrontPhoto = false;
                presenter().takePhoto(false);
                break;
            case R.id.tv_outside_fee:
                // Request code 2067 is matched in onActivityResult2 to read the chosen address.
                ActivityLauncher.startActivityForResult(this, NormalActivity.class, ReviseAddressPage.class, null, 2067);
                break;
            case R.id.confirm_button:
                AnalyticsHelper.trackEventWithProps(attachedContext, "btn_click_return", OrderTrackingHelper.buildOrderParams());
                UmengConstant.umPoint(getContext(), "A404");
                System.currentTimeMillis();
                if (isFree) {
                    presenter().onBackCarClick();
                } else {
                    presenter().returnCar(false);
                }
                break;
            case R.id.store_link:
                if (!TextUtils.isEmpty(storeId)) {
                    PageNavigator.openStationDetail(getActivity(), storeId);
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

        // Any result that is not RESULT_OK, a cancelled camera for example, leaves the photos and
        // address unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2012:
                    CameraResultUtils cameraResultUtils = new CameraResultUtils(getContext());
                    // The presenter's picPath is passed so that the helper can locate the captured
                    // file; the file it yields is shown through setPhoto.
                    cameraResultUtils.handleResult(false, data, presenter().picPath, new CameraResultUtils.FileResultCallback() {
                        @Override
                        public void onFileReady(File file) {
                            getBinding().setPhoto(file);
                        }
                    });
                    break;
                case 2067:
                    // The extras are read under "address" and "storeID", and the store link is
                    // shown only when the returned id is non-empty.
                    String address = data.getStringExtra("address");
                    storeId = data.getStringExtra("storeID");
                    getBinding().addressText.setText(address);
                    getBinding().storeLink.setVisibility(TextUtils.isEmpty(storeId) ? View.GONE : View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // The back key always returns to the UseCarPage in the stack and reports the press as
        // handled.
        getPageStack().navigateBack(UseCarPage.class);
        return true;
    }


    public class BackCarViewHolder extends ViewDelegate.ViewHolder {
        public EditText remarkInput;
        public View photoContainer;
        public View storeContainer;
        private ImageView frontPhotoView;
        private ImageView backPhotoView;
        public TextView tipText;
        public TextView storeLabel;
        public TextView addressText;
        public TextView outsideFeeText;
        public TextView storeLink;
        public TextView hintText;

        /**
         * Shared by both dialog methods; each one dismisses the previous dialog before creating a
         * new one, so this holder shows at most one at a time.
         */
        private ConfirmDialog loadingDialog;

        public BackCarViewHolder(View view) {
            super(view);
            remarkInput = view.findViewById(R.id.et_remark);
            storeContainer = view.findViewById(R.id.store_container);
            photoContainer = view.findViewById(R.id.photo_container);
            TextView confirmText = view.findViewById(R.id.tv_confirm);
            frontPhotoView = view.findViewById(R.id.iv_front_photo);
            backPhotoView = view.findViewById(R.id.iv_back_photo);
            storeLabel = view.findViewById(R.id.tv_store_label);
            addressText = view.findViewById(R.id.tv_address);
            tipText = view.findViewById(R.id.tv_tip);
            outsideFeeText = view.findViewById(R.id.tv_outside_fee);
            storeLink = view.findViewById(R.id.store_link);
            hintText = view.findViewById(R.id.tv_hint);
        }

        /**
         * The cancel button of this dialog dials the service hotline and then closes it.
         */
        public void showPhotoDialog() {
            if (loadingDialog != null) {
                loadingDialog.dismissIfShowing();
            }
            loadingDialog = new ConfirmDialog(getContext(), R.layout.common_hint_dialog_cancel);
            loadingDialog.setCancelClickListener(new ThrottledClickListener() {
                @Override
                public void doClick(View v) {
                    CommonUtils.dialServiceHotline(getContext());
                    loadingDialog.dismiss();
                }
            });
            loadingDialog.show();
        }

        /**
         * Shows message in the hint dialog, whose cancel button is bound to dismiss it.
         */
        public void showMessageDialog(String message) {
            if (loadingDialog != null) {
                loadingDialog.dismissIfShowing();
            }
            loadingDialog = new ConfirmDialog(getContext(), R.layout.common_hint_dialog);
            TextView textView = loadingDialog.findViewById(R.id.string_message);
            textView.setText(message);
            loadingDialog.bindCancelDismiss();
            loadingDialog.show();
        }

        /**
         * In free mode the store section stays hidden, and the address comes from the store info
         * when it has one (with a store suffix) or else from the car; isOutsideStore is not
         * touched. Otherwise a store with a non-empty id selects in-store mode and clears
         * isOutsideStore, while anything else selects outside-store mode with the fee text and the
         * store container shown.
         */
        public void bindCarInfo(OrderDetail.CarInfo carInfo) {
            if (isFree) {
                tipText.setText("请确认车辆在如下位置:");
                storeLabel.setVisibility(View.VISIBLE);
                storeContainer.setVisibility(View.GONE);
                if (carInfo.getStore_info() != null) {
                    storeId = carInfo.getStore_info().getStore_id();
                    storeLink.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(carInfo.getStore_info().getAddress())) {
                        addressText.setText(carInfo.getAddress());
                    } else {
                        addressText.setText(carInfo.getStore_info().getAddress() + "(网点)");
                    }
                    // A store info whose id is empty still hides the link that was just made
                    // visible.
                    if (TextUtils.isEmpty(storeId)) {
                        storeLink.setVisibility(View.GONE);
                    }
                } else {
                    storeLink.setVisibility(View.GONE);
                    addressText.setText(carInfo.getAddress());
                }

            } else {
                if (carInfo.getStore_info() != null && !TextUtils.isEmpty(carInfo.getStore_info().getStore_id())) {
                    isOutsideStore = false;
                    storeLink.setVisibility(View.VISIBLE);
                    tipText.setText("请确认车辆在网点内:");
                    storeId = carInfo.getStore_info().getStore_id();
                    outsideFeeText.setVisibility(View.GONE);
                    storeLabel.setVisibility(View.VISIBLE);
                    storeContainer.setVisibility(View.GONE);
                    if (carInfo.getStore_info() != null) {
                        addressText.setText(carInfo.getStore_info().getAddress() + "(网点)");
                    }
                } else {
                    isOutsideStore = true;
                    outsideFeeText.setVisibility(View.VISIBLE);
                    storeLabel.setVisibility(View.GONE);
                    storeLink.setVisibility(View.GONE);
                    storeContainer.setVisibility(View.VISIBLE);
                    // A service fee of "15" gives the extra-charge tip with 15 in it; an empty fee
                    // or "0" gives the plain location prompt.
                    if (!TextUtils.isEmpty(carInfo.getService_fee()) && Integer.parseInt(carInfo.getService_fee()) > 0) {
                        tipText.setText("当前车辆在网点外，需加收" + carInfo.getService_fee() + "元，网点外还车费");
                    } else {
                        tipText.setText("请确认车辆在如下位置:");
                    }
                    // In outside-store mode the car's own address is shown with a parking-lot
                    // suffix.
                    addressText.setText(carInfo.getAddress() + "(停车场)");
                }
            }
        }

        public void setPhoto(File photoFile) {
            // Decodes the whole file at full size before choosing a slot.
            Bitmap photoBmp = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
            if (isFrontPhoto) {
                frontPhoto = photoFile;
                frontPhotoView.setImageBitmap(photoBmp);
            } else {
                backPhoto = photoFile;
                backPhotoView.setImageBitmap(photoBmp);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_confirm_return;
    }

    @Override
    public void onStart2() {

    }

    @Keep
    public void onEventMainThread(BaseEventMsg msg) {
        // Only this tag reacts; it reveals the store and photo sections, which outside-store mode
        // or the layout may have hidden, and replaces the hint text.
        if (msg.getTag1() == FNPageConstant.TAG_ERR_SIMPLE_BACK) {
            getBinding().storeContainer.setVisibility(View.VISIBLE);
            getBinding().photoContainer.setVisibility(View.VISIBLE);
            forceBackOpened = true;
            getBinding().hintText.setText("强制还车已开启，请填写好详细的位置信息及拍摄好仪表盘照片");
        }
    }

    @Override
    public void onPause2() {
    }

    @Override
    public void onDestroy2() {
    }
}
