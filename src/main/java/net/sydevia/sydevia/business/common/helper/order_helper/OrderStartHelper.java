/*
 * Drives the client side of starting a booked rental: the car's tbox is started, the condition
 * page is shown, and then the order is begun, over Bluetooth when the car has a usable MAC.
 * startTboxAndSync starts the tbox and, on success, stores the key and fills commands from the
 * start order. confirmThenCondition chains it to openConditionPage, which launches ConditonPage
 * for result 42. startOrder connects Bluetooth and calls beginOrder(0) or beginOrder(1), and the
 * listener's onResult then chooses the next step. The commands, retried and orderReady fields
 * carry state between these asynchronous callbacks, and all order and car data is read from the
 * User singleton.
 */
package net.sydevia.sydevia.business.common.helper.order_helper;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

import net.sydevia.sydevia.app.component.navigation.ActivityLauncher;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.common.ble.BleCommandHelper;
import net.sydevia.sydevia.business.common.ble.BluetoothManager;
import net.sydevia.sydevia.business.common.bluetooth.adapter.BleResultData;
import net.sydevia.sydevia.business.common.ble.listener.BleEventListener;
import net.sydevia.sydevia.business.common.callback.IndexedObjectCallback;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.order_v2.operate.OrderCreateV2;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.CarOrderHelper;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.condition.ConditonPage;
import net.sydevia.sydevia.business.main.page.order_cost.OrderCostPage;
import net.sydevia.sydevia.business.main.page.usecar.UseCarPage;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.widget.CommonCustomDialog;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class OrderStartHelper {

    private CommonBasePage basePage;
    private IndexedObjectCallback eventSink;
    /**
     * Filled from the start order in startTboxAndSync and sent by beginOrder(1). The list is
     * cleared before each refill so that repeated starts do not accumulate entries.
     */
    ArrayList<String> commands = new ArrayList<>();
    /**
     * Reset to false by each startOrder call, which allows a single extra beginOrder(1) after a
     * failed command result.
     */
    private boolean retried = false;
    /**
     * Set to true once beginOrder(1) succeeds. onResult reads it to choose between opening the
     * use-car page and beginning the order without commands.
     */
    private boolean orderReady = false;

    /**
     * May be null. It is dismissed before moving to another page or showing a verify dialog.
     */
    private CommonCustomDialog dialog;

    public OrderStartHelper(CommonBasePage basePage, IndexedObjectCallback callback) {
        this.basePage = basePage;
        eventSink = callback;
        // The activity is captured once, here, and later used to launch the condition page.
        activity = basePage.getActivity();
    }

    private Activity activity;

    /**
     * Opens the page that matches the refreshed order's state: a working order goes to UseCarPage
     * and a to-pay order goes to OrderCostPage. Any other status, or no order, does nothing. The
     * opened page receives from_init set to true.
     */
    private void resumeOrderPage() {
        if (User.get().getCurOrderDetail() == null || User.get().getCurOrderDetail().getOrder_info() == null)
            return;
        int orderStatus = User.get().getCurOrderDetail().getOrder_info().getOrder_status();
        Class targetPage = null;
        if (orderStatus == NetContract.OrderState.ORDER_STATUS_WORKING) {
            targetPage = UseCarPage.class;
        } else if (orderStatus == NetContract.OrderState.ORDER_STATUS_TO_PAY) {
            targetPage = OrderCostPage.class;
        }
        if (targetPage == null)
            return;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_init", true);
        basePage.getPageStack().openPageWithArgs(targetPage, bundle);
    }

    /**
     * Releases the Bluetooth manager and hides the progress dialog before the use-car page opens.
     */
    private void openUseCarPage() {
        BluetoothManager.getBluetoothManager().release();
        basePage.hideProgressDialog();
        basePage.getPageStack().openPage(UseCarPage.class);
    }

    /**
     * Sends a power-on request with argument 0 for the current order; both the result and any
     * failure are ignored.
     */
    private void requestPowerOn() {
        User.get().getCurOrderDetail().getPowerOn(0, new User.ResultObjectListener() {
            @Override
            public void onResult(Object o) {

            }

            @Override
            public void onFail(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Refreshes the current order, then launches ConditonPage inside NormalActivity with request
     * code 42. is_condition is true when safe_indemnify is nonzero, and it is left out of the
     * bundle when there is no order. A failed refresh only shows the server message and opens
     * nothing.
     */
    public void openConditionPage(boolean isFaceToFace, int status) {
        basePage.showProgressDialog();
        OrderCreateV2.requestCurOrder_v2(new Order.OperateCallback() {
            @Override
            public void onFail(int errorCode, String errorMsg) {
                basePage.hideProgressDialog();
                MToast.makeTextFromString(basePage.getContext(), errorMsg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess() {
                basePage.hideProgressDialog();
                Bundle bundle = new Bundle();
                if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getOrder_info() != null) {
                    bundle.putBoolean("is_condition", User.get().getCurOrderDetail().getOrder_info().getSafe_indemnify() != 0);
                }
                bundle.putBoolean("isFaceToFace", isFaceToFace);
                bundle.putInt("status", status);
                AppLogger.error("#######################3=> " + basePage.getActivity());
                ActivityLauncher.startActivityForResultFromContext(basePage, activity, NormalActivity.class, ConditonPage.class, bundle, 42);
            }
        });
    }

    /**
     * The order refresh and the condition page follow only once the tbox request has succeeded (or
     * was skipped), so the order the page starts has this order's key and commands.
     */
    public void confirmThenCondition(boolean isFaceToFace, int status) {
        startTboxAndSync(() -> openConditionPage(isFaceToFace, status));
        // The dialog is dismissed right after the tbox request is issued, not after it answers.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void startTboxAndSync(Runnable onReady) {
        // Runs when there is no selected car, no car info, or the car has a Bluetooth MAC. It is
        // skipped only for a car with info but an empty MAC, and then onReady runs at once; else
        // onReady runs only on success.
        if ((User.get().getSeclectCar() == null)
                || (User.get().getSeclectCar().getCarInfo() == null)
                || (!TextUtils.isEmpty(User.get().getSeclectCar().getCarInfo().blueAvilableMac()))) {
            basePage.showProgressDialog();
            User.get().getCurOrderDetail().startTbox(new Order.OperateCallback() {
                @Override
                public void onFail(int errorCode, String errorMsg) {
                    basePage.hideProgressDialog();
                    // Code 90008 refreshes the order and then opens the page for its new state; a
                    // failure of that refresh is ignored.
                    if (errorCode == 90008) { // 重新请求订单
                        Order.requestCurOrder(new Order.OperateCallback() {
                            @Override
                            public void onFail(int errorCode, String errorMsg) {

                            }

                            @Override
                            public void onSuccess() {
                                resumeOrderPage();
                            }
                        });
                    } else if (errorCode == 90005) {
                        // Code 90005 closes the dialog and shows the verify dialog with request
                        // code 422. Any other code only shows the message.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        UserHelper.showSimpleVerifyDialog(basePage, errorMsg, 422);
                    } else {
                        MToast.makeTextFromString(basePage.getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onSuccess() {
                    basePage.hideProgressDialog();
                    // openConditionPage's order request answers only after the key and commands
                    // below are set.
                    onReady.run();
                    // The key sync runs only when a Bluetooth client exists. Without one, the key
                    // and commands keep their earlier values.
                    if (BluetoothManager.getBluetoothManager().getClient() != null) {
                        if (User.get().getSeclectCar() != null
                                && User.get().getSeclectCar().getCarInfo() != null) {
                            String blueAvilableMac = User.get().getSeclectCar().getCarInfo().blueAvilableMac();
                            BluetoothManager.getBluetoothManager().getClient().setMac(blueAvilableMac);
                        }
                        String bleCommand = User.get().getStartOrder().getKey();
                        String keyCommand = User.get().getStartOrder().getKey_commend();
                        // An empty key leaves commands and the saved key untouched, so a later
                        // beginOrder(1) sends whatever list was already there.
                        if (TextUtils.isEmpty(bleCommand)) {
                            return;
                        }
                        commands.clear();
                        commands.addAll(BleCommandHelper.parseCommands(User.get().getStartOrder().getCommends()));
                        if (!TextUtils.isEmpty(bleCommand)) {
                            // BleCommandHelper converts the key and key command before User stores
                            // them.
                            User.get().saveExcuteKey(BleCommandHelper.convertKey(bleCommand));
                            User.get().saveExcuteKeyCommend(BleCommandHelper.convertKeyCommand(keyCommand));
                        }
                    }
                }
            });
        } else {
            onReady.run();
        }
    }

    /**
     * Begins the order on the server. startOrder's listener passes 1 when the device is auth-ready
     * or on the retry, and 0 otherwise. The sink hears TYPE_START_UNLOCK_CAR first and
     * TYPE_UNLOCK_CAR_FAIL on any failure. On failure, 90005 shows the verify dialog with code 42,
     * 90008 refreshes the order and moves to the next page, 60009 shows an error dialog, and any
     * other code shows the message.
     */
    public void beginOrder(int i) {
        eventSink.onIndexedResult(FNPageConstant.TYPE_START_UNLOCK_CAR, null);
        basePage.showProgressDialog();
        User.get().getCurOrderDetail().beginOrderInPlan(i, new Order.OperateCallback() {
            @Override
            public void onFail(int errorCode, String errorMsg) {
                basePage.hideProgressDialog();
                eventSink.onIndexedResult(FNPageConstant.TYPE_UNLOCK_CAR_FAIL, null);
                if (errorCode == 90005) {
                    UserHelper.showSimpleVerifyDialog(basePage, errorMsg, 42);
                } else if (errorCode == 90008) { // 重新请求订单
                    Order.requestCurOrder(new Order.OperateCallback() {
                        @Override
                        public void onFail(int errorCode, String errorMsg) {

                        }

                        @Override
                        public void onSuccess() {
                            basePage.gotoNextPage();
                        }
                    });
                } else if (errorCode == 60009) {
                    CarOrderHelper.showErrorDialog(basePage.getActivity(), errorMsg);
                } else {
                    if (basePage != null) {
                        MToast.makeTextFromString(basePage.getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onSuccess() {
                // With 1, the order is marked ready and the stored commands are sent, and the page
                // change then waits for the command result in startOrder's onResult. With 0, the
                // use-car page opens at once.
                if (i == 1) {
                    orderReady = true;
                    BluetoothManager.getBluetoothManager().switchKey(2, 7);
                    BluetoothManager.getBluetoothManager().sendCommands(4, commands, 0);
                } else {
                    openUseCarPage();
                }
            }
        });
    }

    /**
     * The condition page opened by openConditionPage (request 42) came back with RESULT_OK: the
     * order starts (SendCarPage).
     */
    public void onCancelResult() {
        startOrder();
    }

    /**
     * Clears the retry flag, then begins the order. With no current order nothing happens. With no
     * car, no car info or an empty MAC, beginOrder(0) is called directly. Otherwise the car's MAC
     * is connected and the listener decides what follows, and several of its callbacks call
     * beginOrder.
     */
    public void startOrder() {
        retried = false;
        if (User.get().getCurOrderDetail() != null) {
            // 车辆有蓝牙mac时先连接蓝牙，再开始订单
            if (User.get().getSeclectCar() != null
                    && User.get().getSeclectCar().getCarInfo() != null) {
                String blueAvilableMac = User.get().getSeclectCar().getCarInfo().blueAvilableMac();
                if (TextUtils.isEmpty(blueAvilableMac)) {
                    beginOrder(0);
                } else {
                    basePage.showProgressDialog();
                    BluetoothManager.getBluetoothManager().connect(true, blueAvilableMac,
                            new BleEventListener() {
                                @Override
                                public void onConnected() {
                                    beginOrder(0);
                                }

                                @Override
                                public void onStateChanged(boolean isAuthReady) {
                                    // Search stops once the state is known. An auth-ready device
                                    // gets beginOrder(1) so the commands are sent; otherwise the
                                    // order begins without them.
                                    BluetoothManager.getBluetoothManager().stopSearch();
                                    if (isAuthReady) {
                                        AppLogger.errorWithTag("blueToothTag", "找到设备，去获取指令：");
                                        beginOrder(1);
                                    } else {
                                        AppLogger.errorWithTag("blueToothTag", "没有找到设备：");
                                        beginOrder(0);
                                    }
                                }

                                @Override
                                public void onResult(BleResultData result) {
                                    BluetoothManager.getBluetoothManager().stopSearch();
                                    Log.e("blueToothTag", "指令执行状态：" + result.isResult());
                                    // Auth-command results are only logged and never change the
                                    // flow.
                                    if (result.isAuthResult()) {
                                        if (!result.isResult()) {
                                            Log.e("blueToothTag", "commands 认证指令失败!");
                                        } else {
                                            Log.e("blueToothTag", "commands 认证指令成功!");
                                        }
                                    } else {
                                        AppLogger.errorWithTag("blueToothTag", "蓝牙执行结果：" + result.isResult());
                                        // A success before the order is ready begins it with 0. A
                                        // success after beginOrder(1) has succeeded opens the
                                        // use-car page and requests power-on.
                                        if (result.isResult()) {
                                            if (!orderReady) {
                                                beginOrder(0);
                                            } else {
                                                openUseCarPage();
                                                requestPowerOn();
                                            }
                                        } else {
                                            // 执行失败时重试一次
                                            if (!retried) {
                                                // Trace: the first failure sets retried and calls
                                                // beginOrder(1) again. A second failure is then
                                                // handled like a success: beginOrder(0) if the order
                                                // is not ready, or else the use-car page with
                                                // power-on.
                                                retried = true;
                                                beginOrder(1);
                                            } else {
                                                if (!orderReady) {
                                                    beginOrder(0);
                                                } else {
                                                    openUseCarPage();
                                                    requestPowerOn();
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                }
            } else {
                beginOrder(0);
            }
        }
    }
}
