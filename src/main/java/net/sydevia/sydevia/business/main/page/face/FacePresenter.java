/*
 * Presenter for FacePage. It checks the face SDK license on a background thread, uploads detection
 * results and, on success, marks the user as verified and moves on. Two paths end in
 * onFaceVerified. uploadLiveResult goes through User and serves the activity-result path.
 * uploadFaceImage followed by submitFaceResult serves the SDK verify path. initLicense must run
 * before checkLicenseAsync, because the latter reads licensePath.
 */
package net.sydevia.sydevia.business.main.page.face;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.common.callback.StringResultCallback;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.face.FaceUtil;
import net.sydevia.sydevia.business.main.page.faceresult.FaceResultPage;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class FacePresenter extends BasePresenter<FacePage> {
    /**
     * Set by initLicense; if checkLicenseAsync ran first, it would pass null.
     */
    private String licensePath;
    /**
     * Receives message 1 or 2 from checkLicenseAsync. Its no-argument constructor binds it to the
     * looper of the creating thread, so those messages are handled there rather than on the worker
     * thread.
     */
    Handler licenseHandler = new Handler() {
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

    public FacePresenter(FacePage basePage) {
        super(basePage);
    }

    public void gotoFaceResult() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", getPresenter3().faceType);
        getPresenter3().getPageStack().openPage(getPresenter3(),
                FaceResultPage.class, bundle);
    }

    /**
     * 上传活体结果
     *
     * @param path  活体图片路径
     * @param delta 活体delta
     */
    public void uploadLiveResult(String path, String delta) {
        // On failure it restores the page, clears the face success flag and shows the message; on
        // success it restores the page, then marks the user verified.
        User.get().upLoadLiveResult(path, delta, new User.RequestListener() {
            @Override
            public void onFail(int errorCode, String message) {
                AppLogger.debugWithTag("KIMresult", "path:    onFail:" + errorCode + "   reason:" + message);
                getPresenter3().onEnter();
                User.get().setFaceSuccess(false);
                MToast.makeTextFromString(getPresenter3().getContext(), message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                AppLogger.debugWithTag("KIMresult", "path:    onSuccessonSuccess");
                getPresenter3().onEnter();
                onFaceVerified();
            }

        });
    }

    /**
     * Sets the success flag and a local face status of 1. In faceCodeMode it finishes the page
     * with a null result; otherwise it opens the result page.
     */
    private void onFaceVerified() {
        User.get().setFaceSuccess(true);
        User.get().getUserInfoLocal().setFaceStatus(1);
        if (getPresenter3().faceCodeMode) {
            Log.e("Current:", "current page ------------------------------:onSuccessonSuccess");
            getPresenter3().getPageStack().finishPage(getPresenter3(), null);
        } else {
            getPresenter3().getPresenter2().gotoFaceResult();
        }
    }

    public void initLicense() {
        //初始化授权信息  本地
        licensePath = FaceUtil.getOrCreateUuid(getPresenter3().getActivity());

        checkLicenseAsync();
    }

    public void checkLicenseAsync() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a new thread per call. The license is fetched first and the cached
                // license is checked afterwards; a check above 0 posts 1, otherwise 2.
                Manager manager = new Manager(getPresenter3().getActivity(), true);
                IDCardQualityLicenseManager idManager = new IDCardQualityLicenseManager(getPresenter3().getActivity());
                manager.registerLicenseManager(idManager);
                manager.takeLicenseFromNetwork(licensePath);
                if (idManager.checkCachedLicense() > 0) {
                    licenseHandler.sendEmptyMessage(1);
                } else {
                    licenseHandler.sendEmptyMessage(2);

                }
            }
        }).start();
    }

    /**
     * Uploads the file at the path uuid under the key "face_img". On success the returned data is
     * cast to a map and submitted with result 1000 and success 1. onLeave runs here, but onEnter
     * runs only on error, because the success path continues into submitFaceResult, which calls
     * onLeave again and then onEnter.
     */
    public void uploadFaceImage(String resultJson, String score, String uuid) {
        HashMap<String, HashMap<String, File>> map = new HashMap<>();
        final HashMap<String, File> fileMap = new HashMap<>();
        fileMap.put("face_img", new File(uuid));
        map.put("face_img", fileMap);
        getPresenter3().onLeave();
        //上传图片
        NetUploadUtils.uploadFileMapToOss("/user/faceimg-submit",
                0, map, new StringResultCallback() {
                    @Override
                    public void onStringError(int code, String message) {
                        getPresenter3().onEnter();
                        MToast.makeTextFromString(getPresenter3().getContext(), message, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onStringSuccess(Object data) {
                        submitFaceResult(1000, resultJson, 1, score, (HashMap) data);
                    }
                });
    }

    /**
     * A null map is replaced and an empty one gets an empty "face_img", so that field is always
     * sent. is_check_pass is "1" or "0" from success, and kuangshi_result carries the raw result
     * JSON.
     */
    public void submitFaceResult(int result, String kuangshiResult, int success, String faceIdScore, HashMap<String,String> data) {
        if(data==null){
            data = new HashMap<>();
        }
        if (data.size() == 0) {
            data.put("face_img", "");
        }

        data.put("face_id_score", faceIdScore);
        data.put("is_check_pass", success + "");
        data.put("kuangshi_result", kuangshiResult);
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        getPresenter3().onLeave();
        NetUploadUtils.postCached(data, "/user/faceimg-submit", type, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object reData) {
                getPresenter3().onEnter();
                // Only success 1 marks the user verified. Example: the failure path from
                // handleVerifyResult submits success 0 with result 1000 and then shows
                // "人脸验证失败:1000".
                if (success == 1) {
                    onFaceVerified();
                } else {
                    MToast.makeTextFromString(getPresenter3().getContext(), "人脸验证失败:" + result, Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onError(int code, String msg) {
                getPresenter3().onEnter();
                MToast.makeTextFromString(getPresenter3().getContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
