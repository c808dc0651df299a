/*
 * Fetches a price calendar once per helper, caches it as a JSON string and shows it in a
 * PriceCalendarDialog that is built once and reused. Both fetch methods check the cache first. On
 * a miss they store the time range and send the request. On success, initPrice splits the JSON
 * into parallel date and price lists, and showPriceCalendar passes them to the dialog.
 */
package net.sydevia.sydevia.business.common.helper;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.sydevia.sydevia.business.common.impl.CallBackListenerData;
import net.sydevia.sydevia.business.data.bean.PriceBean;
import net.sydevia.sydevia.fnframe.network.other.CommonRequest;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.widget.PriceCalendarDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceCalendarHelper {

    private PriceCalendarDialog priceDialog;
    /**
     * Non-empty once a request has succeeded; from then on both fetch methods just reopen the
     * dialog.
     */
    private String priceCalendar;
    /**
     * dates and priceData grow together in initPrice, so index i in one matches index i in the
     * other.
     */
    private ArrayList<String> dates = new ArrayList<>();
    private ArrayList<PriceBean> priceData = new ArrayList<>();
    private long startTime;
    private long endTime;

    public void getPriceList(final BasePage page, long startTime, long endTime, String carBrand, String brandCate, String city) {
        if (!TextUtils.isEmpty(priceCalendar)) {
            showPriceCalendar(page);
            return;
        }
        this.startTime = startTime;
        this.endTime = endTime;
        HashMap<String, String> params = new HashMap<>();
        // The requested window is widened by 172800 (2 × 86400) before the start and 864000 (10 ×
        // 86400) after the end, i.e. two and ten days if the times are in seconds, while the
        // dialog still gets the unwidened range; null or empty brand values are sent as empty
        // strings.
        params.put("start_time", startTime - 60 * 60 * 24 * 2 + "");
        params.put("end_time", endTime + 60 * 60 * 24 * 10 + "");
        params.put("car_brand", TextUtils.isEmpty(carBrand) ? "" : carBrand);
        params.put("brand_cate", TextUtils.isEmpty(brandCate) ? "" : brandCate);
        params.put("city", city);
        page.showProgressDialog();
        CommonRequest.getInstance().request(params, "/order/get-price-calendar", new CommonRequest.RequestListener<Object>() {
            @Override
            public void onResult(Object obj) {
                page.hideProgressDialog();
                priceCalendar = new Gson().toJson(obj);
                initPrice(page);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // The cache stays empty on failure, so the next call sends the request again.
                page.hideProgressDialog();
            }
        });
    }

    public void getPriceListRenewal(final BasePage page, long startTime, long endTime, String orderId, CallBackListenerData listenterData) {
        if (!TextUtils.isEmpty(priceCalendar)) {
            showPriceCalendar(page);
            return;
        }
        this.startTime = startTime;
        this.endTime = endTime;
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        page.showProgressDialog();
        CommonRequest.getInstance().request(params, "/order/calendar", new CommonRequest.RequestListener<Object>() {
            @Override
            public void onResult(Object obj) {
                page.hideProgressDialog();
                priceCalendar = new Gson().toJson(obj);
                initPrice(page);
                // The listener receives the JSON string only after initPrice has parsed it and
                // shown the dialog.
                listenterData.callBack(priceCalendar);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                page.hideProgressDialog();
            }
        });
    }


    private void initPrice(BasePage page) {
        try {
            JSONObject jsonObject = new JSONObject(priceCalendar);
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                // Each top-level key is a date; its value is read back as a string and parsed by
                // Gson into one PriceBean.
                String key = (String) iterator.next();
                dates.add(key);
                String value = jsonObject.getString(key);
                PriceBean bean = new Gson().fromJson(value, PriceBean.class);
                priceData.add(bean);
            }
            showPriceCalendar(page);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    private void showPriceCalendar(BasePage page) {
        // Built with the data and range current at the first show; later calls only reopen the
        // same dialog.
        if (priceDialog == null) {
            priceDialog = new PriceCalendarDialog(page.getContext(), startTime, endTime);
            priceDialog.setData(dates, priceData);
        }
        priceDialog.show();
    }

}
