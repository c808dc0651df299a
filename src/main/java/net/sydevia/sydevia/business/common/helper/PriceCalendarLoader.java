/*
 * Loads price calendar data from the server once per loader instance and shows it in a
 * PriceCalendarDialog. Each response is stored as JSON text, split into parallel lists of date
 * keys and PriceBean values, and then shown in the dialog. Both load methods share that cache:
 * after the first successful response, later calls to either method skip the network and show the
 * same dialog again. The dialog is built once, with the start and end times from the first load.
 */
package net.sydevia.sydevia.business.common.helper;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.sydevia.sydevia.app.network.api.NetworkRequester;
import net.sydevia.sydevia.business.common.callback.ObjectCallback;
import net.sydevia.sydevia.business.data.bean.PriceBean;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.widget.PriceCalendarDialog;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceCalendarLoader {

    /**
     * Kept in step with priceList: the date at index i belongs to the price at index i.
     */
    private ArrayList<String> dateList = new ArrayList<>();
    private ArrayList<PriceBean> priceList = new ArrayList<PriceBean>();
    /**
     * Created on the first show and reused afterwards, so later date ranges or new data never
     * reach it.
     */
    private PriceCalendarDialog calendarView;
    /**
     * A non-empty value means a response has arrived, and it makes both load methods skip the
     * request.
     */
    private String calendarJson;
    private long startTime, endTime;

    /**
     * 解析台历数据
     */
    private void parsePriceList(BasePage page) {
        // Each top-level key becomes a date, and its value is read as a string and decoded by Gson
        // into a PriceBean. Entries are appended to the lists, which are not cleared here. A
        // JSONException prints its stack trace, and then no dialog is shown.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(calendarJson);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String json_key = iterator.next();
                dateList.add(json_key);
                String json_value = jsonObject.getString(json_key);
                Gson gson = new Gson();
                PriceBean priceBean = gson.fromJson(json_value, PriceBean.class);
                priceList.add(priceBean);
            }
            showCalendar(page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showCalendar(BasePage page) {
        if (calendarView == null) {
            calendarView = new PriceCalendarDialog(page.getContext(), startTime, endTime);
            calendarView.setDatesAndPrices(dateList, priceList);
        }
        calendarView.show();
    }

    public void loadPriceCalendar(BasePage page, long startTime, long endTime, String car_id, String brand_cate, String city) {
        if (!TextUtils.isEmpty(calendarJson)) {
            showCalendar(page);
        } else {
            this.startTime = startTime;
            this.endTime = endTime;
            HashMap<String, String> map = new HashMap<>();
            // Widens the requested window by 2×86400 before the start and 10×86400 after the end.
            // For example, with start 1000000 and end 2000000 the request sends 827200 and
            // 2864000.
            map.put("start_time", startTime - 86400 * 2 + "");
            map.put("end_time", endTime + 86400 * 10 + "");
            map.put("car_brand", TextUtils.isEmpty(car_id) ? "" : car_id);
            map.put("brand_cate", TextUtils.isEmpty(brand_cate) ? "" : brand_cate);
            map.put("city", city);
            // The page is marked as left before the request, and onEnter runs on both failure and
            // success so the page is always restored.
            page.onLeave();
            NetworkRequester.getInstance().sendRequest(map, "/order/get-price-calendar", new NetworkRequester.Callback<Object>() {
                @Override
                public void onFail(int errorCode, String errorMsg) {
                    page.onEnter();
                }

                @Override
                public void onResult(final Object result) {
                    page.onEnter();
                    Gson gson = new Gson();
                    // Turns the parsed result back into JSON text so that the cache check and
                    // parsePriceList can work from a string.
                    calendarJson = gson.toJson(result);
                    parsePriceList(page);
                }
            });
        }
    }

    /**
     * 订单详情中的台历数据
     */
    public void loadOrderCalendar(BasePage page, long startTime, long endTime, String orderId, final ObjectCallback callback) {
        if (!TextUtils.isEmpty(calendarJson)) {
            showCalendar(page);
        } else {
            this.startTime = startTime;
            this.endTime = endTime;
            HashMap<String, String> map = new HashMap<>();
            map.put("order_id", orderId);
            page.onLeave();
            NetworkRequester.getInstance().sendRequest(map, "/order/calendar", new NetworkRequester.Callback<Object>() {
                @Override
                public void onFail(int errorCode, String errorMsg) {
                    page.onEnter();
                }

                @Override
                public void onResult(final Object result) {
                    page.onEnter();
                    Gson gson = new Gson();
                    calendarJson = gson.toJson(result);
                    parsePriceList(page);
                    // The caller gets the JSON only after a fresh successful load, after the
                    // dialog has been shown. It is not called on failure or on a cache hit.
                    callback.onResult(calendarJson);
                }
            });
        }
    }
}
