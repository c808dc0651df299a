/*
 * Presenter for the coupon web page. getUrl reads order_id, pay_id and coupon_url from the page
 * arguments and builds the page address from them. When the page posts an HtmlResponse of type
 * "active", the JSON data is parsed into a Coupon. Its id and content are then returned to the
 * previous page in a Bundle as coupon_id and coupon_content.
 */
package net.sydevia.sydevia.business.main.page.activity;

import android.os.Bundle;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import net.sydevia.sydevia.business.common.web.constract.HtmlResponse;
import net.sydevia.sydevia.business.common.web.core.WebViewPresenter;
import net.sydevia.sydevia.business.data.order.bean.Coupon;
import net.sydevia.sydevia.fnframe.tools.AppLogger;

public class ActivePresenter extends WebViewPresenter<ActivePage> {
    private String orderId;
    private String payId;
    private String couponUrl;

    public ActivePresenter(ActivePage page) {
        super(page);
    }

    @Override
    public String getUrl() {
        // Without arguments the fields keep their earlier values, which start as null and would
        // appear as "null" in the URL.
        if (getPresenter3().getArguments() != null) {
            orderId = getPresenter3().getArguments().getString("order_id");
            payId = getPresenter3().getArguments().getString("pay_id");
            couponUrl = getPresenter3().getArguments().getString("coupon_url");
        }
        String camelCaseUrl = couponUrl + "?orderId=" + orderId + "&pay_id=" + payId;
        // For example, couponUrl "u", orderId "7" and payId "9" give "u?order_id=7&pay_id=9".
        return couponUrl + "?order_id=" + orderId + "&pay_id=" + payId;
    }

    @Keep
    public void onEventMainThread(HtmlResponse response) {
        AppLogger.printToConsole(" 优惠券 event   :" + response);
        if (response.getType().equals("active")) {
            Gson gson = new Gson();
            String data = response.getData();
            Coupon coupon = gson.fromJson(response.getData(), Coupon.class);
            Bundle bundle = new Bundle();
            bundle.putString("coupon_id", coupon.id);
            bundle.putString("coupon_content", coupon.content);
            // Closes this page and delivers the bundle as its result to the page below it on the
            // stack.
            getPresenter3().getPageStack().goBackWithResult(getPresenter3(), bundle);
        }
    }


}
