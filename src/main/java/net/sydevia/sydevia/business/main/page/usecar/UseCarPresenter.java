/*
 * Presenter for the page shown while a car is in use. Lock, unlock and "go home" each try
 * Bluetooth when the car reports a usable MAC, and fall back to a network request when the
 * connection, authentication or command fails. A separate mode (22) only authenticates and sends
 * pending names. The shared field bleOperateType is set before each connect and read by the
 * callbacks, which decide what to do next. finishOrder stops location polling and hands the result
 * to FinishOrderCallback, which may show dialogs that use parkingDialog, confirmButton,
 * countdownHandler and countdownSeconds. Most actions call getPage().onLeave() before their work
 * and onEnter() when it completes.
 */
package net.sydevia.sydevia.business.main.page.usecar;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.ArrayList;
import java.util.HashMap;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.network.api.OrderActions;
import net.sydevia.sydevia.fnframe.network.impl.volley.core.BaseJsonRequest;
import net.sydevia.sydevia.task.Task;
import net.sydevia.sydevia.task.base.BaseTask;
import net.sydevia.sydevia.business.common.ble.BluetoothManager;
import net.sydevia.sydevia.business.common.ble.listener.BleEventListener;
import net.sydevia.sydevia.business.common.bluetooth.adapter.BleResultData;
import net.sydevia.sydevia.business.common.callback.ResultCallback;
import net.sydevia.sydevia.business.common.helper.CarApi;
import net.sydevia.sydevia.business.common.helper.order_helper.OrderApiHelper;
import net.sydevia.sydevia.business.common.helper.order_helper.OrderTrackingHelper;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.CarOverlay;
import net.sydevia.sydevia.business.data.bean.EvaluateBean;
import net.sydevia.sydevia.business.data.bean.OrderTimeBean;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.nearby.NearByBean;
import net.sydevia.sydevia.business.data.nearby.NearByStationReposity;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.order.OrderPlanRepository;
import net.sydevia.sydevia.business.data.order.bean.OrderStatus;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.CarOrderHelper;
import net.sydevia.sydevia.business.main.common.MapPresenter;
import net.sydevia.sydevia.business.main.common.OrderCancelDialogs;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.search.SearchInputPage;
import net.sydevia.sydevia.business.request.RequestHelper;
import net.sydevia.sydevia.business.request.task.CarLocationPoller;
import net.sydevia.sydevia.business.sendstation.SendStationLoader;
import net.sydevia.sydevia.business.usercenter.order.preorder.PreOrderListPage;
import net.sydevia.sydevia.fnframe.map.geo.NavigationAppLauncher;
import net.sydevia.sydevia.fnframe.map.impl.ScreenLocationPicker;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.DensityUtil;
import net.sydevia.sydevia.fnframe.tools.LogFileWriter;
import net.sydevia.sydevia.fnframe.utils.MiscUtils;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.utils.StringFormatUtils;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class UseCarPresenter extends MapPresenter<UseCarPage> {
    ConfirmDialog parkingDialog;
    /**
     * Cached from User's current order in initOrder, or in connectBle if still null. lockCar,
     * unlockCar, connectBleForHome, finishOrder, checkEvaluate and the network lock and unlock
     * methods dereference it without a null check.
     */
    private OrderDetail orderDetail;
    private LatLng destLatLng;
    private String destAddress;
    private CarLocationPoller carLocationTracker;
    /**
     * Last point chosen with the location picker. Stations near it are drawn when a type-"2"
     * nearby search returns.
     */
    private LatLng lastLatLng;
    CarLocationPoller.CarLocationListener carLocationListener;
    /**
     * Holds the listener most recently built by createBleCallback.
     */
    private BleEventListener bleCallback;

    public UseCarPresenter(UseCarPage uiLayer) {
        super(uiLayer);
    }

    /**
     * commandInt only selects what onConnected does: 0 goes home, 1 unlocks over the network, 2
     * locks over the network, and -1 (from connectBle) does nothing. Every other decision in the
     * listener reads the field bleOperateType at the time of the event, not commandInt.
     */
    private BleEventListener createBleCallback(int commandInt) {
        return bleCallback = new BleEventListener() {
            @Override
            public void onConnected() {
                bleIdle = false;
                if (commandInt == 0) {
                    goHome();
                } else if (commandInt == 1) {//解锁
                    unlockByNetwork();
                } else if (commandInt == 2) {//锁车
                    lockByNetwork();
                }
            }

            @Override
            public void onStateChanged(boolean isConnect) {
                // Any state change marks Bluetooth idle, records whether the connection succeeded
                // and calls disconnect before the next step runs. bleIdle and bleConnected are
                // only passed on to OrderTrackingHelper.
                bleIdle = true;
                bleConnected = isConnect;
                BluetoothManager.getBluetoothManager().disconnect();
                Log.e("blueToothTag", "蓝牙连接状态：" + isConnect);

                // Mode 22, set by connectBle, never falls back to the network. It only
                // authenticates, and only when both the key and its command are non-empty.
                if (bleOperateType == 22) {
                    getPage().onEnter();
                    if (!isConnect) {
                        AppLogger.errorWithTag("blueToothTag", "没有找到设备：");
                    } else {
                        if (!TextUtils.isEmpty(User.get().getExcuteKey()) && !TextUtils.isEmpty(User.get().getExcuteKeyCommend())) {
                            getPage().onLeave();
                            BluetoothManager.getBluetoothManager().authenticate(true, User.get().getExcuteKey(), User.get().getExcuteKeyCommend(), false);
                        }
                    }
                    return;
                }
                if (!isConnect) {
                    /**
                     * 蓝牙连接失败时,采用网络请求方式
                     */
                    handleBleFallback(bleOperateType);
                    return;
                }

                // A successful connection with both key values present starts authentication. The
                // outcome arrives in onResult with isAuthResult() true.
                if (!TextUtils.isEmpty(User.get().getExcuteKey()) && !TextUtils.isEmpty(User.get().getExcuteKeyCommend())) {
                    getPage().onLeave();
                    BluetoothManager.getBluetoothManager().authenticate(true, User.get().getExcuteKey(),
                            User.get().getExcuteKeyCommend(), false);
                    return;
                }

                // Connected, but with no key or no key command, Bluetooth cannot authenticate, so
                // the network path is used.
                handleBleFallback(bleOperateType);
            }

            @Override
            public void onResult(BleResultData bleResultData) {
                BluetoothManager.getBluetoothManager().disconnect();
                Log.e("blueToothTag", "指令执行状态：" + bleResultData.isResult());
                // In mode 22, a successful authentication is followed by sending
                // MiscUtils.pendingNames, when there are any, with the same configure(2, 7) call
                // that sendFinalCommand makes. Every outcome ends with onEnter.
                if (bleOperateType == 22) {
                    if (bleResultData.isAuthResult()) {
                        if (!bleResultData.isResult()) {
                            Log.e("blueToothTag", "commands 认证指令失败!");
                        } else {
                            Log.e("blueToothTag", "commands 认证指令成功!");
                            if (MiscUtils.pendingNames != null && MiscUtils.pendingNames.size() > 0) {
                                BluetoothManager.getBluetoothManager().configure(2, 7);
                                BluetoothManager.getBluetoothManager().sendCommands(4, MiscUtils.pendingNames, 0);
                            }
                        }
                    } else {
                        AppLogger.errorWithTag("blueToothTag", "蓝牙执行结果：" + bleResultData.isResult());
                    }
                    getPage().onEnter();
                    return;
                }

                // Other modes run two stages. A successful authentication result triggers
                // sendFinalCommand. A successful command result shows the door status toast for
                // bleOperateType. A failure at either stage falls back to the network action for
                // the same type.
                if (!bleResultData.isResult()) {
                    /**
                     * 蓝牙发送失败时,采用网络请求方式
                     */
                    handleBleFallback(bleOperateType);
                } else {
                    if (bleResultData.isAuthResult()) {
                        sendFinalCommand(bleOperateType);
                    } else {
                        getPage().onEnter();
                        Log.e("blueToothTag", "commands 全部执行成功!");
                        MToast.makeTextFromString(getPage().getContext(), StringFormatUtils.getCarDoorStatus(bleOperateType), 0).show();
                    }
                }
                // Tracking runs only for unlock (1) and lock (2), and it runs after both the
                // authentication result and the command result. The channel label is "蓝牙" only
                // when the result succeeded.
                if (bleOperateType == 1) {
                    OrderTrackingHelper.trackBluetoothReturn(bleResultData.isResult() ?
                            "btn_click_unblank_success" : "btn_click_unblank_failure", bleIdle, bleConnected, "", bleResultData.isResult() ? "蓝牙" : "");
                } else if (bleOperateType == 2) {
                    OrderTrackingHelper.trackBluetoothReturn(bleResultData.isResult() ?
                            "btn_click_locked_success" : "btn_click_locked_failure", bleIdle, bleConnected, "", bleResultData.isResult() ? "蓝牙" : "");
                }
            }
        };
    }

    /**
     * Maps an operation type to its network action. Type 22 and any other value do nothing here.
     */
    private void handleBleFallback(int bleOperateType) {
        switch (bleOperateType) {
            case 0:
                //回家
                goHome();
                break;
            case 1:
                //开锁
                unlockByNetwork();
                break;
            case 2:
                //锁车
                lockByNetwork();
                break;
        }
    }

    /**
     * Builds a one-item command list for types 0, 1 and 2. Any other type sends an empty list. The
     * list is sent with send type 6, after the same configure(2, 7) used for pending names.
     */
    private void sendFinalCommand(int operateType) {
        ArrayList<String> commands = new ArrayList<>();
        switch (operateType) {
            case 0:
                commands.add("4031010106060D");
                break;
            case 1:
                commands.add("4031010101010D");
                break;
            case 2:
                commands.add("4031010102020D");
                break;
        }
        AppLogger.error("最终指令####==>" + commands.toString());
        BluetoothManager.getBluetoothManager().configure(2, 7);
        BluetoothManager.getBluetoothManager().sendCommands(6, commands, 0);
    }

    /**
     * Set to 0, 1, 2 or 22 just before each connect. The Bluetooth callbacks read it when an event
     * arrives, so a later connect also changes the path taken by any earlier callback still
     * pending.
     */
    private int bleOperateType;

    /**
     * Posts the order id to the change-tips endpoint only when the current order has change_type 1
     * and change_car_tip 1. Both the result and any error are ignored.
     */
    private void requestChangeCarTips() {
        if (User.get().getCurOrderDetail().getOrder_info().getChange_type() == 1) {
            if (User.get().getCurOrderDetail().getOrder_info().getChange_car_tip() == 1) {
                HashMap<String, String> params = new HashMap<>();
                params.put("order_id", "" + User.get().getCurOrderDetail().getOrder_info().getOrder_id());
                NetUploadUtils.postCached(params, "/v2/car/set-change-tips", new com.google.gson.reflect.TypeToken<FNResponseData<Object>>() {
                }.getType(), new IDataSource.LoadDataCallback<Object>() {
                    @Override
                    public void onDataLoaded(Object obj) {

                    }

                    @Override
                    public void onError(int errorCode, String msg) {

                    }
                });

            }
        }
    }

    public void goHome() {
        getPage().onLeave();
        // No onEnter is called here. goHome depends on CarOrderHelper.flashCar, or the code after
        // it, to end the state started by onLeave.
        CarOrderHelper.flashCar((BasePage) getPage());
    }

    public void goHomeAgain() {
        goHome();
    }

    /**
     * Evaluation options are not requested for orders with get_car_type 0. The evaluation is shown
     * only when the response and its message are both non-null, and errors are ignored.
     */
    public void checkEvaluate() {
        if (orderDetail.getOrder_info().getGet_car_type() == 0) {
            return;
        }
        OrderCancelDialogs.loadCommentOptions(orderDetail.getOrder_info().getOrder_id(), 1, new ResultCallback<EvaluateBean>() {
            @Override
            public void callback(EvaluateBean data) {
                if (data != null) {
                    if (data.getMsg() != null) {
                        getPage().getBinding().showEvaluate(data.getMsg());
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });
    }

    public void openPreOrderList() {
        Bundle args = new Bundle();
        args.putBoolean("from_main", true);
        // The four animations are the enter and exit pair for opening the list and the pair for
        // returning from it. from_main tells the list that it was opened from this page.
        getPage().getPageStack().openPageWithAnimation(getPage(), PreOrderListPage.class, args, new int[]{R.anim.slide_in_right, R.anim.slide_out_left,
                R.anim.slide_in_left, R.anim.slide_out_right});
    }

    public void openSearchInput() {
        // The old destination is cleared in both the presenter and the binding before the search
        // opens with request code 11. This stops openMap from using a stale point while the search
        // is open.
        setDestination(null, null);
        getPage().getBinding().setDestination(null, null);
        getPage().getPageStack().openPageForResult(getPage(), SearchInputPage.class,
                11
        );
    }

    /**
     * orderDetail is cached first because checkEvaluate dereferences it directly. loadOrderTime
     * only runs when it is non-null.
     */
    public void initOrder() {
        orderDetail = User.get().getCurOrderDetail();
        OrderApiHelper.resetLicence();
        queryCityInfo();
        if (User.get().getLatestLatlng() != null) {
            // The map zooms to level 17 over 1000 ms only when a latest user position is known.
            mapController.setZoom(17, 1000);
        }
        // The order state is refreshed only in user modes 1 and 2.
        if (User.get().getMode() == 1 || User.get().getMode() == 2) {
            updateOrderState();
        }
        getPage().refreshOrder(false, orderDetail);
        OrderApiHelper.showChangeCarFloat(0, DensityUtil.dpToPx(getPage().getContext(), 410f));
        requestChangeCarTips();
        checkEvaluate();

        if (orderDetail != null) {

            loadOrderTime();
        }
    }

    /**
     * A missing order, or an id of 0 or less, is sent as null rather than "0". For example, id 57
     * is sent as "57". Both callbacks are empty.
     */
    public void updateOrderState() {
        int order_id = 0;
        if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getOrder_info() != null) {
            order_id = User.get().getCurOrderDetail().getOrder_info().getOrder_id();
        }
        OrderPlanRepository.getInstance().updateOrderStateV2(order_id > 0 ? "" + order_id : null, new OrderPlanRepository.OrderStatusCallback() {
            @Override
            public void onSuccess(OrderStatus orderStatus) {
            }

            @Override
            public void onFail(int errorCode, String msg) {
            }
        });
    }

    /**
     * Network lock. The toast text is the message parsed from the error code and body. Failure
     * tracking sends the parsed error_info with an empty channel, and success tracking sends the
     * channel "网络".
     */
    public void lockByNetwork() {
        Log.e("blueToothTag", "Net" + " lockByNetwork");
        orderDetail.lockCar(new Order.OperateCallback() {
            @Override
            public void onFail(int errorCode, String error) {
                String msg = BaseJsonRequest.parseErrorBean(errorCode, error).getMessage();
                getPage().onEnter();
                MToast.makeTextFromString(getPage().getContext(), msg, 0).show();
                OrderTrackingHelper.trackBluetoothReturn("btn_click_locked_failure", bleIdle, bleConnected, BaseJsonRequest.parseErrorBean(errorCode, error).getError_info(), "");
            }

            @Override
            public void onSuccess() {
                getPage().onEnter();
                MToast.makeTextFromString(getPage().getContext(), "锁车成功", 0).show();
                OrderTrackingHelper.trackBluetoothReturn("btn_click_locked_success", bleIdle, bleConnected, "", "网络");
            }
        });
    }

    public void lockCar() {
        getPage().onLeave();
        String blueToothMac = orderDetail.getCar_info().blueAvilableMac();
        // This logs the same lock command string that sendFinalCommand uses for type 2, whether
        // Bluetooth or the network ends up being used.
        LogFileWriter.writeLog("lock command: 4031010102020D");
        if (TextUtils.isEmpty(blueToothMac)) {
            lockByNetwork();
        } else {
            // The type must be set before connect, because the callback reads it for fallback, the
            // final command and the toast.
            bleOperateType = 2;
            BluetoothManager.getBluetoothManager().connect(true,
                    blueToothMac,
                    createBleCallback(2));
        }
    }

    /**
     * 打开可以导航的地图
     */
    public void openMap() {
        if (destLatLng != null && destAddress != null)
            NavigationAppLauncher.showNavigationChooser(getPage().getContext(), User.get().getLatestLatlng(), "我的位置", destLatLng, destAddress, 2);
    }

    /**
     * Needs a current order with order info. The time is applied only when the response, the page
     * and its binding all still exist.
     */
    public void loadOrderTime() {
        if (User.get().getCurOrderDetail() == null || User.get().getCurOrderDetail().getOrder_info() == null) {
            return;
        }
        CarApi.loadOrderUseTime(User.get().getCurOrderDetail().getOrder_info().getOrder_id(), new ResultCallback<OrderTimeBean>() {
            @Override
            public void callback(OrderTimeBean data) {
                if (data != null && getPage() != null && getPage().getBinding() != null)
                    getPage().getBinding().updateOrderTime(data);
            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });
    }

    /**
     * Builds the city, "longitude,latitude" and type parameters for loadNearByStation3, with no
     * SendStationLoader.
     */
    public void loadNearStation(String city, String location, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("city", city);
        params.put("location", location);
        params.put("type", type);
        loadNearByStation3(params, null);
    }

    public void queryCityInfo() {
        // onLeave here is ended by onEnter in both the failure and success callbacks of the
        // station request.
        getPage().onLeave();
        Task task = RequestHelper.requestStations(User.get().getCheckedCity().getName(),
                mapController.getOverlayManager());
        task.addCallback(new Task.Callback() {
            @Override
            public void onFail(BaseTask baseTask, int total, String errorInfo) {
                getPage().onEnter();
            }

            @Override
            public void onSuccess(BaseTask baseTask, Object data) {
                getPage().onEnter();
            }
        });
        task.start();
    }

    /**
     * Orders with use_time_type 1 are skipped. On error 90008 the current order is requested
     * again. On success the page is refreshed with User's current order, not the cached
     * orderDetail.
     */
    void checkWorkingOrderAmount() {
        if (User.get().getCurOrderDetail() != null) {
            if (User.get().getCurOrderDetail().getOrder_info() != null
                    && User.get().getCurOrderDetail().getOrder_info().getUse_time_type() == 1) {
                return;
            }
            User.get().getCurOrderDetail().getWorkingOrderAmount(new Order.OperateCallback() {
                @Override
                public void onFail(int errorCode, String workingAmount) {
                    if (errorCode == 90008) {
                        OrderActions.requestCurrentOrder(errorCode, getPage());
                    }
                }

                @Override
                public void onSuccess() {
                    if (getPage() != null)
                        getPage().refreshOrder(false, User.get().getCurOrderDetail());
                }
            });

        }
    }

    void onPickedLocation(LatLng latLng) {
        lastLatLng = latLng;
        // Longitude comes first. For example, latitude 39.9 and longitude 116.4 become
        // "116.4,39.9". Type "2" makes loadNearByStation3 draw the returned stations.
        String location = latLng.longitude + "," + latLng.latitude;
        loadNearStation(User.get().getCheckedCity().getName(), location, "2");
    }

    public void setDestination(LatLng location, String address) {
        destAddress = address;
        destLatLng = location;
    }

    public void showParkingTip() {
        ConfirmDialog dialog = UserHelper.showMessageDialog((BasePage) getPage(), getPage().getString(R.string.parking_tip));
        TextView content = dialog.findViewById(R.id.content);
        // The parking tip is left-aligned, so the dialog's content view is looked up and changed
        // before it is shown.
        content.setGravity(Gravity.LEFT);
        dialog.show();
    }

    /**
     * Runs on the looper of the thread that builds the presenter, so CountdownTask's worker thread
     * can post button updates to it. Message 1 shows the current count and then decrements it.
     * Starting at 3, the button reads 好的(3), then (2), then (1). Message 2 restores the plain
     * label and makes the button clickable.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    confirmButton.setText("好的(" + countdownSeconds + ")");
                    countdownSeconds--;
                    break;
                case 2:
                    confirmButton.setText("好的");
                    confirmButton.setClickable(true);
                    break;
            }
        }
    };
    /**
     * Read by CountdownTask and decremented only by countdownHandler.
     */
    int countdownSeconds = 3;//倒计时秒数
    /**
     * Set by FinishOrderCallback to the cancel button of the confirm dialog shown for error 90007.
     */
    Button confirmButton;

    /**
     * The poller and its listener are created once and reused. Each call starts the poller and
     * adds the same listener again. In mode 0, the car marker is shown only when carBinding is 1
     * and is moved to the reported position. Mode 10010 requests the current order again. Every
     * result refreshes the selected car.
     */
    public void startCarLocationTracking() {
        if (carLocationTracker == null) {
            carLocationTracker = new CarLocationPoller();
            carLocationListener = new CarLocationPoller.CarLocationListener() {
                @Override
                public void onLocationResult(int locMode, int carBinding, LatLng latLng, String error) {
                    AppLogger.debug("------onCarLocationChanged:" + latLng + "   carId:" + orderDetail.getCar_info().getCar_id());
                    if (locMode == 0) {
                        if (carBinding == 1) {
                            mapController.showCarMarker();
                        } else {
                            mapController.hideCarMarker();
                        }
                        // The marker is moved only when an overlay manager and a painted entity
                        // exist. The entity is cast to CarOverlay.
                        if (mapController.getOverlayManager() != null && mapController.getOverlayManager().getPainter().getEntity() != null) {
                            ((CarOverlay) mapController.getOverlayManager().getPainter().getEntity()).getMarker()
                                    .setPosition(latLng);
                        }
                    } else if (locMode == 10010) {
                        OrderActions.requestCurrentOrder(locMode, getPage());
                    }
                    getPage().refreshSelectedCar();
                }
            };
        }
        carLocationTracker.start();
        carLocationTracker.addListener(carLocationListener);
    }

    /**
     * The type is read from the captured params when the response arrives. Errors end the page's
     * onLeave state and show the server text as a toast.
     */
    public void loadNearByStation3(final HashMap<String, String> params, SendStationLoader sendStationLoader) {
        NearByStationReposity.getInstance().loadNearByStation(params, new IDataSource.LoadDataCallback<NearByBean>() {
            @Override
            public void onDataLoaded(NearByBean data) {
                String type = params.get("type");
                if (type != null) {
                    // Only requests whose type contains "2" draw stations, around lastLatLng, in the
                    // store layer that UseCarPage's marker listener reads.
                    if (type.contains("2")) {
                        mapController.getOverlayManager().getCarLayer().showStations(NearByStationReposity.getInstance().getNearReturnStore(lastLatLng));
                        mapController.getOverlayManager().getCarLayer().refresh();
                    }
                }
            }

            @Override
            public void onError(int code, String content) {
                getPage().onEnter();
                MToast.makeTextFromString(getPage().getContext(), content, 0).show();
            }
        });
    }


    /**
     * Does nothing until tracking has started once. A hidden car overlay for the order's car is
     * added before the timers are stopped and the listener is removed.
     */
    public void stopCarLocationTracking() {
        if (carLocationTracker != null) {
            if (orderDetail != null) {
                mapController.getOverlayManager().addCar(new Car(orderDetail.getCar_info())).hide();
            }
            carLocationTracker.stopTimers();
            carLocationTracker.removeListener(carLocationListener);
        }
    }

    /**
     * Mode 22 uses callback -1, so onConnected triggers no action. When there is no MAC, nothing
     * runs and onLeave is never called.
     */
    public void connectBle() {
        if (orderDetail == null) {
            orderDetail = User.get().getCurOrderDetail();
        }
        String blueToothMac = orderDetail.getCar_info().blueAvilableMac();
        if (!TextUtils.isEmpty(blueToothMac)) {
            bleOperateType = 22;
            BluetoothManager.getBluetoothManager().connect(true,
                    blueToothMac, createBleCallback(-1));
        }
    }

    private boolean bleIdle = true, bleConnected = false;

    /**
     * Network unlock, with the same error parsing and tracking as lockByNetwork but with the
     * unlock event names.
     */
    public void unlockByNetwork() {
        Log.e("blueToothTag", "Net" + " unlockByNetwork");
        orderDetail.unlockCar(new Order.OperateCallback() {
            @Override
            public void onFail(int errorCode, String error) {
                String msg = BaseJsonRequest.parseErrorBean(errorCode, error).getMessage();
                getPage().onEnter();
                if (getPage() != null)
                    MToast.makeTextFromString(getPage().getContext(), msg, 0).show();
                OrderTrackingHelper.trackBluetoothReturn("btn_click_unblank_failure", bleIdle, bleConnected, BaseJsonRequest.parseErrorBean(errorCode, error).getError_info(), "");
            }

            @Override
            public void onSuccess() {
                getPage().onEnter();
                if (getPage() != null)
                    MToast.makeTextFromString(getPage().getContext(), "车门已开", 0).show();
                OrderTrackingHelper.trackBluetoothReturn("btn_click_unblank_success", bleIdle, bleConnected, "", "网络");
            }
        });
    }

    public void unlockCar() {
        getPage().onLeave();
        String blueToothMac = orderDetail.getCar_info().blueAvilableMac();
        Log.e("blueToothTag", "蓝牙mac:" + blueToothMac);
        if (TextUtils.isEmpty(blueToothMac)) {
            unlockByNetwork();
        } else {
            Log.e("blueToothTag", "蓝牙解锁指令返回结果：" + "unlockCar");
            // Set before connect so the Bluetooth callback falls back to unlockByNetwork and sends
            // the unlock command.
            bleOperateType = 1;
            BluetoothManager.getBluetoothManager().connect(true, blueToothMac, createBleCallback(1));
        }
    }

    public void finishOrder(String needAppend,
                            String customerAddress,
                            int notifyType,
                            int action) {
        // Tracking is stopped before the request. FinishOrderCallback restarts it on failure if
        // the page is resumed. The full address and its description come from the page, and the
        // callback keeps customerAddress, notifyType and action so that retries repeat them.
        getPage().onLeave();
        stopCarLocationTracking();
        orderDetail.finishOrder(((UseCarPage) getPage()).fullAddress,
                ((UseCarPage) getPage()).fullAddressDesc,
                needAppend, customerAddress, notifyType, action, null, new FinishOrderCallback(this, customerAddress, notifyType, action));
    }

    /**
     * Working order amount is checked only when returning from the order cost query.
     */
    public void checkAndRefresh(boolean isFromQueryOrderCost) {
        if (isFromQueryOrderCost) {
            checkWorkingOrderAmount();
        }
    }

    public void pickDestination() {
        // Each resolved address starts a nearby-station search at that point. The status text is
        // null for -1, a prompt to move the pointer for 0, and empty for any other value.
        mapController.getLocationPicker().attachCallback(new ScreenLocationPicker.PickerCallback() {
            @Override
            public void onAddressResolved(int code, String addressName, LatLng latLng, RegeocodeResult regeocodeAddress) {
                onPickedLocation(latLng);
            }

            @Override
            public String getStatusMessage(int loaded) {
                if (loaded == -1) return null;
                else if (loaded == 0) return "移动指针,获取附近停车场";
                else return "";
            }

            @Override
            public void onCenterChanged(LatLng center) {

            }
        });
    }

    /**
     * Goes home through Bluetooth when a MAC exists, otherwise straight through goHome. Either
     * way, goHome is what is reached on connection, failure or fallback.
     */
    public void connectBleForHome() {
        getPage().onLeave();
        String blueToothMac = orderDetail.getCar_info().blueAvilableMac();
        if (TextUtils.isEmpty(blueToothMac)) {
            goHome();
        } else {
            bleOperateType = 0;
            BluetoothManager.getBluetoothManager().connect(true,
                    blueToothMac, createBleCallback(0));
        }
    }

}
