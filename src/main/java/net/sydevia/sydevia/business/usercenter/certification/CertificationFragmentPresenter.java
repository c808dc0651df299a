/*
 * Drives the certification fragment's ID-card and driver-license submission. It opens photo or
 * card-detection choosers, uploads captured images, runs OCR on the front image and sends the
 * collected fields to the server. uploadOcrImage uploads one bitmap. For type "1" the returned
 * address goes to recognizeIdCard, which fills the form and stores the cleaned address in
 * imageUrls[0]; any other type stores it in imageUrls[1]. commitIdCard serializes imageUrls as it
 * stands, so both uploads must finish first for both slots to be filled. Each network call shows
 * the host CommonBaseActivity's progress dialog, and its callback dismisses it.
 */
package net.sydevia.sydevia.business.usercenter.certification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.megvii.demo.utils.Configuration;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;

import net.sydevia.sydevia.business.common.callback.StringResultCallback;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.common.helper.IdCardLicenseHelper;
import net.sydevia.sydevia.business.common.pagestack.CommonBaseActivity;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.bean.IDCardBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.tools.CommonUtils;
import net.sydevia.sydevia.fnframe.tools.PhotoPickUtils;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class CertificationFragmentPresenter {
    /**
     * The view this presenter writes results back to; every progress dialog is reached through its
     * activity, cast to CommonBaseActivity.
     */
    private CertificationFragment fragment;
    private ConfirmDialog photoDialog,cardTypeDialog;
    private IdCardLicenseHelper helper;
    private Context context;
    /**
     * Remembers the file name passed to showPhotoDialog, so onPhotoResult can load the cached
     * image when the picker result carries no data.
     */
    private String photoPath;
    /**
     * Slot 0 holds the front image address, set after OCR succeeds, and slot 1 the back image
     * address; a slot not yet filled is written as null in the JSON that commitIdCard sends.
     */
    private String[] imageUrls=new String[2];
    public CertificationFragmentPresenter(CertificationFragment fragment) {
        // The context is read once here and later cast to Activity in uploadOcrImage, so it must
        // be an Activity when that method runs.
        this.context = fragment .getContext();
        this.fragment=fragment;
    }

    /**
     * Wraps the tag, message and optional bundle in a BaseEventMsg and posts it on the default
     * EventBus, where subscribers choose the next step from the tag.
     */
    private void postEvent(int tag, String msg, Bundle bundle) {
        BaseEventMsg eventMsg = new BaseEventMsg(tag, msg, bundle);
        EventBus.getDefault().post(eventMsg);
    }

    /**
     * Reloads user info and posts TAG_VERIFY_COMMIT only on success; a failure is ignored without
     * any message.
     */
    private void refreshUserInfo() {
        User.get().requestUserInfo(new User.RequestListener() {
            @Override
            public void onSuccess() {
                EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_VERIFY_COMMIT));
            }

            @Override
            public void onFail(int errorType, String msg) {

            }
        });
    }

    /**
     * The ID number must pass CommonUtils.isValidString or the method stops with a toast and sends
     * nothing; the name is not checked here. On success the fragment is marked as submitted, and
     * on error the server message is shown.
     */
    public void commitIdCard(String name, String id, Bitmap[] bitmaps){
        if(!CommonUtils.isValidString(id)){
            MToast.makeTextFromString(context,"请输入正确身份证号",Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("realname",name);
        params.put("id_number",id);
        Gson gson=new Gson();
        // With both uploads done this is a two-element JSON array such as
        // ["front-address","back-address"].
        params.put("oss_img",gson.toJson(imageUrls));
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        ((CommonBaseActivity) fragment.getActivity()).showProgressDialog();

        NetUploadUtils.postCached(params, "/user/commit-idcard", type, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object result) {
                ((CommonBaseActivity) fragment.getActivity()).dismissProgressDialog();
                fragment.markSubmitted();
            }

            @Override
            public void onError(int errorType, String msg) {

                ((CommonBaseActivity) fragment.getActivity()).dismissProgressDialog();
                MToast.makeTextFromString(context,msg,Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Sends an uploaded image address to OCR and expects an IDCardBean back. The raw address goes
     * to the server as received, while the copy kept in imageUrls[0] is stripped, so a value like
     * ["a/b.jpg"] is stored as a/b.jpg.
     */
    private void recognizeIdCard(Bitmap bitmap, String imageurl){

            HashMap<String, String> params = new HashMap<>();
        params.put("oss_img", imageurl);
            Type type = new TypeToken<FNResponseData<IDCardBean>>() {
            }.getType();
            ((CommonBaseActivity) fragment.getActivity()).showProgressDialog();
            NetUploadUtils.postCached(params, "/app/ocr", type, new IDataSource.LoadDataCallback<IDCardBean>() {
                @Override
                public void onDataLoaded(IDCardBean idCardBean) {
                    ((CommonBaseActivity) fragment.getActivity()).dismissProgressDialog();
                    // The form, the front preview and the stored address change only on success,
                    // so a failed OCR leaves slot 0 unchanged.
                    fragment.fillIdCard(idCardBean);
                    fragment.setFrontImage(bitmap);
                    //去掉返回地址两端的 [" 和 "]
                    imageUrls[0]= imageurl.replace("[\"","").replace("\"]","");
                }

                @Override
                public void onError(int errorType, String msg) {

                    ((CommonBaseActivity) fragment.getActivity()).dismissProgressDialog();
                    MToast.makeTextFromString(context, msg, Toast.LENGTH_SHORT).show();

                }
            });

    }

    /**
     * Requires a non-empty archive number, then uploads both bitmaps together with the number. On
     * success it refreshes user info and posts one event tag that picks what follows.
     */
    public void commitDriverLicense(String driverNum, Bitmap[] bitmaps) {
        if (TextUtils.isEmpty(driverNum)) {
            MToast.makeTextFromString(context, "请输入档案编号", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("driver_number", driverNum);

        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        ((CommonBaseActivity) fragment.getActivity()).showProgressDialog();
        // Part names pair by index with bitmaps, so bitmaps[0] is sent as driver_license_1 and
        // bitmaps[1] as driver_license_2.
        String[] s=new String[2];
        s[0]="driver_license_1";
        s[1]="driver_license_2";
        NetUploadUtils.uploadImagesWithParams(params, bitmaps, s, "/user/commit-driver", type, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object datalease) {
                // Dismisses the dialog only while the fragment and its activity still exist.
                if (fragment != null && (CommonBaseActivity) fragment.getActivity()!= null) {
                    ((CommonBaseActivity) fragment.getActivity()).dismissProgressDialog();
                }
                refreshUserInfo();
                //人脸状态为0、3、4时需要进行人脸识别
                boolean useface = User.get().getmUserInfo()
                        != null && (User.get().getmUserInfo().getFace_id_status() == 0 || User
                        .get().getmUserInfo().getFace_id_status() == 3 || User.get().getmUserInfo()
                        .getFace_id_status() == 4);
                // Routing: config on and face status 0, 3 or 4 posts 2002. Otherwise, if a deposit
                // is needed, the user state is fetched and a score below 300 posts 2003 with
                // initPage set, else 2004. With no deposit needed it posts 2006. Example: config
                // off, need_deposit 1, score 250 posts 2003.
                boolean hasConfig = User.get().getConfig();
                if (hasConfig && useface) {
                    postEvent(2002, "", null);
                } else {
                    if (User.get().getmUserInfo() != null && User.get().getmUserInfo().getNeed_deposit() == 1) {
                        User.get().getUserState(new User.RequestListener() {
                            @Override
                            public void onSuccess() {
                                if (User.get().getmUserInfo().getFn_score() < 300) {
                                    Bundle bundle = new Bundle();
                                        bundle.putBoolean("initPage", true);
                                    postEvent(2003, "", bundle);
                                } else {
                                    postEvent(2004, "", null);
                                }
                            }

                            @Override
                            public void onFail(int errorType, String msg) {
                                MToast.makeTextFromString(context, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        postEvent(2006, "", null);
                    }
                }
            }

            @Override
            public void onError(int errorType, String msg) {
                if (fragment != null && (CommonBaseActivity) fragment.getActivity()!= null) {
                    ((CommonBaseActivity) fragment.getActivity()).dismissProgressDialog();
                }
                // Error type 90001 is passed on as event 2005 carrying the message text; every
                // other error is shown as a toast.
                if (errorType == 90001) {
                    //显示错误提示框
                    postEvent(2005, msg, null);
                } else {
                    MToast.makeTextFromString(context, msg, Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    /**
     * Uploads one bitmap; "1".equals(type) means only the exact string "1" is treated as the front
     * side, and any other value, null included, is stored as the back image.
     */
    public void uploadOcrImage(Bitmap bitmap, String type){

        ((CommonBaseActivity) fragment.getActivity()).showProgressDialog();
        Bitmap[] s=new Bitmap[1];
        s[0]=bitmap;
       NetUploadUtils.uploadBitmaps((Activity)context,"/app/ocr",s, new StringResultCallback() {
           @Override
           public void onStringError(int errType, String msg) {
               ((CommonBaseActivity) fragment.getActivity()).dismissProgressDialog();
               MToast.makeTextFromString(context,msg, Toast.LENGTH_LONG).show();

           }

           @Override
           public void onStringSuccess(Object result) {
               ((CommonBaseActivity) fragment.getActivity()).dismissProgressDialog();
               // The upload result is cast to String, so the callback must deliver the address as
               // text.
               if("1".equals(type)) {
                   recognizeIdCard(bitmap, (String) result);
               }else{
                   imageUrls[1]=((String)result).replace("[\"","").replace("\"]","");
                   fragment.setBackImage(bitmap);
               }
           }
       });

    }

    public void resetOrientation(){
        Configuration.setIsVertical(context,false);
    }


    /**
     * Shows a chooser for request code 2001. On trigger it creates the helper once and reuses it
     * afterwards, stores the card type, then starts detection under the same code 2001.
     */
    public void showCardTypeDialog(final int type) {
        cardTypeDialog = PhotoPickUtils.showChooserWithCallback(fragment, 2001,
                new VoidCallback() {
                    @Override
                    public void onTrigger() {
                        if (helper == null) {
                            helper = new IdCardLicenseHelper();
                        }
                        Configuration.setCardType(context, type);
                        helper.checkAndStartDetect(fragment.getActivity(), 2001);
                    }
                });
        // Shows the dialog only when it is not already on screen, so repeated taps do not stack
        // it.
        if (!cardTypeDialog.isShowing()) {
            cardTypeDialog.show();
        }
    }

    public void showPhotoDialog(String name) {
        photoPath = name;
        // Request code 5 ties the picker result back to this flow; name is the file the camera
        // image is saved under.
        photoDialog = PhotoPickUtils.showPhotoChooser(fragment, 5, name);
        if (!photoDialog.isShowing()) {
            photoDialog.show();
        }
    }

    /**
     * With data the bitmap is decoded from the intent; without it, the file remembered by the last
     * showPhotoDialog call is loaded.
     */
    public void onPhotoResult(boolean hasData, Intent data) {
        Bitmap bitmap;
        if (hasData) {
            bitmap = PhotoPickUtils.getBitmapFromUri(context, data);
        } else {
            bitmap = PhotoPickUtils.loadCachedBitmap(photoPath);
        }
        fragment.handleCapturedImage(bitmap);
    }


    /**
     * License pages use card detection with the given type; other pages open the plain photo
     * chooser, so type 1 saves to "license_pic_1.jpg".
     */
    public void selectPhoto(int type) {
        if(fragment.isLicense){
            showCardTypeDialog(type);
        }else{
            showPhotoDialog("license_pic_" + type + ".jpg");
        }

    }
}
