/*
 * Runs the two network calls of the withdrawal page. loadCashMoney fetches a CashOutBean and binds
 * it into the page's holder. loadUserCash posts the withdrawal and, on success, pops the page off
 * the page stack. Each call runs page.onLeave before the request and onEnter in both callbacks.
 * Withdrawal errors 70001 and 70002 open a message dialog that leads to another page when
 * dismissed; any other error is shown as a short toast.
 */
package net.sydevia.sydevia.business.usercenter.wallet.cash_out;

import android.view.View;
import android.widget.Toast;

import java.lang.reflect.Type;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.data.bean.CashOutBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.usercenter.paymoney.PayMoneyPage;
import net.sydevia.sydevia.business.usercenter.peccancy.peccancylist.PeccancyPage;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;
import com.google.gson.reflect.TypeToken;

public class CashOutPresenter extends BasePresenter<CashOutPage> {
    public CashOutPresenter(CashOutPage page) {
        super(page);
    }

    /**
     * code is captured by the listener, so the page opened after dismissal depends on the error
     * that produced the dialog: 70001 opens PeccancyPage and 70002 opens PayMoneyPage.
     */
    private void showErrorDialog(int code, String msg) {
        ConfirmDialog dialog = UserHelper.showMessageDialog(getPage(), msg);
        dialog.show();
        dialog.setCancelClickListener(new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                dialog.dismiss();
                if (code == 70001) {
                    PageNavigator.openNormal(getPage().getActivity(), PeccancyPage.class);
                } else if (code == 70002) {
                    PageNavigator.openNormal(getPage().getActivity(), PayMoneyPage.class);
                }
            }
        });

    }

    public void loadUserCash() {

        // The anonymous TypeToken subclass keeps the generic type at runtime, so the response can
        // be parsed as FNResponseData<Object>.
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        // onLeave here is paired with onEnter in both callbacks, which must stay balanced if a new
        // branch is added.
        getPage().onLeave();
        NetUploadUtils.postCached(null, "/user/user-get-cash", type, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object object) {
                getPage().onEnter();
                // onEnter runs before goBack, so the page is re-entered before it is popped.
                getPage().getPageStack().goBack();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                getPage().onEnter();
                switch (errorCode) {
                    case 70001:
                    case 70002:
                        showErrorDialog(errorCode, errorMsg);
                        break;
                    default:
                        MToast.makeTextFromString(getPage().getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    public void loadCashMoney() {
        Type type = new TypeToken<FNResponseData<CashOutBean>>() {
        }.getType();

        getPage().onLeave();
        NetUploadUtils.postCached(null, "/user/get-cash-money", type, new IDataSource.LoadDataCallback<CashOutBean>() {
            @Override
            public void onDataLoaded(CashOutBean cashOutBean) {
                // A null bean skips binding but still reaches onEnter, so the page is not left in
                // its leave state.
                if (cashOutBean != null) {
                    getPage().getBinding().bind(cashOutBean);
                }
                getPage().onEnter();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                getPage().onEnter();
                MToast.makeTextFromString(getPage().getContext(), errorMsg, Toast.LENGTH_SHORT).show();
            }
        });

    }
}
