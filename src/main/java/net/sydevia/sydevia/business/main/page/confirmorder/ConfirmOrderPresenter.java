/*
 * Drives an order-confirmation page: it loads price calendars, long-order prices and oil prices
 * from the network and hands the results to the page. It also starts order creation through a
 * single OrderCreateHelper, created on first use. Each helper result is routed, by action first
 * and then by error code, to finishing the activity, an EventBus event, a dialog or a toast.
 * priceList holds the last parsed pre-order calendar. currentDialog makes showDialog dismiss the
 * previous dialog, so only one tracked dialog is open at a time.
 */
package net.sydevia.sydevia.business.main.page.confirmorder;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.app.network.api.NetworkRequester;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.common.helper.order_helper.OrderCreateHelper;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.bean.OilPriceBean;
import net.sydevia.sydevia.business.data.bean.PriceBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.common.OrderStatusPresenter;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;

import org.json.JSONException;
import org.json.JSONObject;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class ConfirmOrderPresenter extends OrderStatusPresenter<ConfirmOrderPage> {

    /**
     * Filled by loadOrderPreCalendar before its callback fires, with one PriceBean per key of the
     * response object.
     */
    public List<PriceBean> priceList;
    private OrderCreateHelper orderHelper3;
    private ConfirmDialog currentDialog;

    public ConfirmOrderPresenter(ConfirmOrderPage p) {
        super(p);
    }

    /**
     * Replaces priceList with a new list on each call. If the top-level JSON fails to parse, the
     * old list stays; if a later entry fails, the list keeps the entries read so far.
     */
    private void parsePriceList(String data) {
        try {
            JSONObject priceJson = new JSONObject(data);
            Iterator it = priceJson.keys();
            priceList = new ArrayList<>();
            while (it.hasNext()) {
                String key = (String) it.next();
                // getString returns a nested object as its JSON text, which Gson then maps onto
                // PriceBean.
                String object = priceJson.getString(key);
                PriceBean price = new Gson().fromJson(object, PriceBean.class);
                priceList.add(price);
            }
        } catch (JSONException js) {
            js.printStackTrace();
        }

    }

    /**
     * Reads only the first key of the response object and passes that single PriceBean to the
     * page. An empty object changes nothing.
     */
    private void parseAndShowPrice(String data) {
        try {
            JSONObject priceJson = new JSONObject(data);
            Iterator it = priceJson.keys();
            if (it.hasNext()) {
                String key = (String) it.next();
                String object = priceJson.getString(key);
                PriceBean price = new Gson().fromJson(object, PriceBean.class);
                getPresenter3().onPriceChanged(price);
            }
        } catch (JSONException js) {
            js.printStackTrace();
        }

    }

    /**
     * The helper is built once, so later calls reuse the first brand code and location name and
     * ignore new latLng and brankCode values. A null latLng gives an empty location name.
     */
    public void initOrderHelper(LatLng latLng, String brankCode, String userRemark, int goodsLength, String courierId, int insureFee, boolean choosedInsurance) {
        if (orderHelper3 == null) {
            String poi_name;
            if (latLng != null) {
                poi_name = User.get().getStandardLocationString(latLng);
            } else {
                poi_name = "";
            }
            orderHelper3 = new OrderCreateHelper(getPresenter3(), brankCode, poi_name, true);
        }
        // The extra flag is 1 only when goodsLength is 2 and 0 for any other value.
        orderHelper3.startOrder(userRemark, goodsLength, courierId, insureFee, choosedInsurance, goodsLength == 2 ? 1 : 0, new OrderCreateHelper.OrderCreateCallback() {
            @Override
            public void onOrderResult(int action, int code, Object data) {
                // Action values are tested before error codes, so a known action wins even if code
                // also holds a value.
                if (action == OrderCreateHelper.ACTION_USE_CAR) {
                    finishOrderConfirmed();
                } else if (action == OrderCreateHelper.ACTION_PAY_PLAN) {
                    finishOrderCancelled();
                } else if (action == OrderCreateHelper.ACTION_AUTH_REQUIRED) {

                } else if (action == OrderCreateHelper.ACTION_ORDER_SUCCESS) {
                    getPresenter3().getActivity().finish();
                    de.greenrobot.event.EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_CREATE_TO_COST));
                } else if (action == OrderCreateHelper.ACTION_PREPAY) {
                    getPresenter3().getActivity().finish();
                    Bundle bundle = (Bundle) data;
                    // For a prepay result, data is the Bundle forwarded with the event; in the
                    // code branches below, data is cast to the message String.
                    de.greenrobot.event.EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_CREATE_TO_FIND, bundle));
                } else if (code == 10017) {
                    MToast.makeText(getPresenter3().getContext(), (String) data, Toast.LENGTH_SHORT).show();
                } else if (code == 90000) {
                    showDialog(UserHelper.createAuthDialog(getPresenter3().getContext(), (String) data));
                } else if (code == 90010 || code == 90011) {
                    ConfirmDialog dialog = UserHelper.createLockDialog(getPresenter3().getContext(), (String) data, "去处理", code);
                    showDialog(dialog);
                } else if (code == 90001) {
                    showDialog(UserHelper.createUnavailableDialog(getPresenter3(), (String) data));
                } else if (code == 90004) {
                    UserHelper.showModifyInfoDialog(getPresenter3(), (String) data);
                } else if (code == 90005) {
                    UserHelper.showZmxyDialog(getPresenter3(), (String) data);
                } else if (code == 90006) {
                    UserHelper.showDepositDialog(getPresenter3(), "去看看", "用车保证金", (String) data);
                } else {
                    MToast.makeText(getPresenter3().getContext(), (String) data, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 价格日历
     */
    public void loadPriceCalendar(OrderDetail.OrderInfo info) {
        // Throws NumberFormatException if the start time is not a plain number.
        long stData = Long.parseLong(info.getOrder_start_time());
        HashMap<String, String> params = new HashMap<>();
        params.put("start_time", stData + "");
        // The addition runs before the string concatenation, so the end is the start plus 864000
        // seconds (ten days). For example, a start of 1000 gives "865000".
        params.put("end_time", stData + 10 * 3600 * 24 + "");
        params.put("car_brand", TextUtils.isEmpty(info.getCar_brand()) ? "" : info.getCar_brand());
        params.put("brand_cate", !TextUtils.isEmpty(info.getBrand_cate()) ? info.getBrand_cate() : "");
        params.put("city", User.get().getCheckedCity().getName());
        NetworkRequester.getInstance().sendRequest(params, "/order/get-price-calendar", new NetworkRequester.Callback<Object>() {
            @Override
            public void onResult(Object data) {
                // The response object is serialized back to JSON so parseAndShowPrice can read it
                // with org.json.
                String priceData = new Gson().toJson(data);
                parseAndShowPrice(priceData);
            }

            @Override
            public void onFail(int code, String errorMessage) {

            }
        });
    }

    /**
     * Clears one of the two identifiers before the request. When canOperate is false and the order
     * has info, price_from 1 keeps courierId, and anything else keeps brandCode. Without order
     * info, both are cleared. When canOperate is true, only courierId is sent.
     */
    public void requestLongOrderPrice(String brandCode, String courierId) {
        if (!getPresenter3().canOperate) {
            if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getOrder_info() != null) {
                if (User.get().getCurOrderDetail().getOrder_info().getPrice_from() == 1) {
                    brandCode = "";
                } else {
                    courierId = "";
                }
            } else {
                courierId = "";
                brandCode = "";
            }
        } else {
            brandCode = "";
        }
        User.get().getLongOrderPrice(User.get().getStarttime(), brandCode, courierId, new User.RequestListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(int code, String msg) {
                MToast.makeText(getPresenter3().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void loadOilPrice(String carId, String brandName) {
        Map<String, Object> params = new HashMap<>();
        params.put("city", User.get().getCheckedCity().getName());
        // car_brand is sent only when non-empty, and the same check tells showOilPrice whether a
        // brand was given.
        if (!TextUtils.isEmpty(brandName)) {
            params.put("car_brand", brandName);
        }
        params.put("brand_cate", carId);
        // The anonymous TypeToken subclass keeps the generic type FNResponseData<OilPriceBean> for
        // deserialization.
        NetUploadUtils.postCached(params, "/v2/car/car-oil-detail", new com.google.gson.reflect.TypeToken<FNResponseData<OilPriceBean>>() {
                }.getType(),
                new IDataSource.LoadDataCallback<OilPriceBean>() {
                    @Override
                    public void onDataLoaded(OilPriceBean data) {
                        getPresenter3().showOilPrice(data, !TextUtils.isEmpty(brandName));
                    }

                    @Override
                    public void onError(int code, String message) {

                    }
                });
    }

    /**
     * 下单前的价格日历
     */
    public void loadOrderPreCalendar(String orderId, VoidCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // Without an order id, the query uses city, car category and a use time in seconds. A
        // start time of 0 falls back to now, so 5000 ms becomes "5". With an order id, only that
        // id is sent.
        if (TextUtils.isEmpty(orderId)) {
            params.put("city", User.get().getCheckedCity().getName());
            params.put("brand_cate", User.get().getCateName());
            params.put("use_time", ((User.get().getStarttime() == 0 ? System.currentTimeMillis() : User.get().getStarttime()) / 1000) + "");
        } else {
            params.put("order_id", orderId);
        }
        getPresenter3().onLeave();
        NetworkRequester.getInstance().sendRequest(params, "/order/order-pre-calendar", new NetworkRequester.Callback<Object>() {
            @Override
            public void onResult(Object data) {
                getPresenter3().onEnter();
                String priceData = new Gson().toJson(data);
                parsePriceList(priceData);
                // The callback fires only on success, after priceList has been rebuilt; a failure
                // only restores the page state.
                callback.onTrigger();
            }

            @Override
            public void onFail(int code, String errorMessage) {
                getPresenter3().onEnter();
            }
        });
    }

    /**
     * Finishes this activity and then posts TAG_GO_SEND_PAGE for the page that handles the next
     * step.
     */
    public void finishOrderConfirmed() {
        getPresenter3().getActivity().finish();
        de.greenrobot.event.EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_GO_SEND_PAGE));
    }

    /**
     * Null dialogs are ignored. Any previously tracked dialog is dismissed before the new one is
     * shown and becomes current.
     */
    public void showDialog(ConfirmDialog dialog) {
        if (dialog == null) {
            return;
        }
        if (currentDialog != null) {
            currentDialog.dismissIfShowing();
        }
        currentDialog = dialog;
        currentDialog.show();
    }

    /**
     * Finishes the activity and posts TAG_PRE_OK, and is reached from the pay-plan action in
     * initOrderHelper.
     */
    void finishOrderCancelled() {
        getPresenter3().getActivity().finish();
        de.greenrobot.event.EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_PRE_OK));
    }
}
