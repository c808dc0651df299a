/*
 * Builds and posts the order evaluation for JustifyPage and turns star scores into display labels.
 * submitEvaluation gathers the order id, the optional message and every positive score from the
 * page's public fields into a form map. It posts the map to the order evaluation endpoint, then
 * either returns to UseCarPage or reopens the order detail screen, and shows a toast on error.
 * getScoreLabel sends a category number and a score to one of six label tables, each of which
 * returns an empty string outside 1 to 5.
 */
package net.sydevia.sydevia.business.main.page.justify;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import java.lang.reflect.Type;
import java.util.HashMap;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.usecar.UseCarPage;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class JustifyPresenter extends BasePresenter<JustifyPage> {
    public JustifyPresenter(JustifyPage basePage) {
        super(basePage);
    }

    /**
     * Scores are read from the page through getPresenter3() when this runs, not when the bars
     * change.
     */
    protected void submitEvaluation(String orderId, String msg) {
        HashMap<String, String> params = new HashMap<>();
        // order_id is always sent, as an empty string when the id is null or empty.
        params.put("order_id", TextUtils.isEmpty(orderId) ? "" : orderId);
        if (!TextUtils.isEmpty(msg)) {
            params.put("use_message", msg);
        }
        // Zero means unrated and is left out. For example, useCarScore 4 with the rest at 0 sends
        // only use_car_score="4", next to order_id and any message.
        if (getPresenter3().useCarScore > 0)
            params.put("use_car_score", "" + getPresenter3().useCarScore);
        if (getPresenter3().sendCarScore > 0)
            params.put("send_car_score", "" + getPresenter3().sendCarScore);
        if (getPresenter3().serviceAttitudeScore > 0)
            params.put("service_attitude_score", "" + getPresenter3().serviceAttitudeScore);
        if (getPresenter3().drivingExperienceScore > 0)
            params.put("driving_experience_score", "" + getPresenter3().drivingExperienceScore);
        if (getPresenter3().carCleanScore > 0)
            params.put("car_clean_score", "" + getPresenter3().carCleanScore);
        if (getPresenter3().useSoftwareScore > 0)
            params.put("use_software_score", "" + getPresenter3().useSoftwareScore);

        // The response wrapper's payload is typed as a plain Object and the success callback never
        // inspects it.
        Type type = new com.google.gson.reflect.TypeToken<FNResponseData<Object>>() {
        }.getType();
        // onLeave runs before the request, and both callbacks call onEnter first, so every submit
        // that reaches a callback pairs the two calls.
        getPresenter3().onLeave();
        NetUploadUtils.postCached(params, "/order/order-evaluate", type, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object result) {
                getPresenter3().onEnter();
                // conditionPage is either null or "orderPage", so this branch covers every page
                // not opened from the order page.
                if (TextUtils.isEmpty(getPresenter3().conditionPage) || !"orderPage".equals(getPresenter3().conditionPage)) {
                    getPresenter3().getPageStack().backToPage(UseCarPage.class);
                } else {
                    // From the order page, User's current order detail is set to null, the detail
                    // page opens with is_pre false, and this activity is finished.
                    Bundle bundle = new Bundle();
                    bundle.putString("order_id", String.valueOf(getPresenter3().orderId));
                    bundle.putBoolean("is_pre", false);
                    User.get().setCurOrderDetail(null);
                    PageNavHelper.openOrderDetail(getPresenter3().getActivity(), bundle);
                    getPresenter3().getActivity().finish();
                }
            }

            @Override
            public void onError(int errorId, String errorMsg) {
                getPresenter3().onEnter();
                // The error text is shown as a short toast and the page stays open for another
                // try.
                MToast.makeTextFromString(getPresenter3().getContext(), errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Categories: 1 use car, 2 send car, 3 attitude, 4 cleanliness, 5 driving, 6 software; any
     * other type yields an empty string. For example, getScoreLabel(2, 5) returns
     * getSendCarLabel(5).
     */
    public String getScoreLabel(int type, int score) {
        String label = "";
        switch (type) {
            case 1:
                label = getUseCarLabel(score);
                break;
            case 2:
                label = getSendCarLabel(score);
                break;
            case 3:
                label = getAttitudeLabel(score);
                break;
            case 4:
                label = getCleanLabel(score);
                break;
            case 5:
                label = getDrivingLabel(score);
                break;
            case 6:
                label = getSoftwareLabel(score);
                break;
            default:
                break;
        }
        return label;
    }

    /**
     * Each label table runs from 1 (worst) to 5 (best) and leaves the label empty for any other
     * score, including the 0 an untouched bar gives.
     */
    private String getSoftwareLabel(int score) {
        String label = "";
        switch (score) {
            case 1:
                label = "实在是太烂了！";
                break;
            case 2:
                label = "不怎么好用";
                break;
            case 3:
                label = "还可以吧";
                break;
            case 4:
                label = "很方便哦";
                break;
            case 5:
                label = "特别棒的产品！大爱";
                break;
        }
        return label;
    }

    private String getCleanLabel(int score) {
        String label = "";
        switch (score) {
            case 1:
                label = "太脏了，没法用";
                break;
            case 2:
                label = "有点脏";
                break;
            case 3:
                label = "感觉还行";
                break;
            case 4:
                label = "比较整洁";
                break;
            case 5:
                label = "非常整洁！感受很好";
                break;
        }
        return label;
    }

    private String getDrivingLabel(int score) {
        String label = "";
        switch (score) {
            case 1:
                label = "这车真难开！";
                break;
            case 2:
                label = "有点不爽";
                break;
            case 3:
                label = "感觉还行";
                break;
            case 4:
                label = "这车不错！";
                break;
            case 5:
                label = "梦想中的汽车！";
                break;
        }
        return label;
    }

    private String getUseCarLabel(int score) {
        String label = "";
        switch (score) {
            case 1:
                label = "非常烂";
                break;
            case 2:
                label = "有点差";
                break;
            case 3:
                label = "感觉还行";
                break;
            case 4:
                label = "还不错";
                break;
            case 5:
                label = "非常棒！";
                break;
        }
        return label;
    }

    private String getAttitudeLabel(int score) {
        String label = "";
        switch (score) {
            case 1:
                label = "非常糟糕！";
                break;
            case 2:
                label = "态度比较差";
                break;
            case 3:
                label = "感觉还行";
                break;
            case 4:
                label = "态度较好";
                break;
            case 5:
                label = "非常满意！很贴心";
                break;
        }
        return label;
    }

    private String getSendCarLabel(int score) {
        String label = "";
        switch (score) {
            case 1:
                label = "慢到无法接受";
                break;
            case 2:
                label = "比预期慢很多";
                break;
            case 3:
                label = "感觉还行";
                break;
            case 4:
                label = "比较迅速";
                break;
            case 5:
                label = "非常快！很满意";
                break;
        }
        return label;
    }
}
