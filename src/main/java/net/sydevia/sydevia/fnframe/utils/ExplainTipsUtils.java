/*
 * Builds and shows small explanation dialogs for rental pricing terms, and maps a keyword to its
 * explanation text. All three Show methods build the same dialog from the dialog_tips_keyword
 * layout, fill its tv_title and tv_content views, wire tv_sure to dismiss it, show it, and return
 * it. The two ShowExplainKeywordTips overloads take their content from getExplainForKeyword.
 * ShowExplainTips shows caller-supplied text with no lookup.
 */
package net.sydevia.sydevia.fnframe.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.fnframe.tools.SpannableUtil;
import net.sydevia.sydevia.fnframe.widget.CommonCustomDialog;

public class ExplainTipsUtils {

    /**
     * These labels double as lookup keys: the switch below uses literal copies of their values as
     * case labels, because non-final fields cannot be case labels. Passing one of them matches
     * only while it still holds its initial value.
     */
    public static String HOUR = "时租";
    public static String DAY = "日租";
    public static String WHOLE = "整租";
    public static String DRIVE = "行驶";
    public static String LOEWR = "起步价";
    public static String STOP = "临停";
    public static String TOP = "24小时封顶";
    /**
     * The English keys hold text that has no title of its own, so callers pass them through the
     * three-argument overload with a separate title.
     */
    public static final String KEY_COMPARE_PRICE = "comparePrice";
    public static final String KEY_HOUR_TO_DAY = "hourToDay";
    public static final String KEY_SAFE_HOUR = "safeHour";
    public static final String KEY_SAFE_DAY = "safeDay";
    /**
     * Declared final, so unlike the labels above it can serve directly as a case label.
     */
    public static final String LOCK_SERVICE = "锁车服务费";

    /**
     * The title is both the heading and the lookup key, so only a title listed in the switch gets
     * body text.
     */
    public static CommonCustomDialog ShowExplainKeywordTips(Context context, String title) {
        CommonCustomDialog build = new CommonCustomDialog.Builder(context).setCancelTouchEnable(true).setCancelableBack(true).setLightLev(0.6f).setWidthDp(260).setView(R.layout.dialog_tips_keyword).build();
        TextView title_tv = build.getView().findViewById(R.id.tv_title);
        TextView contentTV = build.getView().findViewById(R.id.tv_content);
        // An empty or null title never reaches getExplainForKeyword, whose switch would throw on
        // null. The content view then keeps whatever text the layout gives it.
        if (TextUtils.isEmpty(title)) {
            title_tv.setVisibility(View.GONE);
        } else {
            title_tv.setText(title);
            contentTV.setText(getExplainForKeyword(title));
        }
        // The confirm view is the only explicit close. Touching outside or pressing back also
        // closes the dialog, per the builder flags.
        build.getView().findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                build.dismiss();
            }
        });
        // The dialog is already showing when returned, so callers only keep it in order to dismiss
        // it early.
        build.show();
        return build;
    }

    /**
     * Separates the heading from the lookup key. A null title just hides the heading, but a null
     * key throws inside the switch.
     */
    public static CommonCustomDialog ShowExplainKeywordTips(Context context, String title, String key) {
        CommonCustomDialog build = new CommonCustomDialog.Builder(context).setCancelTouchEnable(true).setCancelableBack(true).setLightLev(0.6f).setWidthDp(260).setView(R.layout.dialog_tips_keyword).build();
        TextView title_tv = build.getView().findViewById(R.id.tv_title);
        TextView contentTV = build.getView().findViewById(R.id.tv_content);
        // The cast assumes tv_content sits directly in a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentTV.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        contentTV.setLayoutParams(layoutParams);
        contentTV.setGravity(Gravity.CENTER);
        if (TextUtils.isEmpty(title)) {
            title_tv.setVisibility(View.GONE);
        } else {
            title_tv.setText(title);
        }
        // Runs whether or not a title is present, so the content is always replaced, with an empty
        // string for an unknown key.
        contentTV.setText(getExplainForKeyword(key));
        build.getView().findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                build.dismiss();
            }
        });
        build.show();
        return build;
    }

    /**
     * Returns "" for any key not listed, so callers get a blank body rather than an error; a null
     * key throws NullPointerException from the String switch.
     */
    public static CharSequence getExplainForKeyword(String key) {
        CharSequence str = "";
        switch (key) {
            case "时租":
                // Multi-part entries pass each numbered heading through color with #333333 and
                // fontsize with 15. The body strings go in unstyled, and all pieces are handed to
                // SpannableUtil.normal.
                str = SpannableUtil.normal(SpannableUtil.fontsize(15, SpannableUtil.color(Color.parseColor("#333333"), "1、时租\n")),
                        "即分时租赁，主要针对中短距离用车，如果用车时长小于24小时，时租最划算。\n\n",
                        SpannableUtil.fontsize(15, SpannableUtil.color(Color.parseColor("#333333"), "2、时租费用\n")),
                        "时租费用=行驶时长费+临停时长费+油费+车损免赔+网点外还车费(可选)-优惠金额\n行驶时长费+临停时长费在24小时内有封顶价。\n\n",
                        SpannableUtil.fontsize(15, SpannableUtil.color(Color.parseColor("#333333"), "3、时租结算\n")),
                        "时租用车，会在用完车后统一支付费用。");
                break;
            case "日租":
                str = SpannableUtil.normal(SpannableUtil.fontsize(15, SpannableUtil.color(Color.parseColor("#333333"), "1、日租\n")),
                        "日租是以24小时为计量单位租用车辆，如果用车时长超过1天，建议选择日租。\n\n",
                        SpannableUtil.fontsize(15, SpannableUtil.color(Color.parseColor("#333333"), "2、日租费用\n")),
                        "日租费用=日租费用*天数+油费+车损免赔+网点外还车费(可选)-优惠金额。\n\n",
                        SpannableUtil.fontsize(15, SpannableUtil.color(Color.parseColor("#333333"), "3、日租超时\n")),
                        "日租超时，会按照时租计费，如果超时24小时内，可以不续租，用时租更划算（时租有24小时封顶价），如果超时超过24小时，建议日租续租，会更划算。\n\n",
                        SpannableUtil.fontsize(15, SpannableUtil.color(Color.parseColor("#333333"), "4、日租用车\n")),
                        "日租用车，会在下单的时候，先支付日租时间费用，在订单结束后，支付油费、网点外还车费(可选)、车损免赔等费用。");
                break;
            case "整租":
                str = SpannableUtil.normal(SpannableUtil.fontsize(15, SpannableUtil.color(Color.parseColor("#333333"), "1、整租\n")),
                        "整租是指长时间租用车辆，现在支持7天、30天、60天、90天用车，整租价格相比日租价格，会有一定的折扣，如果用车时长超过7天，建议使用整租。\n\n",
                        SpannableUtil.fontsize(15, SpannableUtil.color(Color.parseColor("#333333"), "2、整租费用\n")),
                        "整租费用=整租价格+油费+车损免赔+网点外还车费(可选)-优惠金额。\n\n",
                        SpannableUtil.fontsize(15, SpannableUtil.color(Color.parseColor("#333333"), "3、整租超时\n")),
                        "整租超时，会按照时租计费，如果超时24小时内，可以不续租，用时租更划算（时租有24小时封顶价），如果超时超过24小时，建议日租续租，会更划算。\n\n",
                        SpannableUtil.fontsize(15, SpannableUtil.color(Color.parseColor("#333333"), "4、整租用车\n")),
                        "整租用车，会在下单的时候，先支付整租时间费用，在订单结束后，支付油费、网点外还车费(可选)、车损免赔等费用。");
                break;
            // Single-paragraph entries are plain Strings with no heading or styling.
            case "行驶":
                str = "车辆处于启动状态（包含车辆未行驶但是发动机开着的情况）定义为行驶，行驶价格精准到分钟";
                break;

            case "起步价":
                str = "使用车辆行驶费+临停费最低需要支付的金额，如行驶+临停费用小于起步价，按起步价结算费用。";
                break;

            case "临停":
                str = SpannableUtil.normal(SpannableUtil.fontsize(15, SpannableUtil.color(Color.parseColor("#333333"), "1、临停\n")),
                        "发动机机处于关闭状态定义为临停，如果车辆未移动，发动机处于开着的状态，不属于临停。\n",
                        SpannableUtil.fontsize(15, SpannableUtil.color(Color.parseColor("#333333"), "2、计价\n")),
                        "临停价格分为日间临停和夜间临停，夜间临停价格更便宜。临停价格正常都会远低于行驶价格，支持更灵活的行程安排。");
                break;

            case "24小时封顶":
                str = SpannableUtil.normal(SpannableUtil.fontsize(15, SpannableUtil.color(Color.parseColor("#333333"), "1、计价\n")),
                        "行驶费用+临停费用在24小时内的封顶金额。\n\n",
                        SpannableUtil.fontsize(15, SpannableUtil.color(Color.parseColor("#333333"), "2、超时计价\n")),
                        "如果时长超过24小时，时长费用=24小时封顶价+24小时后的行驶费用+24小时后的临停费用，超过24小时用车，建议转日租，会更划算。");
                break;
            // From here the cases match the KEY_ constants, which callers use with the
            // three-argument overload.
            case "comparePrice":
                str = "您若用满24小时，日租将比时租优惠一些费用，此价格仅对比当天的租车费用，不含油费、网点外停车费等其他费用";
                break;
            case "hourToDay":
                str = "日租不满一天按一天结算，超出一天的，每24小时计为一天，超出部分按时租计算。";
                break;
            case "safeHour":
                str = "3元/小时，日封顶价30元/天，300元本次用车封顶。";
                break;
            case "safeDay":
                str = "日封顶价30元/天，300元本次用车封顶。";
                break;
            // Reached by passing LOCK_SERVICE itself, whose value is the same label text.
            case LOCK_SERVICE:
                str = "用户下预约自取单后，系统立即锁定该车辆，用户提前支付锁车服务费，下单完成15分钟后，开始计费。\n按照阶梯计价收费：\n16分钟-1小时：行驶费*25%\n1小时-2小时：行驶费*50%\n2小时以上：行驶费*100%";
                break;
        }
        // Stays "" when no case matched, because the switch has no default branch.
        return str;
    }

    /**
     * The title is always hidden, and the content is set exactly as given, with no keyword lookup.
     */
    public static CommonCustomDialog ShowExplainTips(Context context, String content) {
        CommonCustomDialog build = new CommonCustomDialog.Builder(context).setCancelTouchEnable(true).setCancelableBack(true).setLightLev(0.6f).setWidthDp(260).setView(R.layout.dialog_tips_keyword).build();
        TextView title_tv = build.getView().findViewById(R.id.tv_title);
        TextView contentTV = build.getView().findViewById(R.id.tv_content);
        // Only centers the view inside its parent. Unlike the keyed overload, it does not set text
        // gravity, so lines keep the layout's own alignment.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentTV.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        contentTV.setLayoutParams(layoutParams);
        title_tv.setVisibility(View.GONE);
        contentTV.setText(content);
        build.getView().findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                build.dismiss();
            }
        });
        build.show();
        return build;
    }
}
