package net.sydevia.sydevia.fnframe.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.megvii.demo.utils.Configuration;

import java.util.HashMap;

import net.sydevia.sydevia.business.common.callback.ResultCallback;
import net.sydevia.sydevia.business.common.helper.IdCardLicenseHelper;
import net.sydevia.sydevia.business.data.bean.IDCardBean;
import net.sydevia.sydevia.business.usercenter.certification_new.CertificationApi;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;
import net.sydevia.sydevia.fnframe.tools.PhotoPickUtils;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

/**
 * One picture slot of the certification overview (StartAuthPage). authType as in ReadyAuthPage:
 * 1 ID portrait side, 2 ID emblem side, 3 licence front, 4 licence back.
 * <p>
 * A tap offers album or camera. The album answers the page with request code 105 + authType; the
 * camera scans the ID card (the scan result comes back as event 2001) or, for the licence, takes a
 * photo saved under getPicName() (request code 5 + authType). The page hands the bitmap to
 * uploadBitmap, which uploads it and registers it as the slot's picture (upload-approve-image with
 * type = authType); the listener then gets (1, IDCardBean) on success, (0, message) on failure.
 * The slot is editable while it has no picture.
 */
public class AuthPicView extends FrameLayout {

    public interface OnResultListener {
        void onResult(int type, Object data);
    }

    private final ImageView imageView;
    private BasePage page;
    private int authType;
    private OnResultListener listener;
    private boolean editable = true;

    public AuthPicView(Context context) {
        this(context, null);
    }

    public AuthPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                choosePicture();
            }
        });
    }

    public void bind(BasePage page, int authType, OnResultListener listener) {
        this.page = page;
        this.authType = authType;
        this.listener = listener;
    }

    /**
     * Shows the picture the server holds for this slot; an empty url leaves the slot editable.
     */
    public void setImage(String url) {
        editable = TextUtils.isEmpty(url);
        if (!editable) {
            ImageLoaderHelper.loadImage(getContext(), imageView, url);
        }
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * Name of the camera file of this slot, read back by the page on request code 5 + authType.
     */
    public String getPicName() {
        return "auth_pic_" + authType + ".jpg";
    }

    private void choosePicture() {
        if (page == null) {
            return;
        }
        PhotoPickUtils.showChooserWithCallback(page, 5 + authType, () -> {
            if (authType <= 2) {
                Configuration.setCardType(page.getContext(), authType);
                new IdCardLicenseHelper().checkAndStartDetect(page.getHostActivity(), FNPageConstant.IDCARD_LICENSE_CODE);
            } else {
                PhotoPickUtils.openLandscape(page, 5 + authType, getPicName(), null);
            }
        });
    }

    public void uploadBitmap(final Bitmap bitmap) {
        if (bitmap == null || page == null) {
            return;
        }
        imageView.setImageBitmap(bitmap);
        Activity activity = page.getHostActivity();
        page.showLoading();
        CertificationApi.uploadBitmaps(activity, "/user/upload-approve-image", new Bitmap[]{bitmap}, new ResultCallback() {
            @Override
            public void callback(Object result) {
                // The uploader answers a JSON array with one path.
                String path = String.valueOf(result).replace("[\"", "").replace("\"]", "");
                HashMap<String, String> params = new HashMap<>();
                params.put("oss_img", path);
                params.put("type", String.valueOf(authType));
                CertificationApi.uploadApproveImage(params, new ResultCallback<IDCardBean>() {
                    @Override
                    public void callback(IDCardBean bean) {
                        page.dismissLoading();
                        editable = false;
                        if (listener != null) {
                            listener.onResult(1, bean);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String hint) {
                        onFailed(hint);
                    }
                });
            }

            @Override
            public void onError(int errorCode, String hint) {
                onFailed(hint);
            }
        });
    }

    private void onFailed(String hint) {
        page.dismissLoading();
        MToast.makeTextFromString(getContext(), hint, Toast.LENGTH_SHORT).show();
        if (listener != null) {
            listener.onResult(0, hint);
        }
    }
}
