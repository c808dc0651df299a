/*
 * Static helpers around the current order held in User.get(): cancelling immediate and planned
 * orders, building the dialogs that start those cancellations, reloading the order to jump to the
 * page for its status, and a few order and evaluation requests. A cancel shows a progress dialog
 * and calls the OrderDetail operation. On success it disconnects Bluetooth, then either opens the
 * cost page or clears the order and returns to the main page. On a failure code that
 * checkOrderRefresh accepts, it calls refreshOrderForJump, which re-requests the order and routes
 * by its status. The builder methods return null for a null or detached page, so callers must
 * check the result.
 */
package net.sydevia.sydevia.business.main.common;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.ToggleHelper;
import net.sydevia.sydevia.business.common.bluetooth.BluetoothHelper;
import net.sydevia.sydevia.business.common.helper.PageSwitchHelper;
import net.sydevia.sydevia.business.common.helper.YGAnalysysHelper;
import net.sydevia.sydevia.business.common.impl.CallBackListener;
import net.sydevia.sydevia.business.common.impl.DataCallbackListener;
import net.sydevia.sydevia.business.common.impl.ResultCallback;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.bean.EvaluateBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.order_cost.OrderCostPage;
import net.sydevia.sydevia.business.main.page.order_cost.wait_pay.WaitPayPage;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;
import net.sydevia.sydevia.business.main.page.usecar.UseCarPage;
import net.sydevia.sydevia.fnframe.network.request.FNRequest;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.pagestack.switcher.ActivitySwitcher;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;
import net.sydevia.sydevia.fnframe.widget.MAlterDialog;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.MDialog;
import net.sydevia.sydevia.fnframe.widget.MOnclickListener;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class OrderHelper {

    /**
     * Clears the cached current order before navigating, so pages reached afterwards find no
     * active order in User.
     */
    public static void finishOrder(BasePage page) {
        User.get().setCurOrderDetail(null);
        UserHelper.gotoMainPage(page);
    }

    /**
     * Opens the cost page with an empty bundle; reached after a planned-order cancel that left a
     * payment record, and from the force-cancel dialog when money is owed.
     */
    private static void gotoPayPage(final BasePage page) {
        Bundle bundle = new Bundle();
        PageSwitchHelper.goOrderCostPage(page, bundle);
    }


    /**
     * 未取车取消订单
     */
    public static void cancelOrder(final BasePage page, int cancelType, String cancelReason) {
        // The current order is read without a null check, so this must only run while User holds
        // an order detail; the fixed false flag, type and reason are passed through to
        // OrderDetail.cancelOrder.
        final OrderDetail curOrderDetail = User.get().getCurOrderDetail();
        page.showProgressDialog();
        curOrderDetail.cancelOrder(new Order.OperateCallback() {
            @Override
            public void onSuccess() {
                page.hideProgressDialog();
                BluetoothHelper.getInstance().disConnectBle();
                // Subscribers get TAG_CANCEL_OK before the order is cleared and the main page is
                // shown.
                EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_CANCEL_OK));
                MToast.makeText(page.getContext(), "取消成功！", Toast.LENGTH_SHORT).show();
                finishOrder(page);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                page.hideProgressDialog();
                // For codes 90008 and 10010 the local order is treated as stale: the user is
                // routed to the page matching the server's current status instead of seeing the
                // error text.
                if (checkOrderRefresh(errorCode)) {
                    refreshOrderForJump(page, null);
                } else {
                    MToast.makeText(page.getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        }, false, cancelType, cancelReason);
    }

    /**
     * 取消预约单
     */
    private static void cancelPlanOrder(final BasePage page, final float money) {
        // Cancels a planned order; the money argument is not passed to the request, and the
        // current order must be non-null when this starts.
        page.showProgressDialog();
        User.get().getCurOrderDetail().cancelPlanOrder(new Order.OperateCallback() {
            @Override
            public void onSuccess() {
                page.hideProgressDialog();
                MToast.makeText(page.getContext(), "取消成功", Toast.LENGTH_SHORT).show();
                BluetoothHelper.getInstance().disConnectBle();
                // The order is read again after the call because it may have changed since the
                // cancel started.
                OrderDetail curOrderDetail = User.get().getCurOrderDetail();
                // Payment is needed only if an order with a pay record and a positive pay_id
                // remains; for example, pay_id 0 or no pay_record_info finishes the order instead
                // of opening the cost page.
                boolean needPay = curOrderDetail != null && curOrderDetail.getPay_record_info() != null
                        && curOrderDetail.getPay_record_info().getPay_id() > 0;
                if (needPay) {
                    gotoPayPage(page);
                } else {
                    finishOrder(page);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                page.hideProgressDialog();
                if (checkOrderRefresh(errorCode)) {
                    refreshOrderForJump(page, null);
                } else {
                    MToast.makeText(page.getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 对话框 还未发车时取消，只是提示
     */
    public static MDialog buildCancelTipDialog(final BasePage page) {
        // The dialog needs the page's context, so a null or detached page yields null rather than
        // a dialog.
        if (page == null || !page.isAdded()) return null;
        final MDialog dialog = new MDialog(page.getContext(), R.layout.dialog_alert_cancle_order);
        dialog.initCancelButton();

        dialog.initConfirmButton(new MOnclickListener() {
            @Override
            public void doClick(View v) {
                dialog.dismiss();
                OrderDetail orderDetail = User.get().getCurOrderDetail();
                // Confirming cancels only an order that has send info; otherwise the click just
                // dismisses the dialog.
                if (orderDetail != null && orderDetail.getSend_info() != null) {
                    cancelPlanOrder(page, 0);
                }
            }
        });
        return dialog;
    }

    /**
     * 对话框 还未发车时取消，只是提示
     */
    public static ConfirmDialog buildCancelTipDialog(final BasePage page, String content) {
        if (page == null || !page.isAdded()) return null;
        final MAlterDialog dialog = new MAlterDialog(page.getContext());
        dialog.setTitle("真的要取消吗？");
        // Null or empty content falls back to a default text.
        if (TextUtils.isEmpty(content)) {
            dialog.setContent("取消订单");
        } else {
            dialog.setContent(content);
        }
        dialog.setCancelButton("不取消");
        dialog.initCancelButton();

        dialog.setConfirmButton("要取消");
        dialog.initConfirmButton(new MOnclickListener() {
            @Override
            public void doClick(View v) {
                dialog.dismiss();
                // Passes -1 as money, which cancelPlanOrder does not use; payment is decided from
                // the order's pay record.
                cancelPlanOrder(page, -1);
            }
        });
        return dialog;
    }


    /**
     * 对话框 还未发车时取消，含有付费
     */
    public static ConfirmDialog buildCancelChargeDialog(final BasePage page, final float money) {
        if (page == null || !page.isAdded()) return null;
        final MAlterDialog dialog = new MAlterDialog(page.getContext());
        // The amount is inserted into the pre_car_cancel_charge string resource, so that
        // resource's format specifier must accept a float.
        dialog.setContent(String.format(page.getResources().getString(R.string.pre_car_cancel_charge), money));
        dialog.setCancelButton("不，点错了");
        dialog.initCancelButton();

        dialog.setConfirmButton("取消并支付");
        dialog.initConfirmButton(new MOnclickListener() {
            @Override
            public void doClick(View v) {
                dialog.dismiss();
                cancelPlanOrder(page, money);
            }
        });
        return dialog;
    }

    /**
     * Unlike the build methods, this needs a non-null page with a context and shows the dialog
     * itself before returning it.
     */
    public static MDialog showBackCarTips(final BasePage page, String content) {
        final MDialog mDialog = new MDialog(page.getContext(), R.layout.dialog_back_tips);
        mDialog.setContent(content);
        Button cancel = mDialog.findViewById(R.id.dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining and confirming each send their own analytics event before the dialog's
                // action.
                YGAnalysysHelper.trackEvent(page.getContext(), "btn_cancel_order_no");
                mDialog.dismiss();
            }
        });
        Button confirm = mDialog.findViewById(R.id.dialog_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                YGAnalysysHelper.trackEvent(page.getContext(), "btn_cancel_order_yes");
                // Confirming starts the planned-order cancel; its outcome is shown by
                // cancelPlanOrder's toasts and navigation.
                cancelPlanOrder(page, -1);
            }
        });
        mDialog.show();
        return mDialog;
    }

    /**
     * Same layout as the overload above, without analytics; the money value is handed to
     * cancelPlanOrder.
     */
    public static MDialog showBackCarTips(final BasePage page, final float money, String content) {
        final MDialog mDialog = new MDialog(page.getContext(), R.layout.dialog_back_tips);
        mDialog.setContent(content);
        Button cancel = mDialog.findViewById(R.id.dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        Button confirm = mDialog.findViewById(R.id.dialog_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                cancelPlanOrder(page, money);
            }
        });
        mDialog.show();
        return mDialog;
    }

    /**
     * Generic confirm dialog on the back-tips layout: cancel only dismisses, confirm dismisses and
     * then forwards the clicked view to listener, which must be non-null.
     */
    public static MDialog showNewDialog(final BasePage page, String content, final MOnclickListener listener) {
        final MDialog mDialog = new MDialog(page.getContext(), R.layout.dialog_back_tips);
        mDialog.setContent(content);
        Button cancel = mDialog.findViewById(R.id.dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        Button confirm = mDialog.findViewById(R.id.dialog_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                listener.onClick(v);
            }
        });
        mDialog.show();
        return mDialog;
    }

    public static ConfirmDialog buildForceCancelDialog(final BasePage page, String content, final float money) {
        if (page == null || !page.isAdded()) return null;
        final MAlterDialog dialog = new MAlterDialog(page.getContext());
        if (TextUtils.isEmpty(content)) {
            dialog.setContent("您的订单已经被取消");
        } else {
            dialog.setContent(content);
        }
        // A positive amount offers payment through the cost page; zero or a negative amount offers
        // an acknowledge button that returns to the initial page via ToggleHelper.
        if (money > 0) {
            dialog.setConfirmButton("去支付");
            dialog.initConfirmButton(new MOnclickListener() {
                @Override
                public void doClick(View v) {
                    dialog.dismiss();
                    gotoPayPage(page);
                }
            });
        } else {
            dialog.setConfirmButton("知道了");
            dialog.initConfirmButton(new MOnclickListener() {
                @Override
                public void doClick(View v) {
                    dialog.dismiss();
                    ToggleHelper.gotoInitPage(page.getActivity());
                }
            });
        }
        return dialog;
    }

    /**
     * Status routing: 103 goes to ShowCarPage, 2 to UseCarPage, 3 to OrderCostPage. Any other
     * status, a missing order or a failed request leaves the page unchanged and skips the
     * listener.
     */
    public static void refreshOrderForJump(final BasePage page, final CallBackListener listener) {
        Order.requestCurOrder(new Order.OperateCallback() {
            @Override
            public void onSuccess() {
                if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getOrder_info() != null) {
                    Class targetPage = null;
                    boolean needMainActivity = true;
                    int status = User.get().getCurOrderDetail().getOrder_info().getOrder_status();
                    if (status == 103) {
                        targetPage = ShowCarPage.class;
                    } else if (status == 2) {
                        targetPage = UseCarPage.class;
                    } else if (status == 3) {
                        targetPage = OrderCostPage.class;
                        // The cost page replaces the current page in whatever activity hosts it;
                        // the other two targets need MainActivity.
                        needMainActivity = false;
                    }
                    if (targetPage == null) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // The from_init flag tells the target page it was opened by this jump.
                    bundle.putBoolean("from_init", true);
                    if (needMainActivity) {
                        if (page.getActivity() instanceof MainActivity) {
                            page.getPageSwitcher().replacePage(targetPage, bundle);
                        } else {
                            // From another activity, MainActivity is launched with the target page
                            // class; the from_init bundle is not handed to this call.
                            ActivitySwitcher.switchAcitivity(page.getActivity(), MainActivity.class, targetPage);
                        }
                    } else {
                        page.getPageSwitcher().replacePage(targetPage, bundle);
                    }
                    // The listener runs only after a navigation has been started.
                    if (listener != null) {
                        listener.callBack();
                    }
                }
            }


            @Override
            public void onFail(int errorCode, String errorMsg) {

            }
        });
    }

    public static void checkHasOrder(final Context context, final DataCallbackListener listener) {
        // A cached order with a positive order_id reports error(-1, "") at once, without any
        // request.
        if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getOrder_info() != null && User.get().getCurOrderDetail().getOrder_info().getOrder_id() > 0) {
            listener.error(-1, "");
            return;
        }
        // Asks for the first page of up to 20 orders of type 1; only an empty or null list counts
        // as having no order.
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("count", "20");
        params.put("type", "1");
        // The anonymous TypeToken subclass keeps the full generic type so Gson can parse the
        // response into a list of OrderInfo.
        Type type = new TypeToken<FNResponseData<List<OrderDetail.OrderInfo>>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, "/order/getorderlist-v2", type, new IDataSource.LoadDataCallback<List<OrderDetail.OrderInfo>>() {
            @Override
            public void onDataLoaded(List<OrderDetail.OrderInfo> orderInfos) {
                if (orderInfos == null || orderInfos.size() <= 0) {
                    listener.success(true);
                } else {
                    listener.error(-1, "");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // A failed request shows a toast on the given context, and the listener is not
                // called.
                MToast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 判断是否可以替换页面
     */
    public static boolean checkCanTokio(int status) {
        // True for statuses 0 through 4 inclusive; any other value, including negatives, gives
        // false.
        if (status == 0 ||
                status == 1 ||
                status == 2 ||
                status == 3 ||
                status == 4) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断是否强制弹窗
     */
    public static boolean checkOrderError(int code) {
        // True only for codes 60012 and 90008; 90008 is also accepted by checkOrderRefresh.
        if (code == 60012 ||
                code == 90008) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断订单是否需要刷新
     */
    public static boolean checkOrderRefresh(int code) {
        // True only for codes 90008 and 10010; both cancel failure handlers use this to decide
        // between a refresh jump and an error toast.
        if (code == 90008 ||
                code == 10010) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 跳转支付结算页面
     */
    public static void switchPayState(BasePage page,Bundle bundle) {
        // With no current order or no order info nothing happens; is_waite_calc equal to 1
        // replaces this page with WaitPayPage, and any other value opens the cost page with the
        // caller's bundle.
        OrderDetail curOrderDetail = User.get().getCurOrderDetail();
        if (curOrderDetail != null && curOrderDetail.getOrder_info() != null) {
            if (curOrderDetail.getOrder_info().getIs_waite_calc() == 1) {
                page.getPageSwitcher().replacePage(page, WaitPayPage.class);
            } else {
                PageSwitchHelper.goOrderCostPage(page, bundle);
            }
        }
    }

    /**
     * 获取订单评价列表
     */
    public static void getEvaluate(int orderId, int scene, final ResultCallback<EvaluateBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        // Ids are sent as decimal strings; result and error go to callback unchanged, so callback
        // must be non-null.
        params.put("order_id", "" + orderId);
        params.put("scene", "" + scene);
        Type type = new TypeToken<FNResponseData<EvaluateBean>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, "/car-experience/order-comment-option", type, new IDataSource.LoadDataCallback<EvaluateBean>() {
            @Override
            public void onDataLoaded(EvaluateBean data) {
                callback.callback(data);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
    }


    /**
     * 提交评价信息
     *
     * @param templateId 评价模板id
     */
    public static void postEvaluateInfo(int orderId, int templateId, int isOk, final ResultCallback<Object> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", "" + orderId);
        params.put("is_ok", "" + isOk);
        // The template id is sent under the key templte_id exactly as spelled here, and
        // comment_type is fixed to 1.
        params.put("templte_id", "" + templateId);
        params.put("comment_type", "1");
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, "/car-experience/experience-submit", type, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
                callback.callback(data);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    public static void checkCancel(int orderId, final Order.CancelInfoCallback callback) {
        // The order id is put into the completed URL by fixOrderIdUrl and is also sent as the
        // order_id parameter.
        String url = RequestCommonHandler.fixOrderIdUrl(
                RequestCommonHandler.completeUrl("/order/check-cancel"),
                String.valueOf(orderId));
        FNRequest req = FNRequest.Creator.createVolleyRequest(url,
                new TypeToken<FNResponseData<JsonObject>>() {
                }.getType(), new FNResponse<JsonObject>() {

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        // Absent keys give money 0 and info null; for example {"money":5} yields
                        // onSuccess(5, null).
                        int money = 0;
                        if(jsonObject.has("money")) {
                            money = jsonObject.get("money").getAsInt();
                        }
                        String info = null;
                        if(jsonObject.has("info")) {
                            info = jsonObject.get("info").getAsString();
                        }
                        // A null callback is allowed, and then the result is dropped.
                        if (callback != null) {
                            callback.onSuccess(money, info);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }

                    @Override
                    public void onNetError(int code, String msg) {
                        // RequestCommonHandler.handleNetError gets the network error first; the
                        // callback hears onFail only when that returns false.
                        if (!RequestCommonHandler.handleNetError(code, msg, false) && callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });
        req.addParam("order_id", String.valueOf(orderId));
        req.send();
    }

}
