/*
 * Keeps one shared instance that, for the current order, connects to the car over Bluetooth,
 * reports the connection state to the server and sends any commands the server returns back to the
 * car. Once the commands are accepted, a 20-second countdown runs and the instance registers on
 * EventBus. A TAG_TBOX_BACK message cancels the countdown and uploads the car's reply; if the
 * countdown expires, the commands are sent again. start() must run first, since it sets carMac and
 * clears the stopped flag that every step checks; stop() tears this down and resets the retry
 * budget.
 */
package net.sydevia.sydevia.business.common.helper.order_helper;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;

import net.sydevia.sydevia.business.common.ble.BleCommandHelper;
import net.sydevia.sydevia.business.common.ble.BluetoothManager;
import net.sydevia.sydevia.business.common.bluetooth.adapter.BleResultData;
import net.sydevia.sydevia.business.common.ble.listener.BleEventListener;
import net.sydevia.sydevia.business.common.callback.TimeCallback;
import net.sydevia.sydevia.business.common.helper.CountdownTimerHelper;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.tbox.EndOrderBean;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.CoordTransform;
import net.sydevia.sydevia.fnframe.tools.EventBusHelper;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class RefreshCarStatusHelper {
    /**
     * Command strings from the last server reply; replaced whole on each reply and resent
     * unchanged on retries and countdown expiry.
     */
    ArrayList<String> pendingCommands = new ArrayList<>();
    private String carMac;
    private CountdownTimerHelper countdownTimer;
    private boolean stopped;
    /**
     * Shared by both upload methods and reset only in stop(), so together they get at most two
     * retries per start/stop cycle.
     */
    private int retryCount = 0;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile RefreshCarStatusHelper instance;

    public static RefreshCarStatusHelper getInstance() {
        if (instance == null) {
            synchronized (RefreshCarStatusHelper.class) {
                if (instance == null) {
                    instance = new RefreshCarStatusHelper();
                }
            }
        }
        return instance;
    }

    private void startCountdown() {
        // The timer is built once and reused, so later calls only restart it: 20000 ms in total
        // with 1000 ms ticks, and the ticks are ignored.
        if (countdownTimer == null) {
            countdownTimer = new CountdownTimerHelper(20000L, 1000L, new TimeCallback() {
                @Override
                public void onTick(long currentTime) {
                }

                @Override
                public void onFinish() {
                    // Expiry sends the commands as a first attempt, so a failed result may again
                    // be retried once.
                    sendBleCommands(false);
                }
            });
        }
        countdownTimer.start();
    }

    public void stop() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        BluetoothManager.getBluetoothManager().disconnect();
        EventBusHelper.unregisterIfRegistered(this);
        // With stopped set, later callbacks and the countdown's resend return early instead of
        // reconnecting or uploading.
        stopped = true;
        retryCount = 0;
    }

    public void start() {
        // Without a current order, car info or a non-empty available MAC, nothing connects and
        // stopped keeps its previous value.
        if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getCar_info() != null) {
            carMac = User.get().getCurOrderDetail().getCar_info().blueAvilableMac();
            if (TextUtils.isEmpty(carMac)) {
                return;
            }
            stopped = false;
            BluetoothManager.getBluetoothManager().connect(true,carMac, new BleEventListener() {
                @Override
                public void onConnected() {
                    // onConnected reports 0 and onStateChanged reports 1 or 0 from the new state,
                    // so one connection can lead to more than one status upload.
                    reportBluetoothStatus(0);
                }

                @Override
                public void onStateChanged(boolean state) {
                    BluetoothManager.getBluetoothManager().finishConnect();
                    reportBluetoothStatus(state ? 1 : 0);
                }

                @Override
                public void onResult(BleResultData resultData) {
                }
            });
        }

    }

    private void reportBluetoothStatus(int status) {
        // Returns without uploading once stopped, or when the order or car info is missing.
        if (User.get().getCurOrderDetail() != null && !stopped) {
            OrderDetail orderDetail = User.get().getCurOrderDetail();
            if (orderDetail.getOrder_info() == null || orderDetail.getCar_info() == null) {
                return;
            }
            HashMap params = new HashMap<>();
            params.put("order_id", String.valueOf(orderDetail.getOrder_info().getOrder_id()));
            params.put("car_id", String.valueOf(orderDetail.getCar_info().getCar_id()));
            LatLng latLng = User.get().getLatestLatlng();
            if (latLng != null) {
                float[] xy = CoordTransform.computeOffset(latLng.longitude, latLng.latitude);
                // The offset pair is sent as its second element, a comma, then its first element.
                params.put("location", xy[1] + "," + xy[0]);
            } else {
                params.put("location", "11");
            }
            params.put("bluetooth", status + "");
            NetUploadUtils.postCached(params, "/bluetooth/car-status", new com.google.gson.reflect.TypeToken<FNResponseData<EndOrderBean>>() {
            }.getType(), new IDataSource.LoadDataCallback<EndOrderBean>() {
                @Override
                public void onError(int code, String msg) {
                    // Example: with retryCount at 0, a first error raises it to 1 and resends, a
                    // second raises it to 2 and resends, and a third error is dropped.
                    if (retryCount < 2) {
                        retryCount++;
                        reportBluetoothStatus(status);
                    }
                }

                @Override
                public void onDataLoaded(EndOrderBean endOrderActionBean) {
                    // Only a non-empty command list triggers sending; an empty or missing one
                    // leaves the previous pendingCommands in place.
                    if (endOrderActionBean != null && endOrderActionBean.getCommends() != null && endOrderActionBean.getCommends().size() > 0) {
                        pendingCommands.clear();
                        pendingCommands.addAll(BleCommandHelper.toCommandList(endOrderActionBean.getCommends()));
                        sendBleCommands(false);
                    }
                }
            });
        }
    }

    private void sendBleCommands(boolean isRetry) {
        if (stopped) {
            return;
        }
        BluetoothManager.getBluetoothManager().connect(true,carMac, new BleEventListener() {
            @Override
            public void onConnected() {

            }

            @Override
            public void onStateChanged(boolean state) {
                BluetoothManager.getBluetoothManager().finishConnect();
                if (state) {
                    // Commands go out only when the new state is true; a false state just ends the
                    // connect attempt.
                    BluetoothManager.getBluetoothManager().prepareSend(2, 7);
                    BluetoothManager.getBluetoothManager().sendCommands(7, pendingCommands, 0);
                }
            }

            @Override
            public void onResult(BleResultData resultData) {
                BluetoothManager.getBluetoothManager().finishConnect();
                // On a retry a failed result falls through and nothing more happens, so each first
                // attempt gets at most one follow-up send.
                if (!isRetry || resultData.isResult()) {
                    // On success, the 20-second countdown starts so the commands are resent if no
                    // 2094 event arrives in time. A failed result resends the same commands
                    // once.
                    if (resultData.isResult()) {
                        startCountdown();
                        // Registering only after success is what lets TAG_TBOX_BACK reach
                        // onEventMainThread; the check prevents registering twice.
                        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(RefreshCarStatusHelper.this)) {
                            de.greenrobot.event.EventBus.getDefault().register(RefreshCarStatusHelper.this);
                        }
                    } else {
                        sendBleCommands(true);
                    }
                }
            }
        });
    }

    private void reportBleData(String data) {
        if (User.get().getCurOrderDetail() != null && !stopped) {
            OrderDetail orderDetail = User.get().getCurOrderDetail();
            HashMap params = new HashMap<>();
            params.put("car_id", String.valueOf(orderDetail.getCar_info().getCar_id()));
            LatLng latLng = User.get().getLatestLatlng();
            if (latLng != null) {
                float[] xy = CoordTransform.computeOffset(latLng.longitude, latLng.latitude);
                params.put("location", xy[1] + "," + xy[0]);
            } else {
                params.put("location", "11");
            }
            // The payload carried by the TAG_TBOX_BACK message is uploaded as it arrived.
            params.put("data", data);
            NetUploadUtils.postCached(params, "/bluetooth/report-data", new com.google.gson.reflect.TypeToken<FNResponseData<EndOrderBean>>() {
            }.getType(), new IDataSource.LoadDataCallback<EndOrderBean>() {
                @Override
                public void onDataLoaded(EndOrderBean endOrderActionBean) {
                }

                @Override
                public void onError(int code, String msg) {
                    AppLogger.error("#############" + msg);
                    // On error the same data is sent again, within the retries retryCount still
                    // allows in this start/stop cycle.
                    if (retryCount < 2) {
                        retryCount++;
                        reportBleData(data);
                    }
                }
            });
        }
    }

    @Keep
    public void onEventMainThread(BaseEventMsg msg) {
        if (msg != null) {
            if (msg.getTag1() == FNPageConstant.TAG_TBOX_BACK) {
                // Unregistering first means only the first TAG_TBOX_BACK after a successful send
                // is uploaded; cancelling the timer stops the pending resend.
                de.greenrobot.event.EventBus.getDefault().unregister(this);
                String data = msg.getTag2();
                countdownTimer.cancel();
                reportBleData(data);
            }
        }
    }
}
