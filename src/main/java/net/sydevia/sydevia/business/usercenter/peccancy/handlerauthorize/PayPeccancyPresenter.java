/*
 * Fills the deposit screen from the user's stored peccancy info and runs the payment for it.
 * payPeccancy starts a payment through PaymentManager, with onLeave and onEnter on the page
 * bracketing that request. When the start request succeeds, the presenter registers itself on the
 * default EventBus. The later PayResultEvent, delivered to onEventMainThread, unregisters it. On
 * success it then opens the peccancy list and closes this screen; otherwise it shows the event's
 * message.
 */
package net.sydevia.sydevia.business.usercenter.peccancy.handlerauthorize;

import android.widget.Toast;

import androidx.annotation.Keep;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.app.component.navigation.ActivityLauncher;
import net.sydevia.sydevia.fnframe.pay.PayResultEvent;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.payment.PaymentManager;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.usercenter.peccancy.peccancylist.PeccancyPage;
import net.sydevia.sydevia.fnframe.pagestack.core.BaseActivity;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class PayPeccancyPresenter extends BasePresenter<PayPeccancyPage> {

    public PayPeccancyPresenter(PayPeccancyPage page) {
        super(page);
    }

    public void showPeccancyInfo() {
        // With no stored info, the text views are left as the layout shows them.
        if (User.get().getPeccancyInfo() != null) {
            getPresenter3().getBinding().otherView.setText(User.get().getPeccancyInfo().getOther_amount() + "元");
            getPresenter3().getBinding().priceView.setText(User.get().getPeccancyInfo().getPrice() + "元");
            getPresenter3().getBinding().scoreView.setText(User.get().getPeccancyInfo().getScore_amount() + "元");
            getPresenter3().getBinding().totalView.setText("总计：" + User.get().getPeccancyInfo().getTotal_amount() + "元");
        }
    }

    public void payPeccancy(int type) {
        getPresenter3().onLeave();
        // The first argument 0 and the page's payment type (0 or 1, from getPayType) are passed
        // through unchanged. The activity is cast to BaseActivity, so the page must be hosted in
        // one.
        PaymentManager.getInstance().startPayment(0,
                type, new User.RequestListener() {
                    @Override
                    public void onSuccess() {
                        // The check keeps the presenter registered only once when a payment is
                        // started again before an earlier result has arrived.
                        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(PayPeccancyPresenter.this)) {
                            de.greenrobot.event.EventBus.getDefault().register(PayPeccancyPresenter.this);
                        }
                        getPresenter3().onEnter();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // A failed start is reported with the message from the listener, and
                        // nothing is registered, so no result event is handled for this attempt.
                        getPresenter3().onEnter();
                        MToast.makeTextFromString(getPresenter3().getContext(), msg, Toast.LENGTH_SHORT).show();
                    }

                }, (BaseActivity) getPresenter3().getActivity());
    }

    @Keep
    public void onEventMainThread(PayResultEvent event) {
        AppLogger.printToConsole(" 支付结果 event   :" + event.getStatus() + ";" + event.getMessage());
        // Unregistering first means each registration handles at most one result, whatever its
        // status.
        de.greenrobot.event.EventBus.getDefault().unregister(this);

        if (event.getStatus().equals(PayResultEvent.PayStatus.SUCCESS)) {
            MToast.makeTextFromString(getPresenter3().getContext(),
                    "支付成功", Toast.LENGTH_SHORT).show();
            // On success the peccancy list is opened in a NormalActivity, this activity is
            // finished, and getBaseConfig is then called on the user.
            ActivityLauncher.startActivity(getPresenter3().getActivity(),
                    NormalActivity.class, PeccancyPage.class);
            getPresenter3().getActivity().finish();
            User.get().getBaseConfig();
        } else {
            // A non-success result with a null message shows nothing and leaves the screen open
            // for another attempt.
            if (event.getMessage() != null) {
                MToast.makeTextFromString(getPresenter3().getContext(), event.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
