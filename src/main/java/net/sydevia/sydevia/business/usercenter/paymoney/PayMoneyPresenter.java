/*
 * Loads the payable info for PayMoneyPage and runs its payment. loadSelfPayInfos asks User to
 * fetch, then reads the list that User holds and shows its first entry or the empty state. pay
 * starts PaymentManager with the chosen type and the current activity; when the start succeeds,
 * the presenter registers on EventBus. The payment result then arrives in onEventMainThread, which
 * unregisters and, on success, finishes the page. A result event is received only after pay has
 * registered in its success callback.
 */
package net.sydevia.sydevia.business.usercenter.paymoney;

import android.widget.Toast;

import androidx.annotation.Keep;

import de.greenrobot.event.EventBus;
import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.fnframe.pay.PayResultEvent;
import net.sydevia.sydevia.business.data.selfpay.bean.SelfPayInfo;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.payment.PaymentManager;
import net.sydevia.sydevia.fnframe.pagestack.core.BaseActivity;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class PayMoneyPresenter extends BasePresenter<PayMoneyPage> {

    public PayMoneyPresenter(PayMoneyPage page) {
        super(page);
    }

    public void loadSelfPayInfos(){
        // Loading is hidden in both callbacks, before the empty state or the info is shown.
        getPresenter3().showLoading();
        /**获取罚款相关信息**/
        User.get().setPayMoney(new User.RequestListener() {
            @Override
            public void onFail(int error, String msg) {
                getPresenter3().hideLoading();
                MToast.makeTextFromString(getPresenter3().getContext(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                getPresenter3().hideLoading();
                User.get().getSelfPayInfos();
                // Only index 0 is bound; if it is null, the content view is shown without new
                // info.
                if ( User.get().getSelfPayInfos().size() > 0){
                    getPresenter3().getBinding().showEmpty(false);
                    if( User.get().getSelfPayInfos().get(0) != null ){
                        getPresenter3().getBinding().bindInfo((SelfPayInfo) User.get().getSelfPayInfos().get(0));
                    }
                } else {
                    getPresenter3().getBinding().showEmpty(true);
                }
            }
        });
    }

    public void pay(int payType) {
        getPresenter3().showLoading();
        // payType comes from the holder's getPayType, and the activity is cast to BaseActivity for
        // the payment call.
        PaymentManager.getInstance().startPayment(1, payType, new User.RequestListener() {
            @Override
            public void onFail(int error, String msg) {
                getPresenter3().hideLoading();
                MToast.makeTextFromString(getPresenter3().getContext(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                // greenrobot EventBus rejects registering the same subscriber twice, so a second
                // pay before a result arrives must skip registering.
                if (!EventBus.getDefault().isRegistered(PayMoneyPresenter.this)) {
                    EventBus.getDefault().register(PayMoneyPresenter.this);
                }
                getPresenter3().hideLoading();
            }
        }, (BaseActivity) getPresenter3().getActivity());
    }

    /**
     * 支付结果event
     */
    @Keep
    public void onEventMainThread(PayResultEvent event) {
        // greenrobot EventBus finds this handler by the onEventMainThread name and runs it on the
        // main thread; unregistering on the first event means each registration handles one
        // result.
        AppLogger.printToConsole(" 支付结果 event   :" + event.getStatus() + ";" + event.getMessage());
        EventBus.getDefault().unregister(this);
        // Success shows a toast and finishes the page; any other status shows the event's message
        // if there is one and leaves the page open.
        if (event.getStatus().equals(PayResultEvent.PayStatus.SUCCESS)) {
            MToast.makeTextFromString(getPresenter3().getContext(), "提交成功", 0).show();
            getPresenter3().getPageStack().finishPage(getPresenter3(), null);
        } else if (event.getMessage() != null) {
            MToast.makeTextFromString(getPresenter3().getContext(), event.getMessage(), 0).show();
        }
    }
}
