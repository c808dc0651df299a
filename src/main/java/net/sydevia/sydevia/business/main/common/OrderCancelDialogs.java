/*
 * Builds the confirmation dialogs for cancelling an order and runs the network requests behind
 * them, including the order-list check, the comment options and the experience submission. Every
 * cancel dialog's confirm button ends in the private cancelPlanOrder2 or in a caller-supplied
 * listener. On success cancelPlanOrder2 releases the Bluetooth manager and routes by whether a
 * payment record exists; on a code accepted by isLoginRequiredCode it hands off to
 * navigateToCurrentOrderPage. That method re-fetches the current order and picks a page from its
 * status. All paths read and clear the order held in the shared User.get() singleton, so callers
 * need that state set before cancelling.
 */
package net.sydevia.sydevia.business.main.common;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.navigation.ActivityLauncher;
import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.common.ble.BluetoothManager;
import net.sydevia.sydevia.business.common.callback.ResultCallback;
import net.sydevia.sydevia.business.common.callback.StringResultCallback;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.bean.EvaluateBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.order_cost.OrderCostPage;
import net.sydevia.sydevia.business.main.page.order_cost.wait_pay.WaitPayPage;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;
import net.sydevia.sydevia.business.main.page.usecar.UseCarPage;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.MAlterDialog;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class OrderCancelDialogs {

    /**
     * Returns true only for statuses 0 through 4; for example 5, -1 or 103 give false, even though
     * navigateToCurrentOrderPage routes status 103.
     */
    public static boolean isValidStatus(int status) {
        switch (status) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                return true;
            default:
                return false;
        }
    }

    /**
     * 90008 appears here and also in isLoginRequiredCode, so a response with that code satisfies
     * both checks.
     */
    public static boolean isOrderLockedCode(int code) {
        switch (code) {
            case 60012:
            case 90008:
                return true;
            default:
                return false;
        }
    }

    /**
     * cancelPlanOrder2 and cancelOrder both use this test to choose between re-routing via
     * navigateToCurrentOrderPage and showing the server message as a toast.
     */
    public static boolean isLoginRequiredCode(int code) {
        switch (code) {
            case 90008:
            case 10010:
                return true;
            default:
                return false;
        }
    }


    /**
     * 若已有当前订单或订单列表不为空，回调 onStringError(-1, "")；否则回调 onStringSuccess(true)。
     */
    public static void checkHasOrder(Context context, StringResultCallback callback) {
        // A current order counts only when its order_id is positive; a detail with id 0 or a
        // missing order_info falls through to the server list query.
        if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getOrder_info() != null && User.get().getCurOrderDetail().getOrder_info().getOrder_id() > 0) {
            callback.onStringError(-1, "");
        } else {
            // The query asks for the first page of up to 20 entries with type 1, so any single
            // returned entry is enough to report an existing order.
            HashMap<String, String> params = new HashMap<>();
            params.put("page", "" + 1);
            params.put("count", "" + 20);
            params.put("type", "" + 1);
            NetUploadUtils.postCached(params, "/order/getorderlist-v2", new com.google.gson.reflect.TypeToken<FNResponseData<List<OrderDetail.OrderInfo>>>() {
            }.getType(), new IDataSource.LoadDataCallback<List<OrderDetail.OrderInfo>>() {
                @Override
                public void onDataLoaded(List<OrderDetail.OrderInfo> infoList) {
                    if (infoList != null && infoList.size() > 0) {
                        callback.onStringError(-1, "");
                    } else {
                        callback.onStringSuccess(true);
                    }
                }

                @Override
                public void onError(int errno, String msg) {
                    MToast.makeTextFromString(context, msg, 1).show();
                }
            });

        }
    }

    /**
     * 取消预付单
     *
     * @param page
     * @param payMoney
     */
    public static ConfirmDialog showPlanCancelDialog(final BasePage page, final float payMoney, String message) {
        // The dialog is shown before being returned, unlike showSendInfoDialog and the
        // MAlterDialog builders below, which return an unshown dialog.
        final ConfirmDialog dialog = new ConfirmDialog(page.getContext(), R.layout.dialog_show_car_cancel);
        dialog.setTitle(message);
        ((Button) dialog.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((Button) dialog.findViewById(R.id.btn_verify)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dismissing first keeps the dialog from staying on screen while the asynchronous
                // cancel request runs.
                cancelPlanOrder2(page, payMoney);
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Behaves like showPlanCancelDialog but also records an analytics event for each button, and
     * passes -1 as the amount.
     */
    public static ConfirmDialog showCancelOrderDialog(final BasePage page, String message) {
        final ConfirmDialog dialog = new ConfirmDialog(page.getContext(), R.layout.dialog_show_car_cancel);
        dialog.setTitle(message);
        ((Button) dialog.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.trackEvent(page.getContext(),"btn_cancel_order_no");
                dialog.dismiss();
            }
        });
        ((Button) dialog.findViewById(R.id.btn_verify)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AnalyticsHelper.trackEvent(page.getContext(),"btn_cancel_order_yes");
                // The -1 amount only reaches cancelPlanOrder2's parameter; the cancel request and
                // the routing after it do not read it.
                cancelPlanOrder2(page, -1);
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * 确认后调用传入的 listener。
     *
     * @param page
     * @param message
     * @param listener
     */
    public static ConfirmDialog showCustomDialog(final BasePage page, String message, final ThrottledClickListener listener) {
        // Shares the layout and cancel behaviour of the other confirm dialogs, but confirm
        // dismisses and then forwards the click view to the given listener instead of cancelling.
        final ConfirmDialog dialog = new ConfirmDialog(page.getContext(), R.layout.dialog_show_car_cancel);
        dialog.setTitle(message);
        ((Button) dialog.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((Button) dialog.findViewById(R.id.btn_verify)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // onClick is called directly with the confirm button view, so the listener's own
                // throttling logic decides whether the action runs.
                listener.onClick(v);
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Requires User.get().getCurOrderDetail() to be non-null, since the cancel request is issued
     * on it without a check. The payMoney argument is not read in the body.
     */
    private static void cancelPlanOrder2(final BasePage page, final float payMoney) {
        // onLeave is paired with onEnter in both callbacks, so the page is restored whether the
        // cancel succeeds or fails.
        page.onLeave();
        User.get().getCurOrderDetail().cancelPlanOrder(new Order.OperateCallback() {
            @Override
            public void onFail(int notice, String msg) {
                page.onEnter();
                // For example, a failure with notice 10010 re-fetches the current order and opens
                // its page, while any other notice only shows msg as a short toast.
                if (isLoginRequiredCode(notice)) {
                    navigateToCurrentOrderPage(page, null);
                } else {
                    MToast.makeTextFromString(page.getContext(), msg, 0).show();
                }
            }

            @Override
            public void onSuccess() {
                page.onEnter();
                MToast.makeTextFromString(page.getContext(), "取消成功", 0).show();
                // The Bluetooth session is released only after the server confirms the cancel; a
                // failed cancel leaves it untouched.
                BluetoothManager.getBluetoothManager().release();
                OrderDetail orderDetail = User.get().getCurOrderDetail();
                // A payment record with a positive pay_id means money was involved, so goHome
                // opens the order cost page and keeps the current order; otherwise the order is
                // cleared and the show-car page is restored.
                boolean hasPaid = orderDetail != null && orderDetail.getPay_record_info() != null && orderDetail.getPay_record_info().getPay_id() > 0;
                if (hasPaid) {
                    goHome(page);
                } else {
                    resetOrderAndGoHome(page);
                }
            }
        });
    }

    /**
     * @param page 当前页面
     * @return
     */
    public static ConfirmDialog showSendInfoDialog(final BasePage page) {
        // Returns null when the page is missing or detached, so callers must null-check before
        // showing.
        if (page == null || !page.isAdded()) {
            return null;
        }
        final ConfirmDialog dialog = new ConfirmDialog(page.getContext(), R.layout.dialog_order_send_car_cancel);
        // The dialog is returned without show(); the caller is responsible for displaying it.
        dialog.showCancelButton();
        dialog.setConfirmClickListener(new ThrottledClickListener() {
            @Override
            public void doClick(View v) {

                dialog.dismiss();
                // Confirm only proceeds when the current order carries send info; otherwise the
                // dialog closes and nothing is requested.
                if (User.get().getCurOrderDetail() == null || User.get().getCurOrderDetail().getSend_info() == null) {
                    return;
                }
                cancelPlanOrder2(page, 0);
            }
        });
        return dialog;
    }

    /**
     * Both ids are sent as decimal strings; the parsed EvaluateBean goes to callback.callback and
     * failures to callback.onError with the server's code and message.
     */
    public static void loadCommentOptions(int order_id, int is_send_car, final ResultCallback<EvaluateBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", order_id + "");
        params.put("is_send_car", is_send_car + "");
        NetUploadUtils.postCached(params, "/car-experience/order-comment-option", new com.google.gson.reflect.TypeToken<FNResponseData<EvaluateBean>>() {
        }.getType(), new IDataSource.LoadDataCallback<EvaluateBean>() {
            @Override
            public void onDataLoaded(EvaluateBean data) {
                callback.callback(data);
            }

            @Override
            public void onError(int errno, String msg) {
                callback.onError(errno, msg);
            }
        });
    }

    /**
     * The bundle is empty, so the order cost page opens with no extra arguments.
     */
    private static void goHome(final BasePage page) {
        Bundle bundle = new Bundle();
        PageNavHelper.openOrderCost(page, bundle);
    }

    /**
     * 提交评价表格
     *
     * @param order_id
     * @param templte_id
     * @param is_ok
     */
    public static void submitExperience(int order_id, int templte_id, int is_ok, final ResultCallback<Object> callback) {
        // The parameter name templte_id is sent exactly as spelled, and comment_type is fixed to
        // "1" for every submission.
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", order_id + "");
        params.put("is_ok", is_ok + "");
        params.put("templte_id", templte_id + "");
        params.put("comment_type", "1");
        NetUploadUtils.postCached(params, "/car-experience/experience-submit", new com.google.gson.reflect.TypeToken<FNResponseData<Object>>() {
        }.getType(), new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
                callback.callback(data);
            }

            @Override
            public void onError(int errno, String msg) {
                callback.onError(errno, msg);
            }
        });
    }

    /**
     * Clearing the singleton first means the show-car page reached next sees no current order.
     */
    public static void resetOrderAndGoHome(BasePage page) {
        User.get().setCurOrderDetail(null);
        UserHelper.backToShowCarPage(page);
    }

    /**
     * Reads the current order before onLeave and calls cancelOrder on it without a null check, so
     * a current order must exist. The score and content are passed through with the flag false.
     */
    public static void cancelOrder(final BasePage page, final int score, String content) {
        final OrderDetail order = User.get().getCurOrderDetail();
        page.onLeave();
        order.cancelOrder(new Order.OperateCallback() {
            @Override
            public void onFail(int notice, String msg) {
                page.onEnter();
                if (isLoginRequiredCode(notice)) {
                    navigateToCurrentOrderPage(page, null);
                } else {
                    MToast.makeTextFromString(page.getContext(), msg, 0).show();
                }
            }

            @Override
            public void onSuccess() {
                page.onEnter();
                BluetoothManager.getBluetoothManager().release();
                // Unlike cancelPlanOrder2, this path posts TAG_CANCEL_OK on the default EventBus
                // so subscribers learn of the cancel, and it always clears the order regardless of
                // payment.
                de.greenrobot.event.EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_CANCEL_OK));
                MToast.makeTextFromString(page.getContext(), "取消成功！", 0).show();
                resetOrderAndGoHome(page);

            }
        }, false, score, content);
    }

    /**
     * 根据从订单详情获取的订单状态，判断跳转页面。
     *
     * @param page
     */
    public static void navigateToCurrentOrderPage(final BasePage page, final VoidCallback callback) {

        // Fetches the order again rather than trusting the cached detail, because the routing
        // below depends on the server's latest status.
        Order.requestCurOrder(new Order.OperateCallback() {
            // A failed fetch is ignored, so no page opens and the callback is not triggered.
            @Override
            public void onFail(int notice, String msg) {
            }

            @Override
            public void onSuccess() {
                if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getOrder_info() != null) {
                    int status = User.get().getCurOrderDetail().getOrder_info().getOrder_status();
                    Class<? extends BasePage> currentOrderPage = null;
                    boolean fromInit = true;
                    // Only statuses 2, 3 and 103 map to a page; any other status returns early
                    // without calling the callback.
                    if (status == 2) {
                        currentOrderPage = UseCarPage.class;
                        fromInit = true;
                    } else if (status == 3) {
                        currentOrderPage = OrderCostPage.class;
                        fromInit = false;
                    } else if (status == 103) {
                        currentOrderPage = ShowCarPage.class;
                        fromInit = true;
                    }
                    if (currentOrderPage == null) {
                        return;
                    }

                    Bundle variousBundle = new Bundle();
                    // from_init is always put as true in the bundle; the local fromInit flag only
                    // chooses how the page is opened.
                    variousBundle.putBoolean("from_init", true);
                    // Status 3 (fromInit false) always pushes onto the current page stack.
                    // Statuses 2 and 103 push only when already inside MainActivity and otherwise
                    // start MainActivity with the target page class.
                    if (!fromInit) {
                        page.getPageStack().push(currentOrderPage, variousBundle);
                    } else {
                        if (page.getActivity() instanceof MainActivity) {
                            page.getPageStack().push(currentOrderPage, variousBundle);
                        } else {
                            ActivityLauncher.startActivity(page.getActivity(), MainActivity.class, currentOrderPage);
                        }
                    }
                    // The callback runs after navigation is started, and only when a page was
                    // chosen.
                    if (callback != null) {
                        callback.onTrigger();
                    }
                }
            }
        });
    }

    /**
     * Does nothing when there is no current order or order_info.
     */
    public static void goToOrderPage(final BasePage page, Bundle bundle) {
        OrderDetail orderDetail = User.get().getCurOrderDetail();
        if (orderDetail != null && orderDetail.getOrder_info() != null) {
            // An is_waite_calc of 1 replaces the current page with WaitPayPage; any other value
            // opens the order cost page with the given bundle.
            if (orderDetail.getOrder_info().getIs_waite_calc() == 1) {
                page.getPageStack().replace(page, WaitPayPage.class);
            } else {
                PageNavHelper.openOrderCost(page, bundle);
            }
        }
    }

    /**
     * MAlterDialog is returned through the ConfirmDialog return type, so callers see the base type
     * and must call show themselves.
     */
    public static ConfirmDialog showCancelPayDialog(final BasePage page, final float price) {
        if (page == null || !page.isAdded()) {
            return null;
        }
        final MAlterDialog dialog=new MAlterDialog(page.getContext());
        // The price is inserted into the cancel_order_action string resource with String.format,
        // so that resource needs a placeholder that accepts a float.
        dialog.setTitle(String.format(page.getResources().getString(R.string.cancel_order_action), price));
        dialog.setCancelText("不，点错了");
        dialog.showCancelButton();
        dialog.setConfirmText("取消并支付");
        dialog.setConfirmClickListener(new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                dialog.dismiss();
                cancelPlanOrder2(page, price);
            }
        });
        return dialog;
    }

    /**
     * An empty or null msg falls back to the default title, and the fixed message text is used in
     * either case.
     */
    public static ConfirmDialog showConfirmCancelDialog(final BasePage page, final String msg) {
        if (page == null || !page.isAdded()) {
            return null;
        }

        MAlterDialog dialog=new MAlterDialog(page.getContext());
        dialog.setMessage("真的要取消吗？");
        if (TextUtils.isEmpty(msg)) {
            dialog.setTitle("取消订单");
        } else {
            dialog.setTitle(msg);
        }
        dialog.setCancelText("不取消");
        dialog.showCancelButton();
        dialog.setConfirmText("要取消");
        dialog.setConfirmClickListener(new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                dialog.dismiss();
                // Confirming runs the same cancel as the other dialogs; -1.0F is passed as the
                // amount, which cancelPlanOrder2 does not read.
                cancelPlanOrder2(page, -1.0F);
            }
        });
        return dialog;
    }

    /**
     * No cancel button is shown, so the confirm button is the only action; price selects which
     * one.
     */
    public static ConfirmDialog showOrderCancelledDialog(final BasePage page, String msg, final float price) {
        if (page == null || !page.isAdded()) {
            return null;
        }
        MAlterDialog dialog=new MAlterDialog(page.getContext());

        if (TextUtils.isEmpty(msg)) {
            dialog.setTitle("您的订单已经被取消");
        } else {
            dialog.setTitle(msg);
        }

        // A positive price opens the order cost page via goHome. A price of 0 or below sends the
        // user to the initial car screen through PageNavigator.toInitCar.
        if (price>0){
            dialog.setConfirmText("去支付");
            dialog.setConfirmClickListener(new ThrottledClickListener() {
                @Override
                public void doClick(View v) {
                    dialog.dismiss();
                    goHome(page);
                }
            });
        }else {
            dialog.setConfirmText("知道了");
            dialog.setConfirmClickListener(new ThrottledClickListener() {
                @Override
                public void doClick(View v) {
                    dialog.dismiss();
                    PageNavigator.toInitCar(page.getActivity());
                }
            });
        }
        return dialog;
    }
}
