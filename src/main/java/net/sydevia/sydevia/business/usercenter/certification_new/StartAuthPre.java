/*
 * Presenter for the page where the user reviews earlier certification images and submits an id
 * number, a name and a driver record number. getData loads an AuthPicBean for the page to show.
 * commit validates the three fields and posts them through AuthHelper.uploadAuthImage. On success
 * it clears the locally stored auth info and leaves the page, first opening face verification when
 * the face id status the page loaded does not pass.
 */
package net.sydevia.sydevia.business.usercenter.certification_new;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import net.sydevia.sydevia.business.ToggleHelper;
import net.sydevia.sydevia.business.common.helper.PageSwitchHelper;
import net.sydevia.sydevia.business.common.impl.ResultCallback;
import net.sydevia.sydevia.business.data.bean.AuthPicBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;
import net.sydevia.sydevia.fnframe.tools.Utils;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class StartAuthPre extends IPagePresenter<StartAuthPage> {

    public boolean canTake;
    public boolean hasChoose;
    /**
     * Cleared only after a successful load, so source=1 is sent on every attempt until one
     * succeeds.
     */
    private boolean isFirst = true;

    public StartAuthPre(StartAuthPage page) {
        super(page);
    }

    public void getData(boolean isChooseDrivePic) {
        HashMap<String, String> map = new HashMap<>();
        // source=1 goes out only when the driver picture is chosen and no load has succeeded yet.
        if (isChooseDrivePic && isFirst) {
            map.put("source", "1");
        }
        Type type = new TypeToken<FNResponseData<AuthPicBean>>() {
        }.getType();
        getPage().showProgressDialog();
        VolleyRequestUtils.requestData(map, "/user/get-right", type, new IDataSource.LoadDataCallback<AuthPicBean>() {
            @Override
            public void onDataLoaded(AuthPicBean object) {
                isFirst = false;
                getPage().hideProgressDialog();
                if (object != null) {
                    getPage().getViewHolder().showPic(object);
                }
            }

            // A failed load only closes the dialog: the page keeps what it showed before, and no
            // message appears.
            @Override
            public void onError(int error, String msg) {
                getPage().hideProgressDialog();
            }
        });
    }

    public void showImage(String url) {
        Bundle bundle = new Bundle();
        // The url is handed to the enlarge image page under this key, and that page must read it
        // with the same spelling.
        bundle.putString("drive_licensse", url);
        ToggleHelper.gotoEnlargeImagePage(getPage().getActivity(), bundle);
    }

    public void commit(String id, String name, String driverId) {
        // Checks run in order and stop at the first failure with a toast. Nothing is sent unless
        // the id passes Utils.checkIDNum and both name and driver id are non-empty.
        if (!Utils.checkIDNum(id)) {
            MToast.makeText(getPage().getContext(), "请输入正确身份证号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(name)) {
            MToast.makeText(getPage().getContext(), "证件姓名不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(driverId)) {
            MToast.makeText(getPage().getContext(), "档案编号不能为空", Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("id_number", id);
            map.put("realname", name);
            map.put("driver_number", driverId);
            // The same four fields are sent on every commit, with type fixed to 5.
            map.put("type", "5");
            getPage().showProgressDialog();
            AuthHelper.uploadAuthImage(map, new ResultCallback() {
                @Override
                public void callback(Object object) {
                    getPage().hideProgressDialog();
                    checkJump();
                }

                @Override
                public void onError(int error, String msg) {
                    getPage().hideProgressDialog();
                    MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_LONG).show();
                }
            });

        }
    }

    private void checkJump() {
        // Runs only after a successful submit. The face page is started before finish, and the
        // current activity is finished in both cases.
        User.get().getUserInfoLocal().clearAuthInfo();
        if (!UserHelper.checkFaceID(getPage().mPicBean.getFace_id_status())) {
            PageSwitchHelper.goFacePage(getPage().getActivity());
        }
        getPage().getActivity().finish();
    }

}
