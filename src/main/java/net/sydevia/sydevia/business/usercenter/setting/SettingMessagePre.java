/*
 * Reads and writes the marketing-message setting for SettingMessagePage over two requests. The
 * server's type value "2" maps to the selected toggle, and any other value maps to unselected.
 * Both requests show the page's progress dialog and hide it in either callback, and errors appear
 * as a toast of the server message.
 */
package net.sydevia.sydevia.business.usercenter.setting;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;
import net.sydevia.sydevia.fnframe.utils.StringUtils;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;

public class SettingMessagePre extends IPagePresenter<SettingMessagePage> {
    public SettingMessagePre(SettingMessagePage page) {
        super(page);
    }

    public void getStatus() {
        getPage().showProgressDialog();
        Type ty = new TypeToken<FNResponseData<HashMap<String, String>>>() {}.getType();
        VolleyRequestUtils.requestData(null,"/user/get-marketing-setting", ty, new IDataSource.LoadDataCallback<HashMap<String, String>>() {
            @Override
            public void onDataLoaded(HashMap<String, String> data) {
                getPage().hideProgressDialog();
                // A null response, or one without a type key, leaves the toggle unchanged.
                if(data!=null&&data.containsKey("type")){
                    getPage().changeStatus("2".equals(data.get("type")));
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                getPage().hideProgressDialog();
                StringUtils.showToast(msg);
            }
        });

    }

    public void changeStatus(boolean status) {
        String s;
        // true is sent as "2" and false as "1", which matches how getStatus reads type back.
        if (status){
            s="2";
        }else {
            s="1";
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("type", s);
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        getPage().showProgressDialog();
        // The view is updated from the value that was sent, not from the response body, and only
        // on success, so on error the toggle keeps its previous state.
        String finalS = s;
        VolleyRequestUtils.requestData(param,"/user/close-marketing-msg", type, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
                getPage().hideProgressDialog();
                getPage().changeStatus("2".equals(finalS));
            }

            @Override
            public void onError(int errorCode, String msg) {
                getPage().hideProgressDialog();
                StringUtils.showToast(msg);
            }
        });

    }
}
