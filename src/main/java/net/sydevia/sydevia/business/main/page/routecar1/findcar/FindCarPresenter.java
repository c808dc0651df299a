/*
 * Drives the find-car screen of a rental order. It copies the current order's car and price data
 * into the shared User state, connects to the car over Bluetooth early, and runs the unlock and
 * order-start sequence. Confirming unlock goes through an optional epidemic dialog, an optional
 * remaining-cost lookup and a user-state check, then startCarWithKey fetches the key and commands
 * and opens the condition page. The unlockCar path instead connects with a cached BleEventListener
 * whose callbacks authenticate, call startOrder, send the decoded commands and finally call
 * navigateAfterUnlock. Fields such as storeId, storeValue, the pending values, commands,
 * isTimedUse and orderStarted carry state between these asynchronous callbacks, so they must be
 * set before the listener fires.
 */
package net.sydevia.sydevia.business.main.page.routecar1.findcar;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.app.component.navigation.ActivityLauncher;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.common.ble.BleCommandHelper;
import net.sydevia.sydevia.business.common.ble.BluetoothManager;
import net.sydevia.sydevia.business.common.ble.listener.BleEventListener;
import net.sydevia.sydevia.business.common.bluetooth.adapter.BleResultData;
import net.sydevia.sydevia.business.common.callback.ResultCallback;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.common.helper.CarApi;
import net.sydevia.sydevia.business.common.helper.DialogHelper;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.data.bean.ExtraDataBean;
import net.sydevia.sydevia.business.data.bean.OilPriceBean;
import net.sydevia.sydevia.business.data.car.bean.CarPriceInfo;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.order.bean.CheckedCarInfoBean;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.CarOrderHelper;
import net.sydevia.sydevia.business.main.common.MapPresenter;
import net.sydevia.sydevia.business.main.common.OrderCancelDialogs;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.cancelorder.CancelOrderPage;
import net.sydevia.sydevia.business.main.page.condition.ConditonPage;
import net.sydevia.sydevia.business.main.page.usecar.UseCarPage;
import net.sydevia.sydevia.fnframe.map.geo.NavigationAppLauncher;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.utils.MiscUtils;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.CommonCustomDialog;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.business.data.common.NetContract;

/**
 * Methods that act on the order read it again from User.get().getCurOrderDetail() each time. Only
 * bindCarInfo also keeps it in the orderDetail field.
 */
public class FindCarPresenter extends MapPresenter<FindCarPage> {

    /**
     * Holds the positive fee returned by loadRemainingCost. An empty, zero or negative fee leaves
     * the previous value in place.
     */
    private float remainingCost;

    /**
     * Created once by getBluetoothCallback and reused for every connect made through unlockCar.
     */
    private BleEventListener bluetoothCallback;

    /**
     * Captured by unlockCar when the car has a Bluetooth MAC, so that onStateChanged can hand them
     * to startTboxOrder once the car is found. pendingLatitude holds the float value passed to
     * unlockCar.
     */
    private String pendingMac;
    private float pendingLatitude;
    private String pendingLocation;


    /**
     * Set only after a successful price load. A failed load lets the next bindCarInfo call try
     * again, and a successful one is never repeated.
     */
    private boolean oilPriceLoaded;

    /**
     * Becomes true when startOrder succeeds. After that, a Bluetooth command result leads to
     * navigateAfterUnlock instead of another startOrder call.
     */
    private boolean orderStarted=false;

    /**
     * The only assignment here sets it to true, in fetchUserState when use_time_type is 1. It
     * changes the Bluetooth flow: authentication success sets commandDone instead of starting the
     * order, startOrder does not send commands, and startCarWithKey connects to the car.
     */
    boolean isTimedUse=false;

    public FindCarPresenter(FindCarPage rootPage) {
        super(rootPage);
    }


    /**
     * Reference to the current order, captured in bindCarInfo.
     */
    public OrderDetail orderDetail;

    /**
     * Station id and value from the last unlockCar or startTboxOrder call. The listener passes
     * them to startOrder and replaces an empty storeId with "0".
     */
    private String storeId;
    private float storeValue;

    /**
     * 蓝牙的回调函数
     */
    private BleEventListener getBluetoothCallback() {
        // Builds the listener lazily, only once. Every branch that gives up on Bluetooth falls
        // back to startOrder with type 0. A successful authentication outside timed use calls
        // startOrder with type 1, which then sends the commands.
        if (bluetoothCallback == null) {
            bluetoothCallback = new BleEventListener() {
                @Override
                public void onConnected() {
                    // Starts the order with type 0, using the stored station id (empty becomes
                    // "0"), storeValue, and the station's standard location or "" when no station
                    // name is set.
                    startOrder(TextUtils.isEmpty(storeId) ? "0" : storeId, storeValue, User.get().getStationName() == null ? "" : User.get().getStationName().getStandardLocation(), 0);
                }

                @Override
                public void onStateChanged(boolean isConnected) {
                    //连接结果  这里连接结果是说 是否找到这个蓝牙 若连接成功 则传true
                    BluetoothManager.getBluetoothManager().cancelTimeout();
                    AppLogger.errorWithTag("blueToothTag", "蓝牙连接状态：" + isConnected);
                    getPage().hideProgress();

                    // When the car is not found, the order is still opened, with type 0, so the
                    // rental is not blocked by Bluetooth.
                    if (!isConnected) {
                        AppLogger.errorWithTag("blueToothTag", "没有找到设备：");
                        //没连接成功
                        startOrder(TextUtils.isEmpty(storeId) ? "0" : storeId, storeValue, User.get().getStationName() == null ? "" : User.get().getStationName().getStandardLocation(), 0);
                    } else {
                        //连接成功
                        AppLogger.errorWithTag("blueToothTag", "找到设备，去获取指令--改为提前获取指令，现在直接去认证：");

                        // A key and key command saved earlier, for example by startCarWithKey, let
                        // the manager authenticate at once. Without them, startTboxOrder first
                        // fetches key and commands from the server using the values unlockCar
                        // stored.
                        if (!TextUtils.isEmpty(User.get().getExcuteKey())&& !TextUtils.isEmpty(User.get().getExcuteKeyCommend())){
                            getPage().showProgress();
                            BluetoothManager.getBluetoothManager().authenticate(true, User.get().getExcuteKey(), User.get().getExcuteKeyCommend(), false);
                        }else {
                            startTboxOrder(pendingMac, pendingLocation, pendingLatitude);
                        }

                    }
                }

                //蓝牙执行结果
                @Override
                public void onResult(BleResultData bleResultData) {
                    // Authentication results and command results arrive through this same callback
                    // and are told apart by isAuthResult. The timeout is cancelled first in both
                    // cases.
                    BluetoothManager.getBluetoothManager().cancelTimeout();
                    Log.e("blueToothTag", "指令执行状态：" + bleResultData.isResult());
                    if (bleResultData.isAuthResult()) {
                        if (!bleResultData.isResult()) {
                            Log.e("blueToothTag", "commands 认证指令失败!");
                            startOrder(TextUtils.isEmpty(storeId) ? "0" : storeId, storeValue, User.get().getStationName() == null ? "" : User.get().getStationName().getStandardLocation(), 0);
                        } else {
                            //拿到数据
                            Log.e("blueToothTag", "commands 认证指令成功!");
                            // Authentication success outside timed use starts the order with type
                            // 1, whose success sends the decoded commands. In timed use it only
                            // records commandDone.
                            if (!isTimedUse ){
                                startOrder(TextUtils.isEmpty(storeId) ? "0" : storeId, storeValue, User.get().getStationName() == null ? "" : User.get().getStationName().getStandardLocation(), 1);
                            }else{
                                commandDone = true;
                            }
                        }
                    } else {
                        AppLogger.errorWithTag("blueToothTag", "蓝牙执行结果：" + bleResultData.isResult());
                        // A command result that arrives after the order started means unlock
                        // finished, so navigation follows; before that, the order is started with
                        // type 0. For example, a failed command after a started order both
                        // navigates and requests power-on.
                        if (orderStarted) {
                            navigateAfterUnlock();
                        } else {
                            startOrder(TextUtils.isEmpty(storeId) ? "0" : storeId, storeValue, User.get().getStationName() == null ? "" : User.get().getStationName().getStandardLocation(), 0);
                        }

                        if (!bleResultData.isResult()) {
                            //执行失败时请求上电
                            requestPowerOn();
                        }
                    }
                }
            };
        }
        return bluetoothCallback;
    }

    /**
     * Stops the page countdown, then picks the next page by pay id. A non-empty id other than "0"
     * marks the trip as self daily and opens the order cost page as prepaid. An empty id or "0"
     * disconnects Bluetooth and switches to UseCarPage.
     */
    private void navigateAfterUnlock() {
        getPage().getViewHolder().cancelCountDown();
        getPage().hideProgress();

        User.get().getPay_id();
        if (!TextUtils.isEmpty(User.get().getPay_id()) && !"0".equals(User.get().getPay_id())) {
            User.get().setFromSelfDaily(true);

            Bundle arg = new Bundle();
            arg.putString("form_page", "FindCarPage");
            arg.putBoolean("isPrePay", true);
            PageNavHelper.openOrderCost(getPage(), arg);
        } else {
            BluetoothManager.getBluetoothManager().disconnect();
            getPage().getPageSwitcher().switchPage(UseCarPage.class);
        }
    }

    /**
     * Epidemic dialog kept in a field so that its own confirm callback can dismiss it.
     */
    CommonCustomDialog dialog ;

    /**
     * Opens a navigation-app chooser from the user's latest position to the selected car. With no
     * user, selected car or car info, it only shows a toast.
     */
    public void showCarLocation(){
        if (User.get()==null||User.get().getSeclectCar()==null||User.get().getSeclectCar().getCarInfo()==null){
            MToast.makeText(ActivityTracker.getInstance().getAppContext(), "未获取到车辆位置", Toast.LENGTH_SHORT).show();

            return;
        }
       LatLng latLng = User.get().getSeclectCar().getCarInfo().getLatlng();
        NavigationAppLauncher.showNavigationChooser(getPage().getContext(), User.get().getLatestLatlng(), "我的位置"
                , latLng, "车的位置", 4);
    }


    public void bindCarInfo(final boolean isBtbeCar) {

        orderDetail = User.get().getCurOrderDetail();
        // Returns early when no current order is set, leaving the view unbound and no connection
        // made.
        if (orderDetail == null) {
            return;
        }
        getPage().getViewHolder().bindOrderDetail(orderDetail);
        if (orderDetail.getCar_info() != null) {
            CheckedCarInfoBean carInfoBean = new CheckedCarInfoBean();
            carInfoBean.setCar_brand(orderDetail.getCar_info().getCar_brand());
            User.get().setCheckedCarInfoBean(carInfoBean);
            User.get().setCarTypeName(orderDetail.getCar_info().getCar_brand());
            User.get().setCateName(orderDetail.getCar_info().getBrand_cate());
            User.get().setSendCarLocation(orderDetail.getCar_info().getAddress(),
                    orderDetail.getCar_info().getLatlng());
            // Empty half-day, all-day and power-on prices become "0" before Float.parseFloat. For
            // example, an empty half-day price yields 0.0f, while a non-numeric string would throw
            // NumberFormatException.
            User.get().setCarTypePrice(new CarPriceInfo(orderDetail.getCar_info().getDay_price(),
                    orderDetail.getCar_info().getPower_off_price(),
                    orderDetail.getCar_info().getPower_on_price(),
                    orderDetail.getCar_info().getActive_info(),
                    Float.parseFloat(TextUtils.isEmpty(orderDetail.getCar_info().getHalf_day_price()) ? "0" : orderDetail.getCar_info().getHalf_day_price()),
                    Float.parseFloat(TextUtils.isEmpty(orderDetail.getCar_info().getAll_day_price()) ? "0" : orderDetail.getCar_info().getAll_day_price()),
                    orderDetail.getCar_info().getPrice_per_km(),
                    Float.parseFloat(!TextUtils.isEmpty(orderDetail.getCar_info().getPower_on_price()) ? orderDetail.getCar_info().getPower_on_price() : "0"),
                    orderDetail.getOrder_info().getNight_service_fee(),
                    orderDetail.getCar_info().getPrice_type()
                    ));
        }
        // On success, the send-car location is taken from the selected car's store info rather
        // than from the returned LatLngs. Nothing changes when that store is null or the request
        // fails.
        User.get().getCurOrderDetail().requestCarInfo(new Order.CarLocationCallback() {
            @Override
            public void onSuccess(LatLng originLatLng, LatLng to) {

                Station sationBean = User.get().getSeclectCar().getCarInfo().getStore_info();
                if (sationBean == null) {
                    return;
                }
                User.get().setSendCarLocation(sationBean.getAddress(),
                        sationBean.getLatLng(), sationBean.getStore_id(), 1);
            }

            @Override
            public void onFail(int errCode, String failMsg) {

            }
        });

        // Cars that are not isBtbeCar get an early connect with a null listener.
        // getBluetoothCallback is called here only to create the cached listener, and the
        // execute-key result flag is reset first. No connect happens when the car has no usable
        // MAC.
        if (!isBtbeCar) {
            //普通车型--进行蓝牙配对
            String blueTooth = orderDetail.getCar_info().blueAvilableMac();
            getBluetoothCallback();
            User.get().setExcuteKeyResult(false);
            if (!TextUtils.isEmpty(blueTooth)) {
                BluetoothManager.getBluetoothManager().connect(false, blueTooth, null);
            }
        }

        /**
         * 加载每公里运费
         */
        loadOilPrice(orderDetail.getOrder_info().getBrand_cate(),
                orderDetail.getOrder_info().getCar_brand());
    }


    /**
     * Refreshes the user's state from the server, then routes on the local state. State 1 allows
     * unlocking; 0, 2, 3, 4 and 6 show the authentication dialog for that state; any other value,
     * such as 5, shows a toast containing the number.
     */
    public void fetchUserState() {
        getPage().showProgress();
        User.get().getUserState(new User.RequestListener() {
            @Override
            public void onSuccess() {
                getPage().hideProgress();

                int userState = User.get().getLocalUserState();
                switch (userState) {
                    case 1:
                        //满足开启订单条件
                        if (User.get().getCurOrderDetail().getOrder_info().getUse_time_type() == 1) {
                            // A use_time_type of 1 switches the later Bluetooth flow to timed use
                            // before unlocking begins.
                            isTimedUse = true;
                        }
                        unlockWithBluetooth();
                        break;
                    case 0:
                    case 2:
                    case 3:
                    case 4:
                    case 6:
                        //认证信息未完成
                        UserHelper.showAuthDialogSimple(getPage(), userState);
                        break;
                    default:
                        MToast.makeText(getPage().getContext(), "状态异常，请重试 (state:" + userState + ")", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                getPage().hideProgress();

                MToast.makeText(getPage().getContext(), errMsg, Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Asks for confirmation with the power-car time rule text. Only the confirm button continues
     * into onUnlockConfirmed.
     */
    public void showUnlockConfirm() {
        DialogHelper.showAlternateDialog(getPage().getContext(),
                "提示",
                getPage().getContext().getResources().getString(R.string.rule_pleaseuse_powercar_time),
                "我再想想",
                "确认解锁", () -> onUnlockConfirmed());
    }


    private void onUnlockConfirmed() {
        resetPickerAndCheckVirus();
    }


    /**
     * Decoded Bluetooth commands shared by startTboxOrder, startCarWithKey and startOrder. The
     * list is cleared before each refill and sent in full after a type 1 start succeeds.
     */
    ArrayList<String> commands = new ArrayList<>();

    /**
     * Starts the order on the server; type 1 is passed after Bluetooth authentication succeeded.
     * Returns without a request when there is no current order or when its status already equals
     * ORDER_STATUS_WORKING.
     */
    public void startOrder(String stationId, float cost, String loactionMacAdress, int type) {
        OrderDetail detail = User.get().getCurOrderDetail();
        if (detail == null) {
            return;
        }
        if (detail.getOrder_info() != null && detail.getOrder_info().getOrder_status()==NetContract.OrderState.ORDER_STATUS_WORKING){
            return;
        }
        Log.e("blueToothTag", Thread.currentThread().getName() + "   id:" + Thread.currentThread().getId());
        // Progress stays visible after a successful start until navigateAfterUnlock hides it.
        getPage().showProgress();
        detail.startOrder(stationId, cost, loactionMacAdress, type, new Order.OperateCallback() {
            @Override
            public void onSuccess() {
                orderStarted=true;

                // After a type 1 start outside timed use, sends one single command and then the
                // decoded command list. The resulting callback reaches onResult, which navigates
                // because orderStarted is now true. Every other case navigates at once.
                if (type == 1&& !isTimedUse) {
                    BluetoothManager.getBluetoothManager().sendCommand(2, 7);
                    BluetoothManager.getBluetoothManager().sendCommands(4, commands, 0);

                } else {
                  navigateAfterUnlock();
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                getPage().hideProgress();

                if (getPage() != null) {
                    MToast.makeText(getPage().getContext(), errMsg, Toast.LENGTH_SHORT).show();
                }
                // After the toast, code 10016 offers the confirm dialog for this station id, 10014
                // cancels the order, 90005 shows the verify dialog with request code 42, and
                // login-required codes open the current order page. Other codes stop at the toast.
                if (errCode == 10016) {
                    //第四部-开始使用订单异常
                    getPage().getViewHolder().showConfirmDialog(stationId);

                } else if (errCode == 10014) {
                    //预授权--继续预授权
                    cancelOrder2();
                } else	if (errCode == 90005) {
                    UserHelper.showSimpleVerifyDialog(getPage(), errMsg, 42);
                } else	if (OrderCancelDialogs.isLoginRequiredCode(errCode)) {
                    OrderCancelDialogs.navigateToCurrentOrderPage(
                            getPage(), null);
                }
            }
        });
    }


    /**
     * Stores the station id and value, and prefers the selected car's MAC over the order's. It
     * then either starts the order directly with type 0 or connects with the cached listener. With
     * no current order it does nothing.
     */
    public void unlockCar(String location, float value) {

        if (User.get().getCurOrderDetail() != null) {
            storeId = location;
            storeValue = value;

            String blueTooth = User.get().getCurOrderDetail().getCar_info().blueAvilableMac();
            if (User.get().getSeclectCar() != null && User.get().getSeclectCar().getCarInfo() != null) {
                blueTooth = User.get().getSeclectCar().getCarInfo().blueAvilableMac();
            }
            if (TextUtils.isEmpty(blueTooth)) {
                //完全没有蓝牙--直接开单
                startOrder(location, value, null, 0);
            } else {
                //正常使用蓝牙流程
                pendingLocation = location;
                pendingLatitude = value;
                pendingMac = blueTooth;
                getPage().showProgress();
                BluetoothManager.getBluetoothManager().connect(true, pendingMac, getBluetoothCallback());

            }
        }
    }

    /**
     * Tbox解锁订单
     */
    protected void startTboxOrder(String blueTooth, String location, float value) {
        // Shows progress that only a failure hides here; on success it stays up through
        // authentication or startOrder.
        getPage().showProgress();
        // Overwrites the stored station values so that later listener callbacks start the order
        // with the same ones.
        storeId = location;
        storeValue = value;
        Log.e("blueToothTag", "UI: " + Thread.currentThread().getName() + "   id:" + Thread.currentThread().getId());

        Log.e("blueToothTag", "first: " + Thread.currentThread().getName() + "   id:" + Thread.currentThread().getId());
        // On success, decodes the returned commands into the shared list. If the key is non-empty,
        // it saves the decoded key and authenticates with the decoded key command. An empty
        // location becomes "0" in the fallback startOrder calls.
        User.get().getCurOrderDetail().startTbox(new Order.OperateCallback() {
            @Override
            public void onSuccess() {
                commands.clear();
                String name = User.get().getStartOrder().getKey();
                String sysName = User.get().getStartOrder().getKey_commend();
                List<String> lists = User.get().getStartOrder().getCommends();

                if (lists != null) {
                    commands.addAll(BleCommandHelper.decodeCommands(lists));
                }
                if (!TextUtils.isEmpty(name)) {
                    // Authentication needs both a key and at least one command. A key with no
                    // commands falls back to a type 0 start.
                    if (commands != null && commands.size() != 0) {
                        String name_key = BleCommandHelper.decodeKey(name);
                        User.get().saveExcuteKey(name_key);
                        String key = BleCommandHelper.decodeKeyCommand(sysName);
                        BluetoothManager.getBluetoothManager().authenticate(true, name_key, key, false);

                    } else {
                        //本地未获取到commands，请求网络数据
                        startOrder(!TextUtils.isEmpty(location) ? location : "0", value, User.get().getStationName() == null ? "" : User.get().getStationName().getStandardLocation(), 0);

                    }
                } else {
                    startOrder(!TextUtils.isEmpty(location) ? location : "0", value, User.get().getStationName() == null ? "" : User.get().getStationName().getStandardLocation(), 0);

                }

            }

            @Override
            public void onFail(int errCode, String errMsg) {
                getPage().hideProgress();

                MToast.makeText(getPage().getContext(), errMsg, Toast.LENGTH_SHORT).show();
                if (errCode == 10014) {
                    //预授权--继续预授权
                    cancelOrder2();
                } else	if (errCode == 90005) {
                    UserHelper.showSimpleVerifyDialog(getPage(), errMsg, 42);
                }
            }
        });
    }

    /**
     * 远程启动车辆
     */

    protected void startCarWithKey(String blueTooth) {
        Log.e("blueToothTag", "UI: " + Thread.currentThread().getName() + "   id:" + Thread.currentThread().getId());

        Log.e("blueToothTag", "first: " + Thread.currentThread().getName() + "   id:" + Thread.currentThread().getId());
        // On success, opens the condition page at once. It then stores the decoded key and key
        // command in User, so a later onStateChanged can authenticate without fetching again.
        User.get().getCurOrderDetail().startTbox(new Order.OperateCallback() {
            @Override
            public void onSuccess() {
                openConditionPage("", 0.0F);
                commands.clear();
                String name = User.get().getStartOrder().getKey();
                String sysName = User.get().getStartOrder().getKey_commend();
                List<String> lists = User.get().getStartOrder().getCommends();

                if (lists != null) {
                    commands.addAll(BleCommandHelper.decodeCommands(lists));
                    // MiscUtils.pendingNames receives this same list object, so the next
                    // commands.clear() also empties what it refers to.
                    MiscUtils.pendingNames = commands;
                }
                if (!TextUtils.isEmpty(name)) {

                    String name_key = BleCommandHelper.decodeKey(name);
                    User.get().saveExcuteKey(name_key);
                    String key = BleCommandHelper.decodeKeyCommand(sysName);
                    User.get().saveExcuteKeyCommend(key);

                    //判断是否是远程租车
                    if (isTimedUse) {
                        // In timed use, connects to the car with a listener whose callbacks all do
                        // nothing.
                        BluetoothManager.getBluetoothManager().connect(true, blueTooth, new BleEventListener() {
                            @Override
                            public void onConnected() {

                            }

                            @Override
                            public void onStateChanged(boolean isConnected) {

                            }

                            @Override
                            public void onResult(BleResultData bleResultData) {

                            }
                        });
                    }
                }

            }

            @Override
            public void onFail(int errCode, String errMsg) {

                MToast.makeText(getPage().getContext(), errMsg, Toast.LENGTH_SHORT).show();
                // Failures other than 10014, 90005 and the login-required codes still open the
                // condition page. Code 90005 first dismisses the page's dialog if it is showing
                // and uses request code 422.
                if (errCode == 10014) {
                    //预授权--继续预授权
                    cancelOrder2();
                } else	if (errCode == 90005) {
                    if (getPage()!= null && getPage().dialog != null && getPage().dialog.isShowing()){
                        getPage().dialog.dismiss();
                    }

                    UserHelper.showSimpleVerifyDialog(getPage(), errMsg, 422);
                }else	if (OrderCancelDialogs.isLoginRequiredCode(errCode)) {
                    OrderCancelDialogs.navigateToCurrentOrderPage(
                            getPage(), null);
                }else{
                    openConditionPage("", 0.0F);
                }
            }
        });
    }

    /**
     * Cancels the current order with the arguments true, 0 and an empty string. Success shows the
     * cancel dialog, a login-required failure opens the current order page, and other failures are
     * silent.
     */
    public void cancelOrder2() {
        if (User.get().getCurOrderDetail() != null) {
            User.get().getCurOrderDetail().cancelOrder(new Order.OperateCallback() {
                @Override
                public void onSuccess() {
                    getPage().getViewHolder().showCancelDialog();
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    if (OrderCancelDialogs.isLoginRequiredCode(errCode)) {
                        OrderCancelDialogs.navigateToCurrentOrderPage(
                                getPage(), null);
                    }
                }
            }, true, 0, "");
        }
    }

    public void openCancelOrderPage() {
        getPage().getPageSwitcher().switchPage(getPage(), CancelOrderPage.class);
    }

    /**
     * Clears the picker time, then runs the pre-unlock checks.
     */
    public void resetPickerAndCheckVirus() {
        User.get().setPickerTime(null);
        checkVirusTips();
    }

    public void checkVirusTips() {
        // Shows the ventilation tips dialog when the flag equals 1, and the flow continues only
        // after its button is pressed. Otherwise the flow continues at once.
        if (User.get().getCoronavirusBean() != null && User.get().getCoronavirusBean().getCoronavirus_ventilation_tips() == 1) {
            //疫情相关

            dialog = MiscUtils.showEpidemicDialog(getPage().getContext(),
                    "温馨提示", User.get().getCurOrderDetail().getCar_info().getCoronavirus_ventilation_tips()
                    , new VoidCallback() {
                        @Override
                        public void onTrigger() {
                            dialog.dismiss();
                            proceedAfterPrecheck();
                        }
                    });


        } else {
            proceedAfterPrecheck();
        }
    }

    private void proceedAfterPrecheck() {
        // Orders whose use_car_type is 5 fetch the remaining cost before the user-state check. All
        // other orders, and a missing order or order info, go straight to the check.
        if (User.get().getCurOrderDetail() != null
                && User.get().getCurOrderDetail().getOrder_info() != null
                && User.get().getCurOrderDetail().getOrder_info().getUse_car_type() == 5) {
            loadRemainingCost();
        } else {
            checkUserState();
        }
    }

    private void checkUserState() {
        fetchUserState();
    }

    public void backToMainPage() {
        // Shows progress before handing the page to CarOrderHelper.flashCar.
        getPage().showProgress();
        CarOrderHelper.flashCar(getPage());
    }

    /**
     * 关闭充电枪
     */
    public void endBatteryCharge(String note, int price) {
        // Ends charging through the current order. Success only hides progress; failure hides it
        // and shows the message when the page still exists.
        OrderDetail detail = User.get().getCurOrderDetail();
        getPage().showProgress();
        detail.endBattery(new Order.OperateCallback() {
            @Override
            public void onSuccess() {
                getPage().hideProgress();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if (getPage() != null) {
                    getPage().hideProgress();
                    MToast.makeText(getPage().getContext(), errMsg, Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * 加载剩余费用
     */
    public void loadRemainingCost() {
        // Posts the order id to /order/show-remaining-cost. Every outcome, including errors or an
        // empty fee, continues with checkUserState. For example, a fee of "12.5" sets
        // remainingCost to 12.5f, while "0" keeps the previous value.
        HashMap<String, String> param = new HashMap<>();
        param.put("order_id", "" + User.get().getCurOrderDetail().getOrder_info().getOrder_id());
        Type type = new TypeToken<FNResponseData<ExtraDataBean>>() {
        }.getType();
        getPage().showProgress();
        NetUploadUtils.postCached(param, "/order/show-remaining-cost", type, new IDataSource.LoadDataCallback<ExtraDataBean>() {

            @Override
            public void onDataLoaded(ExtraDataBean extraDataBean) {
                getPage().hideProgress();
                if (extraDataBean != null) {
                    if (!TextUtils.isEmpty(extraDataBean.getFee()) && Float.parseFloat(extraDataBean.getFee()) > 0) {
                        remainingCost = Float.parseFloat(extraDataBean.getFee());
                    }
                }
                checkUserState();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                getPage().hideProgress();
                checkUserState();
            }
        });
    }

    /**
     * 加载单价信息
     */
    public void loadOilPrice(String brand_cate, String car_brand) {
        // Skips the request once a load has succeeded. The success callback shows per_km_money in
        // the page's price text, and errors are ignored.
        if (oilPriceLoaded) {
            return;
        }
        CarApi.loadOilPrice(brand_cate, car_brand,
                new ResultCallback<OilPriceBean>() {

                    @Override
                    public void callback(OilPriceBean oilPriceBean) {
                        oilPriceLoaded = true;
                        getPage().getViewHolder().setPriceText(oilPriceBean.getPer_km_money());
                    }

                    @Override
                    public void onError(int code, String message) {
                    }
                });
    }

    /**
     * 蓝牙解锁车辆
     */
    public void unlockWithBluetooth() {
        // Needs a selected car with car info, otherwise nothing happens. A usable MAC leads to
        // startCarWithKey; no MAC leads straight to the condition page.
        if (User.get().getSeclectCar() != null && User.get().getSeclectCar().getCarInfo() != null) {
            String blueTooth = User.get().getSeclectCar().getCarInfo().blueAvilableMac();
            if (!TextUtils.isEmpty(blueTooth)) {
                //正常使用蓝牙流程
                startCarWithKey(blueTooth);
            } else {
                //完全没有蓝牙--直接进入条件页
                openConditionPage("", 0.0F);
            }
        }
    }

    /**
     * 前往条件页
     */
    public void openConditionPage(String stationId, float cost) {
        // Starts ConditonPage inside a NormalActivity with request code 42. is_condition is true
        // only when a temporary insurance value is set.
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_condition", false);
        if (!TextUtils.isEmpty(User.get().getTempInsurance())) {
            bundle.putBoolean("is_condition", true);
        }
        ActivityLauncher.startActivityForResult(getPage(),
                NormalActivity.class, ConditonPage.class, bundle,
                42
        );
    }
    /**
     * 请求上电
     */
    private void requestPowerOn() {
        // Asks the server to power the car on with argument 0 after a failed command. Both
        // callbacks are empty, so the outcome is not shown to the user.
        User.get().getCurOrderDetail().getPowerOn(0, new User.ResultObjectListener() {
            @Override
            public void onResult(Object object) {
            }

            @Override
            public void onFail(int errCode, String failMsg) {
            }
        });
    }
    /**
     * Set when authentication succeeds during timed use, in place of starting the order.
     */
    boolean commandDone = false;



}
