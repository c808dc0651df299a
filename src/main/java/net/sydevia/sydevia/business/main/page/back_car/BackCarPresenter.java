/*
 * Drives the return-car screen: it checks photos and remarks, then tries to end the order over
 * Bluetooth and falls back to a network return whenever a Bluetooth step fails. returnCar connects
 * to the car and can ask /bluetooth/car-status for extra commands. It sends those commands, waits
 * up to 10 s for a BaseEventMsg and reports its status. It then sends the end commands from
 * endTbox and finally calls submitReturnOrder. onBackCarClick runs a shorter path through
 * finishEndTbox and finishOrder. The shared flags hasCommands and retryFlag decide which branch
 * the next Bluetooth result takes, and loadCarInfo must run first for the outside-store checks in
 * returnCar to apply.
 */
package net.sydevia.sydevia.business.main.page.back_car;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Keep;

import com.amap.api.maps.model.LatLng;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.common.ble.BleCommandHelper;
import net.sydevia.sydevia.business.common.ble.BluetoothManager;
import net.sydevia.sydevia.business.common.bluetooth.adapter.BleResultData;
import net.sydevia.sydevia.business.common.ble.connect.BleConnector;
import net.sydevia.sydevia.business.common.ble.listener.BleEventListener;
import net.sydevia.sydevia.business.common.callback.IndexedObjectCallback;
import net.sydevia.sydevia.business.common.callback.ResultCallback;
import net.sydevia.sydevia.business.common.callback.TimeCallback;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.common.helper.CountdownTimerHelper;
import net.sydevia.sydevia.business.common.helper.order_helper.OrderTrackingHelper;
import net.sydevia.sydevia.business.common.helper.order_helper.RefreshCarStatusHelper;
import net.sydevia.sydevia.business.common.helper.order_helper.ReturnOrderHelper;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.data.bean.BackCarErrorBean;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.tbox.EndOrderBean;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.CarOrderHelper;
import net.sydevia.sydevia.business.main.common.OrderCancelDialogs;
import net.sydevia.sydevia.business.main.dialog.BackCarErrDialog;
import net.sydevia.sydevia.fnframe.network.impl.volley.core.BaseJsonRequest;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.CoordTransform;
import net.sydevia.sydevia.fnframe.tools.PhotoPickUtils;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import de.greenrobot.event.EventBus;

public class BackCarPresenter extends BasePresenter<BackCarPage> {

    /**
     * Name of the photo file last requested by takePhoto, built from picPrefix plus an out or
     * inner suffix.
     */
    protected String picPath;
    BackCarErrDialog errDialog;
    /**
     * Allows one resend of the end commands after a failed Bluetooth result in returnCar; it is
     * reset at the start of each returnCar call, so the second failure falls back to the network
     * return.
     */
    private boolean retryFlag = false;
    /**
     * Commands sent to the car on the returnCar path, refilled either from the car-status response
     * or from the end-order data after endTbox succeeds.
     */
    ArrayList<String> endCommands = new ArrayList<>();
    /**
     * Passed to the return tracking events; set true when a connection state change arrives and
     * false when onConnected fires.
     */
    boolean bluetoothConnected;
    /**
     * Set on a successful return so that later submitReturnOrder calls, including ones started by
     * pending callbacks, do nothing.
     */
    private boolean returnFinished = false;
    private static String picPrefix = "backPic_";
    /**
     * Created on the first submitReturnOrder call and reused for the retries that this call
     * chains.
     */
    private ReturnOrderHelper returnHelper;
    /**
     * Car details from loadCarInfo; while this is null, returnCar skips all photo and remark
     * checks.
     */
    private OrderDetail.CarInfo carInfo;
    /**
     * Created once on the first startCountDown and restarted on each later call.
     */
    private CountdownTimerHelper countDownHelper;

    private BleEventListener bluetoothCallback;

    /**
     * Builds one listener lazily and reuses it for the onBackCarClick path, where every outcome
     * ends in finishOrder with returnType 1 and a bluetoothType of 1 only when all commands
     * succeeded.
     */
    private BleEventListener getBluetoothCallback() {
        if (bluetoothCallback == null) {
            bluetoothCallback = new BleEventListener() {
                // Treated as a failed link: the flag is cleared and the order is finished over the
                // network with bluetoothType 0.
                @Override
                public void onConnected() {
                    bluetoothConnected = false;
                    finishOrder(null, 1, 0);
                }

                // The pending connection timeout is cancelled before a branch is chosen; a false
                // state falls back to the network finish, and a true state sends bleCommands.
                @Override
                public void onStateChanged(boolean b) {
                    bluetoothConnected = true;
                    BluetoothManager.getBluetoothManager().cancelTimeout();
                    Log.e("blueToothTag", "蓝牙连接状态：" + b);
                    if (!b) {
                        finishOrder(null, 1, 0);
                        return;
                    } else {
                        Log.e("blueToothTag", "commands 条数：" + bleCommands.size());
                        BluetoothManager.getBluetoothManager().configCommands(2, 7);
                        BluetoothManager.getBluetoothManager().sendCommands(5, bleCommands, 0);
                    }
                }

                // Any failed result ends with a network finish with bluetoothType 0, while success
                // passes bluetoothType 1.
                @Override
                public void onResult(BleResultData result) {
                    BluetoothManager.getBluetoothManager().cancelTimeout();
                    Log.e("blueToothTag", "指令执行状态：" + result.isResult());
                    if (!result.isResult()) {
                        Log.e("blueToothTag", "commands 指令执行失败!");
                        finishOrder(null, 1, 0);
                    } else {
                        Log.e("blueToothTag", "commands 全部执行成功!");
                        finishOrder(null, 1, 1);

                    }
                }
            };
        }
        return bluetoothCallback;
    }

    public BackCarPresenter(BackCarPage presenter) {
        super(presenter);

    }

    /**
     * 向服务器上传指令执行状态
     */
    private void reportBluetoothData(String data) {
        // Nothing is reported without a current order. The report carries the car id, the status
        // text from the event and the current location from CoordTransform.computeOffset, which
        // takes longitude first; the string lists its two outputs in reverse order.
        if (User.get().getCurOrderDetail() == null) {
            return;
        }
        OrderDetail detail = User.get().getCurOrderDetail();
        Map<String, String> params = new HashMap<>();
        params.put("car_id", String.valueOf(detail.getCar_info().getCar_id()));
        LatLng latlng = User.get().getLatestLatlng();
        if (latlng != null) {
            float[] outPuts = CoordTransform.computeOffset(latlng.longitude, latlng.latitude);
            params.put("location", outPuts[1] + "," + outPuts[0]);
        } else {
            // Without a known location a fixed value goes into the location field, so the request
            // always has one.
            params.put("location", "11");
        }
        params.put("data", data);
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        getPresenter3().showLoading();
        // On success the flow moves on to the end commands; on error it skips them and goes
        // straight to the network return, so a failed report still leads to a return attempt.
        NetUploadUtils.postCached(params, "/bluetooth/report-data", type, new IDataSource.LoadDataCallback<Object>() {


            @Override
            public void onDataLoaded(Object data) {
                getPresenter3().hideLoading();
                sendEndCommands();
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                submitReturnOrder(null, null, 1, 0);
            }
        });
    }

    /**
     * Gives the car 10 s after the car-status commands to answer with a BaseEventMsg, with the
     * one-second ticks unused. If the time runs out, the presenter stops listening and sends the
     * end commands anyway.
     */
    private void startCountDown() {
        if (countDownHelper == null) {
            countDownHelper = new CountdownTimerHelper(10000L, 1000L, new TimeCallback() {
                @Override
                public void onTick(long leftTime) {

                }

                @Override
                public void onFinish() {
                    // Unregistering first keeps a late event from also calling
                    // reportBluetoothData, which would run the end commands a second time.
                    EventBus.getDefault().unregister(BackCarPresenter.this);
                    sendEndCommands();
                }
            });
        }
        countDownHelper.start();
    }

    /**
     * 专项确认还车提示
     */
    final void showBackCarError(int code, String jsonData) {
        // Builds the dialog only when the error carries a JSON body, which is parsed into
        // BackCarErrorBean; an empty body leaves errDialog unchanged.
        if (!TextUtils.isEmpty(jsonData)) {
            BackCarErrorBean backCarError = new Gson().fromJson(jsonData, BackCarErrorBean.class);
            errDialog = new BackCarErrDialog((BasePage) getPresenter3(), code, backCarError, new VoidCallback() {
                @Override
                public void onTrigger() {
                    // Confirming reruns the whole return with the car-status check enabled, then
                    // closes the dialog.
                    returnCar(true);
                    errDialog.dismissDialog();
                }
            });
        }
    }

    /**
     * Records whether the last command list built in sendEndCommands began with a key command.
     */
    private boolean hasEndKey;

    /**
     * Asks the order to end via endTbox, then connects to the car and sends the key and end
     * commands through the shared listener from getBluetoothCallback. Once endTbox succeeds, each
     * later failure falls back to finishOrder without Bluetooth. If endTbox itself fails, loading
     * is hidden and no return is made.
     */
    private void finishEndTbox() {
        getPresenter3().showLoading();
        User.get().getCurOrderDetail().endTbox(new Order.OperateCallback() {
            @Override
            public void onFail(int errorCode, String msg) {
                getPresenter3().hideLoading();
                if (OrderCancelDialogs.isLoginRequiredCode(errorCode)) {
                    OrderCancelDialogs.navigateToCurrentOrderPage((BasePage) getPresenter3(), null);
                } else {
                    MToast.makeTextFromString(getPresenter3().getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess() {

                // If the page or its activity is gone, the Bluetooth step is skipped and the order
                // is finished over the network.
                if (getPresenter3() == null || getPresenter3().getActivity() == null) {
                    finishOrder(null, 1, 0);
                    return;
                }

                BleConnector mBleConnector = BluetoothManager.getBluetoothManager().getConnector();
                if (mBleConnector != null) {

                    // The MAC comes from the car info. The key command, when the end order has a
                    // key, goes first so that it precedes the end commands; for example, a key
                    // plus two commands gives a list of three.
                    String macMessage = User.get().getCurOrderDetail().getCar_info().blueAvilableMac();
                    mBleConnector.connect(macMessage);
                    bleCommands.clear();
                    String endKey = User.get().getEndOrder().getKey();
                    if (!TextUtils.isEmpty(endKey)) {
                        bleCommands.add(BleCommandHelper.buildKeyCommand(endKey));
                    }
                    if (User.get().getEndOrder().getCommends() != null) {
                        bleCommands.addAll(BleCommandHelper.buildCommands(User.get().getEndOrder().getCommends()));
                    }
                    // With no commands to send there is no reason to connect, so the network
                    // finish is used.
                    if (bleCommands != null && bleCommands.size() > 0) {
                        BluetoothManager.getBluetoothManager().connect(true, macMessage, getBluetoothCallback());
                    } else {
                        finishOrder(null, 1, 0);
                    }

                } else {
                    finishOrder(null, 1, 0);
                }
            }

        });
    }


    /**
     * Commands for the onBackCarClick path, cleared and rebuilt on every finishEndTbox success.
     */
    ArrayList<String> bleCommands = new ArrayList<>();

    /**
     * 还车请求
     */
    final void finishOrder(String tempCheck, final int returnType, final int bluetoothType) {
        // Does nothing without a current order and its order info. It shows loading and hands the
        // result to FreeFinishCallback, which keeps the ids and types so that a confirmation retry
        // can call this method again with tempCheck "1".
        if (User.get().getCurOrderDetail() == null || User.get().getCurOrderDetail().getOrder_info() == null) {
            return;
        }
        getPresenter3().showLoading();
        // The order id becomes a string by concatenation, so 123 becomes "123", for the bundle
        // opened after a successful return.
        final String order_id = User.get().getCurOrderDetail().getOrder_info().getOrder_id() + "";
        final String car_id = User.get().getCurOrderDetail().getCar_info().getCar_id();
        User.get().getCurOrderDetail().freeFinishOrder(tempCheck, returnType, bluetoothType, new FreeFinishCallback(this, order_id, car_id, returnType, bluetoothType));
    }

    /**
     * True while the commands in flight came from /bluetooth/car-status. The onResult handler in
     * returnCar uses it to wait for the car's event instead of submitting, and sendEndCommands
     * clears it.
     */
    private boolean hasCommands;

    /**
     * 查询车辆状态，获取结束命令
     */
    private void queryCarStatus(int bluetooth) {
        // Posts the order id, the car id, the location and whether the connection state was true
        // (1) or false (0). If the server returns commands they are sent to the car. Otherwise,
        // and on any error, the flow goes to the end commands when the state was true, or straight
        // to the network return when it was false.
        if (User.get().getCurOrderDetail() == null) {
            getPresenter3().hideLoading();
            MToast.makeTextFromString(getPresenter3().getContext(), "获取订单信息异常", Toast.LENGTH_SHORT).show();
            return;
        }
        OrderDetail detail = User.get().getCurOrderDetail();
        Map<String, String> params = new HashMap<>();
        params.put("order_id", String.valueOf(detail.getOrder_info().getOrder_id()));
        params.put("car_id", String.valueOf(detail.getCar_info().getCar_id()));
        LatLng latlng = User.get().getLatestLatlng();
        if (latlng != null) {
            float[] outPuts = CoordTransform.computeOffset(latlng.longitude, latlng.latitude);
            params.put("location", outPuts[1] + "," + outPuts[0]);
        } else {
            params.put("location", "11");
        }

        params.put("bluetooth", bluetooth + "");
        Type type = new TypeToken<FNResponseData<EndOrderBean>>() {
        }.getType();
        getPresenter3().showLoading();
        NetUploadUtils.postCached(params, "/bluetooth/car-status", type, new IDataSource.LoadDataCallback<EndOrderBean>() {
            @Override
            public void onDataLoaded(EndOrderBean data) {

                // hasCommands is set before sending so that the Bluetooth result for these
                // commands takes the countdown branch in returnCar.
                if (data != null && data.getCommends() != null && data.getCommends().size() > 0) {
                    hasCommands = true;
                    endCommands.clear();
                    endCommands.addAll(BleCommandHelper.buildCommands(data.getCommends()));
                    BluetoothManager.getBluetoothManager().configCommands(2, 7);
                    BluetoothManager.getBluetoothManager().sendCommands(7, endCommands, 0);
                } else {
                    if (bluetooth == 1) {
                        sendEndCommands();
                    } else {
                        submitReturnOrder(null, null, 1, 0);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                if (bluetooth == 1) {
                    sendEndCommands();
                } else {
                    submitReturnOrder(null, null, 1, 0);
                }
            }
        });
    }

    /**
     * 拍照还车
     */
    public void takePhoto(boolean isScale) {
        // Picks the file name from isScale: true gives "backPic_out.jpg" and false gives
        // "backPic_inner.jpg"; the hint text is the same for both.
        picPath = picPrefix + (isScale ? "out.jpg" : "inner.jpg");
        String hint = "请拍摄距离车辆5米远景照片";
        PhotoPickUtils.openLandscape(getPresenter3(), 2012, picPath, hint);
    }

    /**
     * Receives the car's status event after the car-status commands. Registration happens only
     * right after startCountDown, so the countdown exists to be cancelled. Unregistering first
     * makes a single event count once, and the event's tag2 is forwarded as the status to report.
     */
    @Keep
    public void onEventMainThread(BaseEventMsg msg) {
        EventBus.getDefault().unregister(this);
        if (msg != null) {
            String status = msg.getTag2();
            countDownHelper.cancel();
            reportBluetoothData(status);
        }
    }

    /**
     * 继续尝试还车
     */
    public void submitReturnOrder(final String tempCheck, final String picturePic, final int returnType, final int bluetoothType) {
        // Calls made after a successful return are ignored. Each call sends the current remark,
        // photos, store id and outside-store flag, and the status callback may call this method
        // again with new arguments, so one return can take several server round trips.
        if (returnFinished) {
            return;
        }
        if (returnHelper == null) {
            returnHelper = new ReturnOrderHelper((CommonBasePage) getPresenter3());
        }
        getPresenter3().showLoading();
        String remark = ((BackCarPage.BackCarViewHolder) getPresenter3().getBinding()).remarkInput.getText().toString();
        returnHelper.finishOrder2(tempCheck, picturePic, returnType, bluetoothType,
                getPresenter3().isOutsideStore, getPresenter3().frontPhoto, getPresenter3().backPhoto,
                getPresenter3().storeId, "", remark, new IndexedObjectCallback() {
                    @Override
                    public void onIndexedResult(int status, Object extra) {
                        // Tracked before the branch chain; bluetoothType 1 is labelled "蓝牙" and
                        // any other value "网络".
                        if (status == ReturnOrderHelper.ACTION_FINISH_SUCCESS) {
                            OrderTrackingHelper.trackBluetoothReturn("btn_click_return_success", bluetoothConnected
                                    , BluetoothManager.getBluetoothManager().getConnectStatus(), "", bluetoothType == 1 ? "蓝牙" : "网络");
                        }
                        // The first answer resubmits with tempCheck "1", keeping the picture and
                        // both types.
                        if (status == ReturnOrderHelper.ACTION_RETURN_START) {//第一次请求还车
                            submitReturnOrder("1", picturePic, returnType, bluetoothType);
                        } else if (status == ReturnOrderHelper.ACTION_CONTINUE) {//继续还车
                            submitReturnOrder(null, null, 2, bluetoothType);
                        } else if (status == ReturnOrderHelper.ACTION_SUBMIT_PARKING) {//提交停车超时证明
                            String image = (String) extra;
                            submitReturnOrder("1", image, 2, bluetoothType);
                        } else if (status == ReturnOrderHelper.ACTION_PAY) {//支付
                            String payUrl = (String) extra;
                            if (payUrl != null && !payUrl.equals("")) {
                                getPresenter3().getBinding().showMessageDialog(payUrl);
                            } else {
                                getPresenter3().getBinding().showPhotoDialog();
                            }
                        } else if (status == ReturnOrderHelper.ACTION_FINISH_SUCCESS) {//成功还车
                            AppLogger.error("######################=> " + extra.toString());
                            // Marks the return as done so that any further submitReturnOrder call
                            // exits at once, and stops the car status refresh.
                            returnFinished = true;
                            RefreshCarStatusHelper.getInstance().stop();
                        } else if (BaseJsonRequest.isSpecialErrorCode(status)) {//特殊状态
                            String msg = (String) extra;
                            showBackCarError(status, msg);
                        } else {//系统异常
                            String msg = (String) extra;
                            MToast.makeTextFromString(getPresenter3().getContext(), msg, Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    /**
     * 校验还车信息后，优先通过蓝牙还车
     */
    public void returnCar(final boolean checkStatus) {
        // Clearing retryFlag gives each returnCar call its own single retry. The checks apply only
        // when carInfo has store info with an empty store id. In that case, forceBackOpened
        // requires a remark and the back photo, and the front photo is always required. Any
        // missing item shows a toast and stops the return.
        retryFlag = false;
        if (carInfo != null && carInfo.getStore_info() != null && TextUtils.isEmpty(carInfo.getStore_info().getStore_id())) {
            boolean checkParams = true;
            if (getPresenter3().forceBackOpened) {
                checkParams = TextUtils.isEmpty(((BackCarPage.BackCarViewHolder) getPresenter3().getBinding()).remarkInput.getText().toString());
                if (checkParams) {
                    MToast.makeTextFromString(getPresenter3().getContext(), "请详细描述车辆位置", Toast.LENGTH_SHORT).show();
                    return;
                }
                checkParams = getPresenter3().backPhoto == null;
                if (checkParams) {
                    MToast.makeTextFromString(getPresenter3().getContext(), "请拍摄仪表盘照片", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            checkParams = getPresenter3().frontPhoto == null;
            if (checkParams) {
                MToast.makeTextFromString(getPresenter3().getContext(), "请拍摄车辆照片", Toast.LENGTH_SHORT).show();
                return;
            }

        }


        if (User.get().getCurOrderDetail() != null) {
            // Stops the car status refresh before any Bluetooth work; with no MAC the return goes
            // straight to the network.
            RefreshCarStatusHelper.getInstance().stop();

            String macMessage = User.get().getCurOrderDetail().getCar_info().blueAvilableMac();
            AppLogger.errorWithTag("", "mac:" + macMessage);
            if (TextUtils.isEmpty(macMessage)) {
                submitReturnOrder(null, null, 1, 0);

            } else {
                getPresenter3().showLoading();
                // When checkStatus is true the flow goes through queryCarStatus; when false it
                // skips that step and sends the end commands directly.
                BluetoothManager.getBluetoothManager().connect(true, macMessage, new BleEventListener() {
                    @Override
                    public void onConnected() {
                        // onConnected is treated as no usable link, giving a network return with
                        // bluetoothType 0.
                        bluetoothConnected = false;
                        submitReturnOrder(null, null, 1, 0);
                    }

                    @Override
                    public void onStateChanged(boolean b) {
                        bluetoothConnected = true;
                        BluetoothManager.getBluetoothManager().cancelTimeout();
                        Log.e("blueToothTag", "蓝牙连接状态：" + b);
                        // A false state queries the status with 0 or returns over the network; a
                        // true state queries with 1 or sends the end commands.
                        if (!b) {
                            if (checkStatus) {
                                queryCarStatus(0);
                            } else {
                                submitReturnOrder(null, null, 1, 0);
                            }
                        } else {
                            if (checkStatus) {
                                queryCarStatus(1);
                            } else {
                                sendEndCommands();
                            }
                        }
                    }

                    @Override
                    public void onResult(BleResultData result) {
                        BluetoothManager.getBluetoothManager().cancelTimeout();
                        Log.e("blueToothTag", "指令执行状态：" + result.isResult());
                        // A failure while hasCommands is set means the car-status commands failed,
                        // so the end commands are sent without using the retry. Otherwise the end
                        // commands get one resend. For example: a failure, a resend, a second
                        // failure, then submitReturnOrder with bluetoothType 0.
                        if (!result.isResult()) {
                            if (hasCommands) {
                                sendEndCommands();
                                return;
                            }
                            if (!retryFlag) {
                                retryFlag = true;
                                sendEndCommands();
                            } else {
                                submitReturnOrder(null, null, 1, 0);
                            }
                        } else {
                            Log.e("blueToothTag", "commands 全部执行成功!");
                            // Success of the car-status commands starts the 10 s wait for the
                            // car's event, and registering only when not already registered avoids
                            // EventBus rejecting a second registration. Success of the end
                            // commands submits the return with bluetoothType 1.
                            if (hasCommands) {
                                startCountDown();
                                if (!EventBus.getDefault().isRegistered(BackCarPresenter.this)) {
                                    EventBus.getDefault().register(BackCarPresenter.this);
                                }
                            } else {
                                submitReturnOrder(null, null, 1, 1);
                            }
                        }
                    }
                });

            }
        }
    }

    /**
     * 发送结束命令
     */
    public void sendEndCommands() {
        // If endTbox fails, loading is hidden and either a message is shown or the login flow
        // opens, so no return is attempted.
        getPresenter3().showLoading();
        User.get().getCurOrderDetail().endTbox(new Order.OperateCallback() {
            @Override
            public void onFail(int errorCode, String msg) {
                getPresenter3().hideLoading();
                if (OrderCancelDialogs.isLoginRequiredCode(errorCode)) {
                    OrderCancelDialogs.navigateToCurrentOrderPage((BasePage) getPresenter3(), null);
                } else {
                    MToast.makeTextFromString(getPresenter3().getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess() {
                // Rebuilds the list from the end-order data, with a key command first when the key
                // is non-empty and the end commands after it. hasCommands is cleared so that the
                // next Bluetooth result is handled as the end commands' result.
                endCommands.clear();
                if (!TextUtils.isEmpty(User.get().getEndOrder().getKey())) {
                    hasEndKey = true;
                    endCommands.add(BleCommandHelper.buildKeyCommand(User.get().getEndOrder().getKey()));
                } else {
                    hasEndKey = false;
                }
                if (User.get().getEndOrder().getCommends() != null) {
                    endCommands.addAll(BleCommandHelper.buildCommands(User.get().getEndOrder().getCommends()));
                }
                hasCommands = false;
                BluetoothManager.getBluetoothManager().configCommands(2, 7);
                BluetoothManager.getBluetoothManager().sendCommands(5, endCommands, 0);
            }

        });

    }

    /**
     * Starts the shorter return: it stops the status refresh, then returns over the network when
     * the car has no Bluetooth MAC, or through finishEndTbox otherwise.
     */
    public void onBackCarClick() {
        getPresenter3().showLoading();
        if (User.get().getCurOrderDetail() != null) {

            RefreshCarStatusHelper.getInstance().stop();
            if (TextUtils.isEmpty(User.get().getCurOrderDetail().getCar_info().blueAvilableMac())) {
                finishOrder(null, 1, 0);
            } else {
                finishEndTbox();
            }

        }
    }

    /**
     * 获取车辆详情
     */
    public void loadCarInfo() {
        // Does nothing without a current order. The loaded car info is bound to the view and kept
        // in carInfo, which returnCar reads to decide whether the outside-store checks apply.
        if (User.get().getCurOrderDetail() == null || User.get().getCurOrderDetail().getOrder_info() == null) {
            return;
        }
        getPresenter3().showLoading();
        CarOrderHelper.loadCarInfo(User.get().getCurOrderDetail().getOrder_info().getOrder_id(),
                User.get().getCurOrderDetail().isPlan(), new ResultCallback<OrderDetail.CarInfo>() {
                    @Override
                    public void callback(OrderDetail.CarInfo carInfo) {
                        getPresenter3().hideLoading();
                        BackCarPresenter.this.carInfo = carInfo;
                        getPresenter3().getBinding().bindCarInfo(carInfo);
                    }

                    @Override
                    public void onError(int errorCode, String errorInfo) {
                        getPresenter3().hideLoading();
                        MToast.makeTextFromString(getPresenter3().getContext(), errorInfo, Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
