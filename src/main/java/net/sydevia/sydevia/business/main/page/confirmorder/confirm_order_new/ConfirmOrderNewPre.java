/*
 * Presenter for the confirm-order page. It sends the network requests for price calendars, oil
 * price, lock fee and plan-order eligibility, and hands the results back to the page. It also runs
 * order creation through CheckOrderHelper and routes each outcome to a page switch, dialog, toast
 * or EventBus message. State carries from one call to another: getLockFee sets lockFee, which a
 * later createOrder passes on. getPriceListRenewal rebuilds priceList and dates, and
 * showPriceCalendar needs them, so it shows nothing until a calendar response has arrived.
 */
package net.sydevia.sydevia.business.main.page.confirmorder.confirm_order_new;

import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.business.common.helper.CarDataHelper;
import net.sydevia.sydevia.business.common.helper.PageSwitchHelper;
import net.sydevia.sydevia.business.common.helper.PushNoticeHelper;
import net.sydevia.sydevia.business.common.helper.YGAnalysysHelper;
import net.sydevia.sydevia.business.common.helper.order_helper.CheckOrderHelper;
import net.sydevia.sydevia.business.common.impl.CallBackListener;
import net.sydevia.sydevia.business.common.impl.ResultCallback;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.bean.OilPriceBean;
import net.sydevia.sydevia.business.data.bean.PriceBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.BaseMainPresenter;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.routecar1.findcar.FindCarPage;
import net.sydevia.sydevia.fnframe.network.other.CommonRequest;
import net.sydevia.sydevia.fnframe.network.other.RequestErrorStatusTools;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.PriceCalendarDialog;

import org.json.JSONException;
import org.json.JSONObject;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class ConfirmOrderNewPre extends BaseMainPresenter<ConfirmOrderNewPage> {
    private CheckOrderHelper checkOrderHelper;
    /**
     * Last dialog shown through showDialog, kept so that it can be dismissed before a newer one
     * replaces it.
     */
    private ConfirmDialog otherDialog;
    /**
     * Kept index-aligned with priceList: entry i is the response key whose value was parsed into
     * priceList entry i.
     */
    private ArrayList<String> dates = new ArrayList<String>();
    /**
     * Null until the first calendar response arrives, then replaced by a new list on every
     * response.
     */
    public List<PriceBean> priceList;
    private String lockFee = "";

    public ConfirmOrderNewPre(ConfirmOrderNewPage page) {
        super(page);
    }

    /**
     * Requests a price calendar for the ten days after the order start. The start time is parsed
     * as a number, so a non-numeric start throws before any request is sent. The added 3600 * 24 *
     * 10 = 864000 treats the value as seconds, e.g. a start of 1000 gives an end of 865000.
     * Failures are ignored.
     */
    public void getDayPrice(OrderDetail.OrderInfo orderInfo) {
        long orderTime = Long.parseLong(orderInfo.getOrder_start_time());
        long orderBackTime = orderTime + 3600 * 24 * 10;
        HashMap<String, Object> params = new HashMap<>();
        params.put("start_time", orderTime + "");
        params.put("end_time", orderBackTime + "");
        // Missing or empty brand fields are sent as empty strings, so both keys are always
        // present.
        params.put("car_brand", TextUtils.isEmpty(orderInfo.getCar_brand()) ? "" : orderInfo.getCar_brand());
        params.put("brand_cate", TextUtils.isEmpty(orderInfo.getBrand_cate()) ? "" : orderInfo.getBrand_cate());
        // A checked city must be set here, since getName is called on it directly.
        params.put("city", User.get().getCheckedCity().getName());

        CommonRequest.getInstance().request(params, "/order/get-price-calendar", new CommonRequest.RequestListener<Object>() {
            @Override
            public void onResult(Object bean) {
                // The response comes back as a generic object, so it is turned back into JSON text
                // to be read key by key.
                String json = new Gson().toJson(bean);
                initPrice(json);
            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    /**
     * Reads only the first key of the response object and parses its value as a PriceBean. An
     * empty object does nothing, and malformed JSON is only printed.
     */
    private void initPrice(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            if (iterator.hasNext()) {
                String key = iterator.next();
                json = jsonObject.getString(key);
                PriceBean priceBean = new Gson().fromJson(json, PriceBean.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getOilPrice(String city, String carBrand) {
        // On success the page gets the bean, plus a flag saying whether a brand was given. Errors
        // are ignored.
        CarDataHelper.getOilPrice(city, carBrand, new ResultCallback<OilPriceBean>() {
            @Override
            public void callback(OilPriceBean bean) {
                getPage().showOilPrice(bean, !TextUtils.isEmpty(carBrand));
            }

            @Override
            public void onError(int error, String errorMsg) {

            }
        });
    }

    public void createOrder(LatLng endLatlng, String end_address, String car_id, int type, String capacityId,
                            int chooseTime, boolean isOut) {
        // The helper is built on every call, so the end address and location of this call are
        // used.
        String end_location = "";
        // With no end location, the empty string is passed on.
        if (endLatlng != null) {
            end_location = User.get().getStandardLocationString(endLatlng);
        }
        checkOrderHelper = new CheckOrderHelper((BasePage) getPage(), end_address, end_location, true);
        // The plan-take flag and lock fee are set on every call.
        // lockFee stays "" until getLockFee receives a positive amount.
        checkOrderHelper.setIsPlanTake(((ConfirmOrderNewPage)getPage()).isPlanTake);
        //是否需要传锁车费
        checkOrderHelper.setLockFee(lockFee);
        // The extra argument is 1 when type is 2 and 0 for every other type.
        checkOrderHelper.clickConfirmOrder(car_id, type, capacityId, chooseTime, isOut, type == 2 ? 1 : 0, new CheckOrderHelper.OrderCallbackData() {
            @Override
            public void onResult(int type, int error, Object data) {
                if (error == 0) {
                    // On success, a return-car click is tracked only when the current order has
                    // use_time_type 0 and an end address was given.
                    if (User.get().getCurOrderDetail() != null
                            && User.get().getCurOrderDetail().getOrder_info() != null
                            && User.get().getCurOrderDetail().getOrder_info().getUse_time_type() == 0) {
                        if (!TextUtils.isEmpty(end_address)) {
                            Map<String, Object> params = new HashMap<>();
                            params.put("order_id", User.get().getCurOrderDetail().getOrder_info().getOrder_id());
                            params.put("city", User.get().getCheckedCity().getCityInfo().getCf_city());
                            params.put("car_location", end_address);
                            params.put("order_mold", User.get().getCurOrderDetail().getOrder_info().getUseOrderTypeDesc());
                            YGAnalysysHelper.trackMapEvent(null, "btn_click_return_car", params);
                        }
                    }
                }
                // The type branches are checked before any error branch, so a recognised type wins
                // even when error is non-zero. Every other case casts data to a String, so the
                // helper must supply a message there.
                if (type == CheckOrderHelper.GO_SEND_CAR) {
                    gotoSendCarPage();
                } else if (type == CheckOrderHelper.SHOW_PRE_SUCCESS || type == CheckOrderHelper.ORDER_NOTHING) {
                    // 预约成功或无订单时不做处理
                } else if (type == CheckOrderHelper.GO_FIND_CAR) {
                    getPage().getPageSwitcher().replacePage((BasePage) getPage(), FindCarPage.class);
                } else if (type == CheckOrderHelper.GO_ORDER_COST) {
                    // For GO_ORDER_COST the data must be a Bundle, which is forwarded unchanged to
                    // the cost page.
                    Bundle bundle = (Bundle) data;
                    PageSwitchHelper.goOrderCostPage((BasePage) getPage(), bundle);
                } else if (error == 10010) {
                    RequestErrorStatusTools.dealErrorRefreshCurOrder(error, (CommonBasePage) getPage());
                } else if (error == 10017) {
                    MToast.makeText(getPage().getContext(), (String) data, 0).show();
                } else if (error == 90000) {
                    showDialog(UserHelper.buildCallServiceDialog(getPage().getContext(), (String) data));
                } else if (error == 90010 || error == 90011) {
                    showDialog(UserHelper.buildJumpDialog(getPage().getContext(), (String) data, "去处理", error));
                } else if (error == 90001) {
                    showDialog(UserHelper.buildConfirmDialog((BasePage) getPage(), (String) data));
                } else if (error == 90004) {
                    UserHelper.showDepositDialog((BasePage) getPage(), (String) data);
                } else if (error == 90005) {
                    UserHelper.showFaceStateDialog((BasePage) getPage(), (String) data);
                } else if (error == 90006) {  //保证金弹框
                    UserHelper.showDepositeValueDialog((BasePage) getPage(), "去看看", "用车保证金", (String) data);
                } else {
                    MToast.makeText(getPage().getContext(), (String) data, 0).show();
                }
                // The delayed startup push runs only on success, and not for the order-cost or
                // reservation-success outcomes.
                if (error == 0 && type != CheckOrderHelper.GO_ORDER_COST && type != CheckOrderHelper.SHOW_PRE_SUCCESS) {
                    PushNoticeHelper.postDelayedStartup();
                }
            }
        });
    }

    /**
     * Keeps at most one dialog from this presenter on screen. A null dialog is ignored and leaves
     * the current one showing. Otherwise the previous dialog is dismissed if it is showing, and
     * the new one becomes current.
     */
    public void showDialog(ConfirmDialog dialog) {
        if (dialog == null) {
            return;
        }
        if (otherDialog != null) {
            otherDialog.dismissIfShowing();
        }
        otherDialog = dialog;
        otherDialog.show();
    }

    public void gotoSendCarPage() {
        // The switch to the send-car page is left to whoever subscribes to TAG_GO_SEND_PAGE, not
        // done through the page switcher here.
        EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_GO_SEND_PAGE));
    }

    void showPreSuccessDialog() {
        EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_PRE_OK));
    }

    //获取预计费用和价格日历
    public void getPriceListRenewal(String order_id, CallBackListener callBackListener) {
        // Without an order id, the request describes a prospective rental by city, brand category
        // and start time. The start is the user's chosen time, or now when that is 0, converted
        // from milliseconds to seconds. With an order id, only that id is sent.
        HashMap<String, Object> params = new HashMap<>();
        if (TextUtils.isEmpty(order_id)) {
            params.put("city", User.get().getCheckedCity().getName());//城市
            params.put("brand_cate", User.get().getCateName());
            long time = User.get().getStarttime() == 0 ? System.currentTimeMillis() : User.get().getStarttime();
            params.put("use_time", time / 1000 + "");
        } else {
            params.put("order_id", order_id);
        }
        // The progress dialog is hidden on both paths. The listener runs only on success, after
        // priceList and dates are rebuilt, so it can open the calendar right away; it must not be
        // null.
        getPage().showProgressDialog();
        CommonRequest.getInstance().request(params, "/order/order-pre-calendar", new CommonRequest.RequestListener<Object>() {
            @Override
            public void onFail(int code, String msg) {
                getPage().hideProgressDialog();
            }

            @Override
            public void onResult(Object bean) {
                getPage().hideProgressDialog();
                String json = new Gson().toJson(bean);
                initCalendarPrice(json);
                callBackListener.callBack();
            }
        });
    }

    /**
     * Turns each key of the response into a date entry and its value into a PriceBean, in the
     * order the keys are iterated. For example, a response with keys a and b gives dates [a, b]
     * and two beans in the same order. Both lists are reset first, so a repeat response replaces
     * rather than appends. On malformed JSON the lists keep whatever was parsed before the
     * exception.
     */
    private void initCalendarPrice(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            priceList = new ArrayList<>();
            dates.clear();
            while (iterator.hasNext()) {
                String key = iterator.next();
                json = jsonObject.getString(key);
                PriceBean priceBean = new Gson().fromJson(json, PriceBean.class);
                priceList.add(priceBean);
                dates.add(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //价格日历显示
    public void showPriceCalendar(BasePage page) {
        // An empty or null priceList means no calendar response has been parsed yet, so nothing is
        // shown.
        if (priceList == null || priceList.size() <= 0) {
            return;
        }
        long mstartTime;
        long mendTime;
        // Without a current order, the range runs in seconds from the chosen start, or now, for
        // backTimePosition days. For example, a start of 1,000,000 ms becomes 1000, and 3 days
        // gives an end of 1000 + 259200 = 260200.
        if (User.get().getCurOrderDetail() == null || User.get().getCurOrderDetail().getOrder_info() == null) {
            long time = User.get().getStarttime() == 0 ? System.currentTimeMillis() : User.get().getStarttime();
            mstartTime = time / 1000;
            mendTime = mstartTime + 3600 * 24 * ((ConfirmOrderNewPage)getPage()).backTimePosition;
        } else {
            // With a current order, both ends come from the order's own start and planned end
            // times, parsed as numbers.
            mstartTime = Long.parseLong(User.get().getCurOrderDetail().getOrder_info().getOrder_start_time());
            mendTime = Long.parseLong(User.get().getCurOrderDetail().getOrder_info().getPlan_end_time());
        }
        PriceCalendarDialog dialog = new PriceCalendarDialog(page.getContext(), mstartTime, mendTime);
        // The cast holds for the list that initCalendarPrice assigns, which is always an
        // ArrayList.
        dialog.setData(dates, (ArrayList<PriceBean>) priceList);
        dialog.show();
    }

    /**
     * 获取锁车费
     */
    public void getLockFee(long useTime, String carId) {
        // Requests the lock fee for one car at the given use time. useTime is sent as given, with
        // no unit conversion.
        HashMap<String, Object> params = new HashMap<>();
        params.put("use_time", useTime + "");
        params.put("car_id", carId);
        // The anonymous TypeToken subclass keeps the full generic type, so the response wrapper is
        // parsed with a PriceBean inside.
        Type type = new TypeToken<FNResponseData<PriceBean>>() {
        }.getType();
        getPage().showProgressDialog();
        VolleyRequestUtils.requestData(params, "/car/get-car-lockfee-by-plate", type, new IDataSource.LoadDataCallback<PriceBean>() {
            @Override
            public void onDataLoaded(PriceBean data) {
                getPage().hideProgressDialog();
                // lockFee is set only for a positive amount. Otherwise it is reset to "", which
                // createOrder passes on.
                lockFee = "";
                if (data != null && data.getMoney() > 0) {
                    lockFee = data.getMoney() + "";
                    // The page is told only about a positive fee. A zero or missing fee clears
                    // lockFee but sends the page nothing.
                    getPage().getViewHolder().showLockFee(lockFee);
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), errorMsg, 1).show();
            }
        });
    }

    /**
     * 根据使用时间，判断是否可以创建预约订单。
     */
    public void checkCanCreate(long time) {
        // Only the failure path has an effect: 60013 makes the page forbid ordering with the
        // server message, and any other error is shown as a toast. Success just closes the
        // progress dialog.
        getPage().showProgressDialog();
        HashMap<String, Object> params = new HashMap<>();
        // With no checked city, an empty city name is sent instead of failing.
        params.put("city", User.get().getCheckedCity() == null ? "" : User.get().getCheckedCity().getName());
        // A zero time means now. Milliseconds are cut to whole seconds, e.g. 5999 ms is sent as 5.
        time = time == 0 ? System.currentTimeMillis() : time;
        params.put("use_time", (time / 1000) + "");
        VolleyRequestUtils.requestData(params, "/v2/plan/is-can-create-planorder", new TypeToken<FNResponseData<Object>>() {
        }.getType(), new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
                getPage().hideProgressDialog();
            }

            @Override
            public void onError(int error, String errorMsg) {
                getPage().hideProgressDialog();
                if (error == 60013) {
                    getPage().forbidOrder(errorMsg);
                } else {
                    MToast.makeText(getPage().getContext(), errorMsg, 1).show();
                }
            }
        });
    }
}
