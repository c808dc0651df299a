/*
 * Runs the car-in-use panel. It loads the current order, binds the selected car, and follows the
 * walking distance between the user and the car through map location updates. Ending a free-return
 * order is a chain: the FreeFinish event leads to freeFinish, either directly or through
 * endOrderTbox. endOrderTbox asks the server to end the order, connects Bluetooth and runs the key
 * and command list; once the server accepts, its branches end in freeFinish, whose flag is 1 only
 * when the Bluetooth result reports success. The presenter also polls the server every 10 seconds
 * for an unpaid-order countdown and extends the rental through a time picker. It shares countdown,
 * countdownHandler, confirmButton and context with FreeFinishCallback and CountdownTask, and
 * loadCurOrder must set mapController before selectCar, trackCarDistance or removeLocationListener
 * run.
 */
package net.sydevia.sydevia.business.main.panel.carinfo;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.Keep;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.sydevia.sydevia.app.component.BaseToggleController;
import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.common.MapController;
import net.sydevia.sydevia.business.common.ble.BleCommandHelper;
import net.sydevia.sydevia.business.common.ble.BluetoothManager;
import net.sydevia.sydevia.business.common.ble.connect.BleConnector;
import net.sydevia.sydevia.business.common.ble.listener.BleEventListener;
import net.sydevia.sydevia.business.common.bluetooth.adapter.BleResultData;
import net.sydevia.sydevia.business.common.callback.ResultCallback;
import net.sydevia.sydevia.business.common.callback.TimeCallback;
import net.sydevia.sydevia.business.common.helper.CountdownTimerHelper;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.common.map.MapRouteController;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.ExtraDataBean;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.event.FreeFinish;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.OrderCancelDialogs;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.choose_car_type_new.bottom_sheet_new.BottomSheetPicker;
import net.sydevia.sydevia.business.main.page.damagePhoto.DamagePhotoPage;
import net.sydevia.sydevia.fnframe.map.geo.RouteHelper;
import net.sydevia.sydevia.fnframe.map.location.LocationProvider;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.CommonUtils;
import net.sydevia.sydevia.fnframe.tools.DateUtils;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.MDateTimePickerNew;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class CarInfoUsePresenter extends BaseToggleController<CarInfoUsePanel> {
    /**
     * Set from User.get().getCurOrderDetail() when loadCurOrder succeeds; updateLockState reads
     * its order id, so it must be loaded first.
     */
    public OrderDetail orderDetail;
    /**
     * Captured at the start of loadCurOrder. showTimePicker uses it, and FreeFinishCallback casts
     * it to Activity when it navigates after a successful return.
     */
    Context context;
    Car car;
    /**
     * Assigned by FreeFinishCallback to the cancel button of the retry dialog; countdownHandler
     * rewrites its text and re-enables it.
     */
    Button confirmButton;
    /**
     * Null until startCountDown builds it; cancelCountDown sets it back to null, so the next start
     * builds a fresh timer.
     */
    CountdownTimerHelper countDownTimer;
    // 确认按钮上剩余的倒计时秒数
    int countdown = 3;
    /**
     * A Handler built with no Looper argument binds to the thread that constructs the presenter,
     * so messages sent from CountdownTask's pool thread change the button on that thread. Message
     * 1 shows and then decrements the count, and message 2 restores the plain label and makes the
     * button clickable again.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                confirmButton.setText("好的(" + countdown + ")");
                countdown--;
            } else if (msg.what == 2) {
                confirmButton.setText("好的");
                confirmButton.setClickable(true);
            }
        }
    };
    /**
     * Bluetooth commands for ending the order, built in endOrderTbox with the key command first,
     * then the server's command list; read when the connection comes up.
     */
    ArrayList<String> commands = new ArrayList<>();
    private MapController mapController;
    private LocationProvider.LocationListener locationCallback;
    /**
     * Once true it stays true for this presenter, so only the first usable location fix adjusts
     * the camera.
     */
    private boolean cameraInitialized;
    /**
     * Created lazily by getBluetoothCallback and then reused for every connection.
     */
    private BleEventListener bluetoothCallback;
    /**
     * True when endOrderTbox put a key command at the head of commands.
     */
    private boolean hasEndKey;

    public CarInfoUsePresenter(CarInfoUsePanel controlled) {
        super(controlled);
    }

    /**
     * Drops any earlier location listener and registers a new one. On each error-free fix it
     * recomputes the user-to-car distance, rebinds the place text and chooses walk-route search or
     * the Integer.MAX_VALUE markers.
     */
    void trackCarDistance(Car car) {
        removeLocationListener();
        locationCallback = new LocationProvider.LocationListener() {
            @Override
            public void onLocation(int error, Location location) {
                if (error == 0 && car != null) {
                    // Outside the location city the listener unregisters itself, but the fix in
                    // hand is still processed below.
                    if (!UserHelper.isInLocationCity()) {
                        removeLocationListener();
                    }
                    // Math.max clamps the distance to at least 1 before the int cast, so a
                    // distance of 0.3 is stored as 1 and still counts as positive.
                    double realDistance = RouteHelper.calculateDistance(User.get().getLatestLatlng(), car.getCarInfo().getLatlng());
                    //计算车和人的距离。
                    car.setDistance((int) Math.max(realDistance, 1));
                    //大于0的时候才是右效值
                    if (car.getDistance() > 0) {
                        getPresenter().getBinding().bindPlace(car);
                        // Below 10000 a walk route is searched. At 10000 or more, walk distance
                        // and time are set to Integer.MAX_VALUE instead of searching.
                        if (car.getDistance() < 10000) {
                            mapController.searchWalkRoute(car, new MapController.CameraCallback() {
                                @Override
                                public void onResult(int status) {
                                    if (getPresenter() != null && getPresenter().getParentPage() != null) {

                                    }
                                }
                            });
                        } else {
                            car.setWalkDistance(Integer.MAX_VALUE);
                            car.setWalkTime(Integer.MAX_VALUE);
                        }
                        if (!cameraInitialized) {
                            cameraInitialized = true;
                            //只在第一次定位完成后，进行一次地图视角调整
                            ((MapRouteController) mapController).zoomToBounds(200, 200, 200, 900, 200, car.getCarInfo().getLatlng(), User.get().getLatestLatlng());
                        }
                    }
                }
            }
        };
        // The listener is kept in locationCallback so removeLocationListener can unregister it
        // later.
        mapController.addLocationListener(locationCallback);
    }

    /**
     * 加载当前订单
     */
    public void loadCurOrder(boolean isFromCurrent) {
        // context is stored before the request so later calls can use it. The onLeave here is
        // paired with an onEnter in both callbacks.
        context = getPresenter().getParentPage().getContext();
        getPresenter().getParentPage().onLeave();
        Order.requestCurOrder(new Order.OperateCallback() {
            @Override
            public void onFail(int errCode, String msg) {
                getPresenter().getParentPage().onEnter();
                MToast.makeTextFromString(getPresenter().getContext(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                getPresenter().getParentPage().onEnter();
                orderDetail = User.get().getCurOrderDetail();
                if (getPresenter().getParentPage().getActivity() != null) {
                    // Refreshes mapController from the activity only when the page is still
                    // attached.
                    mapController = ((MainActivity) getPresenter().getParentPage().getActivity()).getMapHelper();
                }
                getPresenter().refreshUseCarPage();
                // car is whatever an earlier selectCar stored; on a first load it is null and
                // nothing is bound. isFromCurrent only rebinds the card, while false reruns
                // selectCar, which also resets the map and restarts distance tracking.
                if (car != null) {
                    if (isFromCurrent) {
                        getPresenter().getBinding().bindCar(car);
                    } else {
                        selectCar(car, true);
                    }
                }
            }
        });
        // Assigned as soon as the request is issued, so the success callback's selectCar normally
        // finds the controller set.
        mapController = ((MainActivity) getPresenter().getParentPage().getActivity()).getMapHelper();
    }

    //是否更换车辆
    public void requestChangeCarNum() {
        if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getOrder_info() != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("order_id", "" + User.get().getCurOrderDetail().getOrder_info().getOrder_id());
            Type type = new TypeToken<FNResponseData<Object>>() {
            }.getType();
            getPresenter().getParentPage().onLeave();
            NetUploadUtils.postCached(params, "/v2/car/get-change-car-num", type, new IDataSource.LoadDataCallback<Object>() {
                @Override
                public void onDataLoaded(Object data) {
                    getPresenter().getParentPage().onEnter();
                    getPresenter().showCarActionDialog(true);
                }

                @Override
                public void onError(int errCode, String msg) {
                    getPresenter().getParentPage().onEnter();
                    getPresenter().showCarActionDialog(false);
                }
            });
        }
    }

    //结束免费还车订单
    @Keep
    public void onEventMainThread(FreeFinish fn) {
        AppLogger.printToConsole("===== 免费还车，结束订单");
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        getPresenter().getParentPage().onLeave();
        if (User.get().getCurOrderDetail() == null) {
            getPresenter().getParentPage().onEnter();
            return;
        }
        User.get().getCurOrderDetail();
        String mac = User.get().getCurOrderDetail().getCar_info().blueAvilableMac();
        AppLogger.errorWithTag("", "mac:" + mac);
        if (TextUtils.isEmpty(mac)) {
            freeFinish(null, 1, 0);
        } else {
            endOrderTbox();
        }
    }

    /**
     * Asks the server to end the order. A login-required error code sends the page to the
     * current-order page, and other errors show the message.
     */
    private void endOrderTbox() {
        getPresenter().getParentPage().onLeave();
        User.get().getCurOrderDetail().endTbox(new Order.OperateCallback() {
            @Override
            public void onFail(int errCode, String msg) {
                getPresenter().getParentPage().onEnter();
                if (OrderCancelDialogs.isLoginRequiredCode(errCode)) {
                    OrderCancelDialogs.navigateToCurrentOrderPage(getPresenter().getParentPage(),null);
                } else {
                    MToast.makeTextFromString(getPresenter().getParentPage().getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess() {
                // Each fallback in this callback (page gone, no connector, no commands) finishes
                // with flag 0 rather than leaving the order open.
                if (getPresenter().getParentPage() != null && getPresenter().getParentPage().getActivity() != null) {
                    BleConnector bleConnector = BluetoothManager.getBluetoothManager().getConnector();
                    if (bleConnector != null) {
                        // tbox 结束单申请成功 开始执行指令
                        //1、连接蓝牙
                        String deviceId = User.get().getCurOrderDetail().getCar_info().blueAvilableMac();
                        bleConnector.connect(deviceId);
                        // 2、拼装指令 3、执行指令
                        commands.clear();
                        // User.get().getEndOrder() must be non-null here, since getKey is called
                        // on it with no check.
                        String endKey = User.get().getEndOrder().getKey();
                        if (!TextUtils.isEmpty(endKey)) {
                            hasEndKey = true;
                            commands.add(BleCommandHelper.buildKeyCommand(endKey));
                        } else {
                            hasEndKey = false;
                        }
                        if (User.get().getEndOrder().getCommends() != null) {
                            commands.addAll(BleCommandHelper.buildCommands(User.get().getEndOrder().getCommends()));
                        }
                        if (commands != null && commands.size() > 0) {
                            // Listens on the same device id that connect was just given; the
                            // result arrives in getBluetoothCallback.
                            BluetoothManager.getBluetoothManager().connectAndListen(true, deviceId, getBluetoothCallback());
                        } else {
                            freeFinish(null, 1, 0);
                        }
                    } else {
                        freeFinish(null, 1, 0);
                    }
                } else {
                    freeFinish(null, 1, 0);
                }
            }
        });
    }

    /**
     * The listener reads the commands field when the link comes up, so the list built in
     * endOrderTbox just before connecting is the one that is executed.
     */
    private BleEventListener getBluetoothCallback() {
        if (bluetoothCallback == null) {
            bluetoothCallback = new BleEventListener() {
                @Override
                public void onConnected() {
                    // Reaching onConnected finishes the order with flag 0.
                    freeFinish(null, 1, 0);
                }

                @Override
                public void onStateChanged(boolean bConnected) {
                    // Every state change or result stops the manager's timeout first, so it cannot
                    // fire after a response has arrived.
                    BluetoothManager.getBluetoothManager().stopTimeout();
                    Log.e("blueToothTag", "蓝牙连接状态：" + bConnected);
                    if (!bConnected) {
                        freeFinish(null, 1, 0);
                    } else {
                        Log.e("blueToothTag", "commands 条数：" + commands.size());
                        BluetoothManager.getBluetoothManager().configure(2, 7);
                        // Runs the whole commands list only after a connected state is reported.
                        BluetoothManager.getBluetoothManager().executeCommands(5, commands, 0);
                    }
                }

                @Override
                public void onResult(BleResultData resultData) {
                    BluetoothManager.getBluetoothManager().stopTimeout();
                    Log.e("blueToothTag", "指令执行状态：" + resultData.isResult());
                    if (!resultData.isResult()) {
                        Log.e("blueToothTag", "commands 指令执行失败!");
                        freeFinish(null, 1, 0);
                    } else {
                        Log.e("blueToothTag", "commands 全部执行成功!");
                        // The only path that sends flag 1 is a successful command result.
                        freeFinish(null, 1, 1);
                    }
                }
            };
        }
        return bluetoothCallback;
    }

    /**
     * 免费还车
     */
    public void freeFinish(String fault, int mode, int flag) {
        if (User.get().getCurOrderDetail() != null) {
            getPresenter().getParentPage().onLeave();
            User.get().getCurOrderDetail().freeFinishOrder(fault, mode, flag, new FreeFinishCallback(this, mode, flag));
        }
    }

    //查询是否有顺延未支付的订单
    public void checkCountDown(final boolean isSerial) {
        if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getOrder_info() != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("order_id", "" + User.get().getCurOrderDetail().getOrder_info().getOrder_id());
            Type type = new TypeToken<FNResponseData<ExtraDataBean>>() {
            }.getType();
            NetUploadUtils.postCached(params, "/order/count-down", type, new IDataSource.LoadDataCallback<ExtraDataBean>() {
                @Override
                public void onDataLoaded(ExtraDataBean data) {
                    //返回了订单已开始计时需要支付的订单倒计时秒数。
                    if (data != null && data.getCount_down() > 0) {
                        cancelCountDown();
                        getPresenter().getBinding().startAutoCancelCountdown(data.getCount_down());
                    } else {
                        getPresenter().releaseAutoCancelTimer();
                        if (isSerial) {
                            //如果为true，才开始继续循环
                            startCountDown();
                        }
                    }
                }

                @Override
                public void onError(int errCode, String msg) {
                    // Errors only show a toast; polling state is left as it was.
                    MToast.makeTextFromString(getPresenter().getContext(), msg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * 倒计时
     */
    public void startCountDown() {
        if (countDownTimer == null) {
            countDownTimer = new CountdownTimerHelper(48 * 60 * 60 * 1000, 10 * 1000, new TimeCallback() {
                @Override
                public void onTick(long until) {
                    checkCountDown(false);
                }

                @Override
                public void onFinish() {

                }
            });
        }
        countDownTimer.start();
    }

    /**
     * Nulls the timer after cancelling, so startCountDown builds a fresh one next time.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Sends lock as 1 or 0 together with isForce. On success the panel shows the notice countdown
     * for that lock state.
     */
    public void updateLockState(boolean lock, int isForce) {
        getPresenter().getParentPage().onLeave();
        OrderCancelDialogs.submitExperience(orderDetail.getOrder_info().getOrder_id(), isForce, lock ? 1 : 0, new ResultCallback<Object>() {
            @Override
            public void callback(Object object) {
                getPresenter().getParentPage().onEnter();
                getPresenter().getBinding().showNoticeCountdown(lock);
            }

            @Override
            public void onError(int resultCode, String msg) {
                getPresenter().getParentPage().onEnter();
                MToast.makeTextFromString(getPresenter().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private BottomSheetPicker timePicker;

    /**
     * Needs positive time-scale and max-hour settings. The start is use_time (seconds, converted
     * to milliseconds) plus 15 minutes, rounded down to a step of three time-scale units. The end
     * adds maxHour hours, e.g. 4 hours add 14 400 000 ms. Long.parseLong throws
     * NumberFormatException on a non-numeric use_time.
     */
    public void showTimePicker() {
        if (User.get().getUserInfoLocal().getTimeScaleMinute() > 0 && User.get().getUserInfoLocal().getMaxHour() > 0) {
            long startTime = DateUtils.roundDownToInterval(Long.parseLong(User.get().getCurOrderDetail().getOrder_info()
                    .getUse_time()) * 1000 + 15 * 60 * 1000, User.get().getUserInfoLocal().getTimeScaleMinute() * 3);
            long endTime = startTime + User.get().getUserInfoLocal().getMaxHour() * 60 * 60 * 1000L;
            // The picker is built once, with the context from loadCurOrder, and then reused.
            if (timePicker == null) {
                timePicker = new BottomSheetPicker(getPresenter().getParentPage(), context);
            }
            timePicker.showNewDatePicker(startTime, endTime, "", User.get().getUserInfoLocal().getTimeScaleMinute() * 3, null, -1
                    , this::onTimePicked);
        } else {
            MToast.makeTextFromString(context, "获取时间数据失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The picker hands back an MDateTimePickerNew; its millisecond time is divided by 1000 because
     * extendUseCar sends seconds.
     */
    private void onTimePicked(Object extra) {
        MDateTimePickerNew mdtpn = (MDateTimePickerNew) extra;
        mdtpn.getFormatTime();
        long mills = mdtpn.getTimeInMills();
        extendUseCar(mills / 1000);
    }

    /**
     * Sends the new end time in seconds. A positive pay_id is stored on User, the auto-cancel
     * timer is released and the cost page opens in pre-pay mode. A non-positive one only shows a
     * toast.
     */
    private void extendUseCar(long time) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_id", "" + User.get().getCurOrderDetail().getOrder_info().getOrder_id());
        params.put("use_time", "" + time);
        Type type = new TypeToken<FNResponseData<ExtraDataBean>>() {
        }.getType();
        getPresenter().getParentPage().onLeave();
        NetUploadUtils.postCached(params, "/order/extend-use-car", type, new IDataSource.LoadDataCallback<ExtraDataBean>() {
            @Override
            public void onDataLoaded(ExtraDataBean data) {
                getPresenter().getParentPage().onEnter();
                if (data.getPay_id() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isPrePay", true);
                    User.get().setPayId(data.getPay_id() + "");
                    getPresenter().releaseAutoCancelTimer();
                    PageNavHelper.openOrderCost(getPresenter().getParentPage(), bundle);
                } else {
                    MToast.makeTextFromString(getPresenter().getContext(), "没有获取到支付id", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                getPresenter().getParentPage().onEnter();
                MToast.makeTextFromString(getPresenter().getContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Stores the car and removes the old location listener before resetting the map, then binds
     * the card. When a distance is already known and the user is outside the location city, the
     * walk values get the Integer.MAX_VALUE markers and no tracking starts; otherwise
     * trackCarDistance begins.
     */
    public void selectCar(Car car, boolean animate) {
        this.car = car;
        removeLocationListener();
        mapController.resetMap();
        getPresenter().getBinding().bindCar(car);
        if (car.getDistance() > 0 && !UserHelper.isInLocationCity()) {
            car.setWalkDistance(Integer.MAX_VALUE);
            car.setWalkTime(Integer.MAX_VALUE);
        } else {
            trackCarDistance(car);
        }

    }

    /**
     * Unregisters without clearing locationCallback, so the field still points at the last
     * listener.
     */
    void removeLocationListener() {
        if (locationCallback != null) {
            mapController.removeLocationListener(locationCallback);
        }
    }

    //联系客服弹框
    public void showDamageTips() {
        if (getPresenter() == null) {
            return;
        }
        ConfirmDialog confirmDlg = UserHelper.showOutsideDismissDialog(getPresenter().getParentPage(), true, "拨打客服电话", "已确认，继续上传", "",
                "温馨提示：如果行驶过程中出现车损，请第一时间拨打客服电话4000-000-000，与客服确认后，将车损照片上传进行备案", new ThrottledClickListener() {
                    @Override
                    public void doClick(View v) {
                        UmengConstant.umPoint(getPresenter().getContext(), "A347a");
                        PageNavigator.openNormal(getPresenter().getActivity(), DamagePhotoPage.class);
                    }
                }, new ThrottledClickListener() {
                    @Override
                    public void doClick(View v) {
                        UmengConstant.umPoint(getPresenter().getContext(), "A347b");
                        CommonUtils.dialServiceHotline(getPresenter().getContext());
                    }
                });
        // Left-aligns the title at text size 15, since it holds the long notice text.
        confirmDlg.getTitleView().setGravity(Gravity.LEFT);
        confirmDlg.getTitleView().setTextSize(15);
    }
}
