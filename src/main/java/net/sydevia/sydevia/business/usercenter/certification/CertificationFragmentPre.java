/*
 * Drives the certification fragment's capture, upload and submit steps, reporting each result back
 * to the fragment and sending the post-licence routing out as EventBus events. For the ID card,
 * getIDCardNumNew uploads the image first; for the front side the server's reply is then passed to
 * getIDCardInfo, and the cleaned address of each side is kept in idCardUrl. commitIDCard sends
 * idCardUrl as one JSON array, so both uploads must have succeeded before committing. The licence
 * picker records its file name in fileNamePic, which takeLicenseResult reads back, so
 * takeLicensePic must run before the result is handled.
 */
package net.sydevia.sydevia.business.usercenter.certification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.megvii.demo.utils.Configuration;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;

import net.sydevia.sydevia.business.common.helper.CardQualityHelper;
import net.sydevia.sydevia.business.common.impl.CallBackListener;
import net.sydevia.sydevia.business.common.impl.DataCallbackListener;
import net.sydevia.sydevia.business.common.pagestack.CommonBaseActivity;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.bean.IDCardBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.tools.CameraResultUtils;
import net.sydevia.sydevia.fnframe.tools.CameraUtil;
import net.sydevia.sydevia.fnframe.tools.Utils;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class CertificationFragmentPre {
    /**
     * Set by takeLicensePic and read by takeLicenseResult when isCamera is false, so the picker
     * and the result handler use the same file.
     */
    private String fileNamePic;
    private ConfirmDialog mDialog;//用于选择图片的Dialog

    private ConfirmDialog mFaceDialog;
    private CameraResultUtils cameraResultUtils;

    private CertificationFragment fragment;
    /**
     * Taken from the fragment once in the constructor, so the fragment must already be attached
     * when the presenter is created; getIDCardNumNew casts it to Activity.
     */
    private Context mContext;

    public CertificationFragmentPre(CertificationFragment fragment) {
        mContext = fragment.getContext();
        this.fragment = fragment;
    }

    /**
     * 配置进入弹框是否选择拍摄方向选项
     */
    public void initCardConfig() {
        // Writes false as the vertical setting in Configuration for this context before any
        // capture starts.
        Configuration.setIsVertical(mContext, false);
    }

    /**
     * Created lazily in the first face-dialog callback and reused for later captures.
     */
    private CardQualityHelper cardQualityHelper;

    /**
     * 拍照
     */
    public void takePhoto(int headType) {
        // ID-card mode goes to the scan flow; otherwise the licence file name is built from
        // headType, e.g. headType 2 gives "license_pic_2.jpg".
        if (fragment.isIDCard) {
            takeIDCardInfo(headType);
        } else {
            takeLicensePic("license_pic_" + headType + ".jpg");
        }

    }

    /**
     * 识别身份证
     *
     */
    public void takeIDCardInfo(final int headType) {
        // A new dialog is built on every call and replaces mFaceDialog; the capture only starts
        // once the dialog fires its callback, with the same request code 2001 passed to both the
        // dialog and the helper.
        mFaceDialog = CameraUtil.showFaceChooseDialog(fragment, 2001, new CallBackListener() {
            @Override
            public void callBack() {

                if (null == cardQualityHelper) {
                    cardQualityHelper = new CardQualityHelper();
                }
                // headType is stored in Configuration right before startGetLicense runs, in the
                // same callback.
                Configuration.setCardType(mContext, headType);
                cardQualityHelper.startGetLicense(fragment.getActivity(), 2001);
            }
        });
        // Guards against calling show on a dialog that is already visible.
        if (!mFaceDialog.isShowing()) {
            mFaceDialog.show();
        }
    }

    /**
     * 拍摄档案编号
     */
    public void takeLicensePic(String fileName) {
        fileNamePic = fileName;
        // Request code 5 and fileNamePic are handed to the chooser so the later result can be
        // matched to this file.
        mDialog = CameraUtil.showChooseDialog(fragment, 5, fileNamePic);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * A camera result is decoded from the returned intent; any other result is decoded from the
     * file named in fileNamePic, and the bitmap goes straight to fragment.setPicInfo.
     */
    public void takeLicenseResult(boolean isCamera, Intent data) {
        Bitmap bitmap;
        if (isCamera) {
            bitmap = CameraUtil.getPhotoNew(mContext, data);
        } else {
            bitmap = CameraUtil.getPhotoNew(fileNamePic);
        }
        fragment.setPicInfo(bitmap);
    }

    /**
     * 获得身份信息
     */
    public void getIDCardNum(final Bitmap bitmap, final String type) {
        // The single bitmap is wrapped in a one-element array to pair with the single part name
        // "image" below.
        final Bitmap[] bitmaps = {bitmap};

        HashMap<String, String> parmas = new HashMap<>();
        parmas.put("type", type);
        Type mType = new TypeToken<FNResponseData<IDCardBean>>() {
        }.getType();

        ((CommonBaseActivity) fragment.getActivity()).showProgressDialog();

        // Multipart upload to /app/photo-ocr; only type "1" updates the fragment's ID info, and
        // other types just close the progress dialog. type must be non-null because type.equals is
        // called on it.
        VolleyRequestUtils.requestBitmap(parmas, bitmaps, new String[]{"image",}, "/app/photo-ocr", mType, new IDataSource.LoadDataCallback<IDCardBean>() {
            @Override
            public void onDataLoaded(IDCardBean result) {
                ((CommonBaseActivity) fragment.getActivity()).hideProgressDialog();
                if (type.equals("1")) {
                    fragment.updateIDCardInfo(result);
                }
            }

            @Override
            public void onError(int status, String error) {
                ((CommonBaseActivity) fragment.getActivity()).hideProgressDialog();
                MToast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //已上传身份证图片的地址：[0]正面，[1]反面
    private String[] idCardUrl = new String[2];

    /**
     * Uploads one side to /app/ocr and treats the reply as a String. The front ("1") chains into
     * getIDCardInfo, which opens its own progress dialog; the back is stored and shown at once.
     */
    public void getIDCardNumNew(final Bitmap bitmap, final String type) {
        final Bitmap[] bitmaps = {bitmap};
        ((CommonBaseActivity) fragment.getActivity()).showProgressDialog();
        VolleyRequestUtils.uploadBitmapMap(((Activity) mContext), "/app/ocr", bitmaps, new DataCallbackListener() {
            @Override
            public void success(Object data) {
                ((CommonBaseActivity) fragment.getActivity()).hideProgressDialog();
                if ("1".equals(type)) {//正面
                    getIDCardInfo(bitmap, (String) data);
                } else {
                    // Strips the JSON array brackets from the reply, e.g. ["b.jpg"] becomes b.jpg,
                    // before storing it as the back image address.
                    idCardUrl[1] = ((String) data).replace("[\"", "").replace("\"]", "");
                    fragment.showBack(bitmap);
                }
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                ((CommonBaseActivity) fragment.getActivity()).hideProgressDialog();
                MToast.makeText(mContext, errorMsg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sends the raw upload reply, brackets included, as oss_img to the same /app/ocr path, and
     * fills the fragment with the recognised data.
     */
    private void getIDCardInfo(final Bitmap bitmap, final String imgUrl) {
        HashMap<String, String> parmas = new HashMap<>();
        parmas.put("oss_img", imgUrl);
        Type mType = new TypeToken<FNResponseData<IDCardBean>>() {
        }.getType();
        ((CommonBaseActivity) fragment.getActivity()).showProgressDialog();
        VolleyRequestUtils.requestData(parmas, "/app/ocr", mType, new IDataSource.LoadDataCallback<IDCardBean>() {
            @Override
            public void onDataLoaded(IDCardBean result) {
                ((CommonBaseActivity) fragment.getActivity()).hideProgressDialog();
                fragment.updateIDCardInfo(result);
                fragment.showFront(bitmap);
                // The front address is stored only after recognition succeeds, so a failed
                // recognition leaves idCardUrl[0] unchanged.
                idCardUrl[0] = imgUrl.replace("[\"", "").replace("\"]", "");
            }

            @Override
            public void onError(int status, String error) {
                ((CommonBaseActivity) fragment.getActivity()).hideProgressDialog();
                MToast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends nothing unless Utils.checkIDNum accepts the number; a side that was never uploaded is
     * still null in idCardUrl when it is serialized.
     */
    public void commitIDCard(String name, String IDNumber, Bitmap[] idCardBitmaps) {
        if (Utils.checkIDNum(IDNumber)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("realname", name);
            params.put("id_number", IDNumber);
            // Both addresses go as one JSON array in front, back order, e.g. ["a.jpg","b.jpg"].
            params.put("oss_img", new Gson().toJson(idCardUrl));
            Type mType = new TypeToken<FNResponseData<Object>>() {
            }.getType();
            ((CommonBaseActivity) fragment.getActivity()).showProgressDialog();
            VolleyRequestUtils.requestData(params, "/user/commit-idcard", mType, new IDataSource.LoadDataCallback<Object>() {
                @Override
                public void onDataLoaded(Object result) {
                    ((CommonBaseActivity) fragment.getActivity()).hideProgressDialog();
                    fragment.hasCommitIDCard();
                }

                @Override
                public void onError(int status, String error) {
                    ((CommonBaseActivity) fragment.getActivity()).hideProgressDialog();
                    MToast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            MToast.makeText(mContext, "请输入正确身份证号", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Requires a non-empty licence number; the two bitmaps are sent in order as parts
     * driver_license_1 and driver_license_2.
     */
    public void commitLicense(String licenseNum,
                              Bitmap[] driverLicenseBitmaps) {
        if (!TextUtils.isEmpty(licenseNum)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("driver_number", licenseNum);
            Type mType = new TypeToken<FNResponseData<Object>>() {
            }.getType();
            ((CommonBaseActivity) fragment.getActivity()).showProgressDialog();
            VolleyRequestUtils.requestBitmap(map, driverLicenseBitmaps, new String[]{"driver_license_1", "driver_license_2"}, "/user/commit-driver", mType, new IDataSource.LoadDataCallback<Object>() {

                @Override
                public void onDataLoaded(Object result) {
                    // The fragment may already be detached when the response arrives, so the
                    // progress dialog is hidden only while an activity is still present.
                    if (null != fragment
                            && null != fragment.getActivity()) {
                        ((CommonBaseActivity) fragment.getActivity()).hideProgressDialog();
                    }
                    // The refresh runs on its own; the routing below reads the user info User
                    // already holds.
                    refreshUserInfo();
                    boolean showFace = false;
                    // Face status 0, 3 or 4 marks the user for face verification.
                    if (null != User.get().getmUserInfo() && (User.get().getmUserInfo().getFace_id_status() == 0 || User.get().getmUserInfo().getFace_id_status() == 3
                            || User.get().getmUserInfo().getFace_id_status() == 4)) {
                        showFace = true;
                    }
                    // Routing order: face event 2002 when the config flag and showFace are both
                    // true; otherwise, if need_deposit is 1, the user state is fetched first;
                    // otherwise event 2006.
                    if (User.get().getConfig() && showFace) {
                        //去人脸识别
                        postEvent(2002, "", null);
                    } else if (null != User.get().getmUserInfo() && User.get().getmUserInfo().getNeed_deposit() == 1) {
                        User.get().getUserState(new User.RequestListener() {
                            @Override
                            public void onSuccess() {
                                // A score below 300 posts 2003 with initPage set (e.g. 250 →
                                // 2003); 300 or more posts 2004.
                                if (User.get().getmUserInfo().getFn_score() < 300) {
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("initPage", true);
                                    postEvent(2003, "", bundle);
                                } else {
                                    postEvent(2004, "", null);
                                }
                            }

                            @Override
                            public void onFail(int errorId, String message) {
                                MToast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        postEvent(2006, "", null);
                    }

                }

                @Override
                public void onError(int status, String error) {
                    if (null != fragment
                            && null != fragment.getActivity()) {
                        ((CommonBaseActivity) fragment.getActivity()).hideProgressDialog();
                    }
                    // Status 90001 forwards the error text as tag2 of event 2005 instead of
                    // showing a toast.
                    if (status == 90001) {
                        postEvent(2005, error, null);
                    } else {
                        MToast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } else {
            MToast.makeText(mContext, "请输入档案编号", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 刷新用户信息
     * （调用完接口）
     */
    private void refreshUserInfo() {
        // On success, broadcasts TAG_VERIFY_COMMIT so listeners can refresh what they show from
        // user info; failures are ignored.
        User.get().requestUserInfo(new User.RequestListener() {
            @Override
            public void onSuccess() {
                //通知更新用户信息通图标显示情况
                EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_VERIFY_COMMIT));
            }

            @Override
            public void onFail(int errorId, String message) {

            }
        });
    }

    /**
     * Packs the type, secondary tag and optional bundle into one BaseEventMsg and posts it on the
     * default EventBus.
     */
    private void postEvent(int msgType, String tag2, Bundle data) {
        BaseEventMsg msg = new BaseEventMsg(msgType, tag2, data);
        EventBus.getDefault().post(msg);
    }
}
