/*
 * Ends a rental. finishOrder2 sends the return request and turns the server's answer into
 * IndexedObjectCallback results keyed by the ACTION_ codes, into dialogs, or into page navigation.
 * Success goes through onReturnSuccess; failures go through handleOrderFailure, which for one
 * error code shows a confirm dialog whose button stays disabled for a countdown. A background
 * executor and a Handler drive that countdown and share the dialog, button, countdown and handler
 * fields. requestCarLock is a separate static call that fetches lock commands for Bluetooth.
 */
package net.sydevia.sydevia.business.common.helper.order_helper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.sydevia.sydevia.fnframe.network.impl.volley.core.BaseJsonRequest;
import net.sydevia.sydevia.business.common.ble.BleCommandHelper;
import net.sydevia.sydevia.business.common.ble.BluetoothManager;
import net.sydevia.sydevia.business.common.callback.IndexedObjectCallback;
import net.sydevia.sydevia.business.common.callback.ResultCallback;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.tbox.EndOrderBean;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.OrderCancelDialogs;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.utils.CommonUtils;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class ReturnOrderHelper {
    private CommonBasePage page;
    /**
     * Stored by finishOrder2 and used by every later result, so finishOrder2 must run before any
     * answer is handled.
     */
    private IndexedObjectCallback callback;
    /**
     * Index values passed to onIndexedResult; unhandled server errors pass their raw error code in
     * the same position.
     */
    public static int ACTION_RETURN_START = 1;
    public static int ACTION_CONTINUE = 2;
    public static int ACTION_SUBMIT_PARKING = 3;
    public static int ACTION_PAY = 4;
    public static int ACTION_FINISH_SUCCESS = 5;
    public static int ACTION_LOCATION_FAILED = 6;

    public ReturnOrderHelper(CommonBasePage page) {
        this.page = page;
    }

    /**
     * dialog is the parking-input dialog, which its own listener dismisses.
     */
    ConfirmDialog dialog;
    /**
     * The countdown button, which the Handler relabels and finally makes clickable.
     */
    Button confirmButton;
    /**
     * Seconds left on the countdown; it is reset to 3 for each dialog and decremented by the
     * Handler.
     */
    int countdown = 3;
    /**
     * Recreated by initCountdownHandler for each countdown.
     */
    private Handler handler = null;

    public void finishOrder2(String off_lamp, String address, int return_type, int bluetooth_end, final boolean isOut, File returnCarImg, File dashboardImg, String storeCode,
                             String fullAddress, String fullAddressDesc,IndexedObjectCallback callback) {
        this.callback=callback;
        // With no current order, nothing is sent and no result is reported.
        page.onLeave();
        if (User.get().getCurOrderDetail() != null) {
            OrderDetail detail = User.get().getCurOrderDetail();
            HashMap<String, String> params = new HashMap<>();
            // An empty address or off_lamp becomes an empty string, while the full address, its
            // description and the store id are added only when non-empty.
            params.put("order_id", String.valueOf(detail.getOrder_info().getOrder_id()));
            params.put("bluetooth_end", String.valueOf(bluetooth_end));
            params.put("return_type", String.valueOf(return_type));
            params.put("address", TextUtils.isEmpty(address) ? "" : address);
            params.put("off_lamp", TextUtils.isEmpty(off_lamp) ? "" : off_lamp);

            HashMap<String, File> carFile = new HashMap<>();
            // Both photo maps use the key outImage; the upload tells them apart by the field names
            // car_img and end_dashboard_img.
            HashMap<String, File> dashboardFiles = new HashMap<>();
            if (returnCarImg != null) {
                carFile.put("outImage", returnCarImg);
            }
            if (!TextUtils.isEmpty(fullAddress)) {
                params.put("full_address", fullAddress);
            }
            if (!TextUtils.isEmpty(fullAddressDesc)) {
                params.put("full_address_desc", fullAddressDesc);
            }
            if (dashboardImg != null) {
                dashboardFiles.put("outImage", dashboardImg);
            }
            if (!TextUtils.isEmpty(storeCode)) {
                params.put("store_id", storeCode);
            }
            Type type = new TypeToken<FNResponseData<OrderDetail>>() {
            }.getType();

            // With no photo, the order is finished through OrderDetail.finishOrder. With any
            // photo, params go as a multipart upload to /order/finish-order-v3. Both send storeCode.
            if (carFile.size() <= 0 && dashboardFiles.size() <= 0) {
                User.get().getCurOrderDetail().finishOrder(fullAddress, fullAddressDesc, off_lamp, address, return_type, bluetooth_end, storeCode,
                        new Order.OperateCallback() {
                            @Override
                            public void onFail(int errorType, String msg) {
                                handleOrderFailure(errorType, msg, address, return_type, bluetooth_end);
                            }

                            @Override
                            public void onSuccess() {
                                onReturnSuccess();
                            }
                        });

            } else {
                NetUploadUtils.uploadFileMapsWithParams(params, carFile, "car_img", dashboardFiles, "end_dashboard_img", "/order/finish-order-v3", type, new IDataSource.LoadDataCallback<OrderDetail>() {
                    @Override
                    public void onDataLoaded(OrderDetail data) {
                        // The returned detail replaces the stored one before onReturnSuccess reads
                        // it.
                        User.get().setCurOrderDetail(data);
                        onReturnSuccess();
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        handleOrderFailure(errorCode, msg, address, return_type, bluetooth_end);
                    }
                });
            }
        }
    }

    private void handleOrderFailure(int errorCode, String msg, String address, int return_type, int bluetooth_end) {
        // A return ended over Bluetooth first reports ACTION_LOCATION_FAILED and then still goes
        // through the error handling below.
        if (bluetooth_end == 1) {
            callback.onIndexedResult(ACTION_LOCATION_FAILED, "");
        }
        String message;
        // Special error codes keep the server's text; other codes use the message parsed from the
        // error bean.
        if (BaseJsonRequest.isSpecialErrorCode(errorCode)) {
            message = msg;
        } else {
            message = BaseJsonRequest.parseErrorBean(errorCode, msg).getMessage();
        }
        // The failure event records Bluetooth as open, together with the current connection state,
        // and uses the parsed error info as the reason.
        OrderTrackingHelper.trackBluetoothReturn("btn_click_return_failure", true,
                BluetoothManager.getBluetoothManager().isConnected(), BaseJsonRequest.parseErrorBean(errorCode, msg).getError_info(), "");
        // Error 90007 shows a confirm dialog whose confirm reports ACTION_RETURN_START; the button
        // starts unclickable, and countdown is reset to 3 before the handler is rebuilt.
        if (errorCode == 90007) {
            page.onEnter();
            if (page != null) {
                confirmButton = UserHelper.showConfirmCallbackDialog(page, new User.ResuletListener() {
                    @Override
                    public void onResult() {
                        callback.onIndexedResult(ACTION_RETURN_START, "");
                    }
                }).getConfirmButton();
                confirmButton.setClickable(false);
                countdown = 3;
                initCountdownHandler();
                // ticks once a second until the countdown runs out, then enables the button
                ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
                // Trace with countdown 3: the ticks at 0, 1 and 2 seconds send what 1, and each
                // handled message shows the current number and then decrements it, so the label
                // reads 3, 2, 1. The tick that finds 0 sends what 2, which enables the button, and
                // stops the executor.
                executor.scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        if (countdown > 0) {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = 2;
                            handler.sendMessage(message);
                            executor.shutdown();
                        }
                    }
                }, 0, 1000, TimeUnit.MILLISECONDS);
            }
        } else if (errorCode == 105) {
            // Error 105 shows a two-button dialog whose listener reports ACTION_CONTINUE.
            page.onEnter();
            UserHelper.showTwoButtonDialog(page, true, "否", "是", "", message, new ThrottledClickListener() {
                @Override
                public void doClick(View v) {
                    callback.onIndexedResult(ACTION_CONTINUE, "");
                }
            });
        } else if (errorCode == 106) {
            page.onEnter();
            // Error 106 asks for the parking location; the dialog is held in a field so the
            // listener can dismiss it.
            dialog = UserHelper.showBlockingDialog(page, false, "残忍拒绝", "提交", "定位失败", "无法获取当前停车场位置，请上传您的位置", new ThrottledClickListener() {
                @Override
                public void doClick(View v) {
                    // When the clicked view is the input field, blank or whitespace-only text
                    // keeps the dialog open with a toast; otherwise the dialog closes and the
                    // untrimmed text is reported as ACTION_SUBMIT_PARKING.
                    if (v instanceof EditText) {
                        EditText address = (EditText) v;
                        if (address.getText().toString() == null || TextUtils.isEmpty(address.getText().toString().trim())) {
                            MToast.makeTextFromString(page.getContext(), "请输入停车场", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        dialog.dismiss();
                        callback.onIndexedResult(ACTION_SUBMIT_PARKING,address.getText().toString());
                    } else {
                        page.onEnter();
                    }
                }
            });
        } else if (errorCode == 104) {
            // Error 104 reports ACTION_PAY with the resolved message.
            page.onEnter();
            callback.onIndexedResult(ACTION_PAY,message);
        }else if(errorCode==90008){
            page.onEnter();
            // Error 90008 reloads the current order and moves to the next page only when that
            // succeeds; a failed reload is ignored.
            Order.requestCurOrder(new Order.OperateCallback() {
                @Override
                public void onFail(int errorType, String msg) {
                }

                @Override
                public void onSuccess() {
                    page.gotoNextPage();
                }
            });
        } else {
            page.onEnter();
            // Any other error passes its raw code as the index, with the resolved message.
            callback.onIndexedResult(errorCode,message);
        }
    }


    private void onReturnSuccess() {
        page.onEnter();
        // A non-empty Bluetooth MAC on the car triggers a BLE log upload before the success result
        // and the move to the order page.
        if (!TextUtils.isEmpty(User.get().getCurOrderDetail().getCar_info().blueAvilableMac())) {
            CommonUtils.upLoadBLELog("2");
        }
        callback.onIndexedResult(ACTION_FINISH_SUCCESS,"");
        Bundle bundle = new Bundle();
        bundle.putString("bundle_payfor", "usecar");
        OrderCancelDialogs.goToOrderPage(page, bundle);
    }

    public static void requestCarLock(String orderId, String car_id, final ResultCallback<List<String>> callback) {
        // Asks the server for lock commands with bluetooth set to "1". Parsed commands reach the
        // callback only when the data and its command list are non-null; otherwise neither
        // callback nor onError fires.
        HashMap params = new HashMap();
        params.put("order_id", orderId);
        params.put("car_id", car_id);
        params.put("bluetooth", "1");
        Type type = new TypeToken<FNResponseData<EndOrderBean>>() {
        }.getType();

        NetUploadUtils.postCached(params, "/order/car-lock", type, new IDataSource.LoadDataCallback<EndOrderBean>() {

            @Override
            public void onDataLoaded(EndOrderBean data) {
                if (data != null && data.getCommends() != null) {
                    callback.callback(BleCommandHelper.parseCommands(data.getCommends()));
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                callback.onError(errorCode, msg);
            }
        });
    }

    private void initCountdownHandler() {
        // Clears messages queued for an earlier Handler so that a previous countdown's label
        // updates do not linger.
        if (handler != null) {
            //将所有的消息移除
            handler.removeCallbacksAndMessages(null);
            //handler置空
            handler = null;
        }
        // The no-argument Handler binds to the calling thread's Looper, so handleOrderFailure must
        // run on a thread that has one, such as the main thread, for the button updates.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // Shows the number before decrementing it, so the first label is the
                        // starting count.
                        confirmButton.setText("好的(" + countdown + ")");
                        countdown--;
                        break;
                    case 2:
                        confirmButton.setText("好的");
                        confirmButton.setClickable(true);
                        break;
                    default:
                        break;
                }
            }
        };
    }
}
