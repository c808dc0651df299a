/*
 * Unlocks the car for the current order from a page. It starts the car box, stores the Bluetooth
 * key and commands the started order returns, and then asks the server to begin the order with or
 * without Bluetooth. With a MAC address, unlockwithBluetooth connects first. A good connection
 * leads to unlockCar(1), which sends the stored commands over Bluetooth once the server accepts.
 * The result of those commands then decides between opening the use-car page and falling back to
 * unlockCar(0). The commands list and the isRetryStart and canJump flags are shared across these
 * callbacks.
 */
package net.sydevia.sydevia.business.common.helper.order_helper;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.common.bluetooth.BluetoothHelper;
import net.sydevia.sydevia.business.common.bluetooth.CheckoutData;
import net.sydevia.sydevia.business.common.bluetooth.adapter.BleResultData;
import net.sydevia.sydevia.business.common.bluetooth.impl.BleResultCallback;
import net.sydevia.sydevia.business.common.impl.CallbackTypeListener;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.order_v2.operate.OrderCreateV2;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.CarHelper;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.condition.ConditonPage;
import net.sydevia.sydevia.business.main.page.order_cost.OrderCostPage;
import net.sydevia.sydevia.business.main.page.usecar.UseCarPage;
import net.sydevia.sydevia.fnframe.pagestack.switcher.ActivitySwitcher;
import net.sydevia.sydevia.fnframe.tools.MLog;
import net.sydevia.sydevia.fnframe.widget.CommonCustomDialog;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

/**
 * Nothing here ever sets canJump back to false. Once a Bluetooth begin-order request succeeds, it
 * stays true for the life of this instance.
 */
public class UnLockCarHelper {

    private CommonBasePage mPage;
    private Activity mActivity;
    private CallbackTypeListener callback;
    private CommonCustomDialog mDialog;
    /**
     * Decoded from the started order in startTboxUnlock and sent unchanged by unlockCar(1). An
     * order with an empty key returns before the clear, so commands from an earlier start stay in
     * the list.
     */
    ArrayList<String> commands = new ArrayList<>();
    /**
     * Allows exactly one server re-request after a failed Bluetooth command run. It is reset at
     * the start of each unlockwithBluetooth call.
     */
    private boolean isRetryStart = false;
    private boolean canJump = false;//蓝牙开锁请求是否已成功，成功前不可以进行页面跳转

    /**
     * The activity is read once here and later used as the host when switching to the condition
     * page.
     */
    public UnLockCarHelper(CommonBasePage page, CallbackTypeListener callback) {
        mPage = page;
        this.callback = callback;
        this.mActivity = page.getActivity();
    }

    /**
     * The condition page opens only once the car box has started (or its start was skipped), so
     * the unlock it leads to has this order's key and commands.
     */
    public void showChargeTipDialog(boolean isFaceToFace, int status) {

        startTboxUnlock(() -> gotoConditionPage(isFaceToFace, status));
        // This dismiss runs right after the start request is sent, not after it answers.
        if (mDialog != null) mDialog.dismiss();
    }

    /**
     * 启动车辆，成功后准备蓝牙指令和密钥；onReady 只在成功或跳过启动时执行
     */
    public void startTboxUnlock(Runnable onReady) {
        // If the selected car has car info but an empty Bluetooth MAC, the car box start is
        // skipped and onReady runs at once. With no selected car or no car info, the start request
        // is still made.
        if (User.get().getSeclectCar() != null && User.get().getSeclectCar().getCarInfo() != null) {
            if (TextUtils.isEmpty(User.get().getSeclectCar().getCarInfo().blueAvilableMac())) {
                onReady.run();
                return;
            }
        }
        mPage.showProgressDialog();
        User.get().getCurOrderDetail().startTbox(new Order.OperateCallback() {
            @Override
            public void onSuccess() {
                mPage.hideProgressDialog();
                // gotoConditionPage's order request answers only after the key and commands below
                // are set.
                onReady.run();
                // The key and commands are stored only when a Bluetooth instance exists. Otherwise
                // onReady has still run, but nothing is stored.
                if (BluetoothHelper.getInstance().getBlueToothInstance() != null) {
                    //如果可以取出来车辆信息，就设置一下
                    if (User.get().getSeclectCar() != null && User.get().getSeclectCar().getCarInfo() != null) {
                        String macAdress = User.get().getSeclectCar().getCarInfo().blueAvilableMac();
                        BluetoothHelper.getInstance().getBlueToothInstance().setCarAddress(macAdress);
                    }
                    String keyInfo = User.get().getStartOrder().getKey();
                    String key_commands = User.get().getStartOrder().getKey_commend();
                    // An empty key returns here before the commands list is touched.
                    if (TextUtils.isEmpty(keyInfo)) {
                        return;
                    }

                    commands.clear();
                    commands.addAll(CheckoutData.transDatas(User.get().getStartOrder().getCommends()));

                    if (!TextUtils.isEmpty(keyInfo)) {
                        User.get().saveExcuteKey(CheckoutData.transKeyData(keyInfo));
                        User.get().saveExcuteKeyCommend(CheckoutData.transData(key_commands));
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String msg) {
                mPage.hideProgressDialog();
                // After refreshing the current order, dealOrderError routes by the new status. A
                // failed refresh is ignored, and onReady does not run on any failure path.
                if (errorCode == 90008) {
                    Order.requestCurOrder(new Order.OperateCallback() {
                        @Override
                        public void onSuccess() {
                            dealOrderError();
                        }

                        @Override
                        public void onFail(int errorCode, String msg) {
                        }
                    });
                } else if (errorCode == 90005) {
                    // Any showing dialog is closed before the face state dialog opens.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    UserHelper.showFaceStateDialog(mPage, msg, 422);
                } else {
                    MToast.makeText(mPage.getContext(), msg, 0).show();
                }
            }
        });
    }

    /**
     * Refreshes the current order with the v2 request, then opens ConditonPage inside
     * NormalActivity for a result with request code 42. On failure it only shows a long toast.
     */
    public void gotoConditionPage(boolean isFaceToFace, int status) {
        mPage.showProgressDialog();
        OrderCreateV2.requestCurOrder_v2(new Order.OperateCallback() {
            @Override
            public void onSuccess() {
                mPage.hideProgressDialog();

                Bundle bundle = new Bundle();
                // is_condition is added only when order info exists, and any non-zero
                // safe_indemnify gives true. For example, 1 and 2 both give true, and 0 gives
                // false.
                if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getOrder_info() != null)
                    bundle.putBoolean("is_condition", User.get().getCurOrderDetail().getOrder_info().getSafe_indemnify() != 0);
                bundle.putBoolean("isFaceToFace", isFaceToFace);
                bundle.putInt("status", status);

                MLog.e("#######################3=> " + mPage.getActivity());
                ActivitySwitcher.switchActivityResult(mPage, mActivity, NormalActivity.class, ConditonPage.class, bundle, 42);
            }

            @Override
            public void onFail(int errorCode, String msg) {
                mPage.hideProgressDialog();
                MToast.makeText(mPage.getContext(), msg, 1).show();
            }
        });
    }

    /**
     * With no current order detail, nothing happens. Missing car info or an empty MAC goes
     * straight to a non-Bluetooth unlock.
     */
    public void unlockwithBluetooth() {
        isRetryStart = false;
        if (User.get().getCurOrderDetail() != null) {
            if (User.get().getSeclectCar() != null && User.get().getSeclectCar().getCarInfo() != null) {
                String macAdress = User.get().getSeclectCar().getCarInfo().blueAvilableMac();
                if (TextUtils.isEmpty(macAdress)) {
                    unlockCar(0);
                } else {
                    mPage.showProgressDialog();
                    // The same callback receives the connection result and later the command
                    // results, so the flags below choose the path at each step.
                    BluetoothHelper.getInstance().tryToConnectBlueTooth(true, macAdress, new BleResultCallback() {
                        @Override
                        public void onUserReject() {
                            unlockCar(0);
                        }

                        @Override
                        public void onBleConnect(boolean ready) {
                            // Stops the guard thread that unlockCar(1) starts before sending
                            // commands.
                            BluetoothHelper.getInstance().destoryGuardThread();
                            if (ready) {
                                MLog.e("blueToothTag", "找到设备，去获取指令：");
                                unlockCar(1);
                            } else {
                                MLog.e("blueToothTag", "没有找到设备：");
                                unlockCar(0);
                            }
                        }

                        @Override
                        public void onBleCommands(BleResultData data) {
                            BluetoothHelper.getInstance().destoryGuardThread();
                            Log.e("blueToothTag", "指令执行状态：" + data.isResult());
                            // Authentication results are only logged and do not change the flow.
                            if (data.isAuthResult()) {
                                if (!data.isResult()) {
                                    Log.e("blueToothTag", "commands 认证指令失败!");
                                } else {
                                    Log.e("blueToothTag", "commands 认证指令成功!");
                                }
                            } else {//下发指令
                                MLog.e("blueToothTag", "蓝牙执行结果：" + data.isResult());
                                if (data.isResult()) {
                                    // canJump is false when no Bluetooth begin-order request has
                                    // succeeded, so the server is asked again without Bluetooth.
                                    // When it is true, the page jumps and power-on is requested.
                                    if (!canJump) {
                                        unlockCar(0);
                                    } else {
                                        jumpPage();
                                        refreshBleStatus();
                                    }
                                } else {//蓝牙未执行成功 请求服务端再次获取指令重试
                                    // Trace: the first failure sets isRetryStart and calls
                                    // unlockCar(1). On success that sets canJump and resends the
                                    // same stored commands. A second failure then reaches the
                                    // canJump branch and jumps.
                                    if (!isRetryStart) {
                                        isRetryStart = true;
                                        unlockCar(1);
                                    } else {
                                        if (!canJump) {
                                            unlockCar(0);
                                        } else {
                                            jumpPage();
                                            refreshBleStatus();
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            } else {
                unlockCar(0);
            }
        }
    }

    /**
     * 解锁车辆
     *
     * @param bluetooth 0.不使用蓝牙 -----------1.使用蓝牙
     */
    public void unlockCar(int bluetooth) {
        // The listener hears of the start before the request is sent. TYPE_UNLOCK_CAR_FAIL follows
        // if it fails.
        callback.onResult(FNPageConstant.TYPE_START_UNLOCK_CAR, null);
        mPage.showProgressDialog();
        User.get().getCurOrderDetail().beginOrderInPlan(bluetooth, new Order.OperateCallback() {
            @Override
            public void onSuccess() {
                // For Bluetooth the progress dialog stays shown, and jumpPage hides it once the
                // command result arrives.
                if (bluetooth == 1) { //如果是蓝牙开始
                    canJump = true;
                    // The guard thread runs while the commands execute, and the connect and
                    // command callbacks destroy it.
                    BluetoothHelper.getInstance().startGuardThread(2, 7);
                    BluetoothHelper.getInstance().executeCommandsNew(4, commands, 0);
                } else {
                    jumpPage();
                }
            }

            @Override
            public void onFail(int errorCode, String msg) {
                mPage.hideProgressDialog();
                callback.onResult(FNPageConstant.TYPE_UNLOCK_CAR_FAIL, null);
                if (errorCode == 90005) {
                    UserHelper.showFaceStateDialog(mPage, msg, 42);
                } else if (errorCode == 90008) {
                    // After refreshing the current order, the page moves to its next page. A
                    // failed refresh is ignored.
                    Order.requestCurOrder(new Order.OperateCallback() {
                        @Override
                        public void onSuccess() {
                            mPage.gotoNextPage();
                        }

                        @Override
                        public void onFail(int errorCode, String msg) {
                        }
                    });
                } else if (errorCode == 60009) {
                    CarHelper.dealSendOrderCancel(mPage.getActivity(), msg);
                } else if (mPage != null) {
                    MToast.makeText(mPage.getContext(), msg, 0).show();
                }
            }
        });
    }

    /**
     * Detaches the Bluetooth result callback before hiding the progress dialog and replacing this
     * page with UseCarPage.
     */
    private void jumpPage() {
        BluetoothHelper.getInstance().removeResultCallback();
        mPage.hideProgressDialog();
        mPage.getPageSwitcher().replacePage(UseCarPage.class);
    }

    /**
     * 蓝牙开锁后请求上电接口，不处理结果
     */
    private void refreshBleStatus() {
        User.get().getCurOrderDetail().getPowerOn(0, new User.ResultObjectListener() {
            @Override
            public void onResult(Object obj) {

            }

            @Override
            public void onFail(int errorCode, String msg) {
            }
        });
    }

    /**
     * 90008 订单状态 改变的情况下，跳转对应的页面
     */
    private void dealOrderError() {
        // Missing order detail or order info leaves the page as it is.
        if (User.get().getCurOrderDetail() == null || User.get().getCurOrderDetail().getOrder_info() == null) {
            return;
        }
        int status = User.get().getCurOrderDetail().getOrder_info().getOrder_status();
        Class mClass = null;
        if (status == 2) {//使用中
            mClass = UseCarPage.class;
        } else if (status == 3) {//待支付
            mClass = OrderCostPage.class;
        }
        // Only status 2 (UseCarPage) and status 3 (OrderCostPage) lead anywhere. Any other status
        // returns without closing the dialog.
        if (mClass == null) return;
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        Bundle bundle = new Bundle();
        // Tells the target page that it was opened with from_init set.
        bundle.putBoolean("from_init", true);
        mPage.getPageSwitcher().replacePage(mClass, bundle);

    }
}
