/*
 * Loads the user's authorization picture data from /user/get-right and binds it to the page. It
 * also submits the ID number, name and archive number as one request with type 5. After a
 * successful submit, onAuthCompleted clears the locally cached auth info, opens the face page if
 * the face status is not verified, and finishes the activity. firstLoad makes only the first
 * refresh request carry source=1.
 */
package net.sydevia.sydevia.business.usercenter.certification_new;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.common.callback.ResultCallback;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.data.bean.AuthPicBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.tools.CommonUtils;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class StartAuthPresenter extends BasePresenter<StartAuthPage> {

    public boolean idCardUploaded, driverCardUploaded;
    /**
     * Cleared only after a successful load, so a failed first load keeps it set and the next
     * refresh still sends source.
     */
    private boolean firstLoad = true;

    public StartAuthPresenter(StartAuthPage basePage) {
        super(basePage);
    }

    /**
     * Reads getPage().authInfo, so that field must be non-null by the time a submit succeeds.
     */
    private void onAuthCompleted() {
        User.get().getUserInfoLocal().clearAuthInfo();
        if (!UserHelper.isVerifiedStatus(getPage().authInfo.getFace_id_status())) {
            PageNavHelper.openFacePage(getPage().getActivity());
        }
        getPage().getActivity().finish();
    }

    /**
     * Checks run in order and stop at the first failure with a toast: the ID number through
     * CommonUtils.isValidString, then the name, then the archive number. cardNumber is sent under
     * driver_number.
     */
    public void submitIdentityInfo(String idNumber, String name, String cardNumber) {
        if (!CommonUtils.isValidString(idNumber)) {
            MToast.makeTextFromString(getPage().getContext(), "请输入正确身份证号", 0).show();
            return;
        }
        if (TextUtils.isEmpty(name)) {
            MToast.makeTextFromString(getPage().getContext(), "证件姓名不能为空", 0).show();
            return;
        }
        if (TextUtils.isEmpty(cardNumber)) {
            MToast.makeTextFromString(getPage().getContext(), "档案编号不能为空", 0).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("id_number", idNumber);
        params.put("realname", name);
        params.put("driver_number", cardNumber);
        params.put("type", "5");
        getPage().showLoading();
        CertificationApi.uploadApproveImage(params, new ResultCallback() {
            @Override
            public void callback(Object object) {
                getPage().dismissLoading();
                onAuthCompleted();
            }

            @Override
            public void onError(int code, String msg) {
                getPage().dismissLoading();
                MToast.makeTextFromString(getPage().getContext(), msg, 1).show();
            }
        });
    }

    /**
     * Example: two loadAuthPictures(true) calls where the first succeeds send source=1 only the
     * first time. loadAuthPictures(false) never sends it.
     */
    public void loadAuthPictures(boolean refresh) {
        HashMap<String, String> params = new HashMap<>();
        if (refresh && firstLoad) {
            params.put("source", "1");
        }
        Type type = new TypeToken<FNResponseData<AuthPicBean>>() {
        }.getType();
        getPage().showLoading();
        NetUploadUtils.postCached(params, "/user/get-right", type, new IDataSource.LoadDataCallback<AuthPicBean>() {
            @Override
            public void onDataLoaded(AuthPicBean data) {
                firstLoad = false;
                getPage().dismissLoading();
                if (data != null) {
                    getPage().getBinding().bindData(data);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Errors only dismiss loading, with no message shown, and firstLoad keeps its
                // value.
                getPage().dismissLoading();
            }
        });
    }
}
