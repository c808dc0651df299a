/*
 * Debug helpers: one shows a small dialog holding the given text, the other sends a request to a
 * user endpoint and ignores whatever comes back.
 */
package net.sydevia.sydevia.fnframe.utils;

import android.content.Context;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.widget.CommonCustomDialog;

public class TestUtils {
    public static void showTestDialog(Context context,String content){
        // The dialog uses the test_dialog layout at 260 dp wide, and the text is set on its
        // tv_test view before it is shown.
        CommonCustomDialog customDialog = new CommonCustomDialog.Builder(context).
                setView(R.layout.test_dialog).
                setWidthDp(260).
                setLightLev(0.6f).
                build();
        TextView tv_content=(TextView)customDialog.getView().findViewById(R.id.tv_test);
        tv_content.setText(content);
        customDialog.show();

    }
    public static void startTest(){
        // The first argument is null and both callbacks are empty, so the response and any error
        // are discarded.
        VolleyRequestUtils.requestData(null, "/v2/user/sign-no-secret",  new TypeToken<FNResponseData<Object>>(){}.getType(), new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object object) {
            }

            @Override
            public void onError(int errorNo, String strMsg) {
            }
        });
    }
}
