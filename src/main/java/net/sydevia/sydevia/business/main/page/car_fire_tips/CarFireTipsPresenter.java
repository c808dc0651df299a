/*
 * Refreshes the state of the current order's car, over Bluetooth when the car has a usable MAC
 * address and through the server alone otherwise. refreshCarStatus connects to the car, and the
 * connection callbacks call requestPowerOn: flag 1 asks the server for keys and commands, and flag
 * 0 only reports status. When keys arrive, the parsed auth key, command key and commands are
 * stored in fields and auth is started. The listener's onResult later sends commandList once auth
 * succeeds. Each failing Bluetooth step falls back to requestPowerOn(0), so the user still gets a
 * server-side refresh.
 */
package net.sydevia.sydevia.business.main.page.car_fire_tips;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.common.ble.BleCommandHelper;
import net.sydevia.sydevia.business.common.ble.BluetoothManager;
import net.sydevia.sydevia.business.common.ble.listener.BleEventListener;
import net.sydevia.sydevia.business.common.bluetooth.adapter.BleResultData;
import net.sydevia.sydevia.business.data.tbox.StartOrderBean;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class CarFireTipsPresenter extends BasePresenter<CarFireTipsPage> {

    /**
     * These three fields carry state between callbacks. A flag-1 response fills them, startAuth
     * reads the keys, and the connect listener's onResult sends commandList after auth succeeds.
     */
    private String authKey;
    private String commandKey;
    private List<String> commandList = new ArrayList<>();

    public CarFireTipsPresenter(CarFireTipsPage page) {
        super(page);
    }

    /**
     * Flag 0 ends in a success toast; any other flag expects a StartOrderBean and may start
     * Bluetooth auth. Loading is shown first and hidden in every outcome except the branch that
     * starts auth, where a later Bluetooth callback hides it.
     */
    private void requestPowerOn(int flag) {
        if (getPage() != null) {
            getPage().showLoading();
        }
        User.get().getCurOrderDetail().getPowerOn(flag, new User.ResultObjectListener() {
            @Override
            public void onFail(int code, String msg) {
                // When the page is gone, the error still reaches the user through the application
                // context.
                if (getPage() == null) {
                    MToast.makeTextFromString(ActivityTracker.getInstance().getAppContext(), msg,
                            Toast.LENGTH_SHORT).show();
                } else {
                    getPage().hideLoading();
                    MToast.makeTextFromString(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResult(Object resultObj) {
                // Example: requestPowerOn(1) with an empty key calls requestPowerOn(0), and that
                // call never recurses, so a flag-1 request makes at most one extra request before
                // it ends.
                if (flag == 0) {
                    if (getPage() != null) {
                        getPage().hideLoading();
                        MToast.makeTextFromString(getPage().getContext(), "状态更新成功", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The cast relies on a non-zero flag making the server return a
                    // StartOrderBean.
                    StartOrderBean startOrderBean = (StartOrderBean) resultObj;
                    if (TextUtils.isEmpty(startOrderBean.getKey())) {
                        requestPowerOn(0);
                    } else {
                        // The parsed keys are kept in fields and passed to startAuth below.
                        authKey = BleCommandHelper.parseAuthKey(startOrderBean.getKey());
                        commandKey = BleCommandHelper.parseCommandKey(startOrderBean.getKey_commend());
                        if (startOrderBean.getCommends() != null) {
                            // The list is replaced, not appended to, so a second refresh never
                            // resends old commands. Auth starts only when at least one command
                            // arrived. With null or empty commands only the loading is hidden.
                            if (startOrderBean.getCommends().size() > 0) {
                                commandList.clear();
                                commandList.addAll(BleCommandHelper.parseCommands(startOrderBean.getCommends()));
                                BluetoothManager.getBluetoothManager().setMode(2, 7);
                                BluetoothManager.getBluetoothManager().startAuth(true, authKey, commandKey, false);
                            } else if (getPage() != null) {
                                getPage().hideLoading();
                            }
                        } else if (getPage() != null) {
                            getPage().hideLoading();
                        }
                    }
                }


            }
        });
    }

    /**
     * Called from the page's refresh button. Unlike requestPowerOn, this method calls getPage
     * without a null check, so the page must still be attached.
     */
    public void refreshCarStatus() {
        // Requires the current order detail to have car info, because the MAC is read from it
        // directly.
        String mac = User.get().getCurOrderDetail().getCar_info().blueAvilableMac();
        if (TextUtils.isEmpty(mac)) {
            //不用开蓝牙重置状态 直接走接口
            requestPowerOn(0);
        } else {
            getPage().showLoading();
            BluetoothManager.getBluetoothManager().connect(true, mac, new BleEventListener() {


                // A successful connection triggers only a status refresh with flag 0.
                @Override
                public void onConnected() {
                    requestPowerOn(0);
                }

                @Override
                public void onStateChanged(boolean state) {
                    BluetoothManager.getBluetoothManager().disconnect();
                    AppLogger.errorWithTag("blueToothTag", "蓝牙连接状态：" + state);
                    getPage().hideLoading();
                    if (!state) {

                        AppLogger.errorWithTag("blueToothTag", "没有找到设备：");
                        requestPowerOn(0);
                    } else {
                        requestPowerOn(1);
                    }
                }

                @Override
                public void onResult(BleResultData resultData) {
                    BluetoothManager.getBluetoothManager().disconnect();
                    Log.e("blueToothTag", "指令执行状态：" + resultData.isResult());
                    if (resultData.isAuthResult()) {
                        if (!resultData.isResult()) {
                            Log.e("blueToothTag", "commands 认证指令失败!");
                            requestPowerOn(0);
                        } else {
                            Log.e("blueToothTag", "commands 认证指令成功!");
                            // commandList was filled by the flag-1 response that started this
                            // auth, so the commands sent belong to that response.
                            BluetoothManager.getBluetoothManager().sendCommands(7, commandList, 0);
                        }
                    } else {
                        AppLogger.errorWithTag("blueToothTag", "蓝牙执行结果：" + resultData.isResult());
                        if (resultData.isResult() && getPage() != null) {
                            getPage().hideLoading();
                            MToast.makeTextFromString(getPage().getContext(), "状态更新成功", Toast.LENGTH_SHORT).show();
                        } else {
                            requestPowerOn(0);
                        }
                    }
                }
            });
        }
    }
}
