/*
 * Runs the unlock-car screen for a reserved order: it loads the current order, draws the car on
 * the map, tries to unlock over Bluetooth and then begins the trip through the order's
 * beginOrderInPlan call. The unlock path runs unlockwithBluetooth, then the connection callback,
 * which either runs a saved key command or calls startTboxUnlock to fetch and save key and
 * commands; the command result leads to unlockCar(1 or 0). On success, unlockCar either sends the
 * stored commands over Bluetooth or replaces the page with UseCarPage. The commands list and
 * canJump flag carry state between these steps. A polling timer task watches order status;
 * unlockCar pauses it during the begin request, and status 8 moves to the use-car page.
 */
package net.sydevia.sydevia.business.main.page.routecar2.unlockcar;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.common.bluetooth.BluetoothHelper;
import net.sydevia.sydevia.business.common.bluetooth.CheckoutData;
import net.sydevia.sydevia.business.common.bluetooth.adapter.BleResultData;
import net.sydevia.sydevia.business.common.bluetooth.impl.BleResultCallback;
import net.sydevia.sydevia.business.common.tools.UserHandler;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.order.bean.OrderStatus;
import net.sydevia.sydevia.business.data.order_v2.operate.OrderCreateV2;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.BaseMapPresenter;
import net.sydevia.sydevia.business.main.common.OrderHelper;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.condition.ConditonPage;
import net.sydevia.sydevia.business.main.page.usecar.UseCarPage;
import net.sydevia.sydevia.business.taskpool.task.OrderStatusTimerTask;
import net.sydevia.sydevia.fnframe.map.tools.NaviHelper;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.pagestack.switcher.ActivitySwitcher;
import net.sydevia.sydevia.fnframe.tasktree.Task;
import net.sydevia.sydevia.fnframe.tasktree.core.BaseTask;
import net.sydevia.sydevia.fnframe.tools.MLog;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class UnlockCarPresenterNew extends BaseMapPresenter<UnlockCarPage> {
    /**
     * Created on the first startRefreshState and reused afterwards; stopRefreshState cancels it
     * but keeps the field, so a later start restarts the same task object.
     */
    private OrderStatusTimerTask orderStatusTimerTask;
    /**
     * Command strings converted by CheckoutData.transDatas in startTboxUnlock and sent by
     * unlockCar(1) after the order begins; cleared before each refill so commands from an earlier
     * tbox call are not sent again.
     */
    ArrayList<String> commands = new ArrayList<>();
    private boolean hasKey = false;
    /**
     * Becomes true only after beginOrderInPlan succeeds with bluetooth == 1, so a later
     * non-authentication command result goes to jumpPage instead of another unlockCar(0); this
     * class never sets it back to false.
     */
    private boolean canJump = false;
    /**
     * When true, refreshStatus skips clearing the key result and reconnecting Bluetooth.
     */
    private boolean isBack;
    public UnlockCarPresenterNew(UnlockCarPage page) {
        super(page);
    }

    /**
     * isBack must be set before loadCarInfo's success callback reaches refreshStatus, which reads
     * it.
     */
    public void init(boolean isBack) {
        this.isBack = isBack;
        loadCarInfo();
    }

    /**
     * Assumes getCurOrderDetail() is non-null; it is only reached from loadCarInfo's success
     * callback.
     */
    private void refreshStatus() {
        getPage().getViewHolder().update(User.get().getCurOrderDetail());
        // Drawing the car, the find-type view and the Bluetooth reconnect all need both car info
        // and its coordinates; without a location none of them run.
        if (User.get().getCurOrderDetail().getCar_info() != null && User.get().
                getCurOrderDetail().getCar_info().getLatlng() != null) {
            mMapControlCenter.getMapPainterManager().getCheckedCarPainter(
                    new Car(User.get().getCurOrderDetail().getCar_info())).draw();
            getPage().getViewHolder().updateFindCar(User.get().getFindType());
            //初始化表示第一次进入蓝牙断开状态
            if (!isBack) {
                // The key result flag is cleared before a fresh connection on first entry; the
                // null callback means the connection outcome is not handled here.
                User.get().setExcuteKeyResult(false);
                String mac = User.get().getCurOrderDetail().getCar_info().blueAvilableMac();
                BluetoothHelper.getInstance().tryToConnectBlueTooth(true, mac, null);
            }
        }
    }

    public void loadCarInfo() {
        getPage().showProgressDialog();
        OrderCreateV2.requestCurOrder_v2(new Order.OperateCallback() {
            @Override
            public void onSuccess() {
                getPage().hideProgressDialog();
                refreshStatus();
                // Unlike the draw in refreshStatus, this redraw is not guarded by the car-info and
                // location checks.
                mMapControlCenter.getMapPainterManager().getCheckedCarPainter(
                        new Car(User.get().getCurOrderDetail().getCar_info())).reDraw();
                mMapControlCenter.removeCarLine();
            }

            @Override
            public void onFail(int code, String message) {
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void gotoConditionPage() {
        getPage().showProgressDialog();
        OrderCreateV2.requestCurOrder_v2(new Order.OperateCallback() {
            @Override
            public void onSuccess() {
                getPage().hideProgressDialog();
                Bundle bundle = new Bundle();
                if (User.get().getCurOrderDetail().getOrder_info() != null) {
                    // is_condition is true for any nonzero safe_indemnify, e.g. 0 gives false;
                    // without order info the key is left out of the bundle.
                    bundle.putBoolean("is_condition", User.get().getCurOrderDetail().getOrder_info().getSafe_indemnify() != 0);
                }
                // Opens the condition page for a result with request code 42.
                ActivitySwitcher.switchAcitivityResult(getPage(), NormalActivity.class, ConditonPage.class, bundle, 42);
            }

            @Override
            public void onFail(int code, String message) {
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 解锁
     */
    public void unlockwithBluetooth() {
        // Without a current order nothing happens, not even the progress dialog.
        if (User.get().getCurOrderDetail() == null) {
            return;
        }
        // A missing selected car, missing car info or empty MAC falls through to unlockCar(0),
        // beginning the order without Bluetooth.
        if (User.get().getSeclectCar() != null && User.get().getSeclectCar().getCarInfo() != null) {
            String mac = User.get().getSeclectCar().getCarInfo().blueAvilableMac();
            if (!TextUtils.isEmpty(mac)) {
                getPage().showProgressDialog();
                BluetoothHelper.getInstance().tryToConnectBlueTooth(true, mac, new BleResultCallback() {

                    @Override
                    public void onUserReject() {
                        // If the user rejects Bluetooth, the order begins without it.
                        unlockCar(0);
                    }

                    @Override
                    public void onBleConnect(boolean isConnected) {
                        // The guard thread is stopped on each connection and command callback;
                        // unlockCar(1) starts it again before sending commands.
                        BluetoothHelper.getInstance().destoryGuardThread();
                        if (isConnected) {
                            MLog.e("blueToothTag", "找到设备，去获取指令：");
                            // A key and key command saved earlier by startTboxUnlock are reused,
                            // and executeCommandsKey's authentication result comes back through
                            // onBleCommands with isAuthResult true; otherwise startTboxUnlock
                            // fetches and saves them.
                            if (!TextUtils.isEmpty(User.get().getExcuteKey()) && !TextUtils.isEmpty(User.get().getExcuteKeyCommend())) {
                                getPage().showProgressDialog();
                                BluetoothHelper.getInstance().executeCommandsKey(true, User.get().getExcuteKey(), User.get().getExcuteKeyCommend(), false);
                            } else {

                                startTboxUnlock();
                            }
                        } else {
                            MLog.e("blueToothTag", "没有找到设备：");
                            unlockCar(0);
                        }
                    }

                    @Override
                    public void onBleCommands(BleResultData bean) {
                        BluetoothHelper.getInstance().destoryGuardThread();
                        Log.e("blueToothTag", "指令执行状态：" + bean.isResult());
                        // Authentication results choose the begin mode: success gives
                        // unlockCar(1), failure unlockCar(0). Other results follow the unlock
                        // commands; for example, authentication succeeds, unlockCar(1) succeeds
                        // and sets canJump, the commands run, and their result here calls
                        // jumpPage.
                        if (bean.isAuthResult()) {
                            if (bean.isResult()) {
                                Log.e("blueToothTag", "commands 认证指令成功!");
                                unlockCar(1);
                            } else {
                                Log.e("blueToothTag", "commands 认证指令失败!");
                                unlockCar(0);
                            }
                        } else {
                            MLog.e("blueToothTag", "蓝牙执行结果：" + bean.isResult());
                            // A command result that arrives before a Bluetooth begin has succeeded
                            // makes the order begin without Bluetooth.
                            if (!canJump) {
                                unlockCar(0);
                            } else {
                                jumpPage();
                            }
                        }
                    }
                });
            } else {
                unlockCar(0);
            }
        } else {
            unlockCar(0);
        }
    }


    /**
     * 开启tbox，获取并保存蓝牙密钥和指令
     */
    public void startTboxUnlock() {
        // Returns early only when car info is present and its MAC is empty; a missing selected car
        // or car info does not stop the call.
        if (User.get().getSeclectCar() != null && User.get().getSeclectCar().getCarInfo() != null) {
            if (TextUtils.isEmpty(User.get().getSeclectCar().getCarInfo().blueAvilableMac())) {
                return;
            }
        }
        getPage().showProgressDialog();
        User.get().getCurOrderDetail().startTbox(new Order.OperateCallback() {
            @Override
            public void onSuccess() {
                getPage().hideProgressDialog();
                // Key and commands are stored only when a Bluetooth instance exists; its car
                // address is set to the selected car's MAC first.
                if (BluetoothHelper.getInstance().getBlueToothInstance() != null) {
                    String mac = User.get().getSeclectCar().getCarInfo().blueAvilableMac();
                    BluetoothHelper.getInstance().getBlueToothInstance().setCarAddress(mac);
                    String key = User.get().getStartOrder().getKey();
                    String key_commend = User.get().getStartOrder().getKey_commend();
                    // With an empty key, neither the commands list nor the saved key changes.
                    if (TextUtils.isEmpty(key)) {
                        return;
                    }
                    commands.clear();
                    // The order's commands, key and key command are converted by CheckoutData
                    // before being stored; the saved key and key command are what
                    // unlockwithBluetooth checks on its next connection.
                    commands.addAll(CheckoutData.transDatas(User.get().getStartOrder().getCommends()));
                    if (!TextUtils.isEmpty(key)) {
                        User.get().saveExcuteKey(CheckoutData.transKeyData(key));
                        User.get().saveExcuteKeyCommend(CheckoutData.transData(key_commend));
                    }
                }
            }

            @Override
            public void onFail(int code, String message) {
                getPage().hideProgressDialog();
                // Code 90008 reloads the current order and lets the page's gotoNextPage decide
                // where to go; a failure of that reload is ignored.
                if (code == 90008) {
                    Order.requestCurOrder(new Order.OperateCallback() {
                        @Override
                        public void onSuccess() {
                            getPage().gotoNextPage();
                        }

                        @Override
                        public void onFail(int code, String message) {
                        }
                    });
                } else if (code == 90005) {
                    // Code 90005 closes any open view-holder dialog before showing the face-state
                    // dialog with code 422.
                    if (getPage() != null
                            && getPage().getViewHolder() != null && getPage().getViewHolder().mDialog != null && getPage().getViewHolder().mDialog.isShowing()) {
                        getPage().getViewHolder().mDialog.dismiss();
                    }
                    UserHelper.showFaceStateDialog(getPage(), message, 422);
                } else {
                    MToast.makeText(getPage().getContext(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 开始行程
     */
    public void unlockCar(final int bluetooth) {
        // Polling is paused so the status timer cannot switch pages while the begin request is
        // pending; onFail restarts it, while success does not, because the page is replaced or
        // commands are sent.
        stopRefreshState();//别忘了开启
        getPage().showProgressDialog();
        // bluetooth is 1 only after a successful Bluetooth authentication, otherwise 0; the same
        // value chooses the success path below.
        User.get().getCurOrderDetail().beginOrderInPlan(bluetooth, new Order.OperateCallback() {
            @Override
            public void onSuccess() {
                if (bluetooth == 1) {
                    canJump = true;
                    // The progress dialog stays open here; jumpPage hides it when the command
                    // result arrives in onBleCommands.
                    BluetoothHelper.getInstance().startGuardThread(2, 7);
                    BluetoothHelper.getInstance().executeCommandsNew(4, commands, 0);
                } else {
                    jumpPage();
                }
            }

            @Override
            public void onFail(int code, String message) {
                getPage().hideProgressDialog();
                startRefreshState();
                if (code == 90005) {
                    // Same face-state dialog as in startTboxUnlock, but with code 42 instead of
                    // 422.
                    UserHelper.showFaceStateDialog(getPage(), message, 42);
                } else if (code == 90008) {
                    Order.requestCurOrder(new Order.OperateCallback() {
                        @Override
                        public void onSuccess() {
                            getPage().gotoNextPage();
                        }

                        @Override
                        public void onFail(int code, String message) {
                        }
                    });
                } else {
                    if (getPage() != null)
                        MToast.makeText(getPage().getContext(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Reached after a non-Bluetooth begin succeeds or after an unlock command result once canJump
     * is set.
     */
    private void jumpPage() {
        getPage().hideProgressDialog();
        getPage().getPageSwitcher().replacePage(UseCarPage.class);
    }

    /**
     * 定位车
     */
    public void flashCar() {
        getPage().showProgressDialog();
        User.get().getCurOrderDetail().doubleFlashCar(new Order.OperateCallback() {
            @Override
            public void onSuccess() {
                // The toast text is built from the current find type by UserHandler.
                String show = UserHandler.updateFindCar(User.get().getFindType());
                MToast.makeText(getPage().getContext(), "车辆正在" + show, Toast.LENGTH_SHORT).show();
                getPage().hideProgressDialog();
            }

            @Override
            public void onFail(int code, String message) {
                getPage().hideProgressDialog();
                // On failure, a mark-car dialog for the find type is shown; its result listener
                // does nothing.
                UserHelper.buildMarkCarDialog(getPage(), User.get().getFindType(), new User.ResuletListener() {
                    @Override
                    public void onResult() {

                    }
                });
            }
        });
    }

    public void changeStatus(int newStatus) {
        // Only status 8 acts here; e.g. a polled status of 5 is ignored by this method, though
        // onTimer still updates the time for it.
        if (newStatus == 8) {
            loadOrderDetail();
        }
    }


    public void loadOrderDetail() {
        // Moves to the use-car page only if the reloaded order detail is non-null; a failure shows
        // the message.
        Order.requestCurOrder(new Order.OperateCallback() {
            @Override
            public void onSuccess() {
                if (User.get().getCurOrderDetail() != null) {
                    gotoUseCarPage();
                }
            }

            @Override
            public void onFail(int code, String message) {
                MToast.makeText(getPage().getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each call starts the task; listeners are attached only when the task is first created, so
     * repeated calls do not add duplicates.
     */
    public void startRefreshState() {
        if (orderStatusTimerTask == null) {
            orderStatusTimerTask = new OrderStatusTimerTask();
            orderStatusTimerTask.addTaskResultListener(new Task.TaskResultListener() {
                @Override
                public void onFail(BaseTask task, int code, String msg) {
                    // Failure toasts need the page only to be added; status changes below also
                    // require it to be resumed.
                    if (getPage() != null && getPage().isAdded()) {
                        MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onSuccess(BaseTask task, Object data) {
                    if (getPage() != null && getPage().isAdded() && getPage().isResumed()) {
                        // The polled order status comes from the refreshed order's send_info and
                        // goes to changeStatus.
                        changeStatus(User.get().getCurOrderDetail().getSend_info().getOrder_status());
                    }
                }
            });

            orderStatusTimerTask.setTimerListener(new OrderStatusTimerTask.TimerListener() {
                @Override
                public void onTimer(OrderStatus orderStatus) {
                    // Statuses 5 and 6 refresh the displayed start time on each tick.
                    if ((orderStatus.getStatus() == 5 || orderStatus.getStatus() == 6)
                            && getPage() != null && ((BasePage) getPage()).isAdded()) {
                        getPage().getViewHolder().updateTime(orderStatus.getStart_time());
                    }
                }
            }, getPage().getActivity());
        }
        orderStatusTimerTask.start();
    }

    public void stopRefreshState() {
        if (orderStatusTimerTask != null)
            orderStatusTimerTask.cancel();
    }

    public void cancelOrder() {
        getPage().showProgressDialog();
        User.get().getCurOrderDetail().cancelPlanOrderCharge(new Order.CancelInfoCallback() {
            @Override
            public void onSuccess(int charge, String charge_msg) {
                getPage().hideProgressDialog();
                // charge <= 0 shows a cancel tip, using charge_msg when it is non-empty; e.g.
                // charge 0 with an empty message gives the default tip, while charge 5 shows the
                // charge dialog with 5.
                if (charge <= 0) {
                    //cancel tip
                    if (TextUtils.isEmpty(charge_msg)) {
                        getPage().getViewHolder().showDialog(OrderHelper.buildCancelTipDialog(getPage()));
                    } else {
                        getPage().getViewHolder().showDialog(OrderHelper.buildCancelTipDialog(getPage(), charge_msg));
                    }
                } else {
                    getPage().getViewHolder().showDialog(OrderHelper.buildCancelChargeDialog(getPage(), charge));
                }
            }

            @Override
            public void onFail(int code, String message) {
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void gotoUseCarPage() {
        getPage().getPageSwitcher().replacePage(UseCarPage.class);
    }

    /**
     * Starts navigation from the user's latest position to the car's coordinates, labelled as my
     * location and car location; it needs the order's car info to be non-null.
     */
    public void gotoNaviPage() {
        NaviHelper.startNavi(getPage().getContext(), User.get().getLatestLatlng(),
                "我的位置", User.get().getCurOrderDetail().getCar_info().getLatlng(),
                "车的位置", 4);
    }

}
