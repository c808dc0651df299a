/*
 * Asks the server whether the current user's account can be cancelled and routes the page by the
 * answer. checkCancelAccount requests "/user/check-black" and parses the reply into a
 * CancelAccountBean. On success, switchPage picks a path by its code: a blocking notice dialog,
 * the cancellation-notice web page, or the confirm page. On failure, the server's message is shown
 * as a toast.
 */
package net.sydevia.sydevia.business.usercenter.setting.serviceLicense;

import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import net.sydevia.sydevia.business.common.helper.DialogHelper;
import net.sydevia.sydevia.business.common.helper.PageSwitchHelper;
import net.sydevia.sydevia.business.common.impl.CallBackListener;
import net.sydevia.sydevia.business.common.web.WebHelper;
import net.sydevia.sydevia.business.data.bean.CancelAccountBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class ServiceLicensePre extends IPagePresenter<ServiceLicensePage> {
    public ServiceLicensePre(ServiceLicensePage iView) {
        super(iView);
    }

    public void checkCancelAccount() {
        VolleyRequestUtils.requestData(null,
                "/user/check-black",
                new TypeToken<FNResponseData<CancelAccountBean>>() {
                }.getType(),
                new IDataSource.LoadDataCallback<CancelAccountBean>() {
                    @Override
                    public void onDataLoaded(CancelAccountBean response) {
                        // A null bean is ignored, so the user stays on this page with no feedback.
                        if (response != null) switchPage(response);
                    }

                    @Override
                    public void onError(int code, String message) {
                        MToast.makeText(getPage().getContext(), message, Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void switchPage(CancelAccountBean bean) {
        // Codes other than 1, 2 and 3 fall through every branch and do nothing.
        if (bean.getCode() == 2) {//无法注销跳转提示界面
            DialogHelper.showRecommendPoint(getPage().getContext(),
                    "提示",
                    "账号异常无法注销，如有疑问请联系客服！",
                    "我知道了",
                    0,
                    false,
                    new CallBackListener() {
                        // Acknowledging the dialog runs no further action.
                        @Override
                        public void callBack() {

                        }
                    }
            );
        } else if (bean.getCode() == 1) {//注销须知
            WebHelper.loadWebPage(getPage(), NetContract.WEB_DESTROY_ACCOUNT, "账号注销须知");
        } else if (bean.getCode() == 3) {//可以注销跳转确认界面
            // The bean's time value is passed unchanged to the confirm page.
            PageSwitchHelper.goConfirmCancel(getPage(), bean.getTime());
        }
    }
}
