/*
 * The screen where the user photographs the dashboard at the end of an order and can add fuel-fee
 * invoice photos. Clicks are routed to the presenter, either to start a capture or to submit. The
 * camera or gallery result comes back through onActivityResult2 and is handed to the presenter.
 * The presenter then calls back into showPhoto and reads the views through DashboardHolder. Both
 * back paths return to UseCarPage instead of the previous page. The photo list is set up once, on
 * first creation.
 */
package net.sydevia.sydevia.business.main.page.endOrderProcess.upload_end_dashboard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.usecar.UseCarPage;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;
import net.sydevia.sydevia.fnframe.widget.ToggleImageButton;

public class EndDashboardPage extends CommonBasePage<EndDashboardPresenter, EndDashboardPage.DashboardHolder> {
    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("仪表盘拍照");
        // The title-bar back button goes to the same page as onBackPressed, so both exits skip any
        // pages between this one and UseCarPage.
        titleBar.addBackButtonWithClick(new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                getPageStack().backTo(UseCarPage.class);
            }
        });
    }

    @Override
    public EndDashboardPresenter createPresenter() {
        return new EndDashboardPresenter(this);
    }

    @Override
    public DashboardHolder createViewHolder(View contentView) {
        return new DashboardHolder(contentView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fn_upload_end_dashboard;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean alreadyCreated) {
        // The photo list and its adapter are built only on first creation. Rebuilding them on
        // re-entry would replace the adapter and drop the invoice photos already added.
        if (!alreadyCreated) {
            getPresenter().initPhotoList();
        }
    }

    @Override
    public boolean doClick(View view) {
        switch (view.getId()) {
            // Tapping the main image captures the dashboard in mode 1. The result then fills this
            // image and unlocks the commit button.
            case R.id.dashboard_image:
                MobclickAgent.onEvent(getContext(), UmengConstant.oil_photo_after_click_count);
                getPresenter().takePhoto(1);
                break;
            case R.id.bt_commit:
                MobclickAgent.onEvent(getContext(), UmengConstant.oil_photo_after_commit_count);
                getPresenter().submit();
                break;
            // Mode 0 captures a fuel invoice, which goes into the grid adapter instead of the main
            // image.
            case R.id.take_typical:
                getPresenter().takePhoto(0);
                break;
            // This shows the bundled sample dashboard photo in the enlarge viewer. The viewer
            // reads its images from the User touch-image list, so the list must be set before the
            // viewer is opened.
            case R.id.dashboard_image_typical: {
                Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.photo_dashboard);
                ArrayList<Bitmap> photos = new ArrayList<>();
                photos.add(bmp);
                User.get().setTouchImages(photos);
                PageNavigator.showEnlarge(getActivity(), null);
                break;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * The presenter calls this for a successful mode-1 photo. It sets invoiceEnabled before the
     * presenter runs updateSubmitButton, and that order is what enables the commit button.
     */
    public void showPhoto(Bitmap bitmap) {
        getBinding().dashboardImage.setImageBitmap(bitmap);
        getBinding().dashboardImage.setScaleType(ImageView.ScaleType.FIT_XY);
        getPresenter().invoiceEnabled = true;
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        boolean isFromGallery;
        // 5 is the camera request, 105 the gallery request
        switch (requestCode) {
            case 5:
                isFromGallery = false;
                break;
            case 105:
                isFromGallery = true;
                break;
            default:
                return;
        }
        // A cancelled capture is ignored, so the presenter's current mode and file name stay
        // unchanged until the next takePhoto.
        if (resultCode == Activity.RESULT_OK) {
            getPresenter().onPhotoResult(isFromGallery, data);
        }
    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public boolean onBackPressed() {
        getPageStack().backTo(UseCarPage.class);
        return true;
    }

    /**
     * The fields are package-private so that the presenter can read and change them through
     * getBinding.
     */
    public class DashboardHolder extends ViewDelegate.ViewHolder {
        RecyclerView photoList;
        View fuelLayout;
        EditText fuelInput;
        Button commitButton;
        ImageView dashboardImage;
        ToggleImageButton fuelToggle;

        public DashboardHolder(View contentView) {
            super(contentView);
            photoList = contentView.findViewById(R.id.photo_list_view);
            commitButton = contentView.findViewById(R.id.bt_commit);
            dashboardImage = contentView.findViewById(R.id.dashboard_image);
            fuelToggle = contentView.findViewById(R.id.toggleFuelFee);
            fuelLayout = contentView.findViewById(R.id.fuel_layout);
            fuelInput = contentView.findViewById(R.id.input_fuel);
            // Checking the toggle shows the fuel-fee input area and unchecking hides it.
            // setSelected copies the checked state so that state-based drawables follow the
            // toggle.
            fuelToggle.setOnCheckedChangeListener(new ToggleImageButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(ToggleImageButton toggleButton, boolean isChecked) {
                    if (isChecked) {
                        fuelLayout.setVisibility(View.VISIBLE);
                    } else {
                        fuelLayout.setVisibility(View.GONE);
                    }
                    fuelToggle.setSelected(isChecked);
                }
            });

        }
    }
}
