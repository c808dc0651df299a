/*
 * Drives the send-car unlock page of a delivered-car order. It polls order status on a timer and
 * turns each plan status into a view state, a dialog or a page switch. It also keeps the
 * dispatcher and car markers, routes and info windows on the map in step with the polled
 * positions. The latest snapshot is kept in mOrderStatus, and the take-car dialog, take-car
 * requests and page switches read it later. Unlocking runs as a chain: checkCarStatus, then
 * readyUnlock, checkUnlockCar and startUnlock, which hands off to UnLockCarHelper, whose callbacks
 * pause or resume polling.
 */
package net.sydevia.sydevia.business.main.page.routecar2.sendcar.unlock;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.utils.overlay.MovingPointOverlay;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.ToggleHelper;
import net.sydevia.sydevia.business.common.helper.CarDataHelper;
import net.sydevia.sydevia.business.common.helper.YGAnalysysHelper;
import net.sydevia.sydevia.business.common.helper.order_helper.CommonUnLockCar;
import net.sydevia.sydevia.business.common.helper.order_helper.UnLockCarHelper;
import net.sydevia.sydevia.business.common.impl.CallBackListener;
import net.sydevia.sydevia.business.common.impl.CallbackTypeListener;
import net.sydevia.sydevia.business.common.impl.ResultCallback;
import net.sydevia.sydevia.business.common.map.MapControlCenterImpl;
import net.sydevia.sydevia.business.common.map.infowindow.DispatchAdapter;
import net.sydevia.sydevia.business.common.map.mappaint.MapPainterManagerImpl;
import net.sydevia.sydevia.business.common.map.mappaint.painter.CarIconPainter;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.OilPriceBean;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.order.OrderPlanRepository;
import net.sydevia.sydevia.business.data.order.bean.OrderStatus;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.BaseMapPresenter;
import net.sydevia.sydevia.business.main.common.CarHelper;
import net.sydevia.sydevia.business.main.common.OrderHelper;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.change_take.ChangeTakePage;
import net.sydevia.sydevia.business.main.page.routecar1.findcar.FindCarPage;
import net.sydevia.sydevia.business.taskpool.task.CarLocationTimerTask;
import net.sydevia.sydevia.business.taskpool.task.OrderStatusTimerTask;
import net.sydevia.sydevia.fnframe.map.MapManager;
import net.sydevia.sydevia.fnframe.map.impl.GDMapManagerImpl;
import net.sydevia.sydevia.fnframe.map.location.LocationManager;
import net.sydevia.sydevia.fnframe.map.tools.LocationHelper;
import net.sydevia.sydevia.fnframe.map.tools.MeasureHelper;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.MLog;
import net.sydevia.sydevia.fnframe.tools.NumberUtil;
import net.sydevia.sydevia.fnframe.tools.SpannableUtil;
import net.sydevia.sydevia.fnframe.tools.TimeUtil;
import net.sydevia.sydevia.fnframe.tools.Utils;
import net.sydevia.sydevia.fnframe.utils.CommonUtils;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;
import net.sydevia.sydevia.fnframe.widget.CommonCustomDialog;
import net.sydevia.sydevia.fnframe.widget.MOnclickListener;
import net.sydevia.sydevia.fnframe.widget.MToast;

import org.json.JSONException;
import org.json.JSONObject;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class SendCarUnlockPresenter extends BaseMapPresenter<SendCarUnlockPage> {

    /**
     * Latest dispatcher position from a poll's op_info. It is set to null when a poll has no
     * op_info, which lets route drawing remove the dispatcher marker and ride route.
     */
    private LatLng dispatchLaglng;
    /**
     * One-shot flag, so the map is fitted to car and dispatcher only on the first poll where both
     * are known while routes are drawn.
     */
    public boolean hasFitBound;
    /**
     * One-shot flag for the map fit done after the first drive route from the car to the use-car
     * location is calculated.
     */
    public boolean hasFitBound2;
    private LocationManager.LocationListener locationListener;
    /**
     * Dispatcher marker, created on the first poll with a dispatcher position and a non-zero order
     * status, then only moved. It is removed and nulled when route drawing finds no dispatcher
     * position.
     */
    public Marker markerDispatch;
    /**
     * Created lazily by startUnlock and reused afterwards, so its listener is registered only
     * once.
     */
    UnLockCarHelper mHelper;
    /**
     * Snapshot from the latest poll, stored before any checks; it is null until the first poll
     * arrives and may become null again if a poll delivers null.
     */
    public OrderStatus mOrderStatus;
    Timer timerCount;
    private DispatchAdapter dispatchAdapter;
    /**
     * Last plan status given to changeStatus. Route drawing uses it as a fallback when a poll
     * lacks plan_info, and it is passed to the charge tip dialog.
     */
    private int status = 0;

    /**
     * Confirm button of the free-cancel dialog, kept so refreshButtonText can update its countdown
     * text and enabled state.
     */
    private Button cancelButton;

    /**
     * Created once by startRefreshState; later calls restart the same instance, keeping its
     * listener.
     */
    OrderStatusTimerTask orderStatusTimerTask;
    private boolean hasTakeCar = false;
    private int index = 1;
    private Car car;
    Handler timeHandler;
    MovingPointOverlay pointOverlay;
    /**
     * True from initCarLocationListener until stopCarLocationRefresh; every car, dispatcher and
     * route update in the poll callback is skipped while it is false.
     */
    private boolean canDrawLine = false;
    /**
     * When true, the car-to-location drive route is not requested, and each location fix in
     * addPointDistanceListener calls showWalkLine.
     */
    public boolean canDrawWalkLine = false;
    CarLocationTimerTask mCarLocationTimerTask;
    CarLocationTimerTask.CarLocationListener mCarLocationListener;
    /**
     * Built on first use and reused; takeCar re-sets its click listeners and texts on every call.
     */
    CommonCustomDialog takeDialog;
    private LatLng lastDispatchLatlng;
    /**
     * Incremented once per second by the task scheduled in startTimer.
     */
    private int mlCount;
    /**
     * Created on the first Bluetooth check with the MAC address current at that moment, then
     * reused on later checks.
     */
    private CommonUnLockCar commonUnLockCar;
    CommonCustomDialog dialog;
    /**
     * Set once an oil price has loaded, so later getOilPrice calls return at once; an error leaves
     * it false and the next call retries.
     */
    private boolean hasOil;

    public SendCarUnlockPresenter(SendCarUnlockPage page) {
        super(page);
    }

    public void init() {
        // Clears any adapter left from earlier use, so default info windows are used until
        // initCarLocationListener installs DispatchAdapter.
        getPage().hideProgressDialog();
        mMapControlCenter.getMapPainterManager().getMapManager().setInfoWindowAdapter(null);
        if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getSend_info() != null) {
            int status = User.get().getCurOrderDetail().getSend_info().getOrder_status();
            if (status == 0) {
                mMapControlCenter.drawStartIcon(User.get().getCurOrderDetail().getSend_info().getUseCarLocation(), R.drawable.icon_take_1, false);
            } else {
                mMapControlCenter.drawStartIcon(User.get().getCurOrderDetail().getSend_info().getUseCarLocation(), R.drawable.icon_take_1, false);
            }
            // The marker is read back from the control center after drawStartIcon, so endMarker is
            // only replaced when a marker is present there; the anchor 0.5, 1 pins its bottom
            // centre to the location.
            if (mMapControlCenter.getMarker() != null) {

                getPage().endMarker = mMapControlCenter.getMarker();
                getPage().endMarker.setAnchor(0.5f, 1);
            }
            MLog.printLog("创建end marker0000");
        }
        // Runs even when the order has no send info; updateOrderInfo itself does nothing without
        // order info.
        updateOrderInfo();

    }

    public void changeStatus(int status) {
        // Stored before the switch, so route drawing and startUnlock see this status even when it
        // leads to another page.
        this.status = status;
        switch (status) {
            case 8:
                // Returns to the initial page only while the page is still attached to an
                // activity.
                if (getPage() != null && getPage().getActivity() != null) ToggleHelper.gotoInitPage(getPage().getActivity());
                break;
            case 5:
            case 6:
                // Statuses 5 and 6 both show the send-complete view; only 5 passes true as
                // isRealArrive.
                gotoUnlockPage(status == 5);
                getPage().getViewHolder().changeViewState(status);
                break;
            case 2:
                if (mOrderStatus != null && mOrderStatus.getPlan_info() != null) {
                    // With give_user_type 3, status 2 goes to the find-car page through toTakeCar
                    // and returns before the force-cancel dialog.
                    if (mOrderStatus.getPlan_info().getGive_user_type() == 3) {
                        toTakeCar();
                        return;
                    }
                }
                // otherwise falls through to the force-cancel dialog
            case 7:
            case 9:
                // The force-cancel dialog is shown only when plan_info exists, using its message
                // and a fee of 0.0f.
                if (mOrderStatus != null && mOrderStatus.getPlan_info() != null) {
                    getPage().getViewHolder().showDialog(OrderHelper.buildForceCancelDialog((BasePage) getPage(), mOrderStatus.getPlan_info().getMessage(), 0.0f));
                }
                break;
            default:
                // Every other status is handed to the view holder, and statuses 3, 11 and 4 also
                // set a title; others keep the current title.
                getPage().getViewHolder().changeViewState(status);
                if (status == 3 || status == 11) {
                    getPage().getViewHolder().changeTitle("骑手取车中");
                } else if (status == 4) {
                    getPage().getViewHolder().changeTitle("骑手送车中");
                }
                break;
        }
    }

    public void startRefreshState() {
        // The task and its listener are built only once; each call starts it again, and
        // stopRefreshState cancels it.
        if (orderStatusTimerTask == null) {
            orderStatusTimerTask = new OrderStatusTimerTask();
            orderStatusTimerTask.setTimerListener(new OrderStatusTimerTask.TimerListener() {
                @Override
                public void onTimer(OrderStatus orderStatus) {
                    mOrderStatus = orderStatus;
                    if (mOrderStatus != null && mOrderStatus.getOp_info() != null) {
                        dispatchLaglng = mOrderStatus.getOp_info().getLatlng();
                        // A dispatcher position reported while the order status is 0 is kept in
                        // dispatchLaglng but drawn as no marker.
                        if (dispatchLaglng != null && orderStatus.getStatus() != 0) {
                            if (markerDispatch == null) {
                                markerDispatch = ((GDMapManagerImpl) mMapControlCenter.getMapPainterManager().getMapManager()).drawDispatchMarker(dispatchLaglng, "");
                            } else {
                                markerDispatch.setPosition(dispatchLaglng);
                            }


                        }
                    } else {
                        dispatchLaglng = null;
                    }

                    OrderDetail order = User.get().getCurOrderDetail();
                    if (orderStatus != null && orderStatus.getPlan_info() != null) {
                        // changeStatus runs on every poll with plan_info, not only when the status
                        // changes.
                        changeStatus(orderStatus.getPlan_info().getStatus());
                    }
                    // Copies a non-zero send_time into the cached order detail only when it
                    // differs, so other readers of the cached order see the server value.
                    if (orderStatus.getSend_time() != 0 && order != null && order.getSend_info() != null) {
                        if (order.getSend_info().getSend_time() != orderStatus.getSend_time()) {
                            order.getSend_info().setSend_time(orderStatus.getSend_time());
                        }
                    }
                    // Example: plan_info with status 4 gives 4; a poll without plan_info reuses
                    // the status last stored by changeStatus.
                    int status = orderStatus.getPlan_info() != null
                            ? orderStatus.getPlan_info().getStatus() : SendCarUnlockPresenter.this.status;
                    if (canDrawLine) {
                        ((MapPainterManagerImpl) mMapControlCenter.getMapPainterManager()).getDispatchCarPainter(car).reDraw();
                        if (orderStatus.getCar_info() != null) {
                            LatLng carLatlng = orderStatus.getCar_info().getLatlng();

                            // The drive route is requested on each poll while the status is 4 and
                            // the walk line is off, so it follows the car as it moves.
                            if (!canDrawWalkLine && status == 4) {
                                mMapControlCenter.getMapPainterManager().getMapManager().drawDriveRoute(carLatlng,
                                        User.get().getCurOrderDetail().getSend_info().getUseCarLocation(),
                                        true, new MapManager.WalkLineListener() {
                                            @Override
                                            public void onCalculateFinish(int code, int distance, int time) {
                                                UmengConstant.umPoint(getPage().getContext(), "M009");
                                                String simpleDistance = "" + NumberUtil.distance(distance);
                                                // Without a dispatcher marker, the info window goes
                                                // on the checked car's marker, showing
                                                // car_to_user_time.
                                                if (markerDispatch == null) {
                                                    if (mOrderStatus != null && mOrderStatus.getPlan_info() != null) {
                                                        dispatchAdapter.setDispatchTime(mOrderStatus.getPlan_info().getCar_to_user_time(), true);
                                                        Marker marker = ((CarIconPainter) mMapControlCenter.getMapPainterManager().getCheckedCarPainter(car)).getMarker();

                                                        ((GDMapManagerImpl) mMapControlCenter.getMapPainterManager().getMapManager())
                                                                .showDispatchWindow(marker, "即将送达");
                                                    }

                                                }
                                                if (!hasFitBound2) {
                                                    hasFitBound2 = true;

                                                    // The bounds include the use-car location plus the
                                                    // dispatcher when its position is known, otherwise
                                                    // the car.
                                                    if (dispatchLaglng != null) {
                                            ((MapControlCenterImpl) mMapControlCenter).fitMapBoundAll(200, 200,
                                                        600, 900, 200,
                                                        User.get().getCurOrderDetail().getSend_info().getUseCarLocation(), dispatchLaglng);
                                                    } else {
                                                        ((MapControlCenterImpl) mMapControlCenter).fitMapBoundAll(200, 200,
                                                        600, 900, 200,
                                                        User.get().getCurOrderDetail().getSend_info().getUseCarLocation(), carLatlng);

                                                    }

                                                }
                                            }
                                        });

                            }
                            if (dispatchLaglng != null) {
                                String text;
                                int dispatchTime = 0;
                                // Example: op_get_time 5 gives an estimate text with 5 minutes; 2
                                // or less gives the arrive-soon text; the window is placed on the
                                // dispatcher marker.
                                if (markerDispatch != null && mOrderStatus != null && mOrderStatus.getPlan_info() != null) {
                                    dispatchTime = mOrderStatus.getPlan_info().getOp_get_time();
                                    if (dispatchTime > 2) {
                                        text = "预计" + dispatchTime + "分钟送达";
                                    } else {
                                        text = "即将送达";
                                    }
                                    if (markerDispatch != null) {
                                        dispatchAdapter.setDispatchTime(dispatchTime, false);
                                        ((GDMapManagerImpl) mMapControlCenter.getMapPainterManager().getMapManager())
                                                .showDispatchWindow(markerDispatch, text);
                                    }
                                }


                                // The first poll with both positions fits the map to car and
                                // dispatcher; later polls leave the camera alone.
                                if (!hasFitBound) {
                                    hasFitBound = true;

                                    ((MapControlCenterImpl) mMapControlCenter).fitMapBoundAll(200, 200,
                                            600, 900, 200,
                                            carLatlng, dispatchLaglng);
                                }
                            } else {
                                // No dispatcher position: drop its marker and the ride route so
                                // stale positions are not shown.
                                if (markerDispatch != null) {
                                    markerDispatch.remove();
                                    markerDispatch = null;
                                }
                                ((GDMapManagerImpl) mMapControlCenter.getMapPainterManager()
                                        .getMapManager()).removeRideRoute();
                            }

                        }
                    }
                }
            }, getPage().getActivity());
        }

        // Starts polling even when the task already existed; a task cancelled by stopRefreshState
        // is started again here.
        orderStatusTimerTask.start();

        if (User.get().getCurOrderDetail() != null
                && User.get().getCurOrderDetail().getSend_info() != null) {
            // Applies the cached send-info order status at once, so the view matches the order
            // before the first poll returns.
            changeStatus(User.get().getCurOrderDetail().getSend_info().getOrder_status());
        }


    }

    public void stopRefreshState() {
        if (orderStatusTimerTask != null) {
            // The task is cancelled but kept, so the next startRefreshState restarts the same
            // instance with the same listener.
            orderStatusTimerTask.cancel();
        }
    }


    public void initCarLocationListener() {

        // Requires a current order detail; the Car is rebuilt from its car_info on every call,
        // replacing the one used by route drawing.
        Car car = new Car(User.get().getCurOrderDetail().getCar_info());
        if (mCarLocationTimerTask != null) {
            // Cancels any running car location task before the car is replaced, so it does not
            // keep reporting for the old car.
            mCarLocationTimerTask.cancel();

        }
        this.car = car;
        dispatchAdapter = new DispatchAdapter(getPage().getContext());
        // The adapter must be installed before any dispatch info window is shown, since route
        // drawing calls setDispatchTime on it.
        mMapControlCenter.getMapPainterManager().getMapManager().setInfoWindowAdapter(dispatchAdapter);
        ((MapPainterManagerImpl) mMapControlCenter.getMapPainterManager()).getDispatchCarPainter(car).draw();
        // Set last, so poll callbacks only draw routes once the car, adapter and painter are
        // ready.
        canDrawLine = true;
    }

    public void startCarLocationRefresh() {
        if (mCarLocationTimerTask != null) {
            // Does nothing while no car location task exists; otherwise it starts the task and
            // registers the stored listener.
            mCarLocationTimerTask.start();
            mCarLocationTimerTask.addCarLocationListener(mCarLocationListener);
        }
    }

    public void stopCarLocationRefresh() {
        // Only disables drawing; polling keeps running, and the markers and routes already drawn
        // stay on the map.
        canDrawLine = false;
    }

    public void cancelOrder() {
        getPage().showProgressDialog();
        // Asks for cancellation with charge information, and the progress dialog is hidden on both
        // outcomes.
        User.get().getCurOrderDetail().cancelPlanOrderCharge(new Order.CancelInfoCallback() {
            @Override
            public void onSuccess(int distance, String message) {
                getPage().hideProgressDialog();
                // A distance of 0 or less shows either the cancel tip dialog, when the message is
                // empty, or the back-car tips with the message; a positive distance shows the tips
                // with that distance.
                if (distance <= 0) {
                    if (TextUtils.isEmpty(message)) {
                        getPage().getViewHolder().showDialog(OrderHelper.buildCancelTipDialog((BasePage) getPage()));
                    } else {
                        OrderHelper.showBackCarTips((BasePage) getPage(), message);
                    }
                } else {
                    OrderHelper.showBackCarTips((BasePage) getPage(), distance, message);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                getPage().hideProgressDialog();
                // Error 60009 is handled by CarHelper instead of a toast. Every other error shows
                // its message, and error 10014 also finishes the order.
                if (errorCode == 60009) {
                    CarHelper.dealSendOrderCancel(getPage().getActivity(), errorMsg);
                } else {
                    MToast.makeText(getPage().getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                    if (errorCode == 10014) {
                        OrderHelper.finishOrder((BasePage) getPage());
                    }
                }
            }
        });

    }

    public void checkFreeCancel(final int requestFreeTime) {
        // The horizontal dialog's confirm button runs cancelOrder; the other button needs no
        // listener here.
        View contentView = UserHelper.showHorizontalDialog(getPage().getContext(), "再等等", "免费取消", "取消订单", "希望给您提供更佳的用车服务\n配送单在2分钟内可以免费取消\n无需支付任何费用"
                , true, new MOnclickListener() {
                    @Override
                    public void doClick(View view) {
                        //取消订单
                        cancelOrder();
                    }
                }, null);
        // Kept so refreshButtonText can update this button while the dialog is open.
        cancelButton = contentView.findViewById(R.id.dialog_confirm);
        refreshButtonText(requestFreeTime);

    }

    public void refreshButtonText(int freeTime) {
        if (cancelButton != null) {
            // Example: 75 seconds left shows a countdown from TimeUtil.countTime, coloured and
            // enabled; 0 or less shows a fixed two-minute label, greyed and disabled. Nothing
            // happens before checkFreeCancel has set the button.
            if (freeTime > 0) {
                String time = TimeUtil.countTime(freeTime);
                CharSequence enabledContent = SpannableUtil.normal("免费取消\n"
                        , SpannableUtil.fontsize(11, "(" + time + ")"));
                cancelButton.setText(enabledContent);
                cancelButton.setTextColor(getPage().getResources().getColor(R.color.c_ff9025));
                cancelButton.setEnabled(true);
            } else {
                CharSequence disabledContent = SpannableUtil.normal("免费取消\n"
                        , SpannableUtil.fontsize(11, "(02:00)"));
                cancelButton.setText(disabledContent);
                cancelButton.setTextColor(getPage().getResources().getColor(R.color.c_c));
                cancelButton.setEnabled(false);
            }
        }
    }

    /**
     * @param phone 派单员电话
     */
    public void callSender(String phone) {
        // 派单员
        if (!TextUtils.isEmpty(phone)) {
            // Passes the user's own number, the dispatcher's number and the order id to the call
            // dialog.
            UserHelper.callPhoneDialog((BasePage) getPage(),
                    User.get().getPhoneNum(), phone, "" +
                            User.get().getCurOrderDetail().getOrder_info().getOrder_id());
        } else {
            // An empty number dials the service number from resources instead.
            Utils.dial(getPage().getContext(), getPage().getContext().getResources().getString(R.string.phone_service));
        }

    }

    /**
     * 送达，进入开锁页面
     * @param isRealArrive 是否真的到达目标位置
     */
    public void gotoUnlockPage(boolean isRealArrive) {
        // Only delegates to the view holder, which decides what the send-complete view shows for a
        // real or not real arrival.
        getPage().getViewHolder().sendComplate(isRealArrive);
    }

    /**
     * 送车点距离实时显示
     */
    void addPointDistanceListener(final LatLng point, final TextView viewDistance, final TextView viewTime) {
        // Removes the previous listener first, so at most one listener from this method is
        // registered at a time.
        removeDistanceListener();
        locationListener = new LocationManager.LocationListener() {
            @Override
            public void onLocationChange(int code, Location location) {
                // Only successful fixes (code 0) with a target point are processed.
                if (code == 0 && point != null) {
                    if (!UserHelper.isCheckedCityValid()) {
                        // In an invalid city the listener is removed, but this fix is still
                        // processed to the end.
                        removeDistanceListener();
                    }
                    // Example: 3500 m straight-line distance requests a walking route, and the
                    // text is set only when that route succeeds; 12000 m sets the too-long text; 0
                    // or less leaves the text unchanged.
                    double distance = MeasureHelper.calculateDistance(User.get().getLatestLatlng(), point);
                    if (distance > 0) {
                        if (distance < 10000) {
                            MeasureHelper.calculateWalkDistance(User.get().getLatestLatlng(), point, new MapManager.WalkLineListener() {
                                @Override
                                public void onCalculateFinish(int code, int distance, int time) {
                                    if (code == 0) {
                                        viewDistance.setText("步行" + NumberUtil.distance(distance) + "至送车点去取车");
                                    }

                                }
                            });

                        } else {
                            viewDistance.setText("步行距离过长");
                        }
                    }

                    if (canDrawWalkLine) {
                        showWalkLine();
                    }
                }
            }
        };
        mMapControlCenter.addLocationListener(locationListener);
    }

    private void showWalkLine() {
        // With car info on the order, the end marker is removed from the map if one is present;
        // without car info only a log line is written.
        if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getCar_info() != null) {

            MLog.e("############有车");
            if (mMapControlCenter.getMarker() != null) {
                mMapControlCenter.getMarker().remove();
                MLog.printLog("删除end marker2222");
            }
        } else {
            MLog.e("############无车");
        }
    }

    void removeDistanceListener() {
        if (locationListener != null) {
            // locationListener is kept after removal; addPointDistanceListener replaces it with a
            // new one.
            mMapControlCenter.removeLocationListener(locationListener);
        }
    }


    public void startTimer() {
        // Each call creates a new Timer; the first tick comes after one second and then every
        // second.
        timerCount = new Timer();
        timerCount.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread; message 1 is sent to timeHandler so the
                // handler can process each tick.
                mlCount++;
                timeHandler.sendEmptyMessage(1);
            }
        }, 1000, 1000);
    }

    public void takeCar(boolean isBaseCar) {
        // Needs a polled status with queue data, since both the car details and the times come
        // from it.
        if (mOrderStatus == null || mOrderStatus.getQueue() == null) {
            MToast.makeText(getPage().getContext(), "未知错误", Toast.LENGTH_SHORT).show();
        } else {
            if (takeDialog == null) {
                takeDialog = new CommonCustomDialog.Builder(getPage().getContext())
                        .setView(R.layout.dialog_take_car_info)
                        .setWidthDp(300)
                        .setLightLev(0.6f)
                        .build();
            }
            // Listeners are set again on every call, so the confirm button acts on the isBaseCar
            // value of this call.
            takeDialog.getView().findViewById(R.id.btn_take_continue).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    YGAnalysysHelper.trackEvent(getPage().getContext(), "btn_continue_wait");
                    takeDialog.dismiss();
                }
            });
            takeDialog.getView().findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    YGAnalysysHelper.trackEvent(getPage().getContext(), "btn_go_take");
                    takeDialog.dismiss();
                    // A base car sends a self-take request; otherwise the change-car page opens
                    // with this queue's change car.
                    if (isBaseCar) {
                        requestTakeCar();
                    } else {
                        goTakeCarPage(0);
                    }

                }
            });
            // A base car takes its brand, address and plate from the order and the polled status;
            // a change car takes them from the queue's change_car.
            String carName = isBaseCar ? User.get().getCurOrderDetail().getCar_info().getCar_brand()
                    : mOrderStatus.getQueue().getChange_car().getCar_brand();
            ((TextView) takeDialog.getView().findViewById(R.id.tv_take_content)).setText("为您匹配一辆" + carName);
            StringBuilder sb = new StringBuilder();
            String address = isBaseCar ? User.get().getCurOrderDetail().getCar_info().getAddress() :
                    mOrderStatus.getQueue().getChange_car().getAddress();
            sb.append("位置：" + address + "，");
            OrderStatus.QueueBean queue = mOrderStatus.getQueue();
            // A base car shows get_car times with the taxi wording; a change car shows get_times
            // with the walking wording.
            int times = isBaseCar ? queue.getGet_car().getTimes() : queue.getChange_car().getGet_times();
            sb.append(isBaseCar ? "预计打车" + times + "分钟就到" : "预计步行" + times + "分钟就到");
            // The coupon sentence is added only for a base car whose coupon amount is above 0.
            if (isBaseCar && mOrderStatus.getQueue().getGet_car().getCoupon_amount() > 0) {
                sb.append("，系统补贴" + mOrderStatus.getQueue().getGet_car().getCoupon_amount() + "元优惠券，本单支付时可使用");
            }
            String carNum = isBaseCar ? mOrderStatus.getCar_info().getCar_plate()
                    : mOrderStatus.getQueue().getChange_car().getCar_plate();
            ((TextView) takeDialog.getView().findViewById(R.id.tv_take_unit)).setText(sb);
            ((TextView) takeDialog.getView().findViewById(R.id.tv_take_car_num)).setText("车牌号：" + carNum);
            takeDialog.show();
        }
    }

    private void requestTakeCar() {
        HashMap postParams = new HashMap<>();
        postParams.put("order_id", mOrderStatus.getId());
        // Sends longitude before latitude, joined by a comma; for example longitude 116.4 and
        // latitude 39.9 give "116.4,39.9".
        postParams.put("location", User.get().getLatestLatlng().longitude + "," + User.get().getLatestLatlng().latitude);
        postParams.put("city", User.get().getCheckedCity().getName());
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        getPage().showProgressDialog();
        VolleyRequestUtils.requestData(postParams, "/order-record-plan/self-get-car", type, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
                getPage().hideProgressDialog();
                // False means the order info is refreshed in place instead of switching to the
                // find-car page.
                refreshOrderStatus(false);
            }

            @Override
            public void onError(int errorCode, String msg) {
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void refreshOrderStatus(final boolean isJump) {
        getPage().showProgressDialog();
        // An order id of 0, meaning no order info, is sent as null rather than as "0".
        int orderId = 0;
        if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getOrder_info() != null) {
            orderId = User.get().getCurOrderDetail().getOrder_info().getOrder_id();
        }
        OrderPlanRepository.getInstance().updateOrderStateV2(orderId > 0 ? "" + orderId : null, new OrderPlanRepository.OrderStatusCallback() {
            @Override
            public void onSuccess(OrderStatus orderStatus) {
                getPage().hideProgressDialog();
                // The returned status is not stored in mOrderStatus here; that only changes with
                // the next poll.
                if (isJump) {
                    toTakeCar();
                } else {
                    updateOrderInfo();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void startUnlock() {
        if (mHelper == null) {
            // Polling stops when the unlock starts and restarts if it fails, so polled statuses do
            // not change the page during the unlock.
            mHelper = new UnLockCarHelper((CommonBasePage) getPage(), new CallbackTypeListener() {
                @Override
                public void onResult(int type, Object data) {
                    if (type == FNPageConstant.TYPE_UNLOCK_CAR_FAIL) {
                        startRefreshState();
                    } else if (type == FNPageConstant.TYPE_START_UNLOCK_CAR) {
                        stopRefreshState();
                    }
                }
            });
        }
        // Passes the page's face-to-face flag and the last plan status to the charge tip dialog.
        mHelper.showChargeTipDialog(((SendCarUnlockPage) getPage()).mFaceToFace, status);
    }

    /**
     * 蓝牙不可用时直接准备开锁，否则先检查车辆状态
     */
    public void checkCarStatus() {
        String macAdress = User.get().getCurOrderDetail().getCar_info().blueAvilableMac();
        // No usable Bluetooth MAC address: go straight to the unlock checks.
        if (TextUtils.isEmpty(macAdress)) {
            readyUnlock();
        } else {
            if (commonUnLockCar == null) {
                commonUnLockCar = new CommonUnLockCar((BasePage) getPage(), macAdress, false, true);
            }
            getPage().showProgressDialog();
            // Null data continues to the unlock; non-null data ends this flow here. An error is
            // logged and still continues to the unlock.
            commonUnLockCar.checkGetCarStatus(1, new ResultCallback<Object>() {
                @Override
                public void callback(Object data) {
                    getPage().hideProgressDialog();
                    if (data == null) {
                        readyUnlock();
                    }
                }

                @Override
                public void onError(int errorCode, String msg) {
                    getPage().hideProgressDialog();
                    MLog.e("########失败原因==>" + msg);
                    readyUnlock();
                }
            });
        }
    }

    public void moveToMyLocation() {
        // A valid location recenters the map; otherwise an error dialog for the location error
        // code is shown while the page exists.
        if (mMapControlCenter.isLocationValid()) {
            mMapControlCenter.moveToMyLocation();
        } else {
            if (getPage() != null) {
                LocationHelper.showLocationErrorDialog((BasePage) getPage(), mMapControlCenter.getLocationErrorCode(), "");
            }
        }
    }

    public void updateOrderInfo() {
        OrderDetail order = User.get().getCurOrderDetail();
        if (order != null && order.getOrder_info() != null) {
            // The result goes into a new OrderDetail with empty callbacks, so this call reports
            // nothing back to the page.
            OrderDetail newOrderDetail = new OrderDetail();
            newOrderDetail.updatePlanOrderDetail("" + order.getOrder_info().getOrder_id(), new Order.OperateCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                }
            });

            // Oil price is fetched only until one has loaded, because of the hasOil check.
            getOilPrice(order.getOrder_info().getCar_plate(), order.getOrder_info().getCar_brand());

            getStoreNotice();

        }
    }

    private void toTakeCar() {
        getPage().showProgressDialog();
        // Reloads the current order first, so the find-car page opens with fresh order data; on
        // failure the page stays and shows the error.
        Order.requestCurOrder(new Order.OperateCallback() {
            @Override
            public void onSuccess() {
                getPage().hideProgressDialog();
                getPage().getPageSwitcher().replacePage((BasePage) getPage(), FindCarPage.class);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 准备开锁检查
     */
    public void readyUnlock() {
        // Only forwards to checkUnlockCar.
        checkUnlockCar();
    }

    public void checkUnlockCar() {
        // When the ventilation tip flag is 1, the car's tip text is shown, and the unlock starts
        // only after that dialog's callback.
        if (User.get().getCoronavirusBean() != null && User.get().getCoronavirusBean().getCoronavirus_ventilation_tips() == 1) {
            dialog = CommonUtils.showTipDialog(getPage().getContext(), "温馨提示", User.get()
                            .getCurOrderDetail().getCar_info().getCoronavirus_ventilation_tips(),
                    new CallBackListener() {
                        @Override
                        public void callBack() {
                            dialog.dismiss();
                            startUnlock();
                        }
                    });
        } else {
            startUnlock();
        }
    }

    public void goTakeCarPage(int stage) {
        if (mOrderStatus != null && mOrderStatus.getQueue() != null && mOrderStatus.getQueue().getChange_car() != null) {
            // The change car is passed through a static field of ChangeTakePage before the switch,
            // and total_time is passed under "time" only when plan_info exists.
            ChangeTakePage.changeCarBean = mOrderStatus.getQueue().getChange_car();
            Bundle bundle = new Bundle();
            if (mOrderStatus.getPlan_info() != null) {
                bundle.putInt("time", mOrderStatus.getPlan_info().getTotal_time());
            }
            getPage().getPageSwitcher().replacePage((BasePage) getPage(), ChangeTakePage.class, bundle);
        } else {
            MToast.makeText(getPage().getContext(), "数据异常", Toast.LENGTH_SHORT).show();
        }
    }

    public void getPhoneNum() {
        HashMap postParams = new HashMap<>();
        // The order id is read from the current order detail, which must exist with order info.
        String supplyUserId = "" + User.get().getCurOrderDetail().getOrder_info().getOrder_id();
        postParams.put("order_id", supplyUserId);
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        getPage().showProgressDialog();
        VolleyRequestUtils.requestData(postParams, "/order-record-plan/get-op-num", type, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
                getPage().hideProgressDialog();
                try {
                    // The response is converted to a JSON object through Gson to read phone_num.
                    // If it is absent, the empty number makes callSender dial the service line,
                    // and a parse error is logged and also dials the service line.
                    JSONObject object = new JSONObject(new Gson().toJson(data));
                    if (object.has("phone_num")) {
                        String phone = object.getString("phone_num");
                        callSender(phone);
                    } else {
                        callSender("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callSender("");
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void getOilPrice(String carNo, String name) {
        if (hasOil) {
            return;
        }
        CarDataHelper.getOilPrice(carNo, name, new ResultCallback<OilPriceBean>() {
            @Override
            public void callback(OilPriceBean oilPriceBean) {
                hasOil = true;
                // Shows the per-kilometre money info of the loaded price; errors are ignored and
                // leave hasOil false.
                getPage().getViewHolder().showOilFee(oilPriceBean.getPer_km_money_info());
            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });
    }

    public void getStoreNotice() {
        // Looks up the notice by the order's car plate and passes the result directly to the view
        // holder.
        CarHelper.INSTANCE.getStoreNotice(User.get().getCurOrderDetail().getOrder_info().getCar_plate(), notice -> {
            getPage().getViewHolder().updateNotice(notice);
        });
    }

    public class TimerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Messages get only the base Handler handling; no message is acted on here.
            super.handleMessage(msg);
        }
    }


}
