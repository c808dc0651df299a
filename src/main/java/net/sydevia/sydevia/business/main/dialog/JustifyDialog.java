/*
 * Shows a bottom-anchored rating dialog for one order, with six star ratings, a free-text comment
 * and a submit button, and sends the chosen ratings to the order-evaluate endpoint. The
 * constructor first builds and shows the dialog (init, then initView, then initRatingClick). It
 * then reads the Bundle, which may switch the dialog into a read-only display of earlier scores,
 * and finally reveals two extra rows when the type is non-zero. Rating listeners copy each star
 * count into the public score fields and set a caption through getDesc. commit reads those fields
 * and sends only the positive ones, then posts a reset event and dismisses on success, or shows
 * the server message and stays open on error.
 */
package net.sydevia.sydevia.business.main.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.helper.YGAnalysysHelper;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;
import net.sydevia.sydevia.fnframe.widget.CommonCustomDialog;
import net.sydevia.sydevia.fnframe.widget.InputText;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.RatingBar;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

/**
 * 评价弹窗
 */

public class JustifyDialog implements View.OnClickListener {

    private TextView tvUseFellDesc;
    private TextView tvSendSpeedDesc;
    private TextView tvServiceDesc;
    private TextView tvCleanDesc;
    private TextView tvDriverDesc;
    private TextView tvAppDesc;
    private InputText useContent;
    private Context context;
    private Button buttonJustify;
    private RatingBar ratingUseFell;
    private RatingBar ratingSendSpeed;
    private RatingBar ratingService;
    private RatingBar ratingClean;
    private RatingBar ratingDriver;
    private RatingBar ratingApp;
    /**
     * Built and shown in init; dismiss sets it to null so a second dismiss does nothing.
     */
    CommonCustomDialog dialog;//自定义弹窗
    /**
     * Supplies the Context and the progress dialog around the request in commit; dismiss clears
     * it.
     */
    private BasePage page;
    /**
     * Taken from the Bundle "type" key; getSendType reveals the send-speed and service rows only
     * when this is non-zero.
     */
    private int useCarType;
    /**
     * Preset scores from the Bundle for read-only mode; updateScore applies score1 to score6, in
     * that order, to the six bars from use-feel to app.
     */
    private int score1;
    private int score2;
    private int score3;
    private int score4;
    private int score5;
    private int score6;
    String pageFrom;
    /**
     * Earlier comment text, filled only when the preset score keys exist; updateScore shows ""
     * when it is null or empty.
     */
    String extraJustify;
    private boolean isFromPay;
    public boolean isSendCarNew = false;
    /**
     * The user's current picks, written only by the rating listeners; 0 means not rated, and
     * commit leaves that score out.
     */
    public int fellScore;
    public int sendScore;
    public int serviceScore;
    public int cleanScore;
    public int driverScore;
    public int appScore;
    public String orderID;

    /**
     * The dialog is built and shown before the Bundle is read, so the views exist by the time
     * updateScore locks and fills them.
     */
    public JustifyDialog(BasePage page, Bundle bundle) {
        context = page.getContext();
        this.page = page;
        init();
        if (bundle != null) {
            useCarType = bundle.getInt("type");
            orderID = bundle.getString("order_id");
            isFromPay = bundle.getBoolean("isPayFrom");
            // A "socre1" key (spelled as written) selects read-only mode with the six preset
            // scores and the earlier comment text.
            if (bundle.containsKey("socre1")) {
                score1 = bundle.getInt("socre1");
                score2 = bundle.getInt("socre2");
                score3 = bundle.getInt("socre3");
                score4 = bundle.getInt("socre4");
                score5 = bundle.getInt("socre5");
                score6 = bundle.getInt("socre6");
                extraJustify = bundle.getString("data");
                updateScore();
            } else {
                // getBoolean returns false for a missing key, so a Bundle with no score keys and
                // no true "booleanData" still locks the dialog, showing zero stars and an empty
                // comment.
                if (!bundle.getBoolean("booleanData")) updateScore();
            }
        }
        if (bundle != null && "orderPage".equals(bundle.getString("conditinPage")))
            pageFrom = bundle.getString("conditinPage");
        // Runs after the Bundle is read so useCarType is loaded; with a null Bundle it stays 0 and
        // the extra rows are not made visible here.
        getSendType();
    }

    private void init() {
        // Touching outside and pressing back are both disabled, so the close icon and a successful
        // submit are the only ways this code dismisses the dialog.
        dialog = new CommonCustomDialog.Builder(context)
                .setView(R.layout.dialog_justify)
                .setMatchWidth(true)
                .setCancelTouchEnable(false)
                .setCancelableBack(false)
                .setGravity(Gravity.BOTTOM).setLightLev(0.6f)
                .build();

        // Views are bound and listeners set before show, so the dialog never appears without its
        // handlers.
        initView(dialog.getView());
        dialog.show();

    }

    private LinearLayout llShowSendSpeed;
    private LinearLayout llShowService;

    private void initView(View view) {
        ratingUseFell = (RatingBar) view.findViewById(R.id.rating_use_fell);
        tvUseFellDesc = (TextView) view.findViewById(R.id.tv_use_fell_desc);
        llShowSendSpeed = (LinearLayout) view.findViewById(R.id.ll_show_send_speed);
        ratingSendSpeed = (RatingBar) view.findViewById(R.id.rating_send_speed);
        tvSendSpeedDesc = (TextView) view.findViewById(R.id.tv_send_speed_desc);
        llShowService = (LinearLayout) view.findViewById(R.id.ll_show_service);
        ratingService = (RatingBar) view.findViewById(R.id.rating_service);
        tvServiceDesc = (TextView) view.findViewById(R.id.tv_service_desc);
        ratingClean = (RatingBar) view.findViewById(R.id.rating_clean);
        tvCleanDesc = (TextView) view.findViewById(R.id.tv_clean_desc);
        ratingDriver = (RatingBar) view.findViewById(R.id.rating_driver);
        tvDriverDesc = (TextView) view.findViewById(R.id.tv_driver_desc);
        ratingApp = (RatingBar) view.findViewById(R.id.rating_app);
        tvAppDesc = (TextView) view.findViewById(R.id.tv_app_desc);
        useContent = (InputText) view.findViewById(R.id.use_content);
        buttonJustify = (Button) view.findViewById(R.id.button_justify);

        view.findViewById(R.id.iv_close).setOnClickListener(this);
        // Both clicks go to onClick, which switches on the view id.
        buttonJustify.setEnabled(true);
        buttonJustify.setOnClickListener(this);
        initRatingClick();
    }

    /**
     * Also releases the page reference, so the dialog keeps no hold on the page after closing.
     */
    private void dismiss() {
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
        page = null;
    }

    private void getSendType() {
        // Any non-zero type counts as the new send-car flow, for example 1 or 2; 0 does not.
        isSendCarNew = useCarType != 0;
        if (isSendCarNew) {
            llShowSendSpeed.setVisibility(View.VISIBLE);
            llShowService.setVisibility(View.VISIBLE);
        }
    }

    private void initRatingClick() {
        ratingUseFell.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(float rating) {
                // The float rating is truncated, so 3.0 gives 3 and the caption for score 3; any
                // fraction such as 3.5 also gives 3.
                fellScore = (int) rating;
                // Type 1 matches the use-feel case in getDesc; each listener below uses its own
                // number from 2 to 6 in the same way.
                tvUseFellDesc.setText(getDesc(1, fellScore));
            }
        });

        ratingSendSpeed.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(float rating) {
                sendScore = (int) rating;
                tvSendSpeedDesc.setText(getDesc(2, sendScore));
            }
        });

        ratingService.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(float rating) {
                serviceScore = (int) rating;
                tvServiceDesc.setText(getDesc(3, serviceScore));
            }
        });

        ratingClean.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(float rating) {
                cleanScore = (int) rating;
                tvCleanDesc.setText(getDesc(4, cleanScore));
            }
        });

        ratingDriver.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(float rating) {
                driverScore = (int) rating;
                tvDriverDesc.setText(getDesc(5, driverScore));
            }
        });

        ratingApp.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(float rating) {
                appScore = (int) rating;
                tvAppDesc.setText(getDesc(6, appScore));
            }
        });
    }

    /**
     * 更新评论显示
     */
    private void updateScore() {
        // The comment box is disabled and the submit button hidden, so read-only mode has no path
        // to commit.
        useContent.setEnabled(false);
        useContent.setText(TextUtils.isEmpty(extraJustify) ? "" : extraJustify);
        buttonJustify.setVisibility(View.GONE);
        // Bars are made non-clickable before their stars are set, so the displayed preset cannot
        // be changed by the user.
        ratingUseFell.setClickable(false);
        ratingSendSpeed.setClickable(false);
        ratingService.setClickable(false);
        ratingClean.setClickable(false);
        ratingDriver.setClickable(false);
        ratingApp.setClickable(false);
        ratingUseFell.setStar(score1);
        ratingSendSpeed.setStar(score2);
        ratingService.setStar(score3);
        ratingClean.setStar(score4);
        ratingDriver.setStar(score5);
        ratingApp.setStar(score6);
    }

    /**
     * @param type  描述类型 1-6
     * @param score 分值
     * @return String
     */
    public String getDesc(int type, int score) {
        // Types outside 1 to 6 fall through the switch and return "".
        String result = "";
        switch (type) {
            case 1:
                result = getDescFell(score);
                break;
            case 2:
                result = getDescSpeed(score);
                break;
            case 3:
                result = getDescService(score);
                break;
            case 4:
                result = getDescClean(score);
                break;
            case 5:
                result = getDescDriver(score);
                break;
            case 6:
                result = getDescApp(score);
                break;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // Only the close icon and the submit button are registered with this listener.
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.button_justify:
                // The analytics event is recorded before the text is read and the request sent, so
                // it counts every tap, including ones that later fail.
                YGAnalysysHelper.trackEvent(context, "btn_upload_evaluate");
                String useMessage = useContent.getText().toString();
                commit(orderID, useMessage);
                break;
        }
    }

    protected void commit(String orderId, String useMessage) {
        // order_id is always present, as "" when no order id was given; the comment is added only
        // when it is non-empty.
        Map map = new HashMap();
        map.put("order_id", TextUtils.isEmpty(orderId) ? "" : orderId);
        if (!TextUtils.isEmpty(useMessage)) map.put("use_message", useMessage);
        // Scores are sent as strings and only when positive; for example feel 4 and app 5 with the
        // rest 0 sends use_car_score "4" and use_software_score "5" and no other score keys.
        if (fellScore > 0) {
            map.put("use_car_score", "" + fellScore);
        }
        if (sendScore > 0) {
            map.put("send_car_score", "" + sendScore);
        }
        if (serviceScore > 0) {
            map.put("service_attitude_score", "" + serviceScore);
        }
        if (driverScore > 0) {
            map.put("driving_experience_score", "" + driverScore);
        }
        if (cleanScore > 0) {
            map.put("car_clean_score", "" + cleanScore);
        }
        if (appScore > 0) {
            map.put("use_software_score", "" + appScore);
        }
        // The TypeToken keeps the generic FNResponseData<Object> type at runtime so the response
        // can be parsed into it.
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        // The progress dialog is shown before the request and hidden in both callbacks, so it
        // never stays up after a reply.
        page.showProgressDialog();
        VolleyRequestUtils.requestData(map, "/order/order-evaluate", type, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object o) {
                page.hideProgressDialog();
                // The reset event is posted before dismiss, while the request has just succeeded
                // and the dialog is still open.
                EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_RESET_JUSTIFY));
                JustifyDialog.this.dismiss();
            }

            @Override
            public void onError(int code, String msg) {
                page.hideProgressDialog();
                // The dialog stays open with the user's input kept, so submit can be tapped again.
                MToast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Caption for the app rating; scores outside 1 to 5, such as 0, give "" and so clear the
     * caption.
     */
    private String getDescApp(int score) {
        String result = "";
        switch (score) {
            case 1:
                result = "实在是太烂了！";
                break;
            case 2:
                result = "不怎么好用";
                break;
            case 3:
                result = "还可以吧";
                break;
            case 4:
                result = "很方便哦";
                break;
            case 5:
                result = "特别棒的产品！大爱";
                break;
        }
        return result;
    }

    /**
     * Caption for the cleanliness rating; scores outside 1 to 5 give "".
     */
    private String getDescClean(int score) {
        String result = "";
        switch (score) {
            case 1:
                result = "太脏了，没法用";
                break;
            case 2:
                result = "有点脏";
                break;
            case 3:
                result = "感觉还行";
                break;
            case 4:
                result = "比较整洁";
                break;
            case 5:
                result = "非常整洁！感受很好";
                break;
        }
        return result;
    }

    /**
     * Caption for the driving rating; scores outside 1 to 5 give "".
     */
    private String getDescDriver(int score) {
        String result = "";
        switch (score) {
            case 1:
                result = "这车真难开！";
                break;
            case 2:
                result = "有点不爽";
                break;
            case 3:
                result = "感觉还行";
                break;
            case 4:
                result = "这车不错！";
                break;
            case 5:
                result = "梦想中的汽车！";
                break;
        }
        return result;
    }

    /**
     * Caption for the use-feel rating; scores outside 1 to 5 give "".
     */
    private String getDescFell(int score) {
        String result = "";
        switch (score) {
            case 1:
                result = "非常烂";
                break;
            case 2:
                result = "有点差";
                break;
            case 3:
                result = "感觉还行";
                break;
            case 4:
                result = "还不错";
                break;
            case 5:
                result = "非常棒！";
                break;
        }
        return result;
    }

    /**
     * Caption for the service rating; scores outside 1 to 5 give "".
     */
    private String getDescService(int score) {
        String result = "";
        switch (score) {
            case 1:
                result = "非常糟糕！";
                break;
            case 2:
                result = "态度比较差";
                break;
            case 3:
                result = "感觉还行";
                break;
            case 4:
                result = "态度较好";
                break;
            case 5:
                result = "非常满意！很贴心";
                break;
        }
        return result;
    }

    /**
     * Caption for the send-speed rating; scores outside 1 to 5 give "".
     */
    private String getDescSpeed(int score) {
        String result = "";
        switch (score) {
            case 1:
                result = "慢到无法接受";
                break;
            case 2:
                result = "比预期慢很多";
                break;
            case 3:
                result = "感觉还行";
                break;
            case 4:
                result = "比较迅速";
                break;
            case 5:
                result = "非常快！很满意";
                break;
        }
        return result;
    }
}
