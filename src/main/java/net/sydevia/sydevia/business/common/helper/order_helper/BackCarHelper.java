/*
 * Submits a car-return request for the current order and turns the server's answer into page
 * actions and callback result codes. backCar builds form parameters from User's current order
 * detail, then either uploads them with up to two images or hands them to the order's finishOrder;
 * both paths end in dealSuccess or dealFail. dealFail maps certain error codes to dialogs or
 * callback results. For one code it runs a countdown that a background executor drives through the
 * Handler from initHanadler, sharing count and button with it. getCarLock is a separate static
 * request that passes converted lock commands to its callback.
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

import net.sydevia.sydevia.business.common.bluetooth.BluetoothHelper;
import net.sydevia.sydevia.business.common.bluetooth.CheckoutData;
import net.sydevia.sydevia.business.common.impl.CallbackTypeListener;
import net.sydevia.sydevia.business.common.impl.ResultCallback;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.tbox.EndOrderBean;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.OrderHelper;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.fnframe.network.impl.volley.core.BaseJsonRequest;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.utils.CommonUtils;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.MOnclickListener;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class BackCarHelper {
    /**
     * Result codes sent as the first argument of mCallback.onResult; callers compare against these
     * values to decide what to do next.
     */
    public static int BACK_CAR_LIGHT_DIALOG = 1;
    public static int BLUE_AGAIN = 6;
    public static int BACK_CAR_SHOW_DIALOG = 2;
    public static int BACK_CAR_LOCATION_DIALOG = 3;
    public static int BACK_CAR_FAIL = 4;
    public static int DISCONNECT_BLUE = 5;
    /**
     * Confirm button of the dialog under countdown; dealFail assigns it before the Handler's
     * messages can update its label.
     */
    Button button;
    /**
     * Kept in a field so the click listener created together with the dialog can dismiss it once
     * valid input arrives.
     */
    ConfirmDialog noParkingDialog;
    /**
     * Seconds left on the countdown; the executor thread reads it while the Handler's thread
     * decrements it, hence volatile.
     */
    volatile int count = 3;
    private CommonBasePage mPage;
    private CallbackTypeListener mCallback;
    /**
     * Rebuilt by initHanadler each time a countdown starts.
     */
    private Handler mHandler = null;

    public BackCarHelper(CommonBasePage page) {
        mPage = page;
    }

    /**
     * Leaves mPage null; backCar and dealFail dereference mPage, so an instance built this way
     * suits only code that does not reach them.
     */
    public BackCarHelper() {

    }

    /**
     * Shows progress and returns after hiding it when there is no current order detail, so no
     * request and no callback happen in that case.
     */
    public void backCar(String lightingTime, String address, int bluetooth_power_off, int bluetoothEnd,
                        boolean needPort, String floor, File file, File endDashBoardImg, final String storeId,
                        String fullAddress, String fullAddressDesc, String plateCode,
                        CallbackTypeListener callback) {
        // Must be stored before any request, because dealSuccess and dealFail report through
        // mCallback.
        mCallback = callback;
        mPage.showProgressDialog();
        if (User.get().getCurOrderDetail() == null) {
            mPage.hideProgressDialog();
            return;
        }
        OrderDetail orderInfo = User.get().getCurOrderDetail();
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", String.valueOf(orderInfo.getOrder_info().getOrder_id()));
        params.put("bluetooth_end", String.valueOf(bluetoothEnd));
        params.put("return_type", String.valueOf(bluetooth_power_off));
        // Null and empty address or lighting time are both sent as an empty string rather than
        // omitted.
        params.put("address", address == null || TextUtils.isEmpty(address) ? "" : address);
        params.put("off_lamp", lightingTime == null || TextUtils.isEmpty(lightingTime) ? "" : lightingTime);
        // The mapping is inverted: needPort true sends 0, false sends 1, and only the false case
        // also sends floor.
        params.put("parking_type", needPort ? "0" : "1");
        params.put("plate_code", plateCode);
        if (!needPort) {
            params.put("floor", floor);
        }
        // The multipart reply is parsed as FNResponseData wrapping an OrderDetail.
        Type type = new TypeToken<FNResponseData<OrderDetail>>() {
        }.getType();

        // Two maps because requestDoubleFiles sends each under its own form field, car_img and
        // end_dashboard_img; inside each map the file uses the key outImage.
        HashMap<String, File> files = new HashMap<>();
        HashMap<String, File> filesEnd = new HashMap<>();
        if (null != file) {
            files.put("outImage", file);
        }
        if (!TextUtils.isEmpty(fullAddress)) {
            params.put("full_address", fullAddress);
        }
        if (!TextUtils.isEmpty(fullAddressDesc)) {
            params.put("full_address_desc", fullAddressDesc);
        }
        if (null != endDashBoardImg) {
            filesEnd.put("outImage", endDashBoardImg);
        }
        if (!TextUtils.isEmpty(storeId)) {
            params.put("store_id", storeId);
        }

        // With at least one image the fields and files go out as a multipart upload to
        // /order/return-the-car. With no images, finishOrder sends the plain fields instead;
        // store_id is not among its arguments on that path.
        if (files.size() > 0 || filesEnd.size() > 0) {
            VolleyRequestUtils.requestDoubleFiles(params, files, "car_img", filesEnd,
                    "end_dashboard_img", "/order/return-the-car", type,
                    new IDataSource.LoadDataCallback<OrderDetail>() {
                        @Override
                        public void onDataLoaded(OrderDetail data) {
                            // Replaced before dealSuccess, which reads the car info of the current
                            // order detail.
                            User.get().setCurOrderDetail(data);
                            dealSuccess();
                        }

                        @Override
                        public void onError(int code, String message) {
                            dealFail(code, message, address, bluetooth_power_off, bluetoothEnd);
                        }
                    });
        } else {
            User.get().getCurOrderDetail().finishOrder(fullAddress, fullAddressDesc,
                    lightingTime, address, bluetooth_power_off, bluetoothEnd, needPort,
                    floor, plateCode, new Order.OperateCallback() {
                        @Override
                        public void onSuccess() {
                            dealSuccess();
                        }

                        @Override
                        public void onFail(int code, String message) {
                            dealFail(code, message, address, bluetooth_power_off, bluetoothEnd);
                        }
                    });
        }
    }

    /**
     * Hides progress and logs a BLE event with argument "2" only when the car reports an available
     * Bluetooth MAC. It then tells the caller to drop the Bluetooth link through DISCONNECT_BLUE
     * and switches the page to the payment state with bundle_payfor set to usecar.
     */
    private void dealSuccess() {
        mPage.hideProgressDialog();
        if (!TextUtils.isEmpty(User.get().getCurOrderDetail().getCar_info().blueAvilableMac())) {
            CommonUtils.upLoadBLELog("2");
        }
        mCallback.onResult(DISCONNECT_BLUE, "");
        Bundle bundle = new Bundle();
        bundle.putString("bundle_payfor", "usecar");
        OrderHelper.switchPayState(mPage, bundle);
    }

    /**
     * When bluetoothEnd is 1, the caller gets BLUE_AGAIN before any branch below runs, so one
     * failure can produce two onResult calls. For special codes the displayed message is the raw
     * server message; otherwise it is the parsed error bean's message. Branches compare the raw
     * errorcode.
     */
    private void dealFail(int errorcode, String errorMessage, String address, int bluetooth_power_off, int bluetoothEnd) {
        if (bluetoothEnd == 1) {
            mCallback.onResult(BLUE_AGAIN, "");
        }
        String message = errorMessage;
        if (!BaseJsonRequest.isSpecialErrorCode(errorcode)) {
            message = BaseJsonRequest.parseErrorBean(errorcode, errorMessage).getMessage();
        }
        String eventid = "btn_click_return_failure";
        boolean isTbox = true;
        boolean isBluetooth = BluetoothHelper.getInstance().isConnected();
        // The error bean is parsed again for its error info, which goes to analytics regardless of
        // which display message was chosen above.
        String failure = BaseJsonRequest.parseErrorBean(errorcode, errorMessage).getError_info();
        CarPointHelper.uploadControl(eventid, isTbox, isBluetooth, failure, "");
        // Shows the dialog from buildCloseLightenDialog with its confirm button disabled;
        // confirming forwards 90007 itself as the result code.
        if (errorcode == 90007) {
            mPage.hideProgressDialog();
            if (null == mPage) {
                return;
            }
            ConfirmDialog dialog
                    = UserHelper.buildCloseLightenDialog(mPage, new User.ResuletListener() {
                @Override
                public void onResult() {
                    mCallback.onResult(90007, "");
                }
            });
            button = dialog.getConfirmButton();
            button.setClickable(false);
            initHanadler();
            // Reset after the Handler is rebuilt, so a repeated failure restarts the countdown at
            // 3.
            count = 3;
            // Counts down on the confirm button once per second, then enables it
            final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
            // Ticks start at once and then repeat every 1000 ms. With count 3, the Handler shows
            // 3, 2 and 1 at about 0, 1 and 2 seconds. At the tick that finds count at 0, message 2
            // restores the plain label and enables the button, and the executor shuts itself down.
            executor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    if (count > 0) {
                        Message msg = new Message();
                        msg.what = 1;
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                        executor.shutdown();
                    }
                }
            }, 0, 1000, TimeUnit.MILLISECONDS);
        } else if (errorcode == 105) {
            // Shows a two-button dialog with the display message; the listener reports
            // BACK_CAR_SHOW_DIALOG.
            mPage.hideProgressDialog();
            String content = message;
            MOnclickListener listener = new MOnclickListener() {
                @Override
                public void doClick(View v) {
                    mCallback.onResult(BACK_CAR_SHOW_DIALOG, "");
                }
            };
            UserHelper.showDialog(mPage, true, "否", "是", "", content, listener);
        } else if (errorcode == 106) {
            mPage.hideProgressDialog();
            // Asks the user for the parking location as text; the dialog is kept in
            // noParkingDialog so the listener can close it.
            noParkingDialog = UserHelper.showNoLocationDialog(mPage, false, "残忍拒绝",
                    "提交", "定位失败", "无法获取当前停车场位置，请上传您的位置", new MOnclickListener() {
                        @Override
                        public void doClick(View v) {
                            // When the view passed in is an EditText, blank or whitespace-only
                            // text shows a toast and keeps the dialog open. Any other text closes
                            // the dialog and is forwarded untrimmed with BACK_CAR_LOCATION_DIALOG.
                            // Any other view only hides progress.
                            if (v instanceof EditText) {
                                EditText editText = (EditText) v;
                                if (editText.getText().toString() == null || TextUtils.isEmpty(editText.getText().toString().trim())) {
                                    MToast.makeText(mPage.getContext(),
                                            "请输入停车场", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                noParkingDialog.dismiss();
                                mCallback.onResult(BACK_CAR_LOCATION_DIALOG, editText.getText().toString());
                            } else {
                                mPage.hideProgressDialog();
                            }
                        }
                    });
        } else if (errorcode == 104) {
            mPage.hideProgressDialog();
            // Forwards the display message with BACK_CAR_FAIL.
            mCallback.onResult(BACK_CAR_FAIL, message);
        } else if (errorcode == 90008) {
            mPage.hideProgressDialog();
            // Reloads the current order and advances to the next page on success; a failure is
            // ignored and the page stays as it is.
            Order.requestCurOrder(new Order.OperateCallback() {
                @Override
                public void onSuccess() {
                    mPage.gotoNextPage();
                }

                @Override
                public void onFail(int code, String message) {

                }
            });
        } else {
            mPage.hideProgressDialog();
            // Every other code is forwarded unchanged along with its display message.
            mCallback.onResult(errorcode, message);
        }
    }

    /**
     * Removes the old Handler's pending messages before replacing it, so ticks from an earlier
     * countdown cannot touch the button. The new Handler binds to the calling thread's Looper:
     * message 1 shows count and then decrements it, and message 2 restores the label and enables
     * the button.
     */
    private void initHanadler() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        button.setText("好的(" + count + ")");
                        count--;
                        break;
                    case 2:
                        button.setText("好的");
                        button.setClickable(true);
                        break;
                }
            }
        };
    }

    /**
     * Requests lock commands for the given order and car with bluetooth set to "1", converts them
     * with CheckoutData.transDatas and passes the list to callback. When the response or its
     * command list is null, neither callback method is called.
     */
    public static void getCarLock(String orderId, String carId, final ResultCallback<List<String>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("car_id", carId);
        params.put("bluetooth", "1");
        Type type = new TypeToken<FNResponseData<EndOrderBean>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, "/order/car-lock", type,
                new IDataSource.LoadDataCallback<EndOrderBean>() {
                    @Override
                    public void onDataLoaded(EndOrderBean data) {
                        if (data != null && data.getCommends() != null) {
                            callback.callback(CheckoutData.transDatas(data.getCommends()));
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        callback.onError(code, message);
                    }
                });
    }

}
