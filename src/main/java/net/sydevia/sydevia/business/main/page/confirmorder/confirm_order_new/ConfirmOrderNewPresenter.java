/*
 * Confirms an order: the presenter loads a price calendar, a lock fee and an oil price from the
 * server, feeds the results into the page, and creates the order through OrderCreateHelper,
 * sending each outcome to navigation, an event or a dialog. loadPreOrderCalendar fills priceList
 * and planKeys side by side, and showPriceCalendar reads them, so the calendar opens only after a
 * load has produced entries. The amount that loadLockFee fetches is kept in lockFeeText and handed
 * to the helper on each checkOrderPlan call. Dialogs raised through showDialog replace one
 * another, so at most one of them stays open.
 */
package net.sydevia.sydevia.business.main.page.confirmorder.confirm_order_new;

import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import net.sydevia.sydevia.app.network.api.NetworkRequester;
import net.sydevia.sydevia.app.network.api.OrderActions;
import net.sydevia.sydevia.business.common.callback.ResultCallback;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.common.helper.CarApi;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.common.helper.PushNoticeHelper;
import net.sydevia.sydevia.business.common.helper.order_helper.OrderCreateHelper;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.bean.OilPriceBean;
import net.sydevia.sydevia.business.data.bean.PriceBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.OrderStatusPresenter;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.order_cost.OrderCostPage;
import net.sydevia.sydevia.business.main.page.routecar1.findcar.FindCarPage;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.PriceCalendarDialog;

import org.json.JSONException;
import org.json.JSONObject;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class ConfirmOrderNewPresenter extends OrderStatusPresenter<ConfirmOrderNewPage> {
    /**
     * Created lazily on the first checkOrderPlan call and then reused, so the store name and
     * return location from that first call stay in effect for later calls.
     */
    private OrderCreateHelper orderHelper;
    /**
     * Last dialog opened through showDialog; it is dismissed before a new one takes its place.
     */
    private ConfirmDialog loadingDialog;
    /**
     * Index-aligned with planKeys: priceList.get(i) is the price for planKeys.get(i).
     */
    public List<PriceBean> priceList;
    private ArrayList<String> planKeys = new ArrayList<>();
    /**
     * Stays empty until loadLockFee receives a positive amount, and is handed to the order helper
     * before each order is created.
     */
    private String lockFeeText = "";

    public ConfirmOrderNewPresenter(ConfirmOrderNewPage page) {
        super(page);
    }

    /**
     * Turns a JSON object of price objects into beans, in key iteration order:
     * {"a":{...},"b":{...}} gives two beans and keys ["a","b"]. If the text is not a JSON object,
     * the old lists stay as they were. If a value fails partway through, the entries added before
     * it are kept.
     */
    private void parsePriceList(String priceList) {
        try {
            JSONObject obj = new JSONObject(priceList);
            Iterator<String> it = obj.keys();
            this.priceList = new ArrayList<>();
            planKeys.clear();
            while (it.hasNext()) {
                String key = it.next();
                String jsonStr = obj.getString(key);
                Gson helper = new Gson();
                // getString returns the nested object as text, and Gson maps that text onto
                // PriceBean.
                PriceBean bean = helper.fromJson(jsonStr, PriceBean.class);
                this.priceList.add(bean);
                planKeys.add(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads only the first key's value in iteration order. An empty object parses nothing.
     */
    private void parseFirstPrice(String resultList) {
        try {
            JSONObject obj = new JSONObject(resultList);
            Iterator<String> it = obj.keys();
            if (it.hasNext()) {
                PriceBean bean = null;
                String key = it.next();
                String jsonStr = obj.getString(key);
                Gson helper = new Gson();
                bean = helper.fromJson(jsonStr, PriceBean.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测是否可以创建长租单。
     *
     * @param startTime 立即用车，为0
     */
    public void checkCanCreatePlanOrder(long startTime) {
        // The progress dialog opens before the request, and both callbacks close it.
        getPage().showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        // When no city is chosen, an empty name is sent.
        params.put("city", User.get().getCheckedCity() == null ? "" : User.get().getCheckedCity().getName());
        //如果用车时间为当前时间，则取当前系统时间
        startTime = startTime == 0 ? System.currentTimeMillis() : startTime;
        // The server takes seconds, e.g. 1700000000123 ms is sent as "1700000000".
        params.put("use_time", startTime / 1000 + "");
        // The anonymous TypeToken subclass keeps the generic type, so the response envelope can be
        // parsed with an untyped payload.
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        NetUploadUtils.postCached(params, "/v2/plan/is-can-create-planorder", type, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object apiData) {
                getPage().hideProgressDialog();
            }

            @Override
            public void onError(int code, String msg) {
                getPage().hideProgressDialog();
                // Code 60013 shows the message as a page notice. Every other code shows it as a
                // toast.
                if (code == 60013) {
                    getPage().showNoticeMessage(msg);
                } else {
                    MToast.makeTextFromString(getPage().getContext(), msg, 1).show();
                }
            }
        });
    }

    /**
     * Creates the order. storePlan 2 passes 1 as the helper's sixth argument, and any other value
     * passes 0.
     */
    public void checkOrderPlan(LatLng markerPoint, String storeName, String standardPlan, int storePlan, String storeCode,
                               int orderType, boolean personal) {
        if (orderHelper == null) {
            String returnStr = "";
            // With no marker point, the return location string stays empty.
            if (markerPoint != null) {
                returnStr = User.get().getStandardLocationString(markerPoint);
            }
            orderHelper = new OrderCreateHelper((BasePage) getPage(), storeName, returnStr, true);
        }
        // These are set on every call, so a reused helper still gets the page's current plan-take
        // flag and the latest lock fee.
        orderHelper.setOrderExtra(getPage().isPlanTake);
        orderHelper.setLockFee(lockFeeText);
        orderHelper.createOrder(standardPlan, storePlan, storeCode, orderType, personal, storePlan == 2 ? 1 : 0, new OrderCreateHelper.OrderCreateCallback() {
            @Override
            public void onOrderResult(int action, int errorCode, Object data) {
                // Analytics are logged only on success, for an order whose use_time_type is 0 and
                // with a non-empty store name. The chained null checks guard the order detail
                // lookups.
                if (errorCode == 0 && User.get().getCurOrderDetail() != null
                        && User.get().getCurOrderDetail().getOrder_info() != null
                        && User.get().getCurOrderDetail().getOrder_info().getUse_time_type() == 0
                        && !TextUtils.isEmpty(storeName)) {
                    Map<String, Object> eventMap = new HashMap<>();
                    eventMap.put("order_id", User.get().getCurOrderDetail().getOrder_info().getOrder_id());
                    eventMap.put("city", User.get().getCheckedCity().getCityInfo().getCf_city());
                    eventMap.put("car_location", storeName);
                    eventMap.put("order_mold", User.get().getCurOrderDetail().getOrder_info().getUseOrderTypeDesc());
                    AnalyticsHelper.trackEventWithProps(null, "btn_click_return_car", eventMap);
                }

                // The action is tested before the error code, so error-code branches run only when
                // the action matches none of the known actions.
                if (action == OrderCreateHelper.ACTION_USE_CAR) {
                    postConfirmEvent();
                } else if (action == OrderCreateHelper.ACTION_PAY_PLAN || action == OrderCreateHelper.ACTION_AUTH_REQUIRED) {
                    // do nothing.
                } else if (action == OrderCreateHelper.ACTION_ORDER_SUCCESS) {
                    getPage().getPageSwitcher().replacePage(FindCarPage.class);
                } else if (action == OrderCreateHelper.ACTION_PREPAY) {
                    // For a prepay action, data carries the Bundle that the cost page receives.
                    Bundle bundle = (Bundle) data;
                    getPage().getPageSwitcher().replacePage(OrderCostPage.class, bundle);
                } else if (errorCode == 10010) {
                    // Code 10010 asks OrderActions to fetch the current order, passing the code
                    // along.
                    OrderActions.requestCurrentOrder(errorCode, (CommonBasePage) getPage());
                } else if (errorCode == 10017) {
                    MToast.makeTextFromString(getPage().getContext(), (String) data, 0).show();
                } else if (errorCode == 90000) {
                    String msg = (String) data;
                    showDialog(UserHelper.createNoticeDialog(getPage().getContext(), msg));
                } else if (errorCode == 90010 || errorCode == 90011) {
                    String msg = (String) data;
                    // Codes 90010 and 90011 pass the error code on to the action dialog.
                    showDialog(UserHelper.createActionDialog(getPage().getContext(), msg, "去处理", errorCode));
                } else if (errorCode == 90001) {
                    showDialog(UserHelper.createPageNoticeDialog((BasePage) getPage(), (String) data));
                } else if (errorCode == 90004) {
                    UserHelper.showLimitDialog((BasePage) getPage(), (String) data);
                } else if (errorCode == 90005) {
                    UserHelper.showWarningDialog((BasePage) getPage(), (String) data);
                } else if (errorCode == 90006) {
                    UserHelper.showDepositDialog((BasePage) getPage(), "去看看", "用车保证金", (String) data);
                } else {
                    // Any other outcome treats data as a message string and toasts it.
                    MToast.makeTextFromString(getPage().getContext(), (String) data, 0).show();
                }

                // The delayed startup notice is posted on success, except after prepay or pay-plan
                // actions.
                if (errorCode == 0 && action != OrderCreateHelper.ACTION_PREPAY && action != OrderCreateHelper.ACTION_PAY_PLAN) {
                    PushNoticeHelper.postDelayedStartup();
                }
            }
        });
    }

    /**
     * Asks for prices over ten days from the order start, in seconds: 24 * 3600 * 10 = 864000, so
     * start 1000 gives end 865000. The result is turned back into JSON and only the first entry is
     * parsed.
     */
    public void loadPriceCalendar(OrderDetail.OrderInfo orderInfo) {
        long startTime = Long.parseLong(orderInfo.getOrder_start_time());
        HashMap<String, String> params = new HashMap<>();
        params.put("start_time", "" + startTime);
        params.put("end_time", "" + (startTime + 24 * 3600 * 10));
        // TextUtils.isEmpty is true for null, so null values become "" and never enter the map.
        String carBrand = TextUtils.isEmpty(orderInfo.getCar_brand()) ? "" : orderInfo.getCar_brand();
        params.put("car_brand", carBrand);
        String carType = TextUtils.isEmpty(orderInfo.getBrand_cate()) ? "" : orderInfo.getBrand_cate();
        params.put("brand_cate", carType);
        params.put("city", User.get().getCheckedCity().getName());
        NetworkRequester.getInstance().sendRequest(params, "/order/get-price-calendar", new NetworkRequester.Callback<Object>() {
            @Override
            public void onResult(Object resultData) {
                String resultList = new Gson().toJson(resultData);
                // 只解析首个价格
                parseFirstPrice(resultList);

            }

            @Override
            public void onFail(int resultCode, String reason) {

            }
        });
    }

    /**
     * Fetches the lock fee for the given time and sends brand_cate as car_id. use_time is sent as
     * it is given, with no seconds conversion here.
     */
    public void loadLockFee(long startTime, String brand_cate) {
        HashMap<String, String> params = new HashMap<>();
        params.put("use_time", startTime + "");
        params.put("car_id", brand_cate);
        Type type = new TypeToken<FNResponseData<PriceBean>>() {
        }.getType();
        getPage().showProgressDialog();
        NetUploadUtils.postCached(params, "/car/get-car-lockfee-by-plate", type, new IDataSource.LoadDataCallback<PriceBean>() {
            @Override
            public void onDataLoaded(PriceBean apiData) {
                getPage().hideProgressDialog();
                if (apiData != null) {
                    // A zero or negative amount clears lockFeeText, so no earlier fee stays shown
                    // or is passed to order creation.
                    lockFeeText = "";
                    // A positive amount is stored as its string form and shown as the price text.
                    if (apiData.getMoney() > 0) {
                        lockFeeText = apiData.getMoney() + "";
                        getPage().getViewHolder().setPriceText(lockFeeText);
                    } else {
                        // A zero or negative amount blanks the insurance cost text. A null bean
                        // leaves both lockFeeText and the views unchanged.
                        getPage().getViewHolder().insuranceCostText.setText("");
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                getPage().hideProgressDialog();
                MToast.makeTextFromString(getPage().getContext(), msg, 1).show();
            }
        });
    }

    /**
     * Shows the oil price with a flag that is true only when a latitude was given. Errors are
     * ignored.
     */
    public void loadOilPrice(String longitude, String latitude) {
        CarApi.loadOilPrice(longitude, latitude, new ResultCallback<OilPriceBean>() {
            @Override
            public void callback(OilPriceBean newData) {
                getPage().showOilPrice(newData, !TextUtils.isEmpty(latitude));
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * Without an order id, the query uses the city, the car category and the start time in
     * seconds, with now used when the start time is 0. With an id, only order_id is sent. The
     * callback fires only after a successful parse.
     */
    public void loadPreOrderCalendar(String orderID, VoidCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(orderID)) {
            params.put("city", User.get().getCheckedCity().getName());
            params.put("brand_cate", User.get().getCateName());
            long startTime = User.get().getStarttime() == 0 ? System.currentTimeMillis() : User.get().getStarttime();
            params.put("use_time", startTime / 1000 + "");
        } else {
            params.put("order_id", orderID);
        }
        getPage().showProgressDialog();
        NetworkRequester.getInstance().sendRequest(params, "/order/order-pre-calendar", new NetworkRequester.Callback<Object>() {
            @Override
            public void onFail(int resultCode, String reason) {
                // On failure the progress dialog closes, and the callback is not triggered.
                getPage().hideProgressDialog();
            }

            @Override
            public void onResult(Object resultData) {
                getPage().hideProgressDialog();
                // The requester hands back an untyped object, so it is serialized to JSON again
                // for key-by-key parsing.
                String resultList = new Gson().toJson(resultData);
                // 日期为键、价格为值的 JSON 对象
                parsePriceList(resultList);
                callback.onTrigger();
            }
        });
    }

    public void postConfirmEvent() {
        // Posted on the default EventBus with the TAG_GO_SEND_PAGE tag, for subscribers to act on.
        BaseEventMsg msg = new BaseEventMsg(FNPageConstant.TAG_GO_SEND_PAGE);
        EventBus.getDefault().post(msg);
    }

    public void showDialog(ConfirmDialog dialog) {
        // A null dialog is ignored, and the current dialog stays open.
        if (dialog == null) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = dialog;
        loadingDialog.show();
    }

    /**
     * Does nothing until prices are loaded. The date range comes from the current order's start
     * and plan-end times. Without an order, it runs from the user's start time (now if 0),
     * converted to seconds, plus selectedDays days, e.g. start 1000 with 3 days ends at 1000 +
     * 259200 = 260200.
     */
    public void showPriceCalendar(BasePage page) {
        if (priceList != null && priceList.size() > 0) {
            long start;
            long end;
            if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getOrder_info() != null) {
                start = Long.parseLong(User.get().getCurOrderDetail().getOrder_info().getOrder_start_time());
                end = Long.parseLong(User.get().getCurOrderDetail().getOrder_info().getPlan_end_time());
            } else {
                start = User.get().getStarttime() == 0 ? System.currentTimeMillis() : User.get().getStarttime();
                start = start / 1000;
                end = start + getPage().selectedDays * 3600 * 24;
            }
            PriceCalendarDialog calendarDialog = new PriceCalendarDialog(page.getContext(), start, end);
            // The cast holds because parsePriceList always builds priceList as an ArrayList.
            calendarDialog.setDatesAndPrices(planKeys, (ArrayList<PriceBean>) priceList);
            calendarDialog.show();
        }
    }

}
