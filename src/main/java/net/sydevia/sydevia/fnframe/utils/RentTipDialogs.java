/*
 * Shows a fixed-width modal tip dialog that explains a rental pricing term, and supplies the text
 * for each term. showPriceDialog builds the dialog from a layout, puts the type in the title and
 * asks getPriceDescription for the body. getPriceDescription maps a type string to either plain
 * text or a styled sequence of numbered headings and paragraphs. Unknown types get an empty body.
 */
package net.sydevia.sydevia.fnframe.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;
import net.sydevia.sydevia.fnframe.widget.CommonCustomDialog;

public class RentTipDialogs {

    /**
     * These public strings equal five of the case labels in getPriceDescription, so passing one
     * selects its text; they are not final, and reassigning one breaks that match.
     */
    public static String HOURLY_RENT="时租";
    public static String DAILY_RENT="日租";
    public static String CAP_24_HOUR="24小时封顶";
    public static String DRIVING="行驶";
    public static String TEMP_STOP="临停";

    /**
     * Returns a dialog that is already showing, so the caller can dismiss it; the builder sets it
     * cancellable by back press and by an outside touch, with 0.6 dim and a width of 260dp.
     */
    public static CommonCustomDialog showPriceDialog(Context context, String type) {
        CommonCustomDialog.Builder builder = new CommonCustomDialog.Builder(context);
        builder.setCancelable2(true)
                .setCancelableOnTouchOutside(true)
                .setDimAmount(0.6f)
                .setWidthDp(260)
                .setContentView2(R.layout.dialog_rent_car_tip);
        final CommonCustomDialog dialog = builder.build();
        TextView title = (TextView) dialog.getContentView().findViewById(R.id.tv_dialog_title);
        TextView content = (TextView) dialog.getContentView().findViewById(R.id.tv_dialog_content);

        // An empty or null type hides the title and keeps the layout's default content, which also
        // keeps getPriceDescription from being called with null.
        if (TextUtils.isEmpty(type)) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(type);
            content.setText(getPriceDescription(type));
        }

        // The confirm button only dismisses; dialog is final so the listener can capture it.
        dialog.getContentView().findViewById(R.id.tv_btn_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    public static CharSequence getPriceDescription(String type) {
        // Matching is exact and case-sensitive; a null type throws NullPointerException from the
        // string switch, and an unmatched type falls through to the empty string.
        switch (type) {
            case "safeHour":
                return "3元/小时，日封顶价30元/天，300元本次用车封顶。";
            case "safeDay":
                return "日封顶价30元/天，300元本次用车封顶。";
            case "24小时封顶":
                // Each styled case alternates headings and bodies: a heading is wrapped in
                // foregroundColor(#333333) and then absoluteSize(15), and plain joins the pieces
                // in order, with a blank line after each body except the last.
                return SpannableUtils.plain(
                        SpannableUtils.absoluteSize(15, SpannableUtils.foregroundColor(Color.parseColor("#333333"), "1、计价\n")), "行驶费用+临停费用在24小时内的封顶金额。\n\n",
                        SpannableUtils.absoluteSize(15, SpannableUtils.foregroundColor(Color.parseColor("#333333"), "2、超时计价\n")), "如果时长超过24小时，时长费用=24小时封顶价+24小时后的行驶费用+24小时后的临停费用，超过24小时用车，建议转日租，会更划算。"
                );
            case "整租":
                return SpannableUtils.plain(
                        SpannableUtils.absoluteSize(15, SpannableUtils.foregroundColor(Color.parseColor("#333333"), "1、整租\n")), "整租是指长时间租用车辆，现在支持7天、30天、60天、90天用车，整租价格相比日租价格，会有一定的折扣，如果用车时长超过7天，建议使用整租。\n\n",
                        SpannableUtils.absoluteSize(15, SpannableUtils.foregroundColor(Color.parseColor("#333333"), "2、整租费用\n")), "整租费用=整租价格+油费+车损免赔+网点外还车费(可选)-优惠金额。\n\n",
                        SpannableUtils.absoluteSize(15, SpannableUtils.foregroundColor(Color.parseColor("#333333"), "3、整租超时\n")), "整租超时，会按照时租计费，如果超时24小时内，可以不续租，用时租更划算（时租有24小时封顶价），如果超时超过24小时，建议日租续租，会更划算。\n\n",
                        SpannableUtils.absoluteSize(15, SpannableUtils.foregroundColor(Color.parseColor("#333333"), "4、整租用车\n")), "整租用车，会在下单的时候，先支付整租时间费用，在订单结束后，支付油费、网点外还车费(可选)、车损免赔等费用。"
                );
            case "日租":
                return SpannableUtils.plain(
                        SpannableUtils.absoluteSize(15, SpannableUtils.foregroundColor(Color.parseColor("#333333"), "1、日租\n")), "日租是以24小时为计量单位租用车辆，如果用车时长超过1天，建议选择日租。\n\n",
                        SpannableUtils.absoluteSize(15, SpannableUtils.foregroundColor(Color.parseColor("#333333"), "2、日租费用\n")), "日租费用=日租费用*天数+油费+车损免赔+网点外还车费(可选)-优惠金额。\n\n",
                        SpannableUtils.absoluteSize(15, SpannableUtils.foregroundColor(Color.parseColor("#333333"), "3、日租超时\n")), "日租超时，会按照时租计费，如果超时24小时内，可以不续租，用时租更划算（时租有24小时封顶价），如果超时超过24小时，建议日租续租，会更划算。\n\n",
                        SpannableUtils.absoluteSize(15, SpannableUtils.foregroundColor(Color.parseColor("#333333"), "4、日租用车\n")), "日租用车，会在下单的时候，先支付日租时间费用，在订单结束后，支付油费、网点外还车费(可选)、车损免赔等费用。"
                );
            case "时租":
                return SpannableUtils.plain(
                        SpannableUtils.absoluteSize(15, SpannableUtils.foregroundColor(Color.parseColor("#333333"), "1、时租\n")), "即分时租赁，主要针对中短距离用车，如果用车时长小于24小时，时租最划算。\n\n",
                        SpannableUtils.absoluteSize(15, SpannableUtils.foregroundColor(Color.parseColor("#333333"), "2、时租费用\n")), "时租费用=行驶时长费+临停时长费+油费+车损免赔+网点外还车费(可选)-优惠金额\n行驶时长费+临停时长费在24小时内有封顶价。\n\n",
                        SpannableUtils.absoluteSize(15, SpannableUtils.foregroundColor(Color.parseColor("#333333"), "3、时租结算\n")), "时租用车，会在用完车后统一支付费用。"
                );
            case "行驶":
                return "车辆处于启动状态（包含车辆未行驶但是发动机开着的情况）定义为行驶，行驶价格精准到分钟";
            case "临停":
                return SpannableUtils.plain(
                        SpannableUtils.absoluteSize(15, SpannableUtils.foregroundColor(Color.parseColor("#333333"), "1、临停\n")), "发动机机处于关闭状态定义为临停，如果车辆未移动，发动机处于开着的状态，不属于临停。\n",
                        SpannableUtils.absoluteSize(15, SpannableUtils.foregroundColor(Color.parseColor("#333333"), "2、计价\n")), "临停价格分为日间临停和夜间临停，夜间临停价格更便宜。临停价格正常都会远低于行驶价格，支持更灵活的行程安排。"
                );
            case "起步价":
                // When driving plus parking charges total less than the base fare, the base fare
                // is charged.
                return "使用车辆行驶费+临停费最低需要支付的金额，如行驶+临停费用小于起步价，按起步价结算费用。";
            case "hourToDay":
                // Under this rule a 30-hour rental is billed as one day plus 6 hours at the hourly
                // rate.
                return "日租不满一天按一天结算，超出一天的，每24小时计为一天，超出部分按时租计算。";
            case "comparePrice":
                return "您若用满24小时，日租将比时租优惠一些费用，此价格仅对比当天的租车费用，不含油费、网点外停车费等其他费用";
            case "锁车服务费":
                // Tiered: a 90-minute lock falls in the 1–2 hour band and costs 50% of the driving
                // fee; charging starts 15 minutes after the order.
                return "用户下预约自取单后，系统立即锁定该车辆，用户提前支付锁车服务费，下单完成15分钟后，开始计费。\n按照阶梯计价收费：\n16分钟-1小时：行驶费*25%\n1小时-2小时：行驶费*50%\n2小时以上：行驶费*100%";
        }
        // Reached only for unmatched types, since every case returns.
        return "";
    }
}
