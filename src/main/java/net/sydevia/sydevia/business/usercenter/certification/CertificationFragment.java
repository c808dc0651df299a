/*
 * Collects either a name and ID number or a driving licence number, plus front and back photos,
 * and enables the submit button only when the current mode's inputs are complete. The "id_license"
 * argument, read in onCreate, picks the mode, and initViews sets labels, panels and the presenter
 * from it. A photo pick starts in onClick, which records the side in isFront. The image comes back
 * through onActivityResult, a sticky EventBus event or the presenter, and ends in
 * handleCapturedImage or setFrontImage/setBackImage. Every text or image change reruns
 * updateSubmitState, which also checks the authStatusWay bits cleared as each side's image is set.
 */
package net.sydevia.sydevia.business.usercenter.certification;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.bean.IDCardBean;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.tools.EventBusHelper;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;
import net.sydevia.sydevia.fnframe.tools.PhotoPickUtils;
import net.sydevia.sydevia.fnframe.utils.MiscUtils;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class CertificationFragment extends Fragment implements View.OnClickListener, TextWatcher {
    private ImageView frontImage;
    private ImageView backImage;
    private EditText licenseNumberInput;
    private EditText idcardInput;
    private EditText nameInput;
    private TextView submitButton;
    private TextView frontLabel;
    private TextView backLabel;
    private LinearLayout idCardPanel;
    private LinearLayout licensePanel;
    /**
     * Created in initViews, so it is null until onCreateView has run; handleCapturedImage checks
     * for that before uploading.
     */
    private CertificationFragmentPresenter presenter;
    //是否为身份证认证
    public boolean isLicense = false;
    /**
     * Index 0 holds the front photo and index 1 the back; entries stay null until setFrontImage or
     * setBackImage stores them, and the array is handed to the presenter as it stands on submit.
     */
    private Bitmap[] images = new Bitmap[2];
    /**
     * Records the side of the last image tap; handleCapturedImage reads it to route whatever image
     * arrives next, including one restored from an event.
     */
    private boolean isFront = true;
    //front back
    public int authStatusWay = 17;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so no layout params from the container are applied to the
        // root.
        View view = inflater.inflate(R.layout.fragment_center_certification_new, null);
        frontImage = view.findViewById(R.id.front_image);
        backImage = view.findViewById(R.id.back_image);
        licenseNumberInput = view.findViewById(R.id.et_driver_num);
        idcardInput = view.findViewById(R.id.ed_us_idcard);
        nameInput = view.findViewById(R.id.ed_name);
        submitButton = view.findViewById(R.id.apply);
        frontLabel = view.findViewById(R.id.front_label);
        backLabel = view.findViewById(R.id.back_label);
        idCardPanel = view.findViewById(R.id.ll_idcard);
        licensePanel = view.findViewById(R.id.ll_license);
        initViews();
        return view;
    }

    /**
     * The image check comes first: any remaining authStatusWay bit disables submit whatever the
     * text. After that, the ID mode needs both name and ID number to be non-blank after trimming,
     * and the licence mode needs a non-blank licence number.
     */
    private void updateSubmitState() {
        if (authStatusWay > 0) {
            setSubmitEnabled(false);
            return;
        }
        if (isLicense) {
            String name= nameInput.getText().toString().trim();
            String cardid=idcardInput.getText().toString().trim();
            setSubmitEnabled((!(TextUtils.isEmpty(name)||TextUtils.isEmpty(cardid))));
        } else {
            String num = licenseNumberInput.getText().toString().trim();
            setSubmitEnabled(!TextUtils.isEmpty(num));
        }
    }

    /**
     * Must run after onCreate has read isLicense, since every label, panel and placeholder choice
     * depends on it. Submit starts disabled, and the watchers are added only after setup, so later
     * typing drives updateSubmitState.
     */
    private void initViews() {
        presenter = new CertificationFragmentPresenter(this);
        submitButton.setOnClickListener(this);
        frontImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        idCardPanel.setVisibility(isLicense ? View.GONE : View.VISIBLE);
        licensePanel.setVisibility(isLicense ? View.VISIBLE : View.GONE);
        submitButton.setText(isLicense ? "提交审核" : "提交并进行人脸识别");
        frontLabel.setText(isLicense ? "拍摄身份证首页" : "驾驶证正页");
        backLabel.setText(isLicense ? "拍摄身份证副页" : "驾驶证副页");
        frontImage.setImageResource(isLicense ? R.drawable.insurance_avatar_img : R.drawable.driverlice_img1);
        backImage.setImageResource(isLicense ? R.drawable.insurance_avatar_img2 : R.drawable.driverlice_img2);
        submitButton.setEnabled(false);
        addTextWatchers();
        if(isLicense) {
            presenter.resetOrientation();
        }
        if (User.get().getFaceStatus() != 1) {
            User.get().getIDStatus();
        }
    }

    /**
     * Expects the encoded image bytes under "idcardimg_bitmap" and ignores a bundle without them.
     * The decoded bitmap goes through handleCapturedImage, so it lands on whichever side isFront
     * currently names.
     */
    private void restoreImage(Bundle data) {
        byte[] imageBytes = data.getByteArray("idcardimg_bitmap");
        if (imageBytes != null) {
            Bitmap imageBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            handleCapturedImage(imageBitmap);
        }
    }

    /**
     * This fragment is the single watcher for all three fields; each edit, even in a field hidden
     * in the current mode, reruns the same check.
     */
    private void addTextWatchers() {
        idcardInput.addTextChangedListener(this);
        nameInput.addTextChangedListener(this);
        licenseNumberInput.addTextChangedListener(this);
    }

    /**
     * Background and enabled state change together, so the button's look matches whether it can be
     * tapped.
     */
    private void setSubmitEnabled(boolean isEnabled) {
        submitButton.setBackgroundResource(isEnabled ? R.drawable.corner_yellow_10 : R.drawable.corner_gray_10);
        submitButton.setEnabled(isEnabled);
    }

    /**
     * Compresses first. In the ID mode it sends the image to the presenter for upload with "1" for
     * the front and "0" for the back; in the licence mode it shows the image directly. A bitmap
     * that is null after compression is dropped, but the submit state is still rechecked.
     */
    public void handleCapturedImage(Bitmap bitmap) {
        bitmap = ImageLoaderHelper.compressBitmap(bitmap, 2);
        if (isFront) {
            if (bitmap != null) {
                if (isLicense) {
                    if (presenter != null) {
                        presenter.uploadOcrImage(bitmap, "1");
                    }
                } else {
                    setFrontImage(bitmap);
                }
            }
        } else {
            if (bitmap != null) {
                if (isLicense) {
                    if (presenter != null) {
                        presenter.uploadOcrImage(bitmap, "0");
                    }
                } else {
                    setBackImage(bitmap);
                }
            }
        }
        updateSubmitState();
    }

    public void setBackImage(Bitmap bitmap) {
        // Clears the back bit 0x10 and keeps 0x1; see authStatusWay for the trace.
        authStatusWay &= 0x1;
        backImage.setImageBitmap(bitmap);
        backLabel.setVisibility(View.GONE);
        images[1] = bitmap;
        updateSubmitState();
    }

    public void setFrontImage(Bitmap bitmap) {
        // Clears the front bit 0x1 and keeps 0x10.
        authStatusWay &= 0x10;
        frontImage.setImageBitmap(bitmap);
        frontLabel.setVisibility(View.GONE);
        images[0] = bitmap;
        updateSubmitState();
    }

    @Override
    public void onClick(View v) {
        // isFront is set before the presenter starts the picker, so the later result is routed to
        // the tapped side.
        switch (v.getId()) {
            case R.id.front_image:
                isFront = true;
                presenter.selectPhoto(1);
                break;
            case R.id.back_image:
                isFront = false;
                presenter.selectPhoto(2);
                break;
            case R.id.apply:
                if (isLicense) {
                    // Values are trimmed, matching the check in updateSubmitState.
                    presenter.commitIdCard(nameInput.getText().toString().trim(), idcardInput.getText().toString().trim(), images);
                } else {
                    presenter.commitDriverLicense(licenseNumberInput.getText().toString().trim(), images);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A result code of -1 is Activity.RESULT_OK, so cancelled picks are ignored. Code 2101
        // carries an image read from the intent, while 105 and 5 are handed to the presenter with
        // true and false respectively.
        switch (requestCode) {
            case 2101:
                if (resultCode == -1) {
                    Bitmap bitmap = PhotoPickUtils.getBitmapFromUri(getContext(), intent);
                    handleCapturedImage(bitmap);
                }
                break;
            case 105:
                if (resultCode == -1) {
                    presenter.onPhotoResult(true, intent);
                }
                break;
            case 5:
                if (resultCode == -1) {
                    presenter.onPhotoResult(false, intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be set; CertificationPageNew.createFragment supplies "id_license".
        isLicense = getArguments().getBoolean("id_license");
        // Sticky registration also delivers the last sticky event posted earlier, so an image
        // posted before this fragment existed still reaches onEventMainThread. onDestroy
        // unregisters it.
        de.greenrobot.event.EventBus.getDefault().registerSticky(this);
        MiscUtils.isCertificateExpiringSoon();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregisterIfRegistered(this);
    }

    @Keep
    public void onEventMainThread(BaseEventMsg baseEventMsg) {
        if (baseEventMsg != null) {
            // An image is restored only for events tagged IDCARD_LICENSE_CODE that carry a Bundle
            // payload, and only in the ID mode.
            if (baseEventMsg.getTag1() == FNPageConstant.IDCARD_LICENSE_CODE) {
                Bundle bundle = (Bundle) baseEventMsg.getData();
                if (bundle != null && isLicense) {
                    restoreImage(bundle);
                }
            }else if("canCommitLicense".equals(baseEventMsg.getTag2())) {

            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit to any of the three watched fields.
        updateSubmitState();
    }

    /**
     * Only the ID mode locks its fields and button. It then posts a message built from "success",
     * which CertificationPageNew listens for to close its activity.
     */
    public void markSubmitted() {
        if (isLicense) {
            nameInput.setEnabled(false);
            idcardInput.setEnabled(false);
            submitButton.setEnabled(false);
            submitButton.setText("已提交");
            submitButton.setBackgroundResource(R.drawable.corner_gray_10);
            de.greenrobot.event.EventBus.getDefault().post(new BaseEventMsg("success"));
        }
    }

    /**
     * Expects a non-null bean. The filled fields are rechecked, but submit stays off while any
     * authStatusWay bit remains.
     */
    public void fillIdCard(IDCardBean idCardBean) {
        nameInput.setText(idCardBean.getName());
        idcardInput.setText(idCardBean.getIdcard());
        updateSubmitState();
    }
}
