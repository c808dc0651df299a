/*
 * Runs the pickup-and-unlock flow behind UnlockCarPage: it loads the current order, binds car info
 * and moves the map, polls order status, and handles cancel, flash, navigation and the condition
 * page. Unlocking pairs a server call (beginOrderInPlan) with an optional bluetooth path. When the
 * selected car has a bluetooth MAC, unlockCar connects and sends an auth command with the key
 * stored by unlockByBluetooth, and the result decides between beginOrder(1), which then sends the
 * parsed keyCommands over bluetooth, and beginOrder(0). Shared state lives in the User singleton
 * (current order, selected car, stored key), plus keyCommands and unlockSucceeded here. Polling
 * stops while beginOrder runs and restarts if it fails.
 */
package net.sydevia.sydevia.business.main.page.routecar2.unlockcar;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

import net.sydevia.sydevia.app.component.navigation.ActivityLauncher;
import net.sydevia.sydevia.task.Task;
import net.sydevia.sydevia.task.base.BaseTask;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.common.ble.BleCommandHelper;
import net.sydevia.sydevia.business.common.ble.BluetoothManager;
import net.sydevia.sydevia.business.common.ble.listener.BleEventListener;
import net.sydevia.sydevia.business.common.bluetooth.adapter.BleResultData;
import net.sydevia.sydevia.business.common.display.StatusTexts;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.order.bean.OrderStatus;
import net.sydevia.sydevia.business.data.order_v2.operate.OrderCreateV2;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.MapPresenter;
import net.sydevia.sydevia.business.main.common.OrderCancelDialogs;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.condition.ConditonPage;
import net.sydevia.sydevia.business.main.page.usecar.UseCarPage;
import net.sydevia.sydevia.business.request.task.OrderStatusPollTask;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.map.geo.NavigationAppLauncher;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class UnlockCarPresenter extends MapPresenter<UnlockCarPage> {

    /**
     * When false, refreshCarInfo opens a bluetooth connection to the car. It is set only through
     * setSecondEnter.
     */
    private boolean isSecondEnter;
    /**
     * Created on the first startStatusPolling call and reused by every later start and stop.
     */
    private OrderStatusPollTask statusPoller;

    /**
     * Filled by unlockByBluetooth from the start order's command list and sent by beginOrder(1)
     * after the server accepts.
     */
    ArrayList<String> keyCommands = new ArrayList<>();
    /**
     * 是否发送过开发指令
     */
    private boolean unlockSucceeded = false;

    public UnlockCarPresenter(UnlockCarPage pageController) {
        super(pageController);
    }

    private void goToUseCarPage() {
        // Clears the loading spinner that beginOrder left showing before the page switch.
        getPage().hideLoading();
        getPage().getPageStack().switchTo(UseCarPage.class);
    }

    /**
     * The current order detail must be non-null. Car fields are bound first, and the map fits the
     * car only when its location is known.
     */
    private void refreshCarInfo() {
        getPage().getBinding().bindCarInfo(User.get().getCurOrderDetail());
        if (User.get().getCurOrderDetail().getCar_info() != null && User.get().getCurOrderDetail().getCar_info().getLatlng() != null) {
            mapController.boundsBuilder().include(new Car(User.get().getCurOrderDetail().getCar_info())).moveTo();
            getPage().getBinding().showStatus(User.get().getFindType());

            if (!isSecondEnter) {
                // Resets the stored key result and connects to the car's MAC with no listener, so
                // events from this connection are not handled here.
                User.get().setExcuteKeyResult(false);
                String blueMac = User.get().getCurOrderDetail().getCar_info().blueAvilableMac();
                BluetoothManager.getBluetoothManager().connect(true, blueMac, null);
            }
        }
    }

    /**
     * The server replies with a fee and a description. A fee above 0 (for example 500) gives the
     * pay dialog. A fee of 0 with an empty description gives the send-info dialog; any other
     * description gives a confirmation dialog that shows it. setDialog closes whatever dialog was
     * open before.
     */
    public void cancelOrder() {
        getPage().showLoading();
        User.get().getCurOrderDetail().cancelPlanOrderCharge(new Order.CancelInfoCallback() {
            @Override
            public void onFail(int errorCode, String err_tip) {
                getPage().hideLoading();
                MToast.makeText(getPage().getContext(), err_tip, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int cancel_fee, String desc) {
                getPage().hideLoading();
                if (cancel_fee > 0) {
                    getPage().getBinding().setDialog(OrderCancelDialogs.showCancelPayDialog(getPage(), cancel_fee));
                } else {
                    if (TextUtils.isEmpty(desc)) {
                        getPage().getBinding().setDialog(OrderCancelDialogs.showSendInfoDialog(getPage()));
                    } else {
                        getPage().getBinding().setDialog(OrderCancelDialogs.showConfirmCancelDialog(getPage(), desc));
                    }
                }
            }
        });
    }

    public void onOrderStatusChanged(int action) {
        // Only action 8 leads to a check; all other polled statuses are ignored here.
        if (action == 8) {
            checkOrderStatus();
        }
    }


    public void flashCar() {
        getPage().showLoading();
        User.get().getCurOrderDetail().doubleFlashCar(new Order.OperateCallback() {
            @Override
            public void onSuccess() {
                MToast.makeText(getPage().getContext(), "车辆正在" + StatusTexts.getSearchModeText(User.get().getFindType()), Toast.LENGTH_SHORT).show();
                getPage().hideLoading();
            }

            @Override
            public void onFail(int errorCode, String err_tip) {
                getPage().hideLoading();
                // On failure an animated dialog for the current find type is shown, and its result
                // listener does nothing.
                UserHelper.showLoadingAnimDialog(getPage(), User.get().getFindType(), new User.ResuletListener() {
                    @Override
                    public void onResult() {

                    }
                });
            }
        });
    }

    /**
     * Refreshes the current order and then opens ConditonPage inside NormalActivity for request
     * code 42, which UnlockCarPage.onActivityResult2 handles. is_condition is true when
     * safe_indemnify is non-zero and is left out when order_info is null.
     */
    public void goConditionPage() {
        getPage().showLoading();
        OrderCreateV2.requestCurOrder_v2(new Order.OperateCallback() {
            @Override
            public void onFail(int errorCode, String err_tip) {
                getPage().hideLoading();
                MToast.makeText(getPage().getContext(), err_tip, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                getPage().hideLoading();
                Bundle bundle = new Bundle();
                if (User.get().getCurOrderDetail().getOrder_info() != null) {
                    bundle.putBoolean("is_condition",
                            User.get().getCurOrderDetail().getOrder_info().getSafe_indemnify() != 0);
                }
                ActivityLauncher.startActivityForResult(getPage(),
                        NormalActivity.class,
                        ConditonPage.class,
                        bundle,
                        42);
            }
        });

    }


    public void showCarLocation() {
        // Opens a navigation app chooser from the user's latest location to the car; car_info must
        // be non-null.
        NavigationAppLauncher.showNavigationChooser(getPage().getContext(),
                User.get().getLatestLatlng(),
                "我的位置",
                User.get().getCurOrderDetail().getCar_info().getLatlng(),
                "车的位置",
                4);
    }

    public void navigateToUseCar() {
        getPage().getPageStack().switchTo(UseCarPage.class);
    }

    public void setSecondEnter(boolean isSecondEnter) {
        this.isSecondEnter = isSecondEnter;
        refreshOrder();
    }

    /**
     * Shows loading and re-fetches the order. On success, car info is bound first (including the
     * possible bluetooth connect) and the map animates to include the car.
     */
    public void refreshOrder() {
        getPage().showLoading();
        OrderCreateV2.requestCurOrder_v2(new Order.OperateCallback() {
            @Override
            public void onFail(int errorCode, String err_tip) {
                getPage().hideLoading();
                MToast.makeText(getPage().getContext(), err_tip, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                getPage().hideLoading();
                refreshCarInfo();
                mapController.boundsBuilder().include(new Car(User.get().getCurOrderDetail().getCar_info())).animateTo();
                mapController.refresh();
            }
        });
    }

    public void checkOrderStatus() {
        // Shows no loading. It moves to UseCarPage whenever the refreshed order exists, without
        // looking at its status.
        Order.requestCurOrder(new Order.OperateCallback() {
            @Override
            public void onFail(int errorCode, String err_tip) {
                MToast.makeText(getPage().getContext(), err_tip, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                if (User.get().getCurOrderDetail() != null) {
                    navigateToUseCar();
                }
            }
        });
    }

    public void startStatusPolling() {
        if (statusPoller == null) {
            statusPoller = new OrderStatusPollTask();
            statusPoller.setCallback(new Task.Callback() {
                @Override
                public void onFail(BaseTask task, int errorCode, String errorHint) {
                    // Each callback checks that the page is still attached before touching it,
                    // because the poller outlives onPause2.
                    if (getPage() != null && getPage().isAdded()) {
                        MToast.makeText(getPage().getContext(), errorHint, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onSuccess(BaseTask task, Object response) {
                    if (getPage() != null && getPage().isAdded() && getPage().isResumed()) {
                        // Reads the status from User's current order detail, not from the response
                        // object, and only while the page is resumed.
                        onOrderStatusChanged(User.get().getCurOrderDetail().getSend_info().getOrder_status());
                    }
                }
            });
            statusPoller.setListener(new OrderStatusPollTask.OrderStatusListener() {
                @Override
                public void onStatusUpdated(OrderStatus status) {
                    // Statuses 5 and 6 feed start_time into the countdown as seconds. The listener
                    // is tied to the hosting activity.
                    if ((status.getStatus() == 5 || status.getStatus() == 6) && getPage() != null
                            && getPage().isAdded()) {
                        getPage().getBinding().showCountdown(status.getStart_time());
                    }
                }
            }, getPage().getActivity());
        }
        statusPoller.start();
    }

    public void unlockByBluetooth() {
        // Returns early only when a selected car with car info exists and its MAC is empty; with
        // no selected car the server request still goes out.
        if(User.get().getSeclectCar() != null && User.get().getSeclectCar().getCarInfo() != null  && TextUtils.isEmpty(User.get().getSeclectCar().getCarInfo().blueAvilableMac())){
            return;
        }
        getPage().showLoading();
        // The server starts the car's tbox. On success, and with a bluetooth client present, the
        // client's device is set and the start order's key data is prepared for the auth step in
        // unlockCar.
        User.get().getCurOrderDetail().startTbox(new Order.OperateCallback() {
            @Override
            public void onSuccess() {
                getPage().hideLoading();
                if (BluetoothManager.getBluetoothManager().getBleClient() != null) {
                    String deviceName = User.get().getSeclectCar().getCarInfo().blueAvilableMac();
                    BluetoothManager.getBluetoothManager().getBleClient().setDevice(deviceName);
                    String secKey = User.get().getStartOrder().getKey();
                    String comand = User.get().getStartOrder().getKey_commend();
                    // With an empty key, keyCommands and the stored key keep their earlier values.
                    if (TextUtils.isEmpty(secKey)) {
                        return;
                    }
                    keyCommands.clear();
                    // The command list replaces keyCommands, and the decoded key and command go
                    // into User, where unlockCar reads them to send the auth command.
                    keyCommands.addAll(BleCommandHelper.parseCommands(User.get().getStartOrder().getCommends()));
                    if (!TextUtils.isEmpty(secKey)) {
                        User.get().saveExcuteKey(BleCommandHelper.decodeKey(secKey));
                        User.get().saveExcuteKeyCommend(BleCommandHelper.decodeCommand(comand));
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String err_tip) {
                getPage().hideLoading();
                // Error 90008 re-fetches the order and moves to the next page. Error 90005 closes
                // the open dialog and shows a verify dialog with code 422. Any other error shows a
                // toast.
                if (errorCode == 90008) {
                    Order.requestCurOrder(new Order.OperateCallback() {
                        @Override
                        public void onFail(int errorCode, String err_tip) {
                        }

                        @Override
                        public void onSuccess() {
                            getPage().gotoNextPage();
                        }
                    });
                } else if (errorCode == 90005) {
                    if (getPage() != null && getPage().getBinding() != null && getPage().getBinding().dialog != null && getPage().getBinding().dialog.isShowing()) {
                        getPage().getBinding().dialog.dismiss();
                    }
                    UserHelper.showSimpleVerifyDialog(getPage(), err_tip, 422);
                } else {
                    MToast.makeText(getPage().getContext(), err_tip, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void stopStatusPolling() {
        // Does nothing when the poller was never created.
        if (statusPoller != null) {
            statusPoller.stop();
        }
    }

    /**
     * key 1 means bluetooth auth passed and 0 means a server-only start. Polling is stopped while
     * the request runs and restarted on failure, and the spinner stays on during that time.
     */
    public void beginOrder(int key) {
        stopStatusPolling();
        getPage().showLoading();
        User.get().getCurOrderDetail().beginOrderInPlan(key, new Order.OperateCallback() {
            @Override
            public void onSuccess() {
                // With key 1 the page does not switch yet: bluetooth is configured and keyCommands
                // are sent, and the later non-auth result in unlockCar's onResult calls
                // goToUseCarPage. Any other key switches right away.
                if (key == 1) {
                    unlockSucceeded = true;
                    BluetoothManager.getBluetoothManager().configure(2, 7);
                    BluetoothManager.getBluetoothManager().sendCommands(4, keyCommands, 0);
                } else {
                    goToUseCarPage();
                }
            }

            @Override
            public void onFail(int errorCode, String err_tip) {
                getPage().hideLoading();
                startStatusPolling();
                if (errorCode == 90005) {
                    // Error 90005 shows a verify dialog with code 42, the same code that
                    // UnlockCarPage.onActivityResult2 maps to unlockCar.
                    UserHelper.showSimpleVerifyDialog(getPage(), err_tip, 42);
                } else if (errorCode == 90008) {
                    Order.requestCurOrder(new Order.OperateCallback() {
                        @Override
                        public void onFail(int errorCode, String err_tip) {

                        }

                        @Override
                        public void onSuccess() {
                            getPage().gotoNextPage();

                        }
                    });
                } else {
                    if (getPage() != null) {
                        MToast.makeText(getPage().getContext(), err_tip, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * 开车门，4指令
     */
    public void unlockCar() {
        // With no order nothing happens. With no selected car, no car info or an empty MAC, the
        // start goes through the server only with beginOrder(0). Otherwise the bluetooth flow
        // below begins.
        if (User.get().getCurOrderDetail() == null) {
            return;
        }
        if (User.get().getSeclectCar() == null || User.get().getSeclectCar().getCarInfo() == null){
            beginOrder(0);
            return;
        }
        String mac = User.get().getSeclectCar().getCarInfo().blueAvilableMac();
        if (TextUtils.isEmpty(mac)) {
            beginOrder(0);
        } else {
            getPage().showLoading();
            BleEventListener bleEventListener = new BleEventListener() {
                @Override
                public void onConnected() {
                    // Once connected, this callback starts the server-only order at once.
                    beginOrder(0);
                }

                @Override
                public void onStateChanged(boolean isConnected) {
                    BluetoothManager.getBluetoothManager().stopScan();
                    // When a key and command are already stored, the auth command is sent.
                    // Otherwise unlockByBluetooth fetches them, and no auth command is sent in
                    // that pass. A failed connection falls back to beginOrder(0).
                    if (isConnected) {
                        AppLogger.errorWithTag("blueToothTag", "找到设备，去获取指令：");
                        if (!TextUtils.isEmpty(User.get().getExcuteKey()) && !TextUtils.isEmpty(User.get().getExcuteKeyCommend())) {
                            getPage().showLoading();
                            BluetoothManager.getBluetoothManager().sendAuthCommand(true, User.get().getExcuteKey(), User.get().getExcuteKeyCommend(), false);
                        } else {
                            unlockByBluetooth();
                        }
                    } else {
                        AppLogger.errorWithTag("blueToothTag", "没有找到设备：");
                        beginOrder(0);
                    }
                }

                @Override
                public void onResult(BleResultData data) {
                    BluetoothManager.getBluetoothManager().stopScan();
                    Log.e("blueToothTag", "指令执行状态：" + data.isResult());
                    // Auth results pick the key: passed gives beginOrder(1) and failed gives
                    // beginOrder(0). For example, auth passes, then beginOrder(1) succeeds and
                    // sends the commands, and their result then reaches the else branch with
                    // unlockSucceeded true and switches to UseCarPage.
                    if (data.isAuthResult()) {
                        if (!data.isResult()) {
                            Log.e("blueToothTag", "commands 认证指令失败!");
                            beginOrder(0);
                        } else {
                            Log.e("blueToothTag", "commands 认证指令成功!");
                            beginOrder(1);
                        }
                    } else {
                        AppLogger.errorWithTag("blueToothTag", "蓝牙执行结果：" + data.isResult());
                        // A command result that arrives before any successful beginOrder(1) falls
                        // back to the server-only start.
                        if (!unlockSucceeded) {
                            beginOrder(0);
                        } else {
                            goToUseCarPage();
                        }
                    }
                }
            };
            BluetoothManager.getBluetoothManager().connect(true, mac, bleEventListener);
        }
    }


}
