/*
 * Drives the capture and confirmation of a single certification photo, chosen by authType: 1 and 2
 * are the two ID card sides, and 3 and 4 are the driver licence pages. On first creation the
 * arguments set authType and fromSource, and showCardType displays the sample picture. A tap on
 * the take-photo control either opens a landscape camera activity (types 3 and 4) or asks the
 * presenter to start an ID card scan (types 1 and 2). The captured bitmap comes back through
 * onActivityResult or an event-bus message, is compressed and goes to the presenter for upload.
 * The submit tap then hands the entered text to the presenter according to the card type.
 */
package net.sydevia.sydevia.business.usercenter.certification_new;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Keep;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.common.helper.DialogHelper;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.fnframe.tools.EventBusHelper;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;
import net.sydevia.sydevia.fnframe.tools.PhotoPickUtils;
import net.sydevia.sydevia.fnframe.widget.RoundImageView;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class ReadyAuthPage extends CommonBasePage<ReadyAuthPresenter, ReadyAuthPage.ReadyAuthViewHolder> {
    /**
     * Cache file name shared by the camera launch and onActivityResult, so both must use the same
     * value for the photo to be found.
     */
    private String picName = "driver_card.jpg";
    public int authType;
    public boolean fromSource;

    /**
     * Holds the views of page_ready_auth and switches between the sample state and the preview
     * state of the current card type.
     */
    public class ReadyAuthViewHolder extends ViewDelegate.ViewHolder {
        private RoundImageView cardImage;
        private TextView cardTitle;
        private View resultPanel;
        private View pickPanel;
        private EditText idNumberInput;
        private EditText nameInput;
        private View archiveNoPanel;
        private View infoPanel;
        private View extraPanel;
        private TextView archiveNoLabel;
        private TextView confirmText;

        public ReadyAuthViewHolder(View view) {
            super(view);
            cardImage = view.findViewById(R.id.iv_img);
            cardTitle = view.findViewById(R.id.tv_title);
            resultPanel = view.findViewById(R.id.ll_determine);
            pickPanel = view.findViewById(R.id.rl_img);
            extraPanel = view.findViewById(R.id.ll_img_determine);
            infoPanel = view.findViewById(R.id.ll_content);
            confirmText = view.findViewById(R.id.tv_text2);
            archiveNoLabel = view.findViewById(R.id.tv_archive_number);
            nameInput = view.findViewById(R.id.et_name);
            idNumberInput = view.findViewById(R.id.et_id_number);
            archiveNoPanel = view.findViewById(R.id.rl_file_number);

        }

        /**
         * Only values 1 to 4 set an image and a title; any other authType keeps the layout
         * defaults but still switches to the sample panel.
         */
        public void showCardType() {

            switch (authType) {
                case 1:
                    cardImage.setImageResource(R.drawable.idcard_source);
                    cardTitle.setText("身份证人像面");
                    break;
                case 2:
                    cardImage.setImageResource(R.drawable.idcard_emblem);
                    cardTitle.setText("身份证国徽面");
                    break;
                case 3:
                    cardImage.setImageResource(R.drawable.idcard_driver_front);
                    cardTitle.setText("驾驶证正页");
                    break;
                case 4:
                    cardImage.setImageResource(R.drawable.idcard_driver_back);
                    cardTitle.setText("驾驶证副页");
                    break;
            }
            pickPanel.setVisibility(View.GONE);
            resultPanel.setVisibility(View.VISIBLE);
        }

        public void showPreview(Bitmap bitmap) {
            cardImage.setImageBitmap(bitmap);

            // Types 1 and 3 show the info panel for checking text; type 3 also hides the archive
            // number row and relabels it, and types 2 and 4 hide the whole panel.
            switch (authType) {
                case 1:
                    infoPanel.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    infoPanel.setVisibility(View.VISIBLE);
                    archiveNoPanel.setVisibility(View.GONE);
                    archiveNoLabel.setText("档案编号：");
                    break;
                default:
                    infoPanel.setVisibility(View.GONE);
                    break;
            }

            String confirmText = authType == 1 ? "确认是否使用该图片及核实信息" : "确认是否使用该图片";
            this.confirmText.setText(confirmText);

            // The reverse of showCardType: the pick panel is shown and the result panel hidden.
            pickPanel.setVisibility(View.VISIBLE);
            resultPanel.setVisibility(View.GONE);
        }

        public void fillInfo(String name, String idNumber) {
            nameInput.setText(name);
            idNumberInput.setText(idNumber);
        }
    }

    private void takePhoto() {
        // authType 3 and 4 are the driver licence pages
        if (authType > 2) {
            PhotoPickUtils.startLandscapeActivity(this, 2001, picName, "");
        } else {
            getPresenter().startIdCardScan(authType);
        }
    }

    private void confirmExit() {
        DialogHelper.showConfirmDialog(attachedContext, "退出拍摄", "很快就要上传完了，确认退出吗？", new VoidCallback() {
            @Override
            public void onTrigger() {
                getActivity().finish();
            }
        });
    }

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public ReadyAuthPresenter createPresenter() {
        return new ReadyAuthPresenter(this);
    }

    @Override
    public ReadyAuthViewHolder createViewHolder(View view) {
        return new ReadyAuthViewHolder(view);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState, boolean isRecreate) {
        // Arguments are read and the event bus registered only when isRecreate is false; authType
        // defaults to 1 when the key is missing.
        if (!isRecreate) {
            EventBusHelper.registerIfNotRegistered(this);
            if (getArguments() != null) {
                authType = getArguments().getInt("authType", 1);
                fromSource = getArguments().getBoolean("source", false);
                getArguments().getBoolean("isChangeAuth", false);
            }
            getBinding().showCardType();
        }
    }

    @Override
    public boolean doClick(View view) {
        switch (view.getId()) {
            case R.id.common_navi_bar_right_text_view:
            case R.id.tv_take_photo:
                takePhoto();
                break;
            case R.id.tv_click:
                // Driver pages pass whether this is the front page (type 3) plus the number typed
                // into the idNumberInput field; ID pages pass the name and the number plus whether
                // this is the portrait side (type 1).
                if (authType > 2) {
                    getPresenter().submitDriverLicense(authType == 3, getBinding().idNumberInput.getText().toString().trim());
                } else {
                    getPresenter().submitIdentity(getBinding().nameInput.getText().toString().trim(),
                            getBinding().idNumberInput.getText().toString().trim(), authType == 1);
                }
                break;
            case R.id.iv_back:
                confirmExit();
                break;
            default:
        }
        return true;
    }


    @Override
    public int getLayoutId() {
        return R.layout.page_ready_auth;
    }

    @Override
    public void onStart2() {
        // 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, so each time the page starts the
        // orientation is forced to landscape unless it is already requested that way.
        if (getActivity().getRequestedOrientation() != 0) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregisterIfRegistered(this);
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, so cancelled or failed results are ignored.
        if (resultCode != -1) {
            return;
        }
        if (requestCode == 2001) {
            Bitmap bitmap = PhotoPickUtils.loadCachedBitmap(picName);
            // Compressed with factor 2 before upload, the same treatment the event-bus path gives
            // to scanned images.
            bitmap = ImageLoaderHelper.compressBitmap(bitmap, 2);
            getPresenter().uploadIdCardImage(bitmap);
        }
    }

    @Override
    public boolean onBackPressed() {
        confirmExit();
        return true;
    }

    @Keep
    public void onEventMainThread(BaseEventMsg msg) {
        if (msg == null) {
            return;
        }
        switch (msg.getTag1()) {
            case FNPageConstant.IDCARD_LICENSE_CODE:
                Bundle bundle = (Bundle) msg.getData();
                // Scan results are used only while this page shows an ID card side; on driver
                // licence pages the message is ignored, as is a bundle without image bytes.
                if (authType == 1 || authType == 2) {
                    byte[] photoByte = bundle.getByteArray("idcardimg_bitmap");
                    if (photoByte != null) {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(photoByte, 0, photoByte.length);
                        bitmap = ImageLoaderHelper.compressBitmap(bitmap, 2);
                        getPresenter().uploadIdCardImage(bitmap);

                    }

                }
        }
    }
}
