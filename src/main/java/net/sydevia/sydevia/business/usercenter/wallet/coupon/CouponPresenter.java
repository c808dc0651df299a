/*
 * Chooses the URL the web view loads from the page arguments. It also turns a "coupon"
 * HtmlResponse from the web content into a result bundle for the page below on the stack.
 */
package net.sydevia.sydevia.business.usercenter.wallet.coupon;

import android.os.Bundle;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import net.sydevia.sydevia.business.common.web.constract.HtmlResponse;
import net.sydevia.sydevia.business.common.web.core.WebViewPresenter;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.order.bean.Coupon;
import net.sydevia.sydevia.fnframe.tools.AppLogger;

public class CouponPresenter extends WebViewPresenter<CouponPage> {
    private String couponUrl;
    private boolean fromCar;
    private boolean isPrePay;
    private String orderId;

    public CouponPresenter(CouponPage page) {
        super(page);
    }

    /**
     * The fields are refreshed only when arguments exist; without arguments they keep their
     * defaults of null and false, and the general coupon URL is returned. Example: order_id "A1"
     * with isPrePay true gives couponUrl + "?pay_id=A1", and with isPrePay false gives couponUrl +
     * "?order_id=A1".
     */
    @Override
    public String getUrl() {
        if (getPage().getArguments() != null) {
            fromCar = getPage().getArguments().getBoolean("FromCar");
            isPrePay = getPage().getArguments().getBoolean("isPrePay");
            orderId = getPage().getArguments().getString("order_id");
            int orderType = getPage().getArguments().getInt("order_type");
            couponUrl = getPage().getArguments().getString("coupon_url");
        }

        if (orderId != null) {
            if (isPrePay) {
                return couponUrl + "?pay_id=" + orderId;
            } else {
                return couponUrl + "?order_id=" + orderId;
            }
        } else {
            if (fromCar) {
                return couponUrl;
            }
            return NetContract.WEB_URL_COUPON;
        }
    }

    @Keep
    public void onEventMainThread(HtmlResponse response) {//处理优惠券。
        AppLogger.printToConsole(" 优惠券 event   :" + response);
        // Only events whose type equals "coupon" are handled; every other type is ignored.
        if (response.getType().equals("coupon")) {
            Gson helper = new Gson();
            response.getData();
            // The event data is parsed as JSON into a Coupon, and its id and content become the
            // coupon_id and coupon_content entries of the result bundle.
            Coupon coupon = helper.fromJson(response.getData(), Coupon.class);
            Bundle bundle = new Bundle();
            bundle.putString("coupon_id", coupon.id);
            bundle.putString("coupon_content", coupon.content);

            getPage().getPageStack().goBackWithResult(getPage(), bundle);//返回上一级页面，同时通知该页面结果。
        }

    }
}
