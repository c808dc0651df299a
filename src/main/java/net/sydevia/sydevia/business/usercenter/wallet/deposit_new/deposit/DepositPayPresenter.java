/*
 * Holds the selection state for the deposit page and drives the payment and pre-authorization
 * flows. loadDepositList fills the level list kept on the User object, checks the first level and
 * records its amounts; item clicks move the check and recompute them. The pay and auth buttons
 * check those amounts, then pick a path by deposit_type. That path goes either straight on, or
 * through a confirm dialog leading to the pay channel dialog or to Alipay pre-authorization. When
 * a payment starts successfully, this presenter registers on the event bus. The PayResultEvent
 * handler then unregisters it and leaves the page on success.
 */
package net.sydevia.sydevia.business.usercenter.wallet.deposit_new.deposit;

import android.view.View;
import android.widget.Toast;

import androidx.annotation.Keep;

import de.greenrobot.event.EventBus;
import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.fnframe.pay.PayResultEvent;
import net.sydevia.sydevia.business.common.callback.ViewIndexCallback;
import net.sydevia.sydevia.business.data.deposit.deposit_level.bean.DepositLevelBean;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.dialog.DialogUtil;
import net.sydevia.sydevia.business.main.page.fengvalue.FengValuePage;
import net.sydevia.sydevia.fnframe.dialog.PayChannelDialog;
import net.sydevia.sydevia.fnframe.pagestack.core.BaseActivity;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class DepositPayPresenter extends BasePresenter<DepositPayPage> {

    //当前要补齐的等级差高
    private float diffMoney;
    /**
     * levelMoney is the full amount of the checked level and selectedLevel is its level number;
     * both are set together with diffMoney whenever a level is checked. Example: a current deposit
     * of 500 and a checked level of 1000 give diffMoney 500. A checked level of 500 gives 0, which
     * both buttons reject with levelFullHint.
     */
    private float levelMoney;
    private float selectedLevel;
    /**
     * Holds the open pay channel dialog; pay() reads its selected channel, and a successful
     * payment result dismisses and clears it.
     */
    private PayChannelDialog payChannelDialog;
    private String levelFullHint = "您的保证金已包含此等级，请选择更高等级";

    public DepositPayPresenter(DepositPayPage page) {
        super(page);
    }

    public void loadDepositList() {
        // This onLeave is matched by onEnter in both callbacks.
        getPresenter3().onLeave();
        User.get().getDepositList(new User.RequestListener() {
            @Override
            public void onSuccess() {
                getPresenter3().onEnter();
                //更新
                if (User.get().getDepositLevelList() != null) {
                    getPresenter3().getBinding().updateRefundTime();
                }

                if (User.get().getDepositLevelList() != null && User.get().getDepositLevelList().getDepositLevelDetail() != null) {
                    User.get().getDepositLevelList().getLocal_level();

                    //默认选中第一个等级
                    if (User.get().getDepositLevelList().getDepositLevelDetail().size() > 0) {
                        User.get().getDepositLevelList().getDepositLevelDetail().get(0).setChecked(true);
                        diffMoney = User.get().getDepositLevelList().getDepositLevelDetail().get(0).getMoney() - User.get().getDepositLevelList().getDeposit_money();
                        levelMoney = User.get().getDepositLevelList().getDepositLevelDetail().get(0).getMoney();
                        selectedLevel = User.get().getDepositLevelList().getDepositLevelDetail().get(0).getLevel();
                    }
                    getPresenter3().getBinding().adapter.setDepositLevel(User.get().getDepositLevelList());

                    //点击操作
                    getPresenter3().getBinding().adapter.setItemClickListener(new ViewIndexCallback() {
                        @Override
                        public void onViewEvent(View view, int position) {
                            // The preauth view inside a row starts authorization for the level
                            // already checked, not for the row that was tapped.
                            if (view.getId() == R.id.tv_preauth) {
                                //点击进入授权
                                onDepositClick();
                                return;
                            }
                            // Only the tapped index ends up checked and all others are cleared;
                            // then the three amounts are recomputed and the whole list is redrawn.
                            for (int i = 0; i < User.get().getDepositLevelList().getDepositLevelDetail().size(); i++) {
                                if (i == position) {
                                    User.get().getDepositLevelList().getDepositLevelDetail().get(i).setChecked(true);
                                    diffMoney = User.get().getDepositLevelList().getDepositLevelDetail().get(i).getMoney() - User.get().getDepositLevelList().getDeposit_money();
                                    selectedLevel = User.get().getDepositLevelList().getDepositLevelDetail().get(i).getLevel();
                                    levelMoney = User.get().getDepositLevelList().getDepositLevelDetail().get(i).getMoney();
                                } else {
                                    User.get().getDepositLevelList().getDepositLevelDetail().get(i).setChecked(false);
                                }
                            }
                            getPresenter3().getBinding().adapter.notifyDataSetChanged();
                        }
                    });
                }
            }

            @Override
            public void onFail(int code, String msg) {
                getPresenter3().onEnter();

            }
        });
    }

    public void payByWeixin(float amount) {
        getPresenter3().onLeave();
        // Success here means the payment has only been started. The presenter registers for the
        // PayResultEvent that reports the outcome, and the isRegistered check avoids a second
        // registration, which the event bus rejects.
        User.get().depositByWeixin(amount, new User.RequestListener() {
            @Override
            public void onSuccess() {
                if (!EventBus.getDefault().isRegistered(DepositPayPresenter.this)) {
                    AppLogger.debug("==========register=====deposit============");
                    EventBus.getDefault().register(DepositPayPresenter.this);
                }
                getPresenter3().onEnter();
            }

            @Override
            public void onFail(int code, String msg) {
                getPresenter3().onEnter();
                MToast.makeTextFromString(getPresenter3().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void payByAlipay(float amount) {
        getPresenter3().onLeave();
        // Same flow as payByWeixin, except that the call also takes the current activity.
        User.get().depositByAlipay(amount, new User.RequestListener() {
            @Override
            public void onSuccess() {
                if (!EventBus.getDefault().isRegistered(DepositPayPresenter.this)) {
                    AppLogger.debug("==========register=====deposit============");
                    EventBus.getDefault().register(DepositPayPresenter.this);
                }
                getPresenter3().onEnter();
            }

            @Override
            public void onFail(int code, String msg) {
                getPresenter3().onEnter();
                MToast.makeTextFromString(getPresenter3().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }, (BaseActivity) getPresenter3().getActivity());
    }

    public void pay() {
        // Channel 1 goes to Alipay and any other value goes to WeChat. It needs payChannelDialog
        // to be set, so it is reached only from that dialog's confirm button.
        if (payChannelDialog.getSelectedChannel() == 1) {
            //支付宝
            payByAlipay(selectedLevel);
        } else {
            payByWeixin(selectedLevel);
        }
    }

    /**
     * Expects loadDepositList to have filled the level list. Guards run in order: no levels means
     * the highest level is already reached, then a non-positive diffMoney means the checked level
     * is not above the current deposit. deposit_type then picks the path: 0 starts
     * pre-authorization at once, while 1 and 2 first show a type-2 confirm dialog that leads to
     * the same pre-authorization. Any other value does nothing.
     */
    public void onDepositClick() {
        if (User.get().getDepositLevelList().getDepositLevelDetail().size() == 0) {
            MToast.makeTextFromString(getPresenter3().getContext(), "您的保证金已是最高等级", Toast.LENGTH_SHORT).show();
            return;
        }
        if (diffMoney <= 0) {
            MToast.makeTextFromString(getPresenter3().getContext(), levelFullHint, Toast.LENGTH_SHORT).show();
            return;
        }
        int depositType = User.get().getDepositLevelList().getDeposit_type();
        if (depositType == 0) {
            startAlipayPreauth();
        } else if (depositType == 1) {
            String message = "您已缴纳保证金" + User.get().getDepositLevelList().getDeposit_money() + "元，点击确认将授权" + levelMoney + "元,原来保证金将自动退还";
            showConfirmDialog(levelMoney, message, 2);
        } else if (depositType == 2) {
            String message = "您已支付宝授权保证金" + User.get().getDepositLevelList().getDeposit_money() + "元，点击确认将授权" + levelMoney + "元,原来授权将自动解除";
            showConfirmDialog(levelMoney, message, 2);
        }
    }

    @Keep
    public void onEventMainThread(PayResultEvent event) {
        AppLogger.printToConsole(" 支付结果 event   :" + event.getStatus() + ";" + event.getMessage());
        EventBus.getDefault().unregister(this);
        getPresenter3().onEnter();
        if (event.getStatus().equals(PayResultEvent.PayStatus.SUCCESS)) {
            if (payChannelDialog != null) {
                payChannelDialog.dismiss();
                payChannelDialog = null;
            }
            getPresenter3().getPageStack().goBack(getPresenter3(), null);
        } else {
            if (event.getMessage() != null) {
                MToast.makeTextFromString(getPresenter3().getContext(), event.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * 支付宝预授权
     */
    private void startAlipayPreauth() {
        // Unlike the pay methods, this call makes no onLeave or onEnter call. Success registers
        // for the result event, and failure shows the message.
        User.get().alipayPreauth(String.valueOf(selectedLevel), new Order.OperateCallback() {
                    @Override
                    public void onSuccess() {
                        if (!EventBus.getDefault().isRegistered(DepositPayPresenter.this)) {
                            AppLogger.debug("==========register=====deposit============");
                            EventBus.getDefault().register(DepositPayPresenter.this);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        MToast.makeTextFromString(getPresenter3().getContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                }
                , (BaseActivity) getPresenter3().getActivity());
    }

    /**
     * Uses the same guards as onDepositClick. Type 0 goes straight to channel choice for the full
     * level amount. Type 1 asks to pay only the difference. Type 2 asks to pay the full level
     * amount, and its message says the earlier authorization will be released.
     */
    void onPayDepositClick() {
        if (User.get().getDepositLevelList().getDepositLevelDetail().size() == 0) {
            MToast.makeTextFromString(getPresenter3().getContext(), "您的保证金已是最高等级", Toast.LENGTH_SHORT).show();
            return;
        }
        if (diffMoney <= 0) {
            MToast.makeTextFromString(getPresenter3().getContext(), levelFullHint, Toast.LENGTH_SHORT).show();
            return;
        }

        DepositLevelBean depositLevelBean = User.get().getDepositLevelList();
        int depositType = depositLevelBean.getDeposit_type();
        if (depositType == 0) {
            showPayChannelDialog(levelMoney);
        } else if (depositType == 1) {
            // Example: a deposit of 500 and a level of 1000 give payMoney 500, the same value as
            // diffMoney.
            float payMoney = levelMoney - User.get().getDepositLevelList().getDeposit_money();
            String message = "您已缴纳保证金" + depositLevelBean.getDeposit_money() + "元，点击确认将缴纳" + payMoney + "元";
            showConfirmDialog(payMoney, message, 1);
        } else if (depositType == 2) {
            String message = "您已缴纳保证金" + depositLevelBean.getDeposit_money() + "元，点击确认将缴纳" + levelMoney + "元,原来授权将自动解除";
            showConfirmDialog(levelMoney, message, 1);
        }
    }

    private void showPayChannelDialog(float amount) {
        PayChannelDialog.Builder builder = new PayChannelDialog.Builder(getPresenter3().getContext());
        builder.setTitle(amount + "元");
        // The listeners read payChannelDialog only when clicked, and by then builder.show() has
        // returned and set the field. Confirm dismisses the dialog first and then calls pay(),
        // which still reads the channel from the dismissed dialog.
        builder.setConfirmClickListener("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payChannelDialog.dismiss();
                pay();
            }
        });
        // Tapping the dialog layout leaves the payment and opens FengValuePage instead.
        builder.setLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter3().getPageStack().openPage(getPresenter3(), FengValuePage.class);
                payChannelDialog.dismiss();
            }
        });
        payChannelDialog = builder.show();
    }

    /**
     * 显示确认交钱或者授权信息框
     *
     * @param amount
     * @param message
     * @param type    1交钱 2授权
     */
    private void showConfirmDialog(float amount, String message, int type) {
        // The cancel listener has an empty body. Confirming with type 1 opens channel choice for
        // the given amount. Type 2 starts pre-authorization, which uses selectedLevel rather than
        // the amount. Other types do nothing.
        DialogUtil.showConfirmDialog(getPresenter3().getContext(), "取消", "确定", message
                , new ThrottledClickListener() {
                    @Override
                    public void doClick(View v) {

                    }
                },
                new ThrottledClickListener() {
                    @Override
                    public void doClick(View v) {
                        if (type == 1) {
                            showPayChannelDialog(amount);
                        } else if (type == 2) {
                            startAlipayPreauth();
                        }
                    }
                }).show();
    }
}
