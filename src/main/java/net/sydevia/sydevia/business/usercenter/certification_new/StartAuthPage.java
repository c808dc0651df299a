/*
 * Collects everything for vehicle-use certification on one screen: four picture slots (ID front
 * and back, driver licence front and back), the real name, the ID number and the driver licence
 * number. On first creation the presenter loads the saved pictures. bindData then fills the slots
 * and fields, preferring values kept in the local user info over those from the server. Each slot
 * uploads its own picture, whether it comes from onActivityResult or from an ID scan event, and
 * its callback refreshes the submit button and reloads the pictures through the presenter. Edits
 * in the three text fields are mirrored into the page fields and the local user info, so they
 * survive a reload.
 */
package net.sydevia.sydevia.business.usercenter.certification_new;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.core.widget.NestedScrollView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.common.helper.DialogHelper;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.bean.AuthPicBean;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.bean.IDCardBean;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.tools.EventBusHelper;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;
import net.sydevia.sydevia.fnframe.tools.PhotoPickUtils;
import net.sydevia.sydevia.fnframe.utils.display.StatusBarUtils;
import net.sydevia.sydevia.fnframe.widget.AuthPicView;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class StartAuthPage extends CommonBasePage<StartAuthPresenter, StartAuthPage.StartAuthViewHolder> {
    /**
     * Set by bindData to the last AuthPicBean shown.
     */
    public AuthPicBean authInfo;
    /**
     * These three strings mirror the text fields through the TextWatchers and are what the submit
     * tap sends, so they, not the EditText contents, decide submission and the exit check.
     */
    private String userName;
    private String idNumber;
    private String driverNumber;
    /**
     * Once the user closes the tips panel, it stays hidden for later bindData calls on this page
     * instance, even if the server sends tips again.
     */
    private boolean tipsDismissed;

    public class StartAuthViewHolder extends ViewDelegate.ViewHolder {
        public StartAuthViewHolder(View view) {
            super(view);
            idSectionHeader = view.findViewById(R.id.rl_01);
            idSectionDivider = view.findViewById(R.id.ll_01);
            driverSectionHeader = view.findViewById(R.id.rl_02);
            driverSectionDivider = view.findViewById(R.id.ll_02);
            scrollView = view.findViewById(R.id.nsv);
            scrollView.scrollTo(0, 10);
            tipsPanel = view.findViewById(R.id.ll_warm);
            tipsText = view.findViewById(R.id.user_auth_warm_tips);
            idFrontView = view.findViewById(R.id.id_card_front);
            idBackView = view.findViewById(R.id.id_card_back);
            driverFrontView = view.findViewById(R.id.driver_card_front);
            driverBackView = view.findViewById(R.id.driver_card_back);
            nameLabel = view.findViewById(R.id.user_auth_name_label);
            idNumberLabel = view.findViewById(R.id.user_auth_id_number_label);
            userNameInput = view.findViewById(R.id.et_real_name);
            idNumberInput = view.findViewById(R.id.et_id_card);
            TextView extraLabel = view.findViewById(R.id.tv_extra);
            userInfoPanel = view.findViewById(R.id.ll_user_info);
            driverInfoPanel = view.findViewById(R.id.ll_info);
            driverNumberInput = view.findViewById(R.id.et_number);
            submitButton = view.findViewById(R.id.tv_click);
            bindPicViews();
            // Every edit writes the value to the field and to the local user info, then
            // re-evaluates the submit button; the setText calls in fillFromBean and fillIdCard
            // trigger these watchers too, so programmatic fills are persisted the same way.
            driverNumberInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    driverNumber = s.toString();
                    User.get().getUserInfoLocal().setAuthDriverId(driverNumber);
                    refreshSubmitState();
                }
            });
            userNameInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    userName = s.toString();
                    User.get().getUserInfoLocal().setAuthUserName(userName);
                    refreshSubmitState();
                }
            });
            idNumberInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    idNumber = s.toString();
                    User.get().getUserInfoLocal().setAuthUserId(idNumber);
                    refreshSubmitState();
                }
            });
        }

        private void refreshSubmitState() {
            // The button is enabled only when all three strings are non-empty and none of the four
            // picture slots reports isEditable(); for example, a filled form whose driver licence
            // back slot is still editable stays disabled.
            boolean enabled = !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(idNumber) &&
                    !TextUtils.isEmpty(driverNumber) && !idFrontView.isEditable() && !idBackView.isEditable() &&
                    !driverFrontView.isEditable() && !driverBackView.isEditable();
            submitButton.setEnabled(enabled);
            submitButton.setTextColor(getResources().getColor(enabled ? R.color.blue : R.color.text999));
        }

        private void fillFromBean(AuthPicBean bean) {
            // A locally saved value wins over the server value only when it is non-empty; an empty
            // local value falls back to the bean.
            userName = TextUtils.isEmpty(User.get().getUserInfoLocal().getAuthUserName()) ? bean.getIdcard_name() : User.get().getUserInfoLocal().getAuthUserName();
            idNumber = TextUtils.isEmpty(User.get().getUserInfoLocal().getAuthUserId()) ? bean.getIdcard_number() : User.get().getUserInfoLocal().getAuthUserId();
            driverNumber = TextUtils.isEmpty(User.get().getUserInfoLocal().getAuthDriverId()) ? bean.getDriver_number() : User.get().getUserInfoLocal().getAuthDriverId();
            // These setText calls fire the TextWatchers, which write the chosen values back into
            // the local user info and refresh the submit state.
            userNameInput.setText(userName);
            idNumberInput.setText(idNumber);
            driverNumberInput.setText(driverNumber);
        }

        private NestedScrollView scrollView;
        private View idSectionHeader;
        private View idSectionDivider;
        private View driverSectionHeader;
        private View driverSectionDivider;
        private EditText driverNumberInput;
        private EditText userNameInput;
        private EditText idNumberInput;

        private TextView idNumberLabel;
        private TextView nameLabel;
        private TextView submitButton;
        private View userInfoPanel;
        private View driverInfoPanel;
        private View tipsPanel;
        private TextView tipsText;

        private AuthPicView idFrontView;
        private AuthPicView idBackView;
        private AuthPicView driverFrontView;
        private AuthPicView driverBackView;

        /**
         * All four slot callbacks end the same way: refresh the submit state, then reload the
         * pictures with the report flag false.
         */
        private void onDriverBackResult(int type, Object data) {
            refreshSubmitState();
            getPresenter().loadAuthPictures(false);
        }

        private void onDriverFrontResult(int type, Object data) {
            refreshSubmitState();
            getPresenter().loadAuthPictures(false);

        }

        private void onIdBackResult(int type, Object data) {
            refreshSubmitState();
            getPresenter().loadAuthPictures(false);
        }

        private void onIdFrontResult(int type, Object data) {
            // Only type 1 carries an IDCardBean; other types skip the cast, and their data is not
            // used here.
            if (type == 1) getBinding().fillIdCard((IDCardBean) data);
            refreshSubmitState();
            getPresenter().loadAuthPictures(false);
        }

        private void bindPicViews() {
            // Slot numbers 1 to 4 follow the same order as the cardType values handled in
            // onEventMainThread, where 1 is the front and 2 the back of the ID card.
            idFrontView.bind(StartAuthPage.this, 1, (type, data) -> onIdFrontResult(type, data));
            idBackView.bind(StartAuthPage.this, 2, (type, data) -> onIdBackResult(type, data));
            driverFrontView.bind(StartAuthPage.this, 3, (type, data) -> onDriverFrontResult(type, data));
            driverBackView.bind(StartAuthPage.this, 4, (type, data) -> onDriverBackResult(type, data));
        }

        /**
         * Enables the name and ID inputs together and colours their labels blue when editable and
         * grey otherwise; the two fields are never toggled separately.
         */
        private void setNameIdEditable(boolean editable) {
            if (editable) {
                nameLabel.setTextColor(getResources().getColor(R.color.blue_bt));
                idNumberLabel.setTextColor(getResources().getColor(R.color.blue_bt));
                idNumberInput.setEnabled(true);
                userNameInput.setEnabled(true);
            } else {
                nameLabel.setTextColor(getResources().getColor(R.color.text999));
                idNumberLabel.setTextColor(getResources().getColor(R.color.text999));
                idNumberInput.setEnabled(false);
                userNameInput.setEnabled(false);
            }
        }

        private void fillIdCard(IDCardBean bean) {
            userNameInput.setText(bean.getName());
            idNumberInput.setText(bean.getIdcard());
            // Places the cursor after the filled name.
            userNameInput.setSelection(userNameInput.getText().length());
            // A successful ID front result always unlocks the name and ID inputs, whatever
            // bindData decided before.
            setNameIdEditable(true);
            refreshSubmitState();
        }

        public void bindData(AuthPicBean bean) {
            authInfo = bean;

            if (TextUtils.isEmpty(bean.getTips()) || tipsDismissed) {
                //隐藏提示栏
                tipsPanel.setVisibility(View.GONE);
            } else {
                tipsPanel.setVisibility(View.VISIBLE);
                tipsText.setText(bean.getTips());
            }

            idFrontView.setImage(bean.getId_positive());
            idBackView.setImage(bean.getId_reverse());
            driverFrontView.setImage(bean.getDriver_positive());
            driverBackView.setImage(bean.getDriver_reverse());

            fillFromBean(bean);

            // The inputs stay locked only when both name and ID are empty after merging local and
            // server values; either one being present unlocks both.
            if (TextUtils.isEmpty(userName) && TextUtils.isEmpty(idNumber)) {
                setNameIdEditable(false);
            } else {
                setNameIdEditable(true);
            }
            refreshSubmitState();
        }
    }

    private void confirmExit() {
        // The confirm dialog appears when the driver number is missing or any slot is still
        // editable; otherwise the page closes at once, and the name and ID are not checked here.
        if (TextUtils.isEmpty(driverNumber) ||
                getBinding().idFrontView.isEditable() || getBinding().idBackView.isEditable() ||
                getBinding().driverFrontView.isEditable() || getBinding().driverBackView.isEditable()) {
            DialogHelper.showConfirmDialog(attachedContext,
                    "退出",
                    "只需两步就可以完成认证，确定要退出吗？",
                    new VoidCallback() {
                        @Override
                        public void onTrigger() {
                            getActivity().finish();
                        }
                    });
        } else {
            getActivity().finish();
        }
    }

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("用车认证");
        StatusBarUtils.applyStatusBarColorOnLayout(getActivity(), R.drawable.page_background);
        // The title-bar back button and the system back key both end in confirmExit.
        titleBar.addBackButtonWithClick(new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                confirmExit();
            }
        });
    }

    @Override
    public StartAuthPresenter createPresenter() {
        return new StartAuthPresenter(this);
    }

    @Override
    public StartAuthViewHolder createViewHolder(View view) {
        return new StartAuthViewHolder(view);
    }

    @Override
    public void onCreate2(Bundle state, boolean recreate) {
        if (!recreate) {
            EventBusHelper.registerIfNotRegistered(this);
            // The source argument, default false, is the report flag only for this first load;
            // every later reload from a slot callback passes false.
            boolean report = getArguments() != null ? getArguments().getBoolean("source", false) : false;
            getPresenter().loadAuthPictures(report);
        }
    }

    @Override
    public boolean doClick(View view) {
        switch (view.getId()) {
            case R.id.tips_close:
                // Recorded so that a later bindData does not show the tips again.
                tipsDismissed = true;
                getBinding().tipsPanel.setVisibility(View.GONE);
                break;
            case R.id.tv_click:
                // Sends the values held in the page fields, in the order ID number, name, driver
                // number, rather than rereading the inputs.
                getPresenter().submitIdentityInfo(idNumber, userName, driverNumber);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_start_auth;
    }

    @Override
    public void onStart2() {
        if (getPresenter().driverCardUploaded && !getPresenter().idCardUploaded) {
        }
    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        // The flag is set before the result code check, so it becomes true for every result
        // delivered here, cancelled ones included.
        getPresenter().driverCardUploaded = true;
        if (resultCode != -1) {
            return;
        }

        // 8, 9: photo cached under the view's picture name; 106-109: image delivered in the result intent
        switch (requestCode) {
            // Only the camera paths 8 and 9 compress with factor 2; the intent paths 106 to 109
            // upload the bitmap read from the intent as it is.
            case 8:
                getBinding().driverFrontView.uploadBitmap(ImageLoaderHelper.compressBitmap(PhotoPickUtils.loadCachedBitmap(getBinding().driverFrontView.getPicName()), 2));
                break;
            case 9:
                getBinding().driverBackView.uploadBitmap(ImageLoaderHelper.compressBitmap(PhotoPickUtils.loadCachedBitmap(getBinding().driverBackView.getPicName()), 2));
                break;
            case 106:
                getBinding().idFrontView.uploadBitmap(PhotoPickUtils.getBitmapFromUri(getContext(), data));
                break;
            case 107:
                getBinding().idBackView.uploadBitmap(PhotoPickUtils.getBitmapFromUri(getContext(), data));
                break;
            case 108:
                getBinding().driverFrontView.uploadBitmap(PhotoPickUtils.getBitmapFromUri(getContext(), data));
                break;
            case 109:
                getBinding().driverBackView.uploadBitmap(PhotoPickUtils.getBitmapFromUri(getContext(), data));
                break;
            // Other request codes are ignored.
            default:

        }
    }

    @Override
    public boolean onBackPressed() {
        confirmExit();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate2.
        EventBusHelper.unregisterIfRegistered(this);
    }

    @Keep
    public void onEventMainThread(BaseEventMsg msg) {
        if (msg == null) {
            return;
        }
        // Unlike ReadyAuthPage, this handler routes by the cardType in the bundle rather than by
        // page state; values other than 1 and 2 are decoded but not uploaded.
        switch (msg.getTag1()) {
            case FNPageConstant.IDCARD_LICENSE_CODE:
                Bundle bundle = (Bundle) msg.getData();
                byte[] photoByte = bundle.getByteArray("idcardimg_bitmap");
                if (photoByte != null) {
                    int cardType = bundle.getInt("cardType");
                    Bitmap bitmap = BitmapFactory.decodeByteArray(photoByte, 0, photoByte.length);
                    bitmap = ImageLoaderHelper.compressBitmap(bitmap, 2);
                    if (cardType == 1) {
                        getBinding().idFrontView.uploadBitmap(bitmap);
                    } else if (cardType == 2) {
                        getBinding().idBackView.uploadBitmap(bitmap);
                    }
                }
                break;
        }

    }

}
