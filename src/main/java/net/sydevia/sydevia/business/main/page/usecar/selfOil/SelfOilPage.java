/*
 * Runs a three-step form for a self-paid refuelling record: the user photographs the dashboard
 * before and after refuelling and the fuel receipt, enters an amount, and submits. Each photo
 * click stores the chosen slot in photoType and currentImage and then asks the presenter to open a
 * camera chooser. The camera result comes back through onActivityResult2, which turns it into a
 * File and passes it to the presenter together with that slot. Submitting reads the amount field
 * and leaves validation and upload to the presenter.
 */
package net.sydevia.sydevia.business.main.page.usecar.selfOil;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.io.File;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.fnframe.tools.CameraResultUtils;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;
import net.sydevia.sydevia.fnframe.widget.DecimalInputWatcher;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class SelfOilPage extends CommonBasePage<SelfOilPresenter, ViewDelegate.ViewHolder> {

    /*************view*************/
    private EditText amountInput;
    /**
     * Target view for the next camera result, set in doClick and read in onActivityResult2; if
     * another photo area is clicked before a result arrives, the result goes to the newer slot's
     * view.
     */
    private ImageView currentImage;
    private TextView hintText;
    private ImageView startDashboardImage;
    private ImageView endDashboardImage;
    private ImageView ticketImage;
    /*************data*************/
    private int photoType = 1;

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("自费加油，只需三步");
        // Back closes the whole hosting activity.
        titleBar.addBackButtonWithClick(new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                getActivity().finish();
            }
        });
        titleBar.addRightButton("加油记录", new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                // The analytics event is logged before the history page opens.
                UmengConstant.umPoint(getContext(), "A348a");
                presenter().openOilHistory();
            }
        }).setTextColor(getResources().getColor(R.color.color_main_color));
    }

    @Override
    public SelfOilPresenter createPresenter() {
        return new SelfOilPresenter(this);
    }


    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isRecreate) {
        // Skips all view binding when the page is recreated or has no root view, so the view
        // fields stay unset in those cases.
        if (isRecreate || getView() == null) return;
        startDashboardImage = getView().findViewById(R.id.iv_startDashboard);
        endDashboardImage = getView().findViewById(R.id.iv_endDashboard);
        ticketImage = getView().findViewById(R.id.iv_ticket);
        hintText = getView().findViewById(R.id.tv_mile);
        amountInput = getView().findViewById(R.id.et_amount);

        // Builds the hint as one styled CharSequence, with plain segments alternating with three
        // highlighted ones; each highlighted segment gets an absolute size and the orange
        // foreground colour.
        CharSequence contentText = SpannableUtils.plain("本车请加",
                SpannableUtils.absoluteSize(16,
                        SpannableUtils.foregroundColor(Color.parseColor("#FF711B"), "92#")),
                "汽油\n最少加油",
                SpannableUtils.absoluteSize(14,
                        SpannableUtils.foregroundColor(Color.parseColor("#FF711B"), "100元")),
                "，低于100元不予减免\n请在加油完成后",
                SpannableUtils.absoluteSize(14,
                        SpannableUtils.foregroundColor(Color.parseColor("#FF711B"), "立即提交")),
                "，延迟提交不予减免");
        hintText.setText(contentText);
        amountInput.addTextChangedListener(new DecimalInputWatcher(amountInput));
    }

    @Override
    public boolean doClick(View v) {
        // The slot number 1, 2 or 3 set in each case is the key the presenter uses in
        // buildPhotoName and savePhotoFile; the receipt slot also changes the chooser call,
        // because takePhoto passes photoType == 3.
        switch (v.getId()) {
            // start dashboard photo area
            case 2131297638:
                photoType = 1;
                currentImage = startDashboardImage;
                presenter().takePhoto(photoType, "请准确拍取车辆油量和里程");
                break;
            // end dashboard photo area
            case 2131297640:
                photoType = 2;
                currentImage = endDashboardImage;
                presenter().takePhoto(photoType, "请准确拍取车辆油量和里程");
                break;
            // ticket photo area
            case 2131297639:
                photoType = 3;
                currentImage = ticketImage;
                presenter().takePhoto(photoType, "加油小票照片");
                break;
            // The amount is trimmed before the presenter checks it, so input made only of spaces
            // counts as empty.
            case R.id.iv_submit:
                String amount = amountInput.getText().toString().trim();
                presenter().checkAndSubmit(amount);
                break;
        }
        // Returns false for every id, including ids that no case handles.
        return false;
    }


    @Override
    public int getLayoutId() {
        return R.layout.f_self_oil;
    }

    @Override
    public ViewDelegate.ViewHolder createViewHolder(View rootView) {
        return null;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are ignored, and the slot keeps its previous photo.
        if (resultCode == Activity.RESULT_OK) {
            boolean scaled = false;
            switch (requestCode) {
                case 105:
                    scaled = true;
                    // falls through with scaled set
                case 5:
                    // photoType and currentImage are read when the result arrives, so they must
                    // still hold the slot chosen in doClick; buildPhotoName also resets the
                    // presenter's current file name, for example to oil_pic_2.jpg for the end
                    // dashboard.
                    new CameraResultUtils(getContext())
                            .handleResult(scaled, data, presenter().buildPhotoName(photoType),
                                    new CameraResultUtils.FileResultCallback() {
                                        @Override
                                        public void onFileReady(File file) {
                                            presenter().onPhotoTaken(file, currentImage, photoType);
                                        }
                                    });
                    break;
            }
        }
    }
}
