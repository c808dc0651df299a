/*
 * Stateless static factory for the app's dialogs, in two families. ConfirmDialog is built from a
 * layout id and wired through its confirm and cancel listeners. CommonCustomDialog is configured
 * through its Builder (cancelability, dim, width or full width, gravity, layout), then its views
 * are found under getContentView and wired. Most click handlers dismiss the dialog before
 * reporting through a callback: ObjectCallback, VoidCallback, BleDataSink, DialogListener or
 * CallbackListenter. Several public names only delegate to another method here. Two chains run
 * across methods: showPlanNoticeDialog leads to showPrivacyDialog, PushNoticeHelper and
 * showAgreementDialog, and showGlobalAlert parses a payload into showNoticeDialog.
 */
package net.sydevia.sydevia.business.common.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lljjcoder.citypickerview.widget.DaysPicker;
import net.sydevia.sydevia.R;

import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.app.network.cookie.CookieStore;
import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.common.ble.listener.BleDataSink;
import net.sydevia.sydevia.business.common.bluetooth.impl.CallbackListenter;
import net.sydevia.sydevia.business.common.callback.ObjectCallback;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.common.impl.CallBackListener;
import net.sydevia.sydevia.business.common.impl.DialogListener;
import net.sydevia.sydevia.business.data.bean.NoticeBean;
import net.sydevia.sydevia.business.data.bean.OrderFinishPacketBean;
import net.sydevia.sydevia.business.data.car.car_type_bean.CarTypeInfoBean;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.home.adapter.CateListAdapter;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.PermissionUtils;
import net.sydevia.sydevia.fnframe.tools.PhoneInfo;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;
import net.sydevia.sydevia.fnframe.utils.AppMarketUtils;
import net.sydevia.sydevia.fnframe.utils.PreferenceUtils;
import net.sydevia.sydevia.fnframe.widget.CommonCustomDialog;
import net.sydevia.sydevia.fnframe.widget.MDateTimePicker;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class DialogHelper {
    /**
     * Shows nothing, and never calls back, when minTime or maxTime is 0. Otherwise the picker is
     * limited to the range and preselects selectTime, and the title view is shown only for a
     * non-empty title.
     */
    public static void showDateTimePicker(Context context, long minTime, long maxTime, String title, long selectTime, ObjectCallback callback) {
        if (minTime == 0 || maxTime == 0) {
            return;
        }

        ConfirmDialog dialog = new ConfirmDialog(context, 2131492983);
        dialog.setCanceledOnTouchOutside(true);
        Window win = dialog.getWindow();
        // Zero decor padding, MATCH_PARENT width and bottom gravity together make the dialog span
        // the full screen width along its bottom edge.
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.setWindowAnimations(2131886609);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);

        TextView textView = dialog.findViewById(2131296583);
        if (!TextUtils.isEmpty(title)) {
            textView.setText(title);
            textView.setVisibility(View.VISIBLE);
        }
        MDateTimePicker picker = dialog.findViewById(2131297246);
        dialog.findViewById(R.id.activity_date_picker).setVisibility(View.GONE);
        picker.setHeaderVisibility(false);
        picker.setDateRange(minTime, maxTime, null);
        picker.setSelectTime(selectTime);
        picker.setPickerVisibility(false, false);

        // Cancel only dismisses. The chosen time in milliseconds goes out through the
        // confirm-click listener, before the dialog closes.
        dialog.bindCancelDismiss();
        dialog.setConfirmClickListener(new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                String time = picker.getFormatTime();
                long timeInMills = picker.getTimeInMills();
                AppLogger.debug(time + "==" + timeInMills);
                callback.onResult(timeInMills);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Back and outside taps cannot close this dialog. The order's plan notice replaces the layout
     * text only when a current order detail exists and its notice is non-empty. The cancel button
     * closes it and then starts the notification-permission prompt with first set to true.
     */
    public static void showPlanNoticeDialog(Context context) {
        ConfirmDialog dialog = new ConfirmDialog(context, 2131492941);
        if (User.get().getCurOrderDetail() != null && !TextUtils.isEmpty(User.get().getCurOrderDetail().getPlan_notice())) {
            TextView textView = dialog.findViewById(2131297974);
            textView.setText(User.get().getCurOrderDetail().getPlan_notice());
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelClickListener(new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                dialog.dismiss();
                showPrivacyDialog(context, true);
            }
        });
        dialog.show();
    }

    /**
     * Returns null without building anything when context is null. Empty title or msg hides that
     * text view, and an empty button label keeps the layout's own text.
     */
    public static CommonCustomDialog showAlertDialog(Context context, String title, String msg,
                                                     String button, int icon, boolean useCross, final VoidCallback callback) {
        if (context == null) {
            return null;
        }
        CommonCustomDialog.Builder builder = new CommonCustomDialog.Builder(context);
        builder.setCancelable2(true).setCancelableOnTouchOutside(true).setDimAmount(0.6f)
                .setWidthDp(280)
                .setContentView2(2131492996);
        final CommonCustomDialog dialog = builder.build();

        // Resource ids are positive, so 0 or a negative value means no icon and both image views
        // keep their layout visibility. With useCross the chosen image also dismisses the dialog
        // on tap; otherwise it is only a picture.
        if (icon > 0) {
            final ImageView image;
            if (useCross) {
                image = dialog.getContentView().findViewById(2131296942);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            } else {
                image = dialog.getContentView().findViewById(2131296933);
            }
            image.setVisibility(View.VISIBLE);
            image.setImageResource(icon);
        }

        TextView txtTitle = dialog.getContentView().findViewById(2131298457);
        TextView txtMsg = dialog.getContentView().findViewById(2131297974);
        TextView txtConfirm = dialog.getContentView().findViewById(2131297972);
        // Centres the message both as a child of its LinearLayout and in its own text.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) txtMsg.getLayoutParams();
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        txtMsg.setLayoutParams(lp);
        txtMsg.setGravity(Gravity.CENTER);
        if (TextUtils.isEmpty(title)) {
            txtTitle.setVisibility(View.GONE);
        } else {
            txtTitle.setText(title);
        }

        if (TextUtils.isEmpty(msg)) {
            txtMsg.setVisibility(View.GONE);
        } else {
            txtMsg.setText(msg);
        }

        if (!TextUtils.isEmpty(button)) {
            txtConfirm.setText(button);
        }
        txtConfirm.setVisibility(View.VISIBLE);

        dialog.getContentView().findViewById(2131297972).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes before the callback, so the callback runs after this dialog has
                // already been told to close. A null callback just closes it.
                dialog.dismiss();
                if (callback != null) {
                    callback.onTrigger();
                }
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Builds the message from the fixed text with price added as a coloured span. Each of the two
     * click targets dismisses and then reports through dataSink.onMessage, one with an empty
     * string and the other with "1", so the receiver tells them apart by that value.
     */
    public static CommonCustomDialog showInsuranceDialog(final Context context, String price, BleDataSink dataSink) {
        CommonCustomDialog.Builder builder = new CommonCustomDialog.Builder(context);
        builder.setCancelable2(true).setCancelableOnTouchOutside(true).setDimAmount(0.6f)
                .setWidthDp(260)
                .setContentView2(2131492960);
        final CommonCustomDialog dialog = builder.build();

        CharSequence content = SpannableUtils.plain(
                "用车有保障，出行更放心\n" +
                        "是否购买车损免赔", SpannableUtils.foregroundColor(Color.parseColor("#ff9025"), price));
        TextView txtMsg = dialog.getContentView().findViewById(2131297974);
        txtMsg.setText(content);
        dialog.getContentView().findViewById(2131297930).setOnClickListener(v -> {
            dialog.dismiss();
            dataSink.onMessage("");
        });

        dialog.getContentView().findViewById(2131298423).setOnClickListener(v -> {
            dialog.dismiss();
            dataSink.onMessage("1");
        });
        dialog.show();
        return dialog;
    }

    /**
     * The message is left-aligned. Empty strings keep the layout's default labels.
     */
    public static CommonCustomDialog showTwoActionDialog(final Context context, String title, String msg, String action1, String dismiss, String action2, final VoidCallback callback) {
        CommonCustomDialog.Builder builder = new CommonCustomDialog.Builder(context);
        builder.setCancelable2(true).setCancelableOnTouchOutside(true).setDimAmount(0.6f)
                .setWidthDp(280)
                .setContentView2(2131493100);
        final CommonCustomDialog dialog = builder.build();
        TextView txtTitle = dialog.getContentView().findViewById(2131296583);
        TextView txtMsg = dialog.getContentView().findViewById(2131296577);
        TextView txtAction1 = dialog.getContentView().findViewById(2131296576);
        TextView txtAction2 = dialog.getContentView().findViewById(2131296578);
        TextView txtDismiss = dialog.getContentView().findViewById(2131296563);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) txtMsg.getLayoutParams();
        lp.gravity = Gravity.START;
        txtMsg.setLayoutParams(lp);
        txtMsg.setGravity(Gravity.START);
        txtMsg.setText(msg);
        if (TextUtils.isEmpty(title)) {
            txtTitle.setVisibility(View.GONE);
        } else {
            txtTitle.setText(title);
        }

        if (!TextUtils.isEmpty(dismiss)) {
            txtDismiss.setText(dismiss);
        }

        // action2 labels the view that dismisses and runs callback. action1, when non-empty,
        // labels a second view that is made visible only then and gets no listener here. dismiss
        // labels a view that only closes.
        if (!TextUtils.isEmpty(action2)) {
            txtAction1.setText(action2);
        }

        if (!TextUtils.isEmpty(action1)) {
            txtAction2.setVisibility(View.VISIBLE);
            txtAction2.setText(action1);
        }
        txtMsg.setText(msg);

        txtAction1.setOnClickListener(view -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onTrigger();
            }
        });

        txtDismiss.setOnClickListener(view -> {
            dialog.dismiss();
        });

        dialog.show();
        return dialog;
    }

    /**
     * The cancel-button listener is the one that logs out. It clears the session, passes the
     * current page to PageNavigator.dispatchJump, and finishes the page if it is a MainActivity.
     * The current page is looked up again after dispatchJump rather than reused from before.
     */
    public static void showLogoutDialog(Context context) {
        ConfirmDialog dialog = new ConfirmDialog(context, 2131492946);
        dialog.setCancelable(true);
        dialog.setCancelClickListener(new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                dialog.dismiss();
                logout();
                PageNavigator.dispatchJump(ActivityTracker.getInstance().getCurrentPage(), null, false);
                if (ActivityTracker.getInstance().getCurrentPage() instanceof MainActivity) {
                    ActivityTracker.getInstance().getCurrentPage().finish();
                }
            }
        });
        dialog.show();
    }

    /**
     * Five views share listener, which does not close the dialog, so the caller tells them apart
     * by view id and dismisses through the returned dialog. One more view only dismisses. The
     * dialog is shown before any listener is set, and hasCoupon makes one extra view visible.
     */
    public static CommonCustomDialog showOrderActionsDialog(Context context, boolean hasCoupon, final View.OnClickListener listener) {
        //使用builder设置dialog属性
        CommonCustomDialog.Builder builder = new CommonCustomDialog.Builder(context);
        builder.setCancelable2(true).setCancelableOnTouchOutside(true).setDimAmount(0.6f)
                .setFullWidth(true).setGravity(Gravity.BOTTOM)
                .setContentView2(2131492997)
                ;
        final CommonCustomDialog dialog = builder.build();
        dialog.show();
        dialog.getContentView().findViewById(2131296357).setOnClickListener(listener);
        dialog.getContentView().findViewById(2131296796).setOnClickListener(listener);
        dialog.getContentView().findViewById(2131296793).setOnClickListener(listener);
        dialog.getContentView().findViewById(2131296767).setOnClickListener(listener);
        dialog.getContentView().findViewById(2131296346).setOnClickListener(listener);
        dialog.getContentView().findViewById(2131296867).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        if (hasCoupon) {
            dialog.getContentView().findViewById(2131297040).setVisibility(View.VISIBLE);
        }

        return dialog;
    }

    /**
     * Returned unshown, so the caller must call show. callback runs on every dismissal, whether it
     * comes from the close view, the back key or an outside tap.
     */
    public static CommonCustomDialog showDismissDialog(Context context, final VoidCallback callback) {
        //使用builder设置dialog属性
        CommonCustomDialog.Builder builder = new CommonCustomDialog.Builder(context);
        builder.setCancelable2(true).setCancelableOnTouchOutside(true).setDimAmount(0.6f)
                .setWidthDp(260).setContentView2(2131493000);
        final CommonCustomDialog dialog = builder.build();
        dialog.getContentView().findViewById(2131296867).setOnClickListener(v -> dialog.dismiss());
        dialog.setOnDismissListener(dialog1 -> callback.onTrigger());
        return dialog;
    }

    /**
     * Clears stored cookies and the access token only. Any page change is left to callers such as
     * the logout dialog.
     */
    public static void logout() {
        CookieStore.getInstance().clearCookies();
        User.get().setAccessToken(null);
    }

    /** Same as logout. */
    public static void clearLoginInfo() {
        logout();
    }

    /** showAlertDialog for the callers that pass a CallBackListener. */
    public static CommonCustomDialog showRecommendPoint(Context context, String title, String msg,
                                                        String button, int icon, boolean useCross, final CallBackListener callback) {
        return showAlertDialog(context, title, msg, button, icon, useCross, callback == null ? null : callback::callBack);
    }

    /** showAlertDialog under the name FindCarPage uses. */
    public static CommonCustomDialog showSingleButtonDialog(Context context, String title, String msg,
                                                            String button, int icon, boolean useCross, final VoidCallback callback) {
        return showAlertDialog(context, title, msg, button, icon, useCross, callback);
    }

    /** showConfirmDialog for the callers that pass a CallBackListener (ChangeDetailPre). */
    public static CommonCustomDialog commonTipsDialog(Context context, String title, String msg, final CallBackListener callback) {
        return showConfirmDialog(context, title, msg, callback == null ? null : callback::callBack);
    }

    /**
     * The dialog is shown first and its texts are filled afterwards. Empty title or msg hides that
     * view. One view only dismisses. The other runs callback first and dismisses after, which is
     * the reverse of the order in showAlertDialog.
     */
    public static CommonCustomDialog showConfirmDialog(Context context, String title, String msg, final VoidCallback callback) {
        //使用builder设置dialog属性
        CommonCustomDialog.Builder builder = new CommonCustomDialog.Builder(context);
        builder.setCancelable2(true).setCancelableOnTouchOutside(true).setDimAmount(0.6f)
                .setWidthDp(260)
                .setContentView2(2131492967);
        final CommonCustomDialog dialog = builder.build();
        dialog.show();
        TextView mTxtTitle = dialog.getContentView().findViewById(2131298457);
        TextView mTxtMsg = dialog.getContentView().findViewById(2131297974);
        if (TextUtils.isEmpty(title)) {
            mTxtTitle.setVisibility(View.GONE);
        } else {
            mTxtTitle.setText(title);
        }
        if (TextUtils.isEmpty(msg)) {
            mTxtMsg.setVisibility(View.GONE);
        } else {
            mTxtMsg.setText(msg);
        }
        dialog.getContentView().findViewById(2131297930).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getContentView().findViewById(2131297971).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onTrigger();
                }
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /** Certification prompt (CheckOrderHelper, OrderChangePre): same as showMessageDialog. */
    public static ConfirmDialog showCheckAuth(Context context, @NonNull String msg, @NonNull String action, VoidCallback callback) {
        return showMessageDialog(context, msg, action, callback);
    }

    /**
     * Back and outside taps can close it only when callback is null, so a prompt that carries an
     * action cannot be closed that way. The confirm listener only dismisses. The action label goes
     * on the cancel button, which dismisses and then runs callback.
     */
    public static ConfirmDialog showMessageDialog(Context context, @NonNull String msg, @NonNull String action, VoidCallback callback) {
        ConfirmDialog dialog = new ConfirmDialog(context, 2131492939);
        TextView textView = dialog.findViewById(R.id.content);
        textView.setText(msg);
        dialog.setCancelable(callback == null);
        dialog.setConfirmClickListener(new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelButton(action, new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onTrigger();
                }
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * The message is left-aligned, and empty strings keep the layout's labels.
     */
    public static CommonCustomDialog showAlternateDialog(final Context context, String title, String msg, String action1, String action2, final VoidCallback callback) {
        CommonCustomDialog.Builder builder = new CommonCustomDialog.Builder(context);
        builder.setCancelable2(true).setCancelableOnTouchOutside(true).setDimAmount(0.6f)
                .setWidthDp(280)
                .setContentView2(2131493100);
        final CommonCustomDialog dialog = builder.build();
        TextView txtTitle = dialog.getContentView().findViewById(2131296583);
        TextView txtMsg = dialog.getContentView().findViewById(2131296577);
        TextView txtAction1 = dialog.getContentView().findViewById(2131296576);
        TextView txtAction2 = dialog.getContentView().findViewById(2131296563);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) txtMsg.getLayoutParams();
        lp.gravity = Gravity.START;
        txtMsg.setLayoutParams(lp);
        txtMsg.setGravity(Gravity.START);
        txtMsg.setText(msg);
        if (TextUtils.isEmpty(title)) {
            txtTitle.setVisibility(View.GONE);
        } else {
            txtTitle.setText(title);
        }

        // action1 labels the view that only dismisses, and that view also gets a fixed colour
        // resource. action2 labels the view that dismisses and then runs callback.
        if (!TextUtils.isEmpty(action1)) {
            txtAction2.setText(action1);
        }
        txtAction2.setTextColor(context.getResources().getColor(2131099730));
        if (!TextUtils.isEmpty(action2)) {
            txtAction1.setText(action2);
        }
        txtMsg.setText(msg);

        txtAction1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onTrigger();
                }
            }
        });

        txtAction2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * The two-button dialog of showAlternateDialog, reporting both buttons: cancelText closes it
     * and calls onCancel, sureText closes it and calls onSure.
     */
    public static CommonCustomDialog showCommonDialog(Context context, String title, String msg, String cancelText, String sureText, final DialogListener listener) {
        // The VoidCallback maps the callback view to onSure. A null listener leaves both buttons
        // closing the dialog and reporting nothing.
        final CommonCustomDialog dialog = showAlternateDialog(context, title, msg, cancelText, sureText, new VoidCallback() {
            @Override
            public void onTrigger() {
                if (listener != null) {
                    listener.onSure();
                }
            }
        });
        // Replaces the dismiss-only listener that showAlternateDialog set on the same view, so
        // this button now closes the dialog and then calls onCancel.
        dialog.getContentView().findViewById(2131296563).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        return dialog;
    }

    /** Category list at the bottom (ChooseUseCarPre): a tapped row closes it and reports its cate_name. */
    public static CommonCustomDialog showCateDialog(Context context, final List<CarTypeInfoBean> cateList, final CallbackListenter listener) {
        CommonCustomDialog.Builder builder = new CommonCustomDialog.Builder(context);
        builder.setCancelable2(true).setCancelableOnTouchOutside(true).setDimAmount(0.6f)
                .setFullWidth(true).setGravity(Gravity.BOTTOM)
                .setContentView2(R.layout.dialog_cate_estimate);
        final CommonCustomDialog dialog = builder.build();
        CateListAdapter adapter = new CateListAdapter();
        // Binds the adapter to the RecyclerView first and then hands it cateList as its data.
        adapter.bindToRecyclerView(dialog.getContentView().findViewById(R.id.rv_car_cate));
        adapter.setNewData(cateList);
        adapter.setOnItemClickListener((a, view, position) -> {
            dialog.dismiss();
            // position indexes cateList, the same list given to the adapter, so rows and entries
            // line up. listener must not be null.
            listener.callback(cateList.get(position).cate_name);
        });
        dialog.show();
        return dialog;
    }

    /**
     * Configures a picker with a single visible column, "1" as its first default and defaultValue
     * passed to setDateLabels. The listener is attached after show.
     */
    public static void showDaysPicker(Context context, long defaultValue, ObjectCallback callback) {
        DaysPicker.Builder builder = new DaysPicker.Builder(context);
        builder.setTextSize(20)
                .setDimColor(0xA0000000)
                .setColorConfirm("#357CFE")
                .setTitle("请选择天数")
                .setDefaultFirst("1")
                .setTextColor(Color.parseColor("#666666"))
                .setTextSize(14)
                .setCyclicFirst(false)
                .setCyclicSecond(false)
                .setCyclicThird(false)
                .setVisibleItems(6)
                .setItemSpacing(10)
                .setHideSecondAndThird(true);
        DaysPicker picker = builder.build();
        picker.setDateLabels(defaultValue);
        picker.show();
        picker.setListener(new DaysPicker.OnDaysSelectedListener() {
            @Override
            public void onSelected(String... strings) {
                // Only the first selected value is used. It is parsed as an int before going to
                // callback, and cancel reports nothing.
                int day = Integer.parseInt(strings[0]);
                callback.onResult(day);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Returns at once for a null notice or empty text. Otherwise it builds the dialog through the
     * current activity's runOnUiThread, so it may be called from a background thread.
     */
    public static void showNoticeDialog(NoticeBean notice) {
        if (notice == null || TextUtils.isEmpty(notice.getNotice_str())) {
            return;
        }
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        activity.runOnUiThread(() -> {

            CommonCustomDialog.Builder builder = new CommonCustomDialog.Builder(activity);
            // notice_type 0 makes the dialog impossible to close by back key or outside tap. Any
            // other type allows both.
            builder.setCancelable2(notice.getNotice_type() != 0).setCancelableOnTouchOutside(notice.getNotice_type() != 0).setDimAmount(0.6f)
                    .setWidthDp(280)
                    .setContentView2(2131493100);
            final CommonCustomDialog dialog = builder.build();
            TextView txtMsg = dialog.getContentView().findViewById(2131296577);
            TextView txtAction1 = dialog.getContentView().findViewById(2131296576);
            TextView txtAction2 = dialog.getContentView().findViewById(2131296563);
            View txtDismiss = dialog.getContentView().findViewById(2131297007);
            View line = dialog.getContentView().findViewById(net.sydevia.sydevia.R.id.line);
            txtAction2.setTextColor(activity.getResources().getColor(2131099730));
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) txtMsg.getLayoutParams();
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            txtMsg.setLayoutParams(lp);
            txtMsg.setGravity(Gravity.START);
            txtMsg.setText(notice.getNotice_str());
            // Worked cases: type 0 hides the dismiss view and both buttons. Type 2 shows
            // everything, including the line and the second button. Any other type, for example 1,
            // shows the dismiss view and the first button but not the line or the second button.
            txtDismiss.setVisibility(notice.getNotice_type() == 0 ? View.GONE : View.VISIBLE);
            line.setVisibility(notice.getNotice_type() == 2 ? View.VISIBLE : View.GONE);
            txtAction1.setVisibility(notice.getNotice_type() == 0 ? View.GONE : View.VISIBLE);
            txtAction2.setVisibility(notice.getNotice_type() == 2 ? View.VISIBLE : View.GONE);

            txtAction1.setOnClickListener(view -> {
                dialog.dismiss();
                // Only type 2 with a non-empty type string navigates, passing the notice's type
                // and url to PageNavHelper. For any other notice this button just closes.
                if (notice.getNotice_type() == 2 && !TextUtils.isEmpty(notice.getType())) {
                    PageNavHelper.dispatchMessageType(activity, notice.getType(), notice.getUrl());
                }
            });

            txtAction2.setOnClickListener(view -> {
                dialog.dismiss();
            });
            dialog.show();
        });
    }

    // 展示全局弹窗
    public static void showGlobalAlert(String json) {
        // Example: {"data":{"global_alert":{...}}} shows a notice, while {"data":[...]} or a
        // payload with no data key shows nothing. Data that is a string, number or null fails
        // getAsJsonObject, and like any parse error it is only printed.
        try {
            JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
            if (!jsonObject.has("data")) {
                return;
            }
            String data = jsonObject.get("data").toString();
            // Checks the serialized text rather than the element type. Of the JSON values, only an
            // array serializes with a leading "[".
            if (data.startsWith("[")) {
                return;
            }
            JsonObject data1 = jsonObject.getAsJsonObject("data");
            if (data1 != null && data1.has("global_alert")) {
                NoticeBean bean = new Gson().fromJson(data1.getAsJsonObject("global_alert"), NoticeBean.class);
                showNoticeDialog(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Same as showJustifyDialog (OrderDetailPresenterNew). */
    public static boolean showJustifyAppDialog(Context context) {
        return showJustifyDialog(context);
    }

    /** Same as showDismissDialog: the coupon web dialog, returned unshown (OrderDetailPresenterNew). */
    public static CommonCustomDialog showUserCouponDialog(Context context, final VoidCallback callback) {
        return showDismissDialog(context, callback);
    }

    /** Same as showCouponDialog (OrderDetailPresenterNew). */
    public static void showOrderFinishCouponDialog(Context context, OrderFinishPacketBean.BucketBean coupon, final VoidCallback callback) {
        showCouponDialog(context, coupon, callback);
    }

    // 符合条件时弹出去应用市场的提示，返回是否已弹出
    public static boolean showJustifyDialog(Context context) {
        String justifyApp = PreferenceUtils.getString3(context, "justifyApp");
        // Shows only on devices that AppMarketUtils counts as a major brand, and only while the
        // stored "justifyApp" value differs from the current version name. For example, once a tap
        // on root or negative stores the current version name, later calls return false until the
        // version name changes.
        if (AppMarketUtils.isMajorBrand() && !PhoneInfo.getVersionName().equals(justifyApp)) {
            CommonCustomDialog.Builder builder = new CommonCustomDialog.Builder(context);
            builder.setCancelable2(true).setCancelableOnTouchOutside(true).setDimAmount(0.6f)
                    .setWidthDp(300)
                    .setContentView2(2131492974);
            final CommonCustomDialog dialog = builder.build();
            View root = dialog.getContentView().findViewById(2131297104);
            View negative = dialog.getContentView().findViewById(2131297224);
            TextView next = dialog.getContentView().findViewById(2131297930);
            root.setOnClickListener(v -> {
                dialog.dismiss();
                AppMarketUtils.openMarketForDevice(context);
                PreferenceUtils.putString(context, "justifyApp", PhoneInfo.getVersionName());
            });
            negative.setOnClickListener(v -> {
                dialog.dismiss();
                AppMarketUtils.openMarketForDevice(context);
                PreferenceUtils.putString(context, "justifyApp", PhoneInfo.getVersionName());
            });
            // This view stores nothing, so closing the dialog this way lets the prompt appear
            // again on the next call.
            next.setOnClickListener(v -> {
                dialog.dismiss();
            });
            dialog.show();
            return true;
        }
        return false;
    }

    // 通知权限提示弹窗
    private static CommonCustomDialog showAgreementDialog(String msg) {
        // Builds on the main activity rather than a caller's context and casts it to Activity for
        // the settings screen. Any exception while building yields null. The dialog cannot be
        // closed by back key or outside tap.
        try {
            Context context = ActivityTracker.getInstance().getMainActivity();
            CommonCustomDialog.Builder builder = new CommonCustomDialog.Builder(context);
            builder.setCancelable2(false).setCancelableOnTouchOutside(false).setDimAmount(0.6f)
                    .setWidthDp(260)
                    .setContentView2(2131492975);
            final CommonCustomDialog dialog = builder.build();
            dialog.show();
            ImageView checkBox = dialog.getContentView().findViewById(2131296948);
            TextView textView = dialog.getContentView().findViewById(2131298449);
            textView.setText(msg);
            // The checkbox is an ImageView whose selected state flips on each tap. The close view
            // reports the opt-out through PushNoticeHelper only while it is selected.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBox.setSelected(!checkBox.isSelected());
                }
            });
            dialog.getContentView().findViewById(2131297968).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (checkBox.isSelected()) {
                        PushNoticeHelper.reportNoNoticePush();
                    }
                }
            });
            dialog.getContentView().findViewById(2131298233).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    PhoneInfo.openAppSettings((Activity) context);
                }
            });
            return dialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 未开启通知权限时弹窗提示
    public static void showPrivacyDialog(Context context, boolean first) {
        // Returns without any request while notifications are enabled. Otherwise the text loaded
        // by PushNoticeHelper, with first passed through, becomes the agreement dialog's message.
        boolean enabled = PermissionUtils.isNotificationEnabled(ActivityTracker.getInstance().getAppContext());
        if (enabled) {
            return;
        }
        PushNoticeHelper.loadPushNotice(new BleDataSink() {
            @Override
            public void onMessage(String msg) {
                showAgreementDialog(msg);
            }
        }, first);
    }

    /**
     * Fills four text views from the coupon's name, explanation, end time and value. callback runs
     * on every dismissal, whether from the close view, the back key or an outside tap.
     */
    public static void showCouponDialog(Context context, OrderFinishPacketBean.BucketBean coupon, final VoidCallback callback) {
        CommonCustomDialog.Builder builder = new CommonCustomDialog.Builder(context);
        builder.setCancelable2(true).setCancelableOnTouchOutside(true).setDimAmount(0.6f)
                .setWidthDp(280)
                .setContentView2(2131492978);
        final CommonCustomDialog dialog = builder.build();
        TextView title = dialog.getContentView().findViewById(2131298196);
        TextView money = dialog.getContentView().findViewById(2131298438);
        TextView packet = dialog.getContentView().findViewById(2131298297);
        TextView content = dialog.getContentView().findViewById(2131298197);
        title.setText(coupon.getName());
        content.setText(coupon.getExplain());
        money.setText(coupon.getEnd_time());
        packet.setText(coupon.getValue());
        dialog.getContentView().findViewById(2131296867).setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.setOnDismissListener(dialog1 -> {
            callback.onTrigger();
        });
        dialog.show();
    }
}
