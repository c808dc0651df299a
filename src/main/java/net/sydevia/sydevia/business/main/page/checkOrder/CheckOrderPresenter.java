/*
 * Drives order submission from the check-order page. commitOrder gathers the selected insurance
 * values, the remark used as the order id and the rent days from the page. requestOrder hands
 * these to a lazily created OrderCreateHelper, whose callback either opens the send-car page,
 * refreshes the pay plan and starts the order watch, or shows a dialog or toast chosen by the
 * failure code. loadLongOrderPrice and loadUsePrice fetch prices through the User singleton and
 * push them into the page, and showInsuranceDetail opens a detail dialog that links to a web page.
 * Every callback reaches the page through getPresenter3().
 */
package net.sydevia.sydevia.business.main.page.checkOrder;

import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.business.common.display.StatusTexts;
import net.sydevia.sydevia.business.common.helper.order_helper.OrderCreateHelper;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.long_order_price.LongOrderPriceBean;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.data.user.bean.Insurance;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.main.common.OrderStatusPresenter;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.routecar2.sendcar.SendCarPage;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class CheckOrderPresenter extends OrderStatusPresenter<CheckOrderPage> {
    public CheckOrderPresenter(CheckOrderPage checkOrderPage) {
        super(checkOrderPage);

    }

    /**
     * Created on the first requestOrder and reused afterwards, so every later submission goes
     * through the same helper bound to this page.
     */
    private OrderCreateHelper orderHelper2;

    /**
     * ids is a comma-separated string of insurance values and may be empty; the days parameter
     * shadows the field of the same name.
     */
    private void requestOrder(String ids, int days) {
        if (orderHelper2 == null) {
            orderHelper2 = new OrderCreateHelper((BasePage) getPresenter3());
        }
        // orderId comes from the field that commitOrder sets, so requestOrder depends on
        // commitOrder having run first. The fixed 0 argument is passed to startOrder unchanged.
        orderHelper2.startOrder(orderId, getPresenter3().getRentType(), ids, days, getPresenter3()
                .isTakeCar(), 0, new OrderCreateHelper.OrderCreateCallback() {
            @Override
            public void onOrderResult(int result, int failCode, Object obj) {
                // ACTION_USE_CAR goes straight to the send-car page. ACTION_PAY_PLAN refreshes the
                // pay-plan view and starts watching the order. Any other result is a failure
                // described by failCode, with the message in obj.
                if (result == OrderCreateHelper.ACTION_USE_CAR) {
                    openSendCarPage();

                } else if (result == OrderCreateHelper.ACTION_PAY_PLAN) {
                    getPresenter3().getViewHolder().refreshPayPlan();
                    startOrderWatch();
                } else {
                    // Each listed failure code maps to its own UserHelper dialog. obj is cast to
                    // String in every branch, so the helper must pass a String (or null) whenever
                    // the result is neither action.
                    if (failCode == 90000) {
                        getPresenter3().getViewHolder().showDialog(UserHelper.createRealNameDialog(getPresenter3().getContext(), (String) obj));
                    } else if (failCode == 90010 || failCode == 90011) {
                        getPresenter3().getViewHolder().showDialog(UserHelper.createHandleDialog(getPresenter3().getContext(), (String) obj, "去处理", failCode));
                    } else if (failCode == 90001) {

                        getPresenter3().getViewHolder().showDialog(UserHelper.createUndueOrderDialog((BasePage) getPresenter3(), (String) obj));

                    } else if (failCode == 90004) {

                        UserHelper.showCompleteInfoDialog((BasePage) getPresenter3(), (String) obj);

                    } else if (failCode == 90005) {

                        UserHelper.showMoneyOweDialog((BasePage) getPresenter3(), (String) obj);

                    } else if (failCode == 90006) {

                        UserHelper.showDepositDialog((BasePage) getPresenter3(), "去看看", "用车保证金", (String) obj);

                    } else if (failCode == 10017) {
                        MToast.makeTextFromString(getPresenter3().getContext(), (String) obj, Toast.LENGTH_SHORT).show();

                    } else {
                        MToast.makeTextFromString(getPresenter3().getContext(), (String) obj, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Holds the page's remark, which is passed to the helper as the order id.
     */
    private String orderId;
    private int days;
    /**
     * Rebuilt from scratch on each commitOrder.
     */
    private StringBuilder sb;

    public void commitOrder() {
        // The analytics event is logged before validation, so a submission rejected for missing
        // days is still counted.
        MobclickAgent.onEvent(getPresenter3().getContext(), UmengConstant.sure_order_commit_count);
        sb = new StringBuilder();
        if (getPresenter3().getSelectedInsuranceIds() != null && getPresenter3().getSelectedInsuranceIds().size()>0) {
            // Only the map values are sent, each followed by a comma. Values 3 and 7 yield "3,7,"
            // with a trailing comma. Keys are ignored, and the order follows the map's iteration.
            for (Map.Entry<Integer, Integer> entry : getPresenter3().getSelectedInsuranceIds().entrySet()) {
                sb.append(entry.getValue()).append(",");
            }
        }
        orderId = getPresenter3().getRemark();
        days = getPresenter3().getRentDays();
        // Rent type 2 needs a chosen day count. With 0 days, a toast asks for days and no request
        // is made. Other rent types go through even with 0 days.
        if (getPresenter3().getRentType() == 2 && days == 0) {
            MToast.makeTextFromString(getPresenter3().getContext(), "请选择天数", 0).show();
            return;
        }
        requestOrder(sb.toString(), days);

    }

    /**
     * Uses the start time, car type name and category name stored on User. On success, the list is
     * read back from User rather than from the callback.
     */
    public void loadLongOrderPrice() {
        User.get().getLongOrderPrice(User.get().getStarttime(), User.get().getCarTypeName(), User.get().getCateName(), new User.RequestListener() {
            @Override
            public void onFail(int result, String msg) {
                MToast.makeTextFromString(getPresenter3().getContext(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                List<LongOrderPriceBean> list = User.get().getLongOrderPriceList();
                // A null list shows a toast saying there are no long-rent items. An empty but
                // non-null list is still passed to the page.
                if (list != null) {
                    getPresenter3().setLongOrderPrices(list);
                } else {
                    MToast.makeTextFromString(getPresenter3().getContext(), "暂无长租项目", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * onLeave is called here only when needLoading is true, but both callbacks call onEnter either
     * way.
     */
    public void loadUsePrice(final int rentType, boolean needLoading) {
        if (needLoading) getPresenter3().onLeave();

        // rentType is converted by StatusTexts.toFactor before the request, and the fourth
        // argument is an empty string.
        Order.getUsePrice(User.get().getStarttime(), StatusTexts.toFactor(rentType), User.get().getCateName(), "", new Order.OperateCallback() {
            @Override
            public void onFail(int result, String msg) {
                getPresenter3().onEnter();
                MToast.makeTextFromString(getPresenter3().getContext(), msg, 0).show();
            }

            @Override
            public void onSuccess() {
                getPresenter3().onEnter();
                // A null day price leaves the view untouched. Otherwise the price is shown for the
                // rentType captured when the call was made.
                if (User.get().getDayPrice() != null) {

                    getPresenter3().getViewHolder().updateDayPrice(rentType, User.get().getDayPrice());
                }
            }
        });
    }

    public void openSendCarPage() {
        getPresenter3().getPageStack().showPage(SendCarPage.class);
    }

    /**
     * A null insurance does nothing. The dialog's detail button opens the insurance URL as a web
     * page and logs an analytics event.
     */
    public void showInsuranceDetail(final Insurance insurance) {
        if (insurance != null) {
            UserHelper.showDetailDialog((BasePage) getPresenter3(), false, "知道了", "了解详情", insurance.getName(), insurance.getDesc(), new ThrottledClickListener() {
                @Override
                public void doClick(View v) {
                    WebPageUtils.openWebPageWithCity((BasePage) getPresenter3(), insurance.getUrl(), "保险说明");
                    MobclickAgent.onEvent(getPresenter3().getContext(), UmengConstant.show_safe_money_detail);
                }
            });
        }
    }
}
