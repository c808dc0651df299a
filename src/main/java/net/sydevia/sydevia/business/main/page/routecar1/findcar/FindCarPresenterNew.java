/*
 * Presenter for the find-car page, which takes a booked order through unlocking and on to the next
 * page. init copies the current order's car, price and location data into the shared User
 * singleton and starts a Bluetooth connection when the car has a usable MAC. The unlock chain runs
 * startOrder() → checkLock → checkUnlockCar → readyStartOrder → showStartDialog → onclickUnlock →
 * getTboxOrder. From there the car's status is checked, or the ConditonPage is opened. A second
 * path, startOrderType, connects over Bluetooth through one shared BleResultCallback. That
 * callback fetches or reuses T-box key commands, authenticates and calls the four-argument
 * startOrder; a successful start ends in jumpPage. State is shared through fields (insurance,
 * position, commands, canJump, useDay) and through User.get().
 */
package net.sydevia.sydevia.business.main.page.routecar1.findcar;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.amap.api.maps.model.LatLng;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.common.bluetooth.BluetoothHelper;
import net.sydevia.sydevia.business.common.bluetooth.CheckoutData;
import net.sydevia.sydevia.business.common.bluetooth.adapter.BleResultData;
import net.sydevia.sydevia.business.common.bluetooth.impl.BleResultCallback;
import net.sydevia.sydevia.business.common.helper.CarDataHelper;
import net.sydevia.sydevia.business.common.helper.PageSwitchHelper;
import net.sydevia.sydevia.business.common.helper.order_helper.CommonUnLockCar;
import net.sydevia.sydevia.business.common.impl.CallBackListener;
import net.sydevia.sydevia.business.common.impl.ResultCallback;
import net.sydevia.sydevia.business.data.bean.ExtraDataBean;
import net.sydevia.sydevia.business.data.bean.OilPriceBean;
import net.sydevia.sydevia.business.data.car.bean.CarPriceInfo;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.order.bean.CheckedCarInfoBean;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.BaseMapPresenter;
import net.sydevia.sydevia.business.main.common.CarHelper;
import net.sydevia.sydevia.business.main.common.OrderHelper;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.cancelorder.CancelOrderPage;
import net.sydevia.sydevia.business.main.page.condition.ConditonPage;
import net.sydevia.sydevia.business.main.page.usecar.UseCarPage;
import net.sydevia.sydevia.fnframe.map.tools.NaviHelper;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.ContextHolder;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.pagestack.switcher.ActivitySwitcher;
import net.sydevia.sydevia.fnframe.tools.MLog;
import net.sydevia.sydevia.fnframe.utils.CommonUtils;
import net.sydevia.sydevia.fnframe.utils.StringUtils;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;
import net.sydevia.sydevia.fnframe.widget.CommonCustomDialog;
import net.sydevia.sydevia.fnframe.widget.MDialog;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.business.data.common.NetContract;

/**
 * The page's timer, dialogs and view holder are reached through getPage(); most callbacks here
 * assume the page is still attached.
 */
public class FindCarPresenterNew extends BaseMapPresenter<FindCarPage> {
    public MDialog mDialog;
    private static final int TIMER_COUNT = 15;//计时器时间

    public FindCarPresenterNew(FindCarPage page) {
        super(page);
    }

    /**
     * Snapshot of User.get().getCurOrderDetail() taken in init; most other methods read the order
     * from User again instead of this field.
     */
    public OrderDetail mOrder;
    /**
     * Set to true only after the server accepts startOrder. The BLE command-result branch reads it
     * to choose between jumpPage and another startOrder call.
     */
    private boolean canJump = false;//能够跳转
    /**
     * Set to true in onclickUnlock when the order's use_time_type is 1, and only ever set to true
     * here. When true, startOrder skips sending the Bluetooth unlock commands, and a successful
     * authentication only records isAuthOk.
     */
    boolean useDay = false;
    /**
     * mMac, mPosition and mInsurance are stored by startOrderType so that onBleConnect can pass
     * them to startTboxOrder once the connection succeeds.
     */
    private String mMac;
    private float mPosition;
    private String mInsurance;
    /**
     * Set only inside the success callback, so a failed request lets a later getOilPrice call try
     * again.
     */
    private boolean hasOil;//是否获取过油费单价

    /**
     * When reconnect is true, the Bluetooth callback setup and the first connection attempt are
     * skipped; the car-info request, retry connection, oil price and store notice still run.
     */
    public void init(boolean reconnect) {
        mOrder = User.get().getCurOrderDetail();
        if (mOrder != null) {

            getPage().getViewHolder().showInfo(mOrder);
            CheckedCarInfoBean car = new CheckedCarInfoBean();
            car.setCar_brand(mOrder.getCar_info().getCar_brand());
            User.get().setCheckedCarInfoBean(car);

            User.get().setCarTypeName(mOrder.getCar_info().getCar_brand());
            User.get().setCateName(mOrder.getCar_info().getBrand_cate());


            if (mOrder.getCar_info() != null) {
                User.get().setSendCarLocation(mOrder.getCar_info().getAddress(), mOrder.getCar_info().getLatlng());
                // Empty half-day, all-day and power-on price strings become "0" before parsing;
                // for example "" gives 0f and "12.5" gives 12.5f. The power-on price is passed
                // twice, once as the raw string and once parsed to a float.
                User.get().setCarTypePrice(
                        new CarPriceInfo(
                                mOrder.getCar_info().getDay_price(),
                                mOrder.getCar_info().getPower_off_price(),
                                mOrder.getCar_info().getPower_on_price(),
                                mOrder.getCar_info().getActive_info(),
                                Float.parseFloat(TextUtils.isEmpty(mOrder.getCar_info().getHalf_day_price()) ? "0" : mOrder.getCar_info().getHalf_day_price()),
                                Float.parseFloat(TextUtils.isEmpty(mOrder.getCar_info().getAll_day_price()) ? "0" : mOrder.getCar_info().getAll_day_price()),
                                mOrder.getCar_info().getPrice_per_km(),
                                Float.parseFloat(TextUtils.isEmpty(mOrder.getCar_info().getPower_on_price()) ? "0" : mOrder.getCar_info().getPower_on_price()),
                                mOrder.getOrder_info().getNight_service_fee(),
                                mOrder.getCar_info().getPrice_type()));
            }
            // The positions returned by the request are not used; on success the send-car location
            // is replaced with the selected car's store address, coordinates and store id, and
            // nothing happens on failure.
            User.get().getCurOrderDetail().requestCarInfo(new Order.CarLocationCallback() {
                @Override
                public void onSuccess(LatLng position, LatLng transPosition) {
                    Station station = User.get().getSeclectCar().getCarInfo().getStore_info();
                    if (station != null) {
                        User.get().setSendCarLocation(station.getAddress(), station.getLatLng(), station.getStore_id(), 1);
                    }
                }

                @Override
                public void onFail(int code, String msg) {

                }
            });
            // Creates the shared BLE callback and clears the executed-key flag before connecting,
            // so results from this attempt reach the same callback the unlock flow uses; with an
            // empty MAC no connection is attempted.
            if (!reconnect) {
                String mac = mOrder.getCar_info().blueAvilableMac();
                initBleCallback();
                User.get().setExcuteKeyResult(false);
                if (!TextUtils.isEmpty(mac)) {
                    BluetoothHelper.getInstance().tryToConnectBlueTooth(false, mac, null);
                }
            }

            // Uses the brand category and brand from order_info, not car_info; the hasOil guard
            // makes repeated init calls cheap.
            getOilPrice(mOrder.getOrder_info().getBrand_cate(),mOrder.getOrder_info().getCar_brand());

        }
        // Runs even when there is no current order, as long as a selected car with car info
        // exists.
        if (User.get().getSeclectCar() != null) {
            if (User.get().getSeclectCar().getCarInfo() != null) {
                BluetoothHelper.getInstance().retryConnectBle(true, User.get().getSeclectCar().getCarInfo().blueAvilableMac(), true);
            }
        }

        getStoreNotice();
    }

    /**
     * 倒计时到0
     */
    public void timeOut() {
        // Cancels the current order when the page countdown reaches zero, passing true, 0 and an
        // empty string as the cancel arguments. On success the timeout dialog is shown; on failure
        // the order is refreshed only for codes accepted by OrderHelper.checkOrderRefresh, and
        // with no current order nothing happens.
        OrderDetail orderDetail = User.get().getCurOrderDetail();
        if (orderDetail != null) {
            orderDetail.cancelOrder(new Order.OperateCallback() {
                @Override
                public void onSuccess() {
                    getPage().getViewHolder().showTimeoutDialog();
                }

                @Override
                public void onFail(int code, String msg) {
                    if (OrderHelper.checkOrderRefresh(code)) {
                        OrderHelper.refreshOrderForJump(getPage(), null);
                    }
                }
            }, true, 0, "");
        }

    }

    /**
     * Shows a progress dialog and calls endBattery on the current order. Both outcomes hide the
     * dialog if the page is still attached, and a failure also shows the server message as a
     * toast.
     */
    public void endBattery(String key, int pDia) {
        OrderDetail orderDetail = User.get().getCurOrderDetail();
        getPage().showProgressDialog();
        orderDetail.endBattery(new Order.OperateCallback() {
            @Override
            public void onSuccess() {
                if (getPage() != null) {
                    getPage().hideProgressDialog();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (getPage() != null) {
                    getPage().hideProgressDialog();
                    MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 点击解锁
     *
     * @param buySafe       保险类型
     * @param position      gps位置
     * @param key           停车地点类型
     * @param bluetooth_cmd 静态秘钥 0:无 1:有
     */
    public void startOrder(final String buySafe, final float position, final String key, int bluetooth_cmd) {
        // Does nothing when there is no current order or the order is already in the working
        // state, so repeated triggers from several BLE callbacks cannot start it twice.
        OrderDetail orderDetail = User.get().getCurOrderDetail();
        if (orderDetail == null) {
            return;
        }
        if (orderDetail.getOrder_info() != null) {
            if (orderDetail.getOrder_info().getOrder_status() == NetContract.OrderState.ORDER_STATUS_WORKING) {
                return;
            }
        }
        Log.e("blueToothTag", Thread.currentThread().getName() + "   id:" + Thread.currentThread().getId());
        getPage().showProgressDialog();
        // bluetooth_cmd 1 means authentication over Bluetooth succeeded. After the server accepts,
        // the stored commands are then sent over Bluetooth and their result comes back to
        // onBleCommands, where canJump being true leads to jumpPage. With 0, or in use-by-day
        // mode, the page switches at once.
        orderDetail.startOrder(buySafe, position, key, bluetooth_cmd, new Order.OperateCallback() {
            @Override
            public void onSuccess() {
                canJump = true;
                if (bluetooth_cmd == 1 && !useDay) {
                    BluetoothHelper.getInstance().startGuardThread(2, 7);
                    BluetoothHelper.getInstance().executeCommandsNew(4, commands, 0);
                } else {
                    jumpPage();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                getPage().hideProgressDialog();
                if (getPage() != null) {
                    MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
                }
                // Failure codes are handled in order: 10016 shows the charging dialog with the
                // insurance choice, 10014 runs the timeout cancellation, 90005 shows the
                // face-check dialog with request code 42, and other codes may trigger an order
                // refresh.
                if (code == 10016) {
                    getPage().getViewHolder().showCarChargingDialog(buySafe);
                } else if (code == 10014) {
                    getPage().getPresenter().timeOut();
                } else if (code == 90005) {
                    UserHelper.showFaceStateDialog(getPage(), msg, 42);
                } else if (OrderHelper.checkOrderRefresh(code)) {
                    OrderHelper.refreshOrderForJump(getPage(), null);
                }


            }
        });
    }

    /**
     * 跳转页面
     */
    private void jumpPage() {
        // The countdown timer is stopped first so it cannot fire timeOut after the order has
        // started.
        getPage().getViewHolder().destroyTimer();
        getPage().hideProgressDialog();
        User.get().getPay_id();
        // A pay id that is non-empty and not "0" sends the user to the order cost page as a prepay
        // flow; otherwise the BLE result callback is removed before switching to UseCarPage, so
        // later Bluetooth results do not reach this presenter.
        if (!TextUtils.isEmpty(User.get().getPay_id()) && !"0".equals(User.get().getPay_id())) {
            User.get().setFromSelfDaily(true);
            Bundle bundle = new Bundle();
            bundle.putString("form_page", "FindCarPage");
            bundle.putBoolean("isPrePay", true);
            PageSwitchHelper.goOrderCostPage(getPage(), bundle);
        } else {
            BluetoothHelper.getInstance().removeResultCallback();
            getPage().getPageSwitcher().replacePage(getPage(), UseCarPage.class);
        }
    }

    /**
     * 检查用户状态后解锁
     */
    public void onclickUnlock() {
        // Fetches the user's state from the server before unlocking. State 1 continues to
        // getTboxOrder, states 0, 2, 3, 4 and 6 show a certification dialog, and any other value,
        // for example 5, shows an error toast that includes the number.
        getPage().showProgressDialog();
        User.get().getUserState(new User.RequestListener() {
            @Override
            public void onSuccess() {
                getPage().hideProgressDialog();
                int state = User.get().getLocalUserState();
                switch (state) {
                    case 1:
                        if (User.get().getCurOrderDetail().getOrder_info().getUse_time_type() == 1) {
                            useDay = true;
                        }
                        getTboxOrder();
                        break;
                    case 0:
                    case 2:
                    case 3:
                    case 4:
                    case 6:
                        UserHelper.showCerStateDialog(getPage(), state);
                        break;
                    default:
                        MToast.makeText(getPage().getContext(), "状态异常，请重试 (state:" + state + ")", Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void onFail(int code, String msg) {
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 刷新蓝牙、请求硬件、信息
     */
    public void getTboxOrder() {
        // With a usable Bluetooth MAC, the T-box start commands are requested first; without one,
        // the flow goes straight to the condition page. If the order or its car info is missing,
        // nothing happens.
        if (User.get().getCurOrderDetail() != null) {
            if (User.get().getCurOrderDetail().getCar_info() != null) {
                String blueTooth = User.get().getCurOrderDetail().getCar_info().blueAvilableMac();
                if (!TextUtils.isEmpty(blueTooth)) {
                    startTboxOrderNew(blueTooth);
                } else {
                    gotoConditionPage("", 0F);
                }
            }
        }
    }

    /**
     * Shows the progress dialog and hands the page to CarHelper.doubleFlushCarByNetwork.
     */
    public void doubleFlushCarByNetwork() {
        getPage().showProgressDialog();
        CarHelper.doubleFlushCarByNetwork(getPage());
    }


    /**
     * Only switches to CancelOrderPage; no cancel request is made here.
     */
    public void cancelOrder() {
        getPage().getPageSwitcher().replacePage(getPage(), CancelOrderPage.class);
    }

    /**
     * 点击导航
     */
    public void gotoNaviPage() {
        // Navigation starts from the user's latest known position and ends at the car's
        // coordinates from the current order; if any part of that chain is null, a toast is shown
        // instead.
        if (User.get() != null && User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getCar_info() != null) {
            LatLng car = User.get().getCurOrderDetail().getCar_info().getLatlng();
            LatLng now = User.get().getLatestLatlng();
            NaviHelper.startNavi(getPage().getContext(), now, "我的位置", car, "车的位置", 4);
        } else {
            MToast.makeText(ContextHolder.getInstance().getApplicationContext(), "未获取到车辆位置",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 跳转开始特定页面
     *
     * @param buySafe  保险类型
     * @param position gps位置
     */
    public void gotoConditionPage(String buySafe, float position) {
        // An activity must be available, taken from the page or else the current activity from
        // ContextHolder; if neither exists, the user is asked to tap unlock again.
        FragmentActivity mActivity = getPage().getActivity();
        if (getPage().getActivity() == null) {
            mActivity = ContextHolder.getInstance().getCurrentActivity();
        }
        if (mActivity != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_condition", false);//是否已预约之后的解锁
            // is_condition becomes true only when a temporary insurance value has been stored on
            // the user. ConditonPage is opened in NormalActivity for a result with request code
            // 42.
            if (!TextUtils.isEmpty(User.get().getTempInsurance())) {
                bundle.putBoolean("is_condition", true);
            }
            ActivitySwitcher.switchAcitivityResult(getPage(), NormalActivity.class, ConditonPage.class, bundle, 42);
        } else {
            StringUtils.showToast("请再次点击解锁");
        }
    }


    /**
     * A single instance, created lazily by initBleCallback and shared by init and startOrderType
     * so all Bluetooth results go through one handler.
     */
    private BleResultCallback bleResultCallback;
    /**
     * insurance and position are the values the BLE callback passes to startOrder; they are set by
     * startOrderType and startTboxOrder.
     */
    private String insurance;
    private float position;
    private float backLockFee;
    CommonCustomDialog dialog;
    /**
     * Created on the first startTboxOrderNew call with that call's MAC and reused afterwards, so
     * later MAC values are not applied to it.
     */
    private CommonUnLockCar commonUnLockCar;
    /**
     * Command list sent by startOrder after a server start with bluetooth_cmd 1. It is cleared and
     * refilled from the start-order response in startTboxOrder, or replaced by the result list in
     * startTboxOrderNew.
     */
    ArrayList<String> commands = new ArrayList<>();
    boolean isAuthOk = false;

    /**
     * 点击解锁  正常订单 处理
     *
     * @param insurance
     * @param position
     */
    public void startOrderType(String insurance, float position) {
        // Without a Bluetooth MAC, the order starts at once with no station key and bluetooth_cmd
        // 0. Otherwise the values are kept for the callback, a progress dialog is shown, and the
        // connection is made with the shared callback, whose onBleConnect continues the flow.
        if (User.get().getCurOrderDetail() != null) {
            this.insurance = insurance;
            this.position = position;
            String blueTooth = User.get().getCurOrderDetail().getCar_info().blueAvilableMac();
            if (TextUtils.isEmpty(blueTooth)) {
                startOrder(insurance, position, null, 0);
            } else {
                mInsurance = insurance;
                mPosition = position;
                mMac = blueTooth;
                getPage().showProgressDialog();
                BluetoothHelper.getInstance().tryToConnectBlueTooth(true, mMac, initBleCallback());
            }
        }
    }

    /**
     * 蓝牙解锁车辆 返回跳转与否
     *
     * @param mac
     */
    protected void startTboxOrder(String mac, String insurance, float position) {
        // Requests the T-box start data for the current order. On success the commands, key and
        // key command are read from User.get().getStartOrder(), and an empty insurance becomes "0"
        // before it is passed on.
        getPage().showProgressDialog();
        this.insurance = insurance;
        this.position = position;
        Log.e("blueToothTag", "UI: " + Thread.currentThread().getName() + "   id:" + Thread.currentThread().getId());
        //获取tbox指令，并添加储存
        Log.e("blueToothTag", "first: " + Thread.currentThread().getName() + "   id:" + Thread.currentThread().getId());
        User.get().getCurOrderDetail().startTbox(new Order.OperateCallback() {
            @Override
            public void onSuccess() {
                commands.clear();
                String key = User.get().getStartOrder().getKey();
                String commend = User.get().getStartOrder().getKey_commend();
                List<String> command = User.get().getStartOrder().getCommends();
                if (command != null) {
                    commands.addAll(CheckoutData.transDatas(command));
                }
                // Only when both a key and at least one command are present is the key saved and
                // the key command run over Bluetooth; no startOrder is issued here on that branch.
                // In every other case the order starts at once with bluetooth_cmd 0 and the
                // station's standard location as key, or "" if there is no station.
                if (!TextUtils.isEmpty(key)) {
                    //停车位置
                    if (commands == null || commands.size() == 0) {
                        startOrder(TextUtils.isEmpty(insurance) ? "0" : insurance
                                , position
                                , User.get().getStationName() != null ? User.get().getStationName().getStandardLocation() : ""
                                , 0);
                    } else {//先启动蓝牙
                        String keyData = CheckoutData.transKeyData(key);
                        User.get().saveExcuteKey(keyData);
                        String commandData = CheckoutData.transData(commend);
                        BluetoothHelper.getInstance().executeCommandsKey(true, keyData, commandData, false);
                    }
                } else {
                    //停车位置  因为静态密码为空，所以直接 bluetooth_cmd  传0即可
                    startOrder(TextUtils.isEmpty(insurance) ? "0" : insurance
                            , position
                            , User.get().getStationName() != null ? User.get().getStationName().getStandardLocation() : ""
                            , 0);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
                // On failure the progress dialog is hidden and the message shown; 10014 runs the
                // timeout cancellation and 90005 shows the face-check dialog with request code 42.
                if (code == 10014) {
                    getPage().getPresenter().timeOut();
                } else if (code == 90005) {
                    UserHelper.showFaceStateDialog(getPage(), msg, 42);
                }
            }
        });
    }

    /**
     * Fetches the start commands through CommonUnLockCar, stores them in commands, and then checks
     * the car status.
     */
    protected void startTboxOrderNew(String mac) {
        if (commonUnLockCar == null) {
            commonUnLockCar = new CommonUnLockCar(getPage(), mac, true, true);
        }
        //获取tbox指令，并添加储存
        getPage().showProgressDialog();
        commonUnLockCar.getTBoxStartCommand(false, new ResultCallback<ArrayList<String>>() {
            @Override
            public void callback(ArrayList<String> result) {
                commands = result;
                checkGetCarStatus(mac);
            }

            @Override
            public void onError(int code, String msg) {
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
                // Error handling: 10014 runs the timeout cancellation; 90005 closes any open
                // photo-check dialog before showing the face-check dialog with request code 422;
                // refreshable codes reload the order; any other error falls back to the condition
                // page.
                if (code == 10014) {
                    getPage().getPresenter().timeOut();
                } else if (code == 90005) {
                    if (getPage() != null) {
                        if (getPage().checkPhotoDialog != null && getPage().checkPhotoDialog.isShowing()) {
                            getPage().checkPhotoDialog.dismiss();
                        }
                    }
                    UserHelper.showFaceStateDialog(getPage(), msg, 422);
                } else if (OrderHelper.checkOrderRefresh(code)) {
                    OrderHelper.refreshOrderForJump(getPage(), null);
                } else {
                    gotoConditionPage("", 0F);
                }
            }
        });
    }

    /**
     * 获取车辆状态 check 刷新状态
     *
     * @param mac
     */
    private void checkGetCarStatus(String mac) {
        // Asks CommonUnLockCar to refresh the car status with argument 1 and hides the progress
        // dialog when it answers. A null result or an error opens the condition page, and a
        // non-null result leaves the user on this page.
        commonUnLockCar.checkGetCarStatus(1, new ResultCallback<Object>() {
            @Override
            public void callback(Object result) {
                getPage().hideProgressDialog();
                if (result == null) {
                    gotoConditionPage("", 0F);
                }
            }

            @Override
            public void onError(int code, String msg) {
                MLog.e("###########开始订单刷新车辆状态失败了==>" + msg);
                getPage().hideProgressDialog();
                gotoConditionPage("", 0F);
            }
        });
    }


    /**
     * Returns the shared callback, creating it on first use. Every fallback inside it calls
     * startOrder with bluetooth_cmd 0, an insurance of "0" when empty, and the station's standard
     * location or "".
     */
    private BleResultCallback initBleCallback() {
        if (bleResultCallback == null) {
            bleResultCallback = new BleResultCallback() {
                @Override
                public void onUserReject() {
                    //交互取消触发
                    startOrder(TextUtils.isEmpty(insurance) ? "0" : insurance
                            , position
                            , User.get().getStationName() == null ? "" : User.get().getStationName().getStandardLocation()
                            , 0);
                }

                @Override
                public void onBleConnect(boolean result) {
                    // The guard thread is stopped as soon as a connection result arrives. A failed
                    // connection starts the order without Bluetooth.
                    BluetoothHelper.getInstance().destoryGuardThread();
                    MLog.e("blueToothTag", "蓝牙连接状态：" + result);
                    getPage().hideProgressDialog();
                    if (!result) {
                        MLog.e("blueToothTag", "没有找到设备：");
                        //没有设别
                        startOrder(TextUtils.isEmpty(insurance) ? "0" : insurance
                                , position
                                , User.get().getStationName() == null ? "" : User.get().getStationName().getStandardLocation()
                                , 0);
                    } else {
                        MLog.e("blueToothTag", "找到设备，去获取指令--改为提前获取指令，现在直接去认证：");
                        // A key and key command saved by an earlier startTboxOrder are reused, so
                        // the T-box data is not requested again; otherwise they are fetched with
                        // the values stored by startOrderType.
                        if (!TextUtils.isEmpty(User.get().getExcuteKey()) && !TextUtils.isEmpty(User.get().getExcuteKeyCommend())) {
                            getPage().showProgressDialog();
                            BluetoothHelper.getInstance().executeCommandsKey(true, User.get().getExcuteKey(), User.get().getExcuteKeyCommend(), false);
                        } else {
                            startTboxOrder(mMac, mInsurance, mPosition);
                        }
                    }
                }

                @Override
                public void onBleCommands(BleResultData result) {
                    //tbox指令结果
                    BluetoothHelper.getInstance().destoryGuardThread();
                    Log.e("blueToothTag", "指令执行状态：" + result.isResult());
                    // Authentication results come first. A failure starts the order with
                    // bluetooth_cmd 0; a success starts it with 1, so the server start is followed
                    // by sending the unlock commands, unless use-by-day mode only records
                    // isAuthOk.
                    if (result.isAuthResult()) {
                        if (!result.isResult()) {
                            Log.e("blueToothTag", "commands 认证指令失败!");
                            startOrder(TextUtils.isEmpty(insurance) ? "0" : insurance,
                                    position
                                    , User.get().getStationName() != null ? User.get().getStationName().getStandardLocation() : ""
                                    , 0);

                        } else {
                            Log.e("blueToothTag", "commands 认证指令成功!");
                            //认证指令成功
                            if (!useDay) {
                                startOrder(TextUtils.isEmpty(insurance) ? "0" : insurance
                                        , position
                                        , User.get().getStationName() != null ? User.get().getStationName().getStandardLocation() : ""
                                        , 1);
                            } else {
                                isAuthOk = true;
                            }
                        }
                    } else {
                        //开锁指令
                        MLog.e("blueToothTag", "蓝牙执行结果：" + result.isResult());
                        // Any other result is the unlock-command outcome. After a successful
                        // server start the page switches whatever the Bluetooth result was; before
                        // one, the order is started without Bluetooth. A failed unlock command
                        // also triggers refreshPowerOn.
                        if (canJump) {
                            jumpPage();
                        } else {
                            startOrder(TextUtils.isEmpty(insurance) ? "0" : insurance
                                    , position
                                    , User.get().getStationName() != null ? User.get().getStationName().getStandardLocation() : ""
                                    , 0);
                        }
                        if (!result.isResult()) {
                            //更新一下电池信息
                            refreshPowerOn();
                        }
                    }
                }
            };
        }
        return bleResultCallback;
    }

    /**
     * 刷新claim，更新电池信息
     */
    private void refreshPowerOn() {
        // Requests power-on data for the current order with argument 0; both listener methods are
        // empty, so the response is not used here.
        User.get().getCurOrderDetail().getPowerOn(0, new User.ResultObjectListener() {
            @Override
            public void onResult(Object object) {
            }

            @Override
            public void onFail(int retCode, String msg) {
            }
        });
    }

    /**
     * 解锁之前检测是否需要温馨提示了
     */
    public void checkUnlockCar() {
        // The tip dialog appears only when the user's coronavirus bean has ventilation tips set to
        // 1; its text comes from the current car info, and confirming dismisses it before
        // continuing the unlock chain.
        if (User.get().getCoronavirusBean() != null
                && User.get().getCoronavirusBean().getCoronavirus_ventilation_tips() == 1) {
            //需要展示温馨提示弹窗
            dialog = CommonUtils.showTipDialog(getPage().getContext(), "温馨提示"
                    , User.get().getCurOrderDetail().getCar_info().getCoronavirus_ventilation_tips()
                    , new CallBackListener() {
                        @Override
                        public void callBack() {
                            dialog.dismiss();
                            readyStartOrder();
                        }
                    });
        } else {
            readyStartOrder();
        }
    }

    /**
     * Orders with use_car_type 5 first ask for the remaining cost; all other orders go straight to
     * the user-state check.
     */
    private void readyStartOrder() {
        if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getOrder_info() != null
                && User.get().getCurOrderDetail().getOrder_info().getUse_car_type() == 5) {
            //分时车辆询问服务剩余费用
            getDeductMoney();
        } else {
            showStartDialog();
        }
    }

    /**
     * Shows no dialog itself; it forwards to onclickUnlock.
     */
    private void showStartDialog() {
        onclickUnlock();

    }


    /**
     * 分时车辆询问服务剩余费用
     */
    public void getDeductMoney() {
        // backLockFee is reset before each request. A returned fee is kept only if it parses above
        // zero, for example "3.5" gives 3.5 while "0" or an empty fee leaves 0. Success and error
        // both continue to showStartDialog, so the unlock flow does not depend on this request.
        backLockFee = 0;
        HashMap<String, String> mPrams = new HashMap<>();
        mPrams.put("order_id", "" + User.get().getCurOrderDetail().getOrder_info().getOrder_id());
        Type type = new TypeToken<FNResponseData<ExtraDataBean>>() {
        }.getType();
        getPage().showProgressDialog();
        VolleyRequestUtils.requestData(mPrams, "/order/show-remaining-cost", type, new IDataSource.LoadDataCallback<ExtraDataBean>() {
            @Override
            public void onDataLoaded(ExtraDataBean result) {
                getPage().hideProgressDialog();
                if (result != null && !TextUtils.isEmpty(result.getFee())) {
                    if (Float.parseFloat(result.getFee()) > 0) {
                        backLockFee = Float.parseFloat(result.getFee());
                    }
                }
                showStartDialog();
            }

            @Override
            public void onError(int code, String msg) {
                getPage().hideProgressDialog();
                showStartDialog();
            }
        });
    }


    /**
     * This no-argument overload begins the unlock chain; the four-argument startOrder is the final
     * server call.
     */
    public void startOrder() {
        checkLock();
    }

    /**
     * Clears the stored picker time before the tip and user-state checks run.
     */
    public void checkLock() {
        User.get().setPickerTime(null);
        checkUnlockCar();
    }


    /**
     * 查询油费单价
     */
    public void getOilPrice(String carType, String carModel) {
        // Returns at once once a price has been loaded. On success the per-kilometre price text is
        // shown on the page; errors are ignored.
        if (hasOil) {
            return;
        }
        CarDataHelper.getOilPrice(carType, carModel, new ResultCallback<OilPriceBean>() {
            @Override
            public void callback(OilPriceBean result) {
                hasOil = true;
                getPage().getViewHolder().showOilFee(result.getPer_km_money_info());
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * Does nothing without a current order; otherwise it looks up the store notice by the order's
     * car plate and passes the text to the view holder.
     */
    public void getStoreNotice() {
        if (User.get().getCurOrderDetail() == null) {
            return;
        }
        CarHelper.getStoreNotice(User.get().getCurOrderDetail().getOrder_info().getCar_plate(),
                s -> getPage().getViewHolder().updateNotice(s));

    }
}
