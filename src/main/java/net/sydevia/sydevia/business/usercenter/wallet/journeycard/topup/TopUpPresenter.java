/*
 * Carries out the top-up page's actions: redeeming a code, loading the balance and prices, and
 * paying through Alipay or WeChat. Each request shows the page's loading indicator and hides it in
 * both the failure and success callbacks; a failure shows the server message as a toast. A payment
 * runs in two stages. Once the order request succeeds, the presenter registers itself with
 * EventBus, and onEventMainThread then takes the PayResultEvent, unregisters, and on success
 * refreshes user state and reloads the balance. Each balance load ends in
 * TopUpHolder.showMoneyInfo, which redraws the price grid.
 */
package net.sydevia.sydevia.business.usercenter.wallet.journeycard.topup;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Keep;

import de.greenrobot.event.EventBus;
import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.fnframe.pay.PayResultEvent;
import net.sydevia.sydevia.business.common.callback.ResultCallback;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.bean.CityDetailBean;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.request.HomeRequest;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.data.user.bean.TopUpMoney;
import net.sydevia.sydevia.fnframe.pagestack.core.BaseActivity;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.CommonUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class TopUpPresenter extends BasePresenter<TopUpPage> {
    public TopUpPresenter(TopUpPage page) {
        super(page);
    }

    /**
     * Runs after a successful payment. It clears the first-deposit value on the local user info,
     * passes a BaseEventMsg(2080) to EventBus.getDefault().post, and refetches city info whose
     * result is not used here.
     */
    private void refreshAfterTopUp() {
        User.get().getUserInfoLocal().setFirstDeposit(null);
        EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_REFRESH_FIRST_ACT));
        HomeRequest.getCityinfoNet(User.get().getCheckedCity().getName(), new ResultCallback<CityDetailBean>() {
            @Override
            public void callback(CityDetailBean bean) {
            }

            @Override
            public void onError(int errCode, String message) {
            }
        });
    }

    public void topUpByCode(String code) {
        // A null or empty code only prompts for one; no loading indicator or request is started.
        if (TextUtils.isEmpty(code)) {
            MToast.makeText(getPresenter3().getContext(), "请输入兑换码", Toast.LENGTH_SHORT).show();
            return;
        }
        getPresenter3().showLoading();
        User.get().topUpExchange(code, new User.RequestListener() {
            @Override
            public void onFail(int errCode, String result) {
                getPresenter3().hideLoading();
                MToast.makeText(getPresenter3().getContext(), result, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                getPresenter3().hideLoading();
                // The keyboard and input are cleared only on success, so a rejected code stays in
                // the field for correction.
                CommonUtils.hideKeyboard(getPresenter3().getActivity().getCurrentFocus());
                getPresenter3().getBinding().clearInput();
                MToast.makeText(getPresenter3().getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
                // Refetches the balance and prices so that a redeemed amount shows at once.
                loadTopUpMoney(true);
            }
        });
    }

    public void openTopUpAgreement() {
        WebPageUtils.openWebPageWithCity((BasePage) getPresenter3(), NetContract.WEB_URL_TOP_UP, "充值协议");
    }

    public void reloadMoney() {
        // Used when the page is shown again, always with the loading indicator.
        loadTopUpMoney(true);
    }

    public void loadTopUpMoney(boolean showLoading) {
        // With false, as after a payment, no indicator is shown, but hideLoading still runs in
        // both callbacks.
        if (showLoading) {
            getPresenter3().showLoading();
        }
        User.get().getTopUpMoney(new User.TopUpListener() {
            @Override
            public void onFail(int errCode, String result) {
                getPresenter3().hideLoading();
                MToast.makeText(getPresenter3().getContext(), result, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(TopUpMoney topUpMoney) {
                getPresenter3().hideLoading();
                getPresenter3().getBinding().showMoneyInfo(topUpMoney);
            }
        });
    }

    public void topUp(float money, int payType) {   // 点击充值
        // Rejects zero and negative amounts, which covers the 0 that TopUpHolder holds before any
        // price is loaded.
        if (money == 0 || money < 0) {
            MToast.makeText(getPresenter3().getContext(), "请选择充值金额", Toast.LENGTH_SHORT).show();
            return;
        }
        // A value of 1 comes from the Alipay radio button; every other value, including 0 when
        // nothing is selected, pays with WeChat.
        if (payType == 1) {
            payWithAlipay(money);
        } else {
            payWithWeChat(money);
        }
    }

    public void payWithAlipay(final float money) {
        getPresenter3().showLoading();
        User.get().topUpWithAli(money, new User.RequestListener() {
                    @Override
                    public void onFail(int errCode, String result) {
                        getPresenter3().hideLoading();
                        MToast.makeText(getPresenter3().getContext(), result, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess() {
                        // Registering the same subscriber twice makes EventBus throw, so repeated
                        // orders check first. Registration happens only after the order succeeds,
                        // so a failed order leaves nothing waiting for a pay result.
                        if (!EventBus.getDefault().isRegistered(TopUpPresenter.this)) {
                            AppLogger.debug("==========register=====topUp============");
                            EventBus.getDefault().register(TopUpPresenter.this);
                        }
                        getPresenter3().hideLoading();
                    }
                },
                (BaseActivity) getPresenter3().getActivity()
        );
    }

    public void payWithWeChat(float money) {
        getPresenter3().showLoading();
        User.get().topUpOrderWithWX(money, new User.RequestListener() {
            @Override
            public void onFail(int errCode, String result) {
                getPresenter3().hideLoading();
                MToast.makeText(getPresenter3().getContext(), result, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                if (!EventBus.getDefault().isRegistered(TopUpPresenter.this)) {
                    AppLogger.debug("==========register=====topUp============");
                    EventBus.getDefault().register(TopUpPresenter.this);
                }
                getPresenter3().hideLoading();
            }
        });
    }

    @Keep
    public void onEventMainThread(PayResultEvent event) {
        AppLogger.printToConsole("===== 支付结果 event   :" + event.getStatus() + ";" + event.getMessage());
        AppLogger.debug("==========unregister=====topUp============");
        // Unregistering first means one payment result is handled once, and the next order
        // registers again.
        EventBus.getDefault().unregister(this);
        if (event.getStatus().equals(PayResultEvent.PayStatus.SUCCESS)) {
            MToast.makeText(getPresenter3().getContext(), "充值成功", Toast.LENGTH_SHORT).show();
            refreshAfterTopUp();
            // Reloads without the loading indicator; showMoneyInfo redraws the balance and the
            // default amount.
            loadTopUpMoney(false);

            Bundle bundle = new Bundle();
            bundle.putBoolean("from_top_up", true);
        } else {
            // Any status other than SUCCESS shows the event's message as a toast when it has one;
            // with a null message nothing is shown.
            if (event.getMessage() != null) {
                MToast.makeText(getPresenter3().getContext(), event.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
