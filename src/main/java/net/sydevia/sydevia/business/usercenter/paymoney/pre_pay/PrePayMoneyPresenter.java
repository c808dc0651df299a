/*
 * Presenter that starts a payment through PayModel and waits for the result, which arrives later
 * as a PayResultEvent on EventBus. It registers for events only after PayModel reports the payment
 * started, and it unregisters on the first result, so each started payment is matched to one
 * event. A successful result posts TAG_PAY_SELF_OK for other listeners and closes the activity. A
 * failure shows the event's message.
 */
package net.sydevia.sydevia.business.usercenter.paymoney.pre_pay;

import android.widget.Toast;

import de.greenrobot.event.EventBus;

import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.service.paymoney.PayModel;
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;
import net.sydevia.sydevia.fnframe.pagestack.core.BaseActivity;
import net.sydevia.sydevia.fnframe.pay.PayResultEvent;
import net.sydevia.sydevia.fnframe.tools.MLog;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

/**
 * 预支付页面
 */

public class PrePayMoneyPresenter extends IPagePresenter<PrePayMoneyPage> {

    public PrePayMoneyPresenter(PrePayMoneyPage userDriveMsgPage) {
        super(userDriveMsgPage);
    }

    /**
     * 微信、支付宝支付缴费
     */
    public void pay(int type) {
        getPage().showProgressDialog();
        PayModel.getInstance().usePayStragety(1, type, new User.RequestListener() {
            @Override
            public void onSuccess() {
                // The guard avoids registering twice when pay succeeds again before a result
                // arrives, which EventBus would reject with an exception.
                if (!EventBus.getDefault().isRegistered(PrePayMoneyPresenter.this)) {
                    EventBus.getDefault().register(PrePayMoneyPresenter.this);
                }
                getPage().hideProgressDialog();
            }

            @Override
            public void onFail(int type, String msg) {
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }, (BaseActivity) getPage().getActivity());
    }

    /**
     * EventBus calls this by its name on the main thread for each posted PayResultEvent while the
     * presenter is registered.
     */
    public void onEventMainThread(PayResultEvent event) {
        MLog.out(" 支付结果 event   :" + event.getStatus() + ";" + event.getMessage());
        // Unregistering before handling means a second result event is not delivered here while
        // the activity is finishing.
        EventBus.getDefault().unregister(this);
        if (event.getStatus().equals(PayResultEvent.Status.SUCCESS)) {
            EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_PAY_SELF_OK));
            getPage().getActivity().finish();
        } else if (event.getMessage() != null) {
            MToast.makeText(getPage().getContext(), event.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


}
