/*
 * Runs the two network actions of the free-return reason page, reading ids from the page returned
 * by getPresenter3(). submitReason sends the selected reasons and free text through User and, on
 * success, leaves for the init-car page. lockCar sends a lock command for the page's order and
 * car, then refreshes the Bluetooth state. Each request shows the loading indicator first and
 * hides it on both success and failure, where the server's message is toasted.
 */
package net.sydevia.sydevia.business.main.page.free_back_reason;

import android.widget.Toast;

import java.util.HashMap;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.app.network.api.NetworkRequester;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.common.ble.BluetoothManager;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class FreeBackReasonPresenter extends BasePresenter<FreeBackReasonPage> {

    public FreeBackReasonPresenter(FreeBackReasonPage page) {
        super(page);
    }

    /**
     * 调用免费还车原因接口
     *
     * @param orderId      订单编号
     * @param reasonsJson  原因json
     * @param otherReason  其它原因
     */
    public void submitReason(String orderId, String reasonsJson, String otherReason) {
        getPresenter3().showLoading();
        User.get().freeBackReason(orderId, reasonsJson, otherReason, new User.RequestListener() {
            @Override
            public void onSuccess() {
                getPresenter3().hideLoading();
                MToast.makeTextFromString(getPresenter3().getContext(), "提交成功", Toast.LENGTH_SHORT).show();
                // Only a successful submit leaves the page; on failure the user stays on it and
                // can submit again.
                PageNavigator.toInitCar(getPresenter3().getActivity());
            }

            @Override
            public void onFail(int code, String errMsg) {
                getPresenter3().hideLoading();
                MToast.makeTextFromString(getPresenter3().getContext(), errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void lockCar() {
        // Without a current order detail the method returns silently: no loading, no request, no
        // toast.
        if (User.get().getCurOrderDetail() != null) {
            getPresenter3().showLoading();
            HashMap<String, String> mapT = new HashMap<>();
            // order_id and car_id come from the page fields set in onCreate2, not from the current
            // order detail checked above.
            mapT.put("order_id", getPresenter3().orderId);
            mapT.put("car_id", getPresenter3().carId);
            mapT.put("location", User.get().getStandardLatLng());
            mapT.put("action", "lock");
            // The result body is ignored; reaching onResult alone triggers the success toast and
            // the Bluetooth refresh.
            NetworkRequester.getInstance().sendRequest(mapT, "/order/control", new NetworkRequester.Callback<Object>() {
                @Override
                public void onResult(Object result) {
                    getPresenter3().hideLoading();

                    MToast.makeTextFromString(getPresenter3().getContext(), "锁车成功", Toast.LENGTH_SHORT).show();
                    BluetoothManager.getBluetoothManager().refreshState();
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    getPresenter3().hideLoading();
                    MToast.makeTextFromString(getPresenter3().getContext(), errMsg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void prepare(){

    }


}
