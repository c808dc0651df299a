/*
 * Shows a driving licence certification screen with a name field, an ID number field, front and
 * back photo slots, and a notice with a tappable customer service link. The page forwards taps,
 * text edits and activity results to CertificationPagePresenter. CertificationHolder owns the
 * views, the setters the presenter can call and two dialogs. On first creation the holder fills
 * the fields and images from the cached User and sets the matching presenter flags. Photo results
 * arrive in onActivityResult2, where the request code decides the side and source passed to
 * onPhotoSelected.
 */
package net.sydevia.sydevia.business.usercenter.certification;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.tools.CommonUtils;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class CertificationPage extends CommonBasePage<CertificationPagePresenter,
        CertificationPage.CertificationHolder> {

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("驾驶证认证");
        // Inside a NormalActivity the page gets a skip button, which finishes the activity through
        // the presenter and logs an analytics event; anywhere else it gets the standard back
        // button.
        if (getActivity() instanceof NormalActivity) {
            titleBar.addRightButton("跳过", new ThrottledClickListener() {
                @Override
                public void doClick(View v) {
                    getPresenter2().finishActivity();
                    MobclickAgent.onEvent(getContext(), UmengConstant.delay_sure_count);
                }
            });
        } else {
            titleBar.addDefaultBackButton(this);
        }
    }

    @Override
    public CertificationPagePresenter createPresenter() {
        return new CertificationPagePresenter(this);
    }

    @Override
    public void onStart2() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_certification;
    }

    @Override
    public CertificationHolder createViewHolder(View rootView) {
        return new CertificationHolder(rootView);
    }


    @Override
    public void onCreate2(Bundle savedInstanceState, boolean hasCreated) {
        // hasCreated is false only on the first creation, so a recreated page does not refill the
        // fields from the cached User or fetch the base config again.
        if (!hasCreated) {
            getBinding().fillUserInfo();
            User.get().getBaseConfig();
        }
    }

    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
            case R.id.tv_previous_page_button:
                getPresenter2().takePhoto(false);
                break;
            case R.id.tv_next_page_button:
                getPresenter2().takePhoto(true);
                break;
            case R.id.submit_view:
                MobclickAgent.onEvent(getContext(), UmengConstant.right_sure_count);
                getPresenter2().submitLicense(getBinding().nameInput.getText().toString(), getBinding().idNumberInput.getText().toString());
                break;

        }
        return true;
    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public void onPause2() {
        // Dismissing also drops the dialog reference, so the next showConfirmDialog builds a fresh
        // one.
        getBinding().dismissConfirmDialog();
        CommonUtils.hideKeyboard(getActivity().getCurrentFocus());
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        boolean isFront;
        boolean isGallery;
        switch (requestCode) {
            case 103:
                isFront = true;
                isGallery = true;
                if (resultCode == -1) {
                    getPresenter2().onPhotoSelected(isFront, isGallery, data);
                }
                break;
            case 3:
                isFront = false;
                isGallery = true;
                if (resultCode == -1) {
                    getPresenter2().onPhotoSelected(isFront, isGallery, data);
                }
                break;
            case 104:
                isFront = true;
                isGallery = false;
                if (resultCode == -1) {
                    getPresenter2().onPhotoSelected(isFront, isGallery, data);
                }
                break;
            case 4:
                isFront = false;
                isGallery = false;
                if (resultCode == -1) {
                    getPresenter2().onPhotoSelected(isFront, isGallery, data);
                }
                break;
        }

    }


    /**
     * Declared as an inner, non-static class, so its watchers and dialogs reach the page's
     * presenter, resources and context directly.
     */
    public class CertificationHolder extends ViewDelegate.ViewHolder {
        private TextView titleLabel;
        private View submitView;
        private EditText nameInput;
        private TextView countLabel;
        private EditText idNumberInput;
        private ImageView frontImage;
        private ImageView backImage;
        private TextView noticeText;
        private ConfirmDialog confirmDialog;
        /**
         * Holds the most recent dialog passed to showDialog, so the next call can dismiss it.
         */
        private ConfirmDialog tipDialog;

        /**
         * Clears the red warning before every edit, so a warning set through
         * setIdNumberHighlight(true) lasts only until the text changes. After the edit, the text
         * goes to checkIdNumber and its length fills the input_key_tips format shown in
         * countLabel.
         */
        private class IdCountWatcher implements TextWatcher {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                setIdNumberHighlight(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    getPresenter2().checkIdNumber(s.toString());
                    countLabel.setText(String.format(getResources().getString(R.string.input_key_tips
                    ), s.length()));
                }
            }
        }

        public void dismissConfirmDialog() {
            if (null != confirmDialog) {
                confirmDialog.dismissIfShowing();
                confirmDialog = null;
            }
        }

        public void setSubmitEnabled(boolean enabled) {
            submitView.setEnabled(enabled);
        }

        /**
         * Attached to nameInput; it forwards each edit of that field to onDriverNumberChanged.
         */
        private class NameWatcher implements TextWatcher {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    getPresenter2().onDriverNumberChanged(s.toString());
                }
            }
        }

        public CertificationHolder(View rootView) {
            super(rootView);
            titleLabel = rootView.findViewById(R.id.title_label);
            // The presenter must already exist here, because the title is read from
            // getStatusMessage() during construction.
            titleLabel.setText(getPresenter2().getStatusMessage());
            submitView = rootView.findViewById(R.id.submit_view);
            nameInput = rootView.findViewById(R.id.name_input);
            countLabel = rootView.findViewById(R.id.count_label);
            idNumberInput = rootView.findViewById(R.id.id_number_input);

            frontImage = rootView.findViewById(R.id
                    .iv_previous_page_image);
            backImage = rootView.findViewById(R.id
                    .iv_next_page_image);

            LinearLayout waterMark = rootView.findViewById(R.id.content_layout);

            noticeText = rootView.findViewById(R.id.notice_text);
            // Builds one text from a bold heading, three plain lines and a coloured customer
            // service label that dials the hotline when tapped.
            noticeText.setText(SpannableUtils.plain(
                    SpannableUtils.bold("注意：\n"),
                    "确认上传的的照片清晰，无反光，无遮挡\n",
                    "审核结果将于15分钟内，以短信的方式通知\n",
                    "如有问题，请联系客服 ",
                    SpannableUtils.clickable(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonUtils.dialServiceHotline(noticeText.getContext());
                        }
                    }, SpannableUtils.foregroundColor(Color.parseColor("#4694d1"), getString(R.string.customer_service)))));
            // Without LinkMovementMethod the clickable span would not receive taps.
            noticeText.setMovementMethod(LinkMovementMethod.getInstance());


            nameInput.addTextChangedListener(new NameWatcher());
            idNumberInput.addTextChangedListener(new IdCountWatcher());
        }

        /**
         * true paints the ID number red; false restores the normal dark grey #333333.
         */
        public void setIdNumberHighlight(boolean warn) {
            if (warn) {
                idNumberInput.setTextColor(Color.RED);
            } else {
                idNumberInput.setTextColor(Color.parseColor("#333333"));
            }
        }

        /**
         * Each cached value also sets a presenter flag: a real name sets hasDriverNumber, and a
         * cached front or back licence bitmap sets frontUploaded or backUploaded. Missing values
         * leave both the views and the flags untouched. Because nameInput already has a
         * NameWatcher, setting the name also forwards it to onDriverNumberChanged.
         */
        public void fillUserInfo() {
            if (!TextUtils.isEmpty(User.get().getRealName())) {
                nameInput.setText(User.get().getRealName());
                getPresenter2().hasDriverNumber = true;
            }
            if (User.get().getLicenseUp() != null) {
                frontImage.setImageBitmap(User.get().getLicenseUp());
                getPresenter2().frontUploaded = true;
            }
            if (User.get().getLicenseDown() != null) {
                backImage.setImageBitmap(User.get().getLicenseDown());
                getPresenter2().backUploaded = true;
            }
        }

        /**
         * Only updates the preview; the presenter's upload flags are not touched here.
         */
        public void setLicenseImage(Bitmap imageBitmap, boolean isFront) {
            if (isFront) {
                frontImage.setImageBitmap(imageBitmap);
            } else {
                backImage.setImageBitmap(imageBitmap);
            }
        }


        /**
         * Built once and then reused. Its cancel action dismisses it and exits the page through
         * the presenter. It is shown only when not already visible, so repeated calls don't show
         * it twice.
         */
        public void showConfirmDialog() {
            if (confirmDialog == null) {
                confirmDialog = new ConfirmDialog(CertificationPage.this.getContext(), R.layout.dialog_arrive_station);
                confirmDialog.setCancelClickListener(new ThrottledClickListener() {
                    @Override
                    public void doClick(View v) {
                        confirmDialog.dismiss();
                        getPresenter2().exitPage();
                    }
                });
            }
            if (!confirmDialog.isShowing()) {
                confirmDialog.show();
            }
        }

        //这里普遍的dialog
        public void showDialog(ConfirmDialog dialog) {
            // A null dialog is ignored and leaves any current tip dialog showing. Otherwise the
            // previous tip dialog is dismissed first, so showDialog keeps only one tip dialog up
            // at a time.
            if (dialog == null) {
                return;
            }
            if (tipDialog != null) {
                tipDialog.dismissIfShowing();
            }
            tipDialog = dialog;
            dialog.show();
        }

    }
}
