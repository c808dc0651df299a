/*
 * Shows a modal error dialog for a vehicle return that fails, taking its title and message from
 * the error bean and choosing its content by error code. For code 60001 it runs a small state
 * machine. refreshConnectState reads the Bluetooth adapter and connection status into
 * connectState: 1 means the adapter is off, 2 means not connected and 3 means connected. The
 * primary button then acts on that value. startConnecting runs a 10-second countdown that polls
 * the connection on every tick and checks once more when it ends. Turning Bluetooth on goes
 * through the system enable request and an EventBus event that resumes connecting; dismissDialog
 * stops the timer and unregisters.
 */
package net.sydevia.sydevia.business.main.dialog;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import de.greenrobot.event.EventBus;
import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.ble.BluetoothManager;
import net.sydevia.sydevia.business.common.callback.TimeCallback;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.common.helper.CountdownTimerHelper;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.data.bean.BackCarErrorBean;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.EventBusHelper;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;
import net.sydevia.sydevia.fnframe.widget.CommonCustomDialog;
import net.sydevia.sydevia.fnframe.widget.RoundProgressBar;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class BackCarErrDialog implements View.OnClickListener {
    private View closeView;
    private TextView statusView;
    private View hintLayout;
    private TextView messageView;
    private TextView titleView;
    private TextView secondaryButton;
    private TextView primaryButton;
    private View connectedLayout;
    private RoundProgressBar progressBar;
    private View retryLayout;

    private CountdownTimerHelper connectTimer;
    private Context context;
    private CommonCustomDialog dialog;
    private int errorCode;
    private BackCarErrorBean errorInfo;
    private VoidCallback callback;
    /**
     * Zero means no connection state has been set, which happens for every error code except
     * 60001; onPrimaryClick then takes its default branch and just closes the dialog.
     */
    private int connectState = 0;

    /**
     * The dialog is built and shown during construction. The page's Context must be an Activity,
     * because both the Bluetooth request and the guide link cast it to one.
     */
    public BackCarErrDialog(BasePage page, int errorCode, BackCarErrorBean bacCarErrorInfo, VoidCallback callback) {
        context = page.getContext();
        this.errorCode = errorCode;
        errorInfo = bacCarErrorInfo;
        this.callback = callback;
        connectState = 0;
        showDialog();
    }


    /**
     * Clearing the field matters because startConnecting only builds a new countdown when
     * connectTimer is null.
     */
    private void stopConnectTimer() {
        if (connectTimer != null) {
            connectTimer.cancel();
            connectTimer = null;
        }
    }

    /**
     * Hides the result views and shows the progress ring. The countdown then ends either early
     * through a successful tick or at onFinish, and both paths go to refreshConnectState.
     */
    private void startConnecting() {
        messageView.setText("车辆正在与蓝牙建立连接，请稍后...");
        primaryButton.setVisibility(View.GONE);
        connectedLayout.setVisibility(View.GONE);
        retryLayout.setVisibility(View.GONE);

        progressBar.setVisibility(View.VISIBLE);
        // On a retry the existing timer is started again rather than rebuilt, unless
        // stopConnectTimer has already cleared it.
        if (connectTimer == null) {
            connectTimer = new CountdownTimerHelper(10000L, 100L, new TimeCallback() {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The countdown is 10000 ms in 100 ms steps, so millisUntilFinished / 100
                    // counts down from 100 to 0. For example, with 7300 ms left the value is 73
                    // and the progress is 27.
                    progressBar.setProgress((int) (100 - millisUntilFinished / 100));
                    // The cast applies to millisUntilFinished before the division, and the integer
                    // division truncates: 7300 / 1000 gives 7, shown as "7s".
                    int progress = (int) millisUntilFinished / 1000;
                    progressBar.setCenterText(progress + "s", "");
                    // Once a tick sees a connection, refreshConnectState sets state 3 and stops
                    // the timer, which ends the countdown early.
                    if (BluetoothManager.getBluetoothManager().isConnected()) {
                        refreshConnectState();
                    }
                }

                @Override
                public void onFinish() {
                    // Reached only if no tick saw a connection, so this normally shows the failure
                    // and retry state, or the adapter-off state.
                    refreshConnectState();
                }
            });
        }
        connectTimer.start();
    }

    /**
     * A message with at least three '#' parts is rendered as: first part, a clickable orange
     * middle part in 【】 brackets that opens the return guide, then the third part. Any further
     * parts are dropped, so "a#b#c#d" shows a【b】c. With fewer parts the raw text is shown, and an
     * empty or null message leaves the text unchanged.
     */
    private void showMessage() {
        if (!TextUtils.isEmpty(errorInfo.getMessage())) {
            // 消息格式: 前文#可点击文字#后文
            String[] msg = errorInfo.getMessage().split("#");
            if (msg.length > 2) {
                CharSequence sequence = SpannableUtils.plain(msg[0], SpannableUtils.clickable(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PageNavHelper.openBackCarGuide((Activity) context, null);
                    }
                }, SpannableUtils.foregroundColor(Color.parseColor("#ff9025"), "【" + msg[1] + "】")), msg[2]);
                messageView.setText(sequence);
                // Without LinkMovementMethod the clickable span would not receive taps.
                messageView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                messageView.setText(errorInfo.getMessage());
            }

        }

    }

    private void refreshConnectState() {//是否开启蓝牙，是否连接上车辆
        // After dismissDialog sets dialog to null, late timer ticks or events stop here instead of
        // updating views of a closed dialog.
        if (dialog == null) {
            return;
        }
        primaryButton.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);
        connectedLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        retryLayout.setVisibility(View.GONE);
        // Centres the message text horizontally inside its LinearLayout parent, whatever gravity
        // the layout file gives it.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) messageView.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL;
        messageView.setLayoutParams(params);
        // If there is no client or controller, the layout still switches to the connected view,
        // but the message, the button text and connectState stay as they were.
        if (BluetoothManager.getBluetoothManager().getClient() == null
                || BluetoothManager.getBluetoothManager().getClient().getController() == null) {
        } else {
            if (BluetoothManager.getBluetoothManager().getClient().getController().getAdapter().isEnabled()) {
                if (BluetoothManager.getBluetoothManager().isConnected()) {
                    messageView.setText("车辆与蓝牙连接成功");
                    primaryButton.setText("确认还车");
                    // State 3 makes the primary button fire the callback. Stopping the timer keeps
                    // later ticks from overwriting this result.
                    connectState = 3;
                    stopConnectTimer();
                } else {
                    messageView.setText("车辆与蓝牙连接失败，请重试");
                    primaryButton.setText("重新连接");
                    retryLayout.setVisibility(View.VISIBLE);
                    // State 2 makes the primary button start another countdown, the same action as
                    // the retry link shown here.
                    connectState = 2;
                }
            } else {
                messageView.setText("蓝牙未开启，请先开启蓝牙");
                primaryButton.setText("开启蓝牙");
                // State 1 makes the primary button request that Bluetooth be enabled.
                connectState = 1;
            }
        }

    }

    /**
     * Views are bound and filled before show(), so the first frame already has the error content;
     * the dialog is dimmed to 0.6 and is 320 dp wide.
     */
    private void showDialog() {
        CommonCustomDialog.Builder builder = new CommonCustomDialog.Builder(context);
        builder.setContentView2(R.layout.dialog_backcar_error);
        builder.setDimAmount(0.6f);
        builder.setWidthDp(320);
        dialog = builder.build();
        View contentView = dialog.getContentView();
        bindViews(contentView);
        dialog.show();
    }

    private void bindViews(View view) {
        GifImageView imageView = view.findViewById(R.id.iv_icon);
        // The iv_icon drawable must be a GifDrawable, otherwise this cast throws during
        // construction.
        GifDrawable gifDrawable = (GifDrawable) imageView.getDrawable();
        gifDrawable.start();

        closeView = view.findViewById(R.id.fl_close);
        statusView = view.findViewById(R.id.tvStatus);

        TextView advice1 = view.findViewById(R.id.tv_research_computer);
        TextView advice2 = view.findViewById(R.id.tv_uninstall_reinstall);
        TextView advice3 = view.findViewById(R.id.tv_upgrade_ios_android);
        hintLayout = view.findViewById(R.id.layHint);

        messageView = view.findViewById(R.id.tvMessage);
        titleView = view.findViewById(R.id.title);
        secondaryButton = view.findViewById(R.id.btn_open_bluetooth);
        TextView retryButton = view.findViewById(R.id.tv_retry_connect);
        primaryButton = view.findViewById(R.id.btn_confirm_return);

        connectedLayout = view.findViewById(R.id.layConnected);
        progressBar = view.findViewById(R.id.proConnect);
        retryLayout = view.findViewById(R.id.llRetry);

        primaryButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
        // The content can only be filled in after every view field has been assigned above.
        updateByErrorCode();
    }

    private void requestBluetoothEnable() {
        // registerIfNotRegistered stops repeated taps from registering this object more than once.
        // Registration happens before the request is launched, so the enable event cannot be
        // missed.
        EventBusHelper.registerIfNotRegistered(BackCarErrDialog.this);
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        ((Activity) context).startActivityForResult(enableBtIntent, 601);
    }

    private void updateByErrorCode() {
        titleView.setText(errorInfo.getTitle());
        // For codes not listed here only the title is set. 60002 shows the close control and hides
        // the status line, and 60006 and 60007 may render the guide link.
        switch (errorCode) {
            case 60001:
                refreshConnectState();
                break;
            case 60002:
                messageView.setText(errorInfo.getMessage());
                closeView.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.GONE);
                break;
            case 60005:
                messageView.setText(errorInfo.getMessage());
                break;
            case 60006:
            case 60007:
                showMessage();
                break;
        }
    }

    /**
     * Routes the primary button through connectState, which only refreshConnectState sets.
     */
    private void onPrimaryClick() {
        switch (connectState) {
            case 1:
                requestBluetoothEnable();
                break;
            case 2:
                startConnecting();
                break;
            case 3:
                callback.onTrigger();
                break;
            default:
                dismissDialog();
                break;
        }
    }

    public void dismissDialog() {
        // The guard makes repeated calls harmless; afterwards dialog is null, which
        // refreshConnectState checks.
        if (dialog != null && dialog.isShowing()) {
            stopConnectTimer();
            EventBus.getDefault().unregister(BackCarErrDialog.this);
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onClick(View view) {
        // The retry and open-Bluetooth controls act directly, whatever the value of connectState.
        switch (view.getId()) {
            case R.id.btn_confirm_return:
                onPrimaryClick();
                break;
            case R.id.tv_retry_connect:
                startConnecting();
                break;
            case R.id.btn_open_bluetooth:
                requestBluetoothEnable();
                break;
            case R.id.fl_close:
                // TAG_ERR_SIMPLE_BACK is posted before dismissing, so subscribers learn that the
                // user closed the dialog.
                EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_ERR_SIMPLE_BACK));
                dismissDialog();
                break;
        }
    }

    @Keep
    public void onEventMainThread(BaseEventMsg event) {
        // Unregisters on the Bluetooth-enabled event. Each Bluetooth request registers again.
        if (event.getTag1() == FNPageConstant.TAG_ERR_OPEN_BLE) {
            EventBus.getDefault().unregister(BackCarErrDialog.this);
            // The state is refreshed first so it reflects the adapter that is now on; then a new
            // connection countdown starts.
            refreshConnectState();
            startConnecting();
        }
    }

}
