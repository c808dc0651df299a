/*
 * Presenter for the card capture page: it starts the camera flow, uploads each captured card
 * image, and commits the collected image urls together with typed card details. The page's
 * authType decides which picUrls slot an upload fills and whether OCR runs. Uploads must finish
 * before a commit, because the commit serializes picUrls as it stands at that moment. Moving to
 * the next card only increments authType and redraws the card type view, so picUrls carries over
 * from step to step.
 */
package net.sydevia.sydevia.business.usercenter.certification_new;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.megvii.demo.utils.Configuration;

import java.util.HashMap;

import net.sydevia.sydevia.business.common.helper.CardQualityHelper;
import net.sydevia.sydevia.business.common.impl.ResultCallback;
import net.sydevia.sydevia.business.data.bean.IDCardBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class ReadyAuthPre extends IPagePresenter<ReadyAuthPage> {

    /**
     * Created lazily on the first takePhoto and reused afterwards.
     */
    private CardQualityHelper cardQualityHelper;
    /**
     * Two slots: index 0 for authType 1 or 3, and index 1 for every other type. A slot that no
     * upload has filled stays null.
     */
    private String[] picUrls = new String[2];
    /**
     * Raw result of the latest upload, before the wrapper is stripped. getCardInfo sends this raw
     * form as oss_img.
     */
    private String imageUrl;
    /**
     * Keeps the last non-null activity returned by the page, so an upload still uses an earlier
     * one if the page now returns null.
     */
    private Activity activity;

    public ReadyAuthPre(ReadyAuthPage page) {
        super(page);
    }


    public void takePhoto(int type) {
        if (cardQualityHelper == null) {
            cardQualityHelper = new CardQualityHelper();
        }
        // The card type is stored in Configuration before the capture starts, so the capture flow
        // reads the right type. 2001 is the request code the capture is started with.
        Configuration.setCardType(getPage().getContext(), type);
        if (getPage().getMyActivity() != null) {
            activity = getPage().getMyActivity();
        }
        cardQualityHelper.startGetLicense(getPage().getMyActivity(), 2001);
    }

    public void uploadImage(final Bitmap bitmap) {
        if (getPage().getMyActivity() != null) {
            activity = getPage().getMyActivity();
        }
        Bitmap[] bitmaps = new Bitmap[1];
        bitmaps[0] = bitmap;
        getPage().showProgressDialog();
        // The upload result is cast to String below, so any other result type throws at that cast.
        AuthHelper.uploadImage(activity, "/user/commit-idcard", bitmaps,
                new ResultCallback() {

                    @Override
                    public void callback(Object object) {
                        imageUrl = (String) object;
                        // strip the JSON array wrapper around the returned url
                        if (getPage().authType == 1 || getPage().authType == 3) {
                            picUrls[0] = imageUrl.replace("[\"", "").replace("\"]", "");
                        } else {
                            picUrls[1] = imageUrl.replace("[\"", "").replace("\"]", "");
                        }
                        // Only authType 1 goes on to OCR, and that path keeps the progress dialog
                        // open until getCardInfo finishes. Other types close the dialog and show
                        // the preview here.
                        if (getPage().authType == 1) {
                            getCardInfo(bitmap);
                        } else {
                            getPage().hideProgressDialog();
                            getPage().getViewHolder().showPreview(bitmap);
                        }
                    }

                    @Override
                    public void onError(int error, String msg) {
                        getPage().hideProgressDialog();
                        MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void getCardInfo(final Bitmap bitmap) {
        HashMap<String, String> map = new HashMap<>();
        map.put("oss_img", imageUrl);
        VolleyRequestUtils.requestData(map, "/app/ocr",
                new TypeToken<FNResponseData<IDCardBean>>() {
                }.getType(), new IDataSource.LoadDataCallback<IDCardBean>() {
                    @Override
                    public void onDataLoaded(IDCardBean object) {
                        getPage().hideProgressDialog();
                        getPage().getViewHolder().showPreview(bitmap);
                        // The preview is shown even when OCR returns no bean. The name and id
                        // fields are filled only for a non-null bean.
                        if (object != null) {
                            getPage().getViewHolder().fillInfo(object.getName(), object.getIdcard());
                        }
                    }

                    @Override
                    public void onError(int error, String msg) {
                        getPage().hideProgressDialog();
                        MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * With changeTag true nothing is validated or sent, and the page only advances to the next
     * card type. Otherwise name and id must both be non-empty, and a successful commit closes the
     * activity.
     */
    public void uploadIdCard(String name, String id, boolean changeTag) {
        if (changeTag) {
            getPage().authType++;
            getPage().getViewHolder().showCardType();
        } else if (TextUtils.isEmpty(name) || TextUtils.isEmpty(id)) {
            MToast.makeText(getPage().getContext(), "请补全身份信息", Toast.LENGTH_SHORT).show();
        } else {
            getPage().showProgressDialog();
            // picUrls goes out as a JSON array that holds both slots, including one that no upload
            // has filled.
            AuthHelper.uploadIdCard(name, id, new Gson().toJson(picUrls), changeTag ? 1 : 0, new ResultCallback() {
                @Override
                public void callback(Object object) {
                    getPage().hideProgressDialog();
                    getPage().getActivity().finish();
                }

                @Override
                public void onError(int error, String msg) {
                    getPage().hideProgressDialog();
                    MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }


    /**
     * The driver number is checked first, so even advancing with isNext needs a non-empty number.
     * Advancing itself sends nothing.
     */
    public void uploadDriverCard(boolean isNext, String driverNumber) {
        if (TextUtils.isEmpty(driverNumber)) {
            MToast.makeText(getPage().getContext(), "驾驶证编号不能为空", Toast.LENGTH_SHORT).show();
        } else if (isNext) {
            getPage().authType++;
            getPage().getViewHolder().showCardType();
        } else {
            getPage().showProgressDialog();
            // fromSource is passed as isMain, which adds source=1 to the request.
            AuthHelper.uploadDriverCard(getPage().fromSource, new Gson().toJson(picUrls), driverNumber, new ResultCallback() {
                @Override
                public void callback(Object object) {
                    getPage().hideProgressDialog();
                    getPage().getActivity().finish();
                }

                @Override
                public void onError(int error, String msg) {
                    getPage().hideProgressDialog();
                    MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }


}
