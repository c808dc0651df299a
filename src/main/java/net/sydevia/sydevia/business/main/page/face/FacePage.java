/*
 * Face check-in page. Tapping the scan button requests a token and stores it. Through the SDK
 * callbacks, detection starts once preparation reports 1000, and a detection result of 1000 is
 * sent for verification with the token's sign. The verification response is parsed, and either the
 * decoded best image is saved and handed to the presenter for upload, or the result is submitted
 * as a failure. A separate path handles an activity result with request code 100, whose best image
 * and delta go through uploadLiveResult. Each network call is bracketed by onLeave and onEnter.
 */
package net.sydevia.sydevia.business.main.page.face;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.megvii.meglive_sdk.listener.DetectCallback;
import com.megvii.meglive_sdk.listener.PreCallback;
import com.megvii.meglive_sdk.manager.MegLiveManager;

import java.util.Map;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.callback.ResultCallback;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.FaceBean;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.face.FaceApi;
import net.sydevia.sydevia.business.main.face.FaceUtil;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

import org.json.JSONException;
import org.json.JSONObject;

public class FacePage extends CommonBasePage<FacePresenter, FacePage.FacePageViewHolder> implements PreCallback, DetectCallback {
    /**
     * Read from the "face_code" argument. It decides whether back navigation leaves the page and
     * whether success finishes the page or opens the result page.
     */
    public boolean faceCodeMode;

    /**
     * Forwarded to the result page as "type".
     */
    public int faceType;
    /**
     * Stays null until the token request succeeds; onDetectFinish refuses to verify while it is
     * null.
     */
    private FaceBean faceBean;

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle(getResources().getString(R.string.check_in_title));
        titleBar.addBackButtonWithPopOption(this, R.drawable.icon_back, true);
    }

    @Override
    public FacePresenter createPresenter() {
        return new FacePresenter(this);
    }

    @Override
    public FacePageViewHolder createViewHolder(View rootView) {
        return new FacePageViewHolder(rootView);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isFirstEnter) {
        Log.e("Current:", "current page ------------------------------:FacePage");
        if (getArguments() != null) {
            faceCodeMode = getArguments().getBoolean("face_code", false);
            getArguments().getInt("faceSteps", 1);
            faceType = getArguments().getInt("type");

        }
        // The analytics event is sent only on re-entry, not on the first entry.
        if (!isFirstEnter) {
            UmengConstant.umPoint(getContext(), "A183");
        }
        // Starts a license check on every create.
        getPresenter2().initLicense();
    }


    @Override
    public int getLayoutId() {
        return R.layout.page_face;
    }


    @Override
    public boolean doClick(View view) {
        // Only the scan button is handled, yet every click is reported as consumed.
        if (view.getId() == R.id.btn_scan) {
            onLeave();
            // On success the token is stored; on error only onEnter runs and no message is shown.
            FaceApi.Companion.requestBizToken(getContext(), this, new ResultCallback<FaceBean>() {
                @Override
                public void callback(FaceBean data) {
                    FacePage.this.onEnter();
                    faceBean = data;
                }

                @Override
                public void onError(int errCode, String message) {
                    FacePage.this.onEnter();

                }
            });
        }
        return true;
    }

    @Override
    public void onPause2() {
    }

    @Override
    public void onDestroy2() {
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        // Verification counts as successful only when the "result" JSON carries the exact text
        // "验证成功" ("verification succeeded"); any other text is shown as a toast.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            String result = bundle.getString("result");
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
                String resultString = jsonObject.getString("result");
                if ("验证成功".equals(resultString)) {
                    String delta = bundle.getString("delta");
                    // The best image bytes are saved, the saved path is recorded on User, and then
                    // the path and the delta are uploaded.
                    Map<String, byte[]> images = (Map<String, byte[]>) bundle.getSerializable("images");
                    byte[] bytes = images.get("image_best");
                    String uuid = FaceUtil.saveImage(getContext(), bytes, "fengniao_live_best");
                    User.get().setFaceImagePath(uuid);
                    onLeave();
                    getPresenter2().uploadLiveResult(uuid, delta);
                } else {
                    MToast.makeTextFromString(this.getContext(), resultString, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public boolean onBackPressed() {
        // Outside faceCodeMode the back press is consumed without navigating, so only face code
        // mode can leave by back.
        if (faceCodeMode) {
            getPageStack().goBack();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onPreStart() {

    }

    @Override
    public void onPreFinish(String s, int i, String s1) {
        AppLogger.error("onPreFinish======>" + s + "***" + s1 + "***" + i);

        // Detection starts only for 1000; any other value is logged above and otherwise ignored.
        if (i == 1000) {
            MegLiveManager.getInstance().setVerticalDetectionType(0);
            MegLiveManager.getInstance().startDetect(this);
        }
    }

    @Override
    public void onDetectFinish(String s, int i, String s1, String image_best) {
        // Only 1000 proceeds to verification; any other value shows a long toast with that number
        // appended.
        if (i == 1000) {

            if (faceBean == null) {
                MToast.makeTextFromString(getContext(), "未获取到token，请返回重试", Toast.LENGTH_SHORT).show();
                return;
            }
            // Paired with the onEnter that runs in both verify callbacks.
            onLeave();
            FaceApi.Companion.verify(getContext(),
                    faceBean.getSign(), s, image_best,
                    new ResultCallback<String>() {
                        @Override
                        public void callback(String data) {
                            FacePage.this.onEnter();
                            AppLogger.error(data);
                            handleVerifyResult(data);
                        }

                        @Override
                        public void onError(int errCode, String message) {
                            FacePage.this.onEnter();
                            MToast.makeTextFromString(getContext(), "人脸认证失败！", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            MToast.makeTextFromString(getContext(), "人脸验证失败:" + i, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The image upload path is taken only when result_code is 1000, verification has "idcard",
     * images has "image_best" and saving returns a non-empty path. Every other case falls through
     * to submitFaceResult with success 0 and no image. For example, result_code 1000 with no
     * images object is submitted as a failure.
     */
    private void handleVerifyResult(String data) {

        try {
            JSONObject jsonObject = new JSONObject(data);
            int result_code = jsonObject.getInt("result_code");
            if (result_code == 1000) {
                JSONObject verification = jsonObject.optJSONObject("verification");
                JSONObject images = jsonObject.optJSONObject("images");
                if (verification != null && verification.has("idcard")) {
                    String idcard = verification.getString("idcard");
                    if (images != null && images.has("image_best")) {
                        //获取图片base64
                        String image_best = images.getString("image_best");
                        byte[] decode = Base64.decode(image_best, Base64.NO_WRAP);
                        String uuid = FaceUtil.saveImage(getContext(), decode, "fengniao_live_best");
                        if (!TextUtils.isEmpty(uuid)) {
                            AppLogger.error("######" + uuid);
                            User.get().setFaceImagePath(uuid);
                            // Replacing the base64 image with an empty string keeps the image data
                            // out of the JSON passed on.
                            jsonObject = jsonObject.put("images", "");
                            // The idcard value goes as the second argument, which the presenter
                            // sends as face_id_score.
                            getPresenter2().uploadFaceImage(jsonObject.toString(), idcard, uuid);
                            return;
                        }
                    }
                }
            }
            getPresenter2().submitFaceResult(result_code, data, 0, "", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStart2() {

    }

    class FacePageViewHolder extends ViewDelegate.ViewHolder {

        private TextView tipView;

        public FacePageViewHolder(View rootView) {
            super(rootView);
            tipView = rootView.findViewById(R.id.tv_tip);
            // Builds the tip from three spans: plain "听说\n", then "光线充足下\n正面拍摄" at absolute size
            // 20 in #333333, then plain "匹配度更高".
            tipView.setText(SpannableUtils.plain("听说\n",
                    SpannableUtils.absoluteSize(20,
                            SpannableUtils.foregroundColor(Color.parseColor("#333333"), "光线充足下\n正面拍摄")), "匹配度更高"));

        }
    }
}
