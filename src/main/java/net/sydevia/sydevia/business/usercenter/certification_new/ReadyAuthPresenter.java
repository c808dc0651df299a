/*
 * Drives a card authentication page: it starts a card scan, uploads the captured bitmap, keeps the
 * returned image path in one of two slots, and then submits either an identity card or a driver
 * license along with those paths. uploadIdCardImage has to run before a remote submit so that
 * authImages holds paths. When the page's authType is 1, the upload then goes on to the OCR
 * request in recognizeIdCard, which reads the imageUrl that the upload stored. A local submit
 * makes no request and only advances the page's authType. Every request error dismisses loading
 * and shows the server message in a toast.
 */
package net.sydevia.sydevia.business.usercenter.certification_new;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.megvii.demo.utils.Configuration;

import java.lang.reflect.Type;
import java.util.HashMap;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.common.callback.ResultCallback;
import net.sydevia.sydevia.business.common.helper.IdCardLicenseHelper;
import net.sydevia.sydevia.business.data.bean.IDCardBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class ReadyAuthPresenter extends BasePresenter<ReadyAuthPage> {

    /**
     * Two image path slots that are sent as one JSON array on submit. Slot 0 is filled when
     * authType is 1 or 3, and slot 1 for any other type.
     */
    private String[] authImages = new String[2];
    private IdCardLicenseHelper cardScanHelper;
    private Activity activity;
    /**
     * The unmodified string from the latest upload callback; recognizeIdCard sends this string,
     * not the trimmed slot value.
     */
    private String imageUrl;

    public ReadyAuthPresenter(ReadyAuthPage basePage) {
        super(basePage);
    }

    /**
     * Posts the uploaded image reference to /app/ocr. On success it shows the bitmap preview and,
     * if the bean is non-null, fills in the name and ID number. The bitmap is used only for the
     * preview.
     */
    private void recognizeIdCard(Bitmap bitmap) {
        HashMap<String, String> params = new HashMap<>();
        params.put("oss_img", imageUrl);
        // The anonymous TypeToken subclass keeps the generic type FNResponseData<IDCardBean> so
        // the response can be parsed into the bean.
        Type type = new TypeToken<FNResponseData<IDCardBean>>() {
        }.getType();
        NetUploadUtils.postCached(params, "/app/ocr", type, new IDataSource.LoadDataCallback<IDCardBean>() {
            @Override
            public void onDataLoaded(IDCardBean cardBean) {
                getPage().dismissLoading();
                getPage().getBinding().showPreview(bitmap);
                if (cardBean != null) {
                    getPage().getBinding().fillInfo(cardBean.getName(), cardBean.getIdcard());
                }
            }

            @Override
            public void onError(int code, String msg) {
                getPage().dismissLoading();
                MToast.makeTextFromString(getPage().getContext(), msg, 1).show();
            }
        });
    }

    /**
     * Creates the scan helper once and reuses it on later calls. The card type is saved in
     * Configuration before detection starts.
     */
    public void startIdCardScan(int cardType) {
        if (cardScanHelper == null) {
            cardScanHelper = new IdCardLicenseHelper();
        }
        Configuration.setCardType(getPage().getContext(), cardType);
        // If the host is null, the cached activity keeps its earlier value, but detection is still
        // started with getHostActivity() directly.
        if (getPage().getHostActivity() != null) {
            activity = getPage().getHostActivity();
        }
        cardScanHelper.checkAndStartDetect(getPage().getHostActivity(), 2001);
    }

    /**
     * An empty number stops with a toast in both modes. Local mode only advances authType and
     * redraws the card type view. Remote mode sends both image slots as JSON with fromSource and
     * finishes the activity on success.
     */
    public void submitDriverLicense(boolean local, String number) {
        if (TextUtils.isEmpty(number)) {
            MToast.makeTextFromString(getPage().getContext(), "驾驶证编号不能为空", 0).show();
            return;
        }
        if (local) {
            getPage().authType++;
            getPage().getBinding().showCardType();
        } else {
            getPage().showLoading();
            String images = new Gson().toJson(authImages);
            CertificationApi.commitDriver(getPage().fromSource, images, number, new ResultCallback() {
                @Override
                public void callback(Object object) {
                    getPage().dismissLoading();
                    getPage().getActivity().finish();
                }

                @Override
                public void onError(int code, String msg) {
                    getPage().dismissLoading();
                    MToast.makeTextFromString(getPage().getContext(), msg, 1).show();
                }
            });
        }
    }

    /**
     * Validation runs only in remote mode, so a local call advances authType even when the fields
     * are empty.
     */
    public void submitIdentity(String idNumber, String name, boolean isLocal) {
        if (isLocal) {
            getPage().authType++;
            getPage().getBinding().showCardType();
        } else {
            if (TextUtils.isEmpty(idNumber) || TextUtils.isEmpty(name)) {
                MToast.makeTextFromString(getPage().getContext(), "请补全身份信息", 0).show();
                return;
            }
            getPage().showLoading();
            String images = new Gson().toJson(authImages);
            // This branch runs only when isLocal is false, so the flag sent here is 0.
            CertificationApi.commitIdCard(idNumber, name, images, isLocal ? 1 : 0, new ResultCallback() {
                @Override
                public void callback(Object object) {
                    getPage().dismissLoading();
                    getPage().getActivity().finish();
                }

                @Override
                public void onError(int code, String msg) {
                    getPage().dismissLoading();
                    MToast.makeTextFromString(getPage().getContext(), msg, 1).show();
                }
            });
        }

    }

    /**
     * Uploads a single bitmap to /user/commit-idcard while loading is shown. It uses the cached
     * activity, which may come from an earlier call if the host is currently null.
     */
    public void uploadIdCardImage(Bitmap bitmap) {
        if (getPage().getHostActivity() != null) {
            activity = getPage().getHostActivity();
        }
        Bitmap[] bitmaps = new Bitmap[]{bitmap};

        getPage().showLoading();
        CertificationApi.uploadBitmaps(activity, "/user/commit-idcard", bitmaps, new ResultCallback() {
            @Override
            public void callback(Object o) {
                imageUrl = (String) o;
                // the server returns a JSON array with one path; keep only the path
                if (getPage().authType == 1 || getPage().authType == 3) {
                    // Example: a response of ["a/b.jpg"] is stored as a/b.jpg.
                    authImages[0] = imageUrl.replace("[\"", "").replace("\"]", "");
                } else {
                    authImages[1] = imageUrl.replace("[\"", "").replace("\"]", "");
                }
                // Only authType 1 goes on to OCR, which dismisses loading itself. Other types
                // dismiss loading and show the preview right away.
                if (getPage().authType == 1) {
                    recognizeIdCard(bitmap);
                } else {
                    getPage().dismissLoading();
                    getPage().getBinding().showPreview(bitmap);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                getPage().dismissLoading();
                MToast.makeTextFromString(getPage().getContext(), errorMsg, 1).show();
            }
        });
    }
}
