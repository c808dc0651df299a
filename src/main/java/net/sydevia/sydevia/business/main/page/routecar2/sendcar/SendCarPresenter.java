/*
 * Drives the map page shown while a car is being delivered to the user. startOrderPolling
 * registers one listener on an OrderStatusPollTask; each answer is stored in orderStatus, moves or
 * removes the operator marker, and passes the plan status to onOrderStatusChanged, which updates
 * the page binding, opens another page or shows a dialog. When initCarMarkers has turned car
 * tracking on, each poll also refreshes the car overlay, draws the walk route and sets ETA info
 * windows. The presenter's fields hold state shared between polls: one-shot zoom flags, the last
 * operator position and the last plan status. Side flows (unlock, cancel with charge, matched-car
 * offer, calling the operator, oil price) read the same orderStatus and
 * User.get().getCurOrderDetail().
 */
package net.sydevia.sydevia.business.main.page.routecar2.sendcar;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.common.callback.IndexedObjectCallback;
import net.sydevia.sydevia.business.common.callback.ResultCallback;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.common.helper.CarApi;
import net.sydevia.sydevia.business.common.helper.DialogHelper;
import net.sydevia.sydevia.business.common.helper.order_helper.OrderStartHelper;
import net.sydevia.sydevia.business.common.map.infowindow.DispatchAdapter;
import net.sydevia.sydevia.business.common.map.MapRouteController;
import net.sydevia.sydevia.business.common.overlay.MapOverlayManager;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.CarOverlay;
import net.sydevia.sydevia.business.request.task.CarLocationPoller;
import net.sydevia.sydevia.business.request.task.OrderStatusPollTask;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.OilPriceBean;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.order.OrderPlanRepository;
import net.sydevia.sydevia.business.data.order.bean.OrderStatus;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.CarOrderHelper;
import net.sydevia.sydevia.business.main.common.MapPresenter;
import net.sydevia.sydevia.business.main.common.OrderCancelDialogs;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.change_take.ChangeTakePage;
import net.sydevia.sydevia.business.main.page.routecar1.findcar.FindCarPage;
import net.sydevia.sydevia.fnframe.map.MapManager.WalkRouteCallback;
import net.sydevia.sydevia.fnframe.map.geo.LocationDialogs;
import net.sydevia.sydevia.fnframe.map.impl.AMapController;
import net.sydevia.sydevia.fnframe.map.location.LocationProvider;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.CommonUtils;
import net.sydevia.sydevia.fnframe.tools.DateUtils;
import net.sydevia.sydevia.fnframe.tools.NumberFormatHelper;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;
import net.sydevia.sydevia.fnframe.utils.MiscUtils;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.CommonCustomDialog;
import net.sydevia.sydevia.fnframe.widget.MToast;

import org.json.JSONException;
import org.json.JSONObject;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

/**
 * MapPresenter supplies getPage() and mapController, which every map call below goes through.
 */
public class SendCarPresenter extends MapPresenter<SendCarPage> {
    /**
     * Set the first time a tracked poll has an operator position, so the map zooms to fit car and
     * operator only once.
     */
    public boolean endMarkerDrawn;
    /**
     * Created in the poll listener once an operator position arrives with a non-zero status, moved
     * on later polls, and removed and nulled when the position is lost. While it is null, the
     * walk-route callback shows the car's info window instead.
     */
    public Marker operatorMarker;//司机位置
    /**
     * One-shot guard for the zoom inside the walk-route callback; once true, later route results
     * no longer move the camera.
     */
    public boolean carRouteFitted;
    /**
     * Latest poll answer, possibly null; the matched-car dialog, change-take page and status
     * switch all read it.
     */
    public OrderStatus orderStatus;
    /**
     * If set, its timers are stopped before initCarMarkers builds a new car overlay.
     */
    CarLocationPoller carOverlay;
    /**
     * Built once by startOrderPolling and kept, so stopping and starting again reuses the same
     * task and listener.
     */
    OrderStatusPollTask orderStatusPoller;
    /**
     * Built on first use and reused; its buttons are rebound on each show.
     */
    CommonCustomDialog matchDialog;
    /**
     * Last code passed to onOrderStatusChanged; showCancelDialog hands it to the cancel helper.
     */
    private int planStatus = 0;
    /**
     * Turned on by initCarMarkers and off by stopCarTracking; while false, polls skip the car
     * refresh, walk route and ETA windows.
     */
    private boolean carTracking = false;//车辆跟踪
    private Car car;
    /**
     * Info window adapter installed by initCarMarkers; polls push ETAs into it. drawEndMarker
     * removes it from the map but keeps the reference.
     */
    private DispatchAdapter dispatchAdapter;
    /**
     * While null, updateCancelButton does nothing.
     */
    private Button cancelButton;
    /**
     * While false, every tracked poll with plan state 4 redraws the walk route from the car to the
     * use-car location.
     */
    public boolean carArrivedShown = false;
    /**
     * Operator position from the last poll; null when the poll had no status or no op_info.
     * Decides between the zoom targets and whether the operator marker stays.
     */
    private LatLng operatorLatLng;
    /**
     * Location listener that clearRouteOverlay unregisters when it is set.
     */
    private LocationProvider.LocationListener routeOverlay;
    /**
     * Created on the first showCancelDialog and reused, so its callback keeps controlling polling.
     */
    OrderStartHelper cancelHelper;
    /**
     * Set only after a successful load, so a failed request is retried on the next
     * refreshPlanOrderDetail.
     */
    private boolean oilPriceLoaded;

    public SendCarPresenter(SendCarPage page) {
        super(page);
    }

    /**
     * Runs when the unlock dialog is confirmed; both paths of checkCoronavirusTip end in
     * showCancelDialog.
     */
    private void onUnlockConfirmed() {
        checkCoronavirusTip();
    }

    //改变订单状态
    private void updateOrderStatus(boolean openPage) {
        // The progress dialog is closed in both callbacks. The current order id is sent as text,
        // or null when there is no order detail or the id is not positive (id 0 gives null). On
        // success, openPage true goes on to openFindCarPage, which reloads the order first, and
        // false only refreshes the plan detail.
        getPage().showProgressDialog();
        int orderId = 0;
        if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getOrder_info() != null) {
            orderId = User.get().getCurOrderDetail().getOrder_info().getOrder_id();
        }
        OrderPlanRepository.getInstance().updateOrderStateV2(orderId > 0 ? "" + orderId : null, new OrderPlanRepository.OrderStatusCallback() {
            @Override
            public void onFail(int code, String msg) {
                getPage().hideProgressDialog();
                MToast.makeTextFromString(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(OrderStatus res) {
                getPage().hideProgressDialog();
                if (openPage) {
                    openFindCarPage();
                } else {
                    refreshPlanOrderDetail();
                }
            }
        });
    }

    //自己取车
    private void requestSelfGetCar() {
        // Assumes orderStatus, the latest location and the checked city are all present. On
        // success, updateOrderStatus(false) refreshes the plan detail and leaves this page open.
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", orderStatus.getId());
        // Longitude comes first, e.g. longitude 116.4 and latitude 39.9 are sent as "116.4,39.9".
        params.put("location", User.get().getLatestLatlng().longitude + "," + User
                .get().getLatestLatlng().latitude);
        params.put("city", User.get().getCheckedCity().getName());
        // The response body is typed as Object because only success or failure is used.
        Type spDataType = new TypeToken<FNResponseData<Object>>() {}.getType();
        getPage().showProgressDialog();
        NetUploadUtils.postCached(params, "/order-record-plan/self-get-car", spDataType, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object spData) {
                getPage().hideProgressDialog();
                updateOrderStatus(false);
            }

            @Override
            public void onError(int errCode, String msg) {
                getPage().hideProgressDialog();
                MToast.makeTextFromString(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void openFindCarPage() {
        // The current order is reloaded from the server before the switch, so FindCarPage starts
        // from fresh order data. On failure the user stays here and sees the server message.
        getPage().showProgressDialog();
        Order.requestCurOrder(new Order.OperateCallback() {
            @Override
            public void onSuccess() {
                getPage().hideProgressDialog();
                getPage().getPageStack().switchPage(getPage(), FindCarPage.class);
            }

            @Override
            public void onFail(int errorCode, String mes) {
                getPage().hideProgressDialog();
                MToast.makeTextFromString(getPage().getContext(), mes, Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Kept in a field so the dialog's own callback can dismiss it.
     */
    CommonCustomDialog coronavirusDialog;

    //    防疫弹框
    public void checkCoronavirusTip() {
        // The tip is shown only when the user's coronavirus flag equals 1, and its text comes from
        // the current order's car info. Confirming dismisses it and opens the cancel dialog; with
        // no flag, the cancel dialog opens at once.
        if (User.get().getCoronavirusBean() != null && User.get().getCoronavirusBean().getCoronavirus_ventilation_tips() == 1) {
            coronavirusDialog = MiscUtils.showEpidemicDialog(getPage().getContext(), "温馨提示", User.get()
                    .getCurOrderDetail().getCar_info()
                    .getCoronavirus_ventilation_tips(), new VoidCallback() {
                @Override
                public void onTrigger() {
                    coronavirusDialog.dismiss();
                    showCancelDialog();
                }
            });
        } else {
            showCancelDialog();
        }
    }

    public void loadOilPrice(String plate, String brand) {
        // After one success the price is not requested again for this presenter, whatever plate or
        // brand is passed.
        if (oilPriceLoaded)
            return;
        CarApi.loadOilPrice(plate, brand, new ResultCallback<OilPriceBean>() {
            @Override
            public void callback(OilPriceBean priceBean) {
                oilPriceLoaded = true;
                // Shows the per-kilometre price from the answer; errors are ignored and leave the
                // flag false.
                getPage().getBinding().setPriceText(priceBean.getPer_km_money());
            }

            @Override
            public void onError(int errno, String msg) {

            }
        });
    }

    public void loadOperatorPhone() {
        // Requires the current order detail and its order info. Gson writes the untyped response
        // back to JSON text so that org.json can check for phone_num.
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", "" + User.get().getCurOrderDetail().getOrder_info().getOrder_id());
        Type phoneType = new TypeToken<FNResponseData<Object>>() {}.getType();
        getPage().showProgressDialog();
        NetUploadUtils.postCached(params, "/order-record-plan/get-op-num", phoneType, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object spData) {
                getPage().hideProgressDialog();
                try {
                    // If the response has no phone_num, dialPhone("") falls back to the service
                    // hotline, and so does a parse failure, after it is logged.
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(spData));
                    if (jsonObject.has("phone_num")) {
                        String phoneNumber = jsonObject.getString("phone_num");
                        dialPhone(phoneNumber);
                    } else {
                        dialPhone("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialPhone("");
                }
            }

            @Override
            public void onError(int code, String msg) {
                getPage().hideProgressDialog();
                MToast.makeTextFromString(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void openChangeTakePage(int coupon_amount) {
        // The alternative car is passed through the static ChangeTakePage.changeCar, which must be
        // set before openPage. The bundle carries the plan's total_time only when plan info
        // exists; the coupon_amount argument is not read here.
        if (orderStatus != null && orderStatus.getQueue() != null && orderStatus.getQueue().getChange_car() != null) {
            ChangeTakePage.changeCar = orderStatus.getQueue().getChange_car();
            Bundle bundle = new Bundle();
            if (orderStatus.getPlan_info() != null) {
                bundle.putInt("time", orderStatus.getPlan_info().getTotal_time());
            }
            getPage().getPageStack().openPage(getPage(), ChangeTakePage.class, bundle);
        } else {
            MToast.makeTextFromString(getPage().getContext(), "数据异常", Toast.LENGTH_SHORT).show();
        }
    }

    public void setCarMarkerVisible(boolean visible) {
        getPage().getBinding().setCarVisible(visible);
    }

    public void drawEndMarker() {
        // Clears the custom info window adapter, then places the end pin at the send info's
        // use-car location. Plan detail is refreshed even when there is no send info.
        getPage().hideProgressDialog();
        mapController.getOverlayManager().getMap().setInfoWindowAdapter(null);
        if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getSend_info() != null) {
            if (User.get().getCurOrderDetail().getSend_info().getOrder_status() == 0) {
                mapController.addMarker(User.get().getCurOrderDetail().getSend_info().getUseCarLocation(), R.drawable
                        .ic_map_end, false);
            } else {
                mapController.addMarker(User.get().getCurOrderDetail().getSend_info().getUseCarLocation(), R.drawable
                        .ic_map_end, false);
            }
            // Takes the controller's last marker as the page's carMarker. Anchor (0.5, 1) puts the
            // bottom centre of the icon on the location.
            if (mapController.getLastMarker() != null) {
                getPage().carMarker = mapController.getLastMarker();
                getPage().carMarker.setAnchor(0.5f, 1f);
            }
            AppLogger.logMarked("创建end marker0000");
        }
        refreshPlanOrderDetail();
    }

    public void initCarMarkers() {
        // Requires current order detail with car info. Stops any earlier overlay's timers,
        // installs a fresh DispatchAdapter so later setEta calls reach its info windows, shows the
        // car overlay, and only then enables tracking, which the poll listener needs before it can
        // use car.
        Car car = new Car(User.get().getCurOrderDetail().getCar_info());
        if (carOverlay != null) {
            carOverlay.stopTimers();
        }
        this.car = car;
        DispatchAdapter adapter = dispatchAdapter = new DispatchAdapter(getPage().getContext());
        mapController.getOverlayManager().getMap().setInfoWindowAdapter(adapter);
        ((MapOverlayManager) mapController.getOverlayManager()).checkCarWithPainter(car).show();
        carTracking = true;
    }

    public void onLocateClick() {
        // With location disabled, a dialog to turn on location services is shown instead, provided
        // the page still exists.
        if (mapController.isLocationEnabled()) {
            mapController.moveToMyLocation();
        } else {
            if (getPage() != null) {
                LocationDialogs.showLocationServiceDialog(getPage(), mapController.getLocationClient(), "");
            }
        }
    }

    public void showUnlockDialog() {
        // Confirming continues through onUnlockConfirmed to the epidemic tip and then to the
        // cancel dialog.
        DialogHelper.showAlternateDialog(getPage().getContext(), "提示", getPage().getContext().getResources()
                        .getString(R.string.msg_unlock_tips), "我再想想", "确认解锁",
                this::onUnlockConfirmed);
    }

    public void updateCancelButton(int freeTime) {
        // A positive freeTime shows a countdown under "免费取消" and enables the button. Zero or less
        // shows a fixed "(02:00)", a light colour and disables it. The second line is drawn at
        // absolute size 11.
        if (cancelButton == null)
            return;
        if (freeTime > 0) {
            CharSequence text = SpannableUtils.plain("免费取消\n",
                    SpannableUtils.absoluteSize(11, "(" + DateUtils.formatMinutesSeconds(freeTime) + ")"));
            cancelButton.setText(text);
            cancelButton.setTextColor(getPage().getResources().getColor(R.color.color_575D80));
            cancelButton.setEnabled(true);
        } else {
            CharSequence text = SpannableUtils.plain("免费取消\n", SpannableUtils.absoluteSize(11, "(02:00)"));
            cancelButton.setText(text);
            cancelButton.setTextColor(getPage().getResources().getColor(R.color.colorLight));
            cancelButton.setEnabled(false);
        }
    }

    void clearRouteOverlay() {
        // Only a listener that was set can be removed.
        if (routeOverlay != null)
            mapController.removeLocationListener(routeOverlay);
    }

    public void startOrderPolling() {
        // The poller and its listener are built only on the first call; later calls just start it
        // again.
        if (orderStatusPoller == null) {
            orderStatusPoller = new OrderStatusPollTask();//长时间轮询部分
            orderStatusPoller.setListener(new OrderStatusPollTask.OrderStatusListener() {
                @Override
                public void onStatusUpdated(OrderStatus status) {
                    // Stored first, so onOrderStatusChanged and the route callback below read this
                    // answer and not the previous one.
                    orderStatus = status;
                    if (status == null || status.getOp_info() == null) {
                        operatorLatLng = null;
                    } else {
                        operatorLatLng = orderStatus.getOp_info().getLatlng();
                        // With status 0 the position is kept but no marker is created or moved.
                        if (operatorLatLng != null && status.getStatus() != 0) {
                            if (operatorMarker == null) {
                                operatorMarker = ((AMapController) mapController.getOverlayManager().getMap()).addTextMarker(operatorLatLng, "");
                            } else {
                                operatorMarker.setPosition(operatorLatLng);
                            }
                        }
                    }

                    OrderDetail orderDetail = User.get().getCurOrderDetail();
                    // Only the plan_info status drives the page state here.
                    if (status != null && status.getPlan_info() != null) {
                        onOrderStatusChanged(status.getPlan_info().getStatus());
                    }

                    // A non-zero send_time from the poll overwrites a different value in the local
                    // send info, so the cached order follows the server.
                    if (status != null && status.getSend_time() != 0) {
                        //没有就赋值，有就校验
                        if (orderDetail != null && orderDetail.getSend_info() != null) {
                            if (orderDetail.getSend_info().getSend_time() != status.getSend_time()) {
                                orderDetail.getSend_info().setSend_time(status.getSend_time());
                            }
                        }
                    }

                    // A late poll answer for an order that is no longer a delivery has no plan.
                    if (status == null || status.getPlan_info() == null) return;
                    int planState = status.getPlan_info().getStatus();
                    // The car overlay and ETA windows are handled only after initCarMarkers;
                    // without car info in the answer the rest is skipped.
                    if (carTracking) {
                        ((MapOverlayManager) mapController.getOverlayManager()).checkCarWithPainter(car).refresh();
                        if (status.getCar_info() == null)
                            return;
                        LatLng carLatLng = status.getCar_info().getLatlng();
                        // Plan state 4 is the state titled "骑手送车中". The route goes from the car to
                        // the send info's use-car location.
                        if (!carArrivedShown && planState == 4) {
                            mapController.getOverlayManager().getMap().drawWalkRoute(carLatLng, User.get().getCurOrderDetail()
                                            .getSend_info().getUseCarLocation(),
                                    true, new WalkRouteCallback() {
                                        @Override
                                        public void onRouteResult(int ret, int distance, int
                                                duration) {
                                            UmengConstant.umPoint(getPage().getContext(), "M009");
                                            StringBuilder distanceText = new StringBuilder();
                                            NumberFormatHelper.formatDistance(distance);
                                            distanceText.append(NumberFormatHelper.formatDistance(distance));
                                            // With no operator marker, the car's marker shows
                                            // "即将送达" and the adapter receives the plan's
                                            // car_to_user_time.
                                            if (operatorMarker == null) {
                                                // Re-read from the field because the route result
                                                // arrives later than this poll, and a newer poll may
                                                // have replaced it.
                                                OrderStatus orderStatus = SendCarPresenter.this.orderStatus;
                                                if (orderStatus != null && orderStatus.getPlan_info() != null) {
                                                    dispatchAdapter.setEta(SendCarPresenter.this.orderStatus.getPlan_info().getCar_to_user_time()
                                                            , true);
                                                    Marker carMarker = ((CarOverlay) mapController.getOverlayManager().checkCar(car)).getMarker();
                                                    ((AMapController) mapController.getOverlayManager().getMap()).showMarkerInfo(carMarker, "即将送达");
                                                }
                                            }
                                            // First result only: fits the use-car location
                                            // together with the operator if known, otherwise with
                                            // the car.
                                            if (!carRouteFitted) {
                                                carRouteFitted = true;
                                                if (operatorLatLng != null) {
                                                    ((MapRouteController) mapController)
                                                            .zoomToBounds(200, 200, 600, 900, 200, User.get()
                                                                            .getCurOrderDetail().getSend_info()
                                                                            .getUseCarLocation(),
                                                                    operatorLatLng);
                                                } else {
                                                    ((MapRouteController) mapController)
                                                            .zoomToBounds(200, 200, 600, 900, 200, User.get()
                                                                            .getCurOrderDetail().getSend_info()
                                                                            .getUseCarLocation(),
                                                                    carLatLng);
                                                }
                                            }
                                        }
                                    });
                        }

                        // With an operator position, its marker shows op_get_time: 5 gives
                        // "预计5分钟送达", while 2 or less gives "即将送达".
                        if (operatorLatLng != null) {
                            if (operatorMarker != null) {
                                String title;
                                if (orderStatus != null) {
                                    int minutes = orderStatus.getPlan_info().getOp_get_time();//到达时间
                                    if (minutes > 2) {
                                        title = "预计" + minutes + "分钟送达";
                                    } else {
                                        title = "即将送达";
                                    }
                                    dispatchAdapter.setEta(minutes, false);
                                    ((AMapController) mapController.getOverlayManager().getMap()).showMarkerInfo(operatorMarker, title);
                                }
                            }
                            // Fits car and operator once, on the first poll that has both.
                            if (!endMarkerDrawn) {
                                endMarkerDrawn = true;
                                ((MapRouteController) mapController).zoomToBounds(200, 200, 600, 900, 200, carLatLng, operatorLatLng);
                            }
                        }
                        else {
                            // The operator position is gone, so the marker is removed and nulled,
                            // letting a later position create a new one, and the ride route is
                            // cleared.
                            if (operatorMarker != null) {
                                operatorMarker.remove();
                                operatorMarker = null;
                            }
                            ((AMapController) mapController.getOverlayManager().getMap()).clearRideRoute();
                        }
                    }
                }
            }, getPage().getActivity());
        }
        // Called on every invocation, which also resumes a poller that stopOrderPolling halted.
        orderStatusPoller.start();
        // Applies the cached send info status at once, so the page state is set before the first
        // poll answers.
        if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getSend_info() != null) {
            onOrderStatusChanged(User.get().getCurOrderDetail().getSend_info().getOrder_status());
        }
    }

    public void showCancelDialog() {
        // The helper's callback stops polling when an unlock starts and restarts it when the
        // unlock fails, so polls don't touch the page during the unlock.
        if (cancelHelper == null) {
            cancelHelper = new OrderStartHelper(getPage(), new IndexedObjectCallback() {
                @Override
                public void onIndexedResult(int index, Object extra) {
                    switch (index) {
                        case FNPageConstant.TYPE_START_UNLOCK_CAR:
                            stopOrderPolling();
                            break;
                        case FNPageConstant.TYPE_UNLOCK_CAR_FAIL:
                            startOrderPolling();
                            break;
                    }
                }
            });
        }
        // Passes the page's face-to-face mode and the last plan status.
        cancelHelper.confirmThenCondition(getPage().faceToFaceMode, planStatus);
    }

    public void stopCarTracking() {
        carTracking = false;
    }

    public void stopOrderPolling() {
        // Only halts the timers; the instance is kept so startOrderPolling can reuse it.
        if (orderStatusPoller != null)
            orderStatusPoller.stopTimers();
    }

    public void showMatchedCarDialog(boolean currentCar) {
        // Without a queue there is nothing to offer, so only a toast is shown.
        if (orderStatus == null || orderStatus.getQueue() == null) {
            MToast.makeTextFromString(getPage().getContext(), "未知错误", Toast.LENGTH_SHORT).show();
            return;
        }
        if (matchDialog == null) {
            CommonCustomDialog.Builder builder = new CommonCustomDialog.Builder(getPage().getContext());
            builder.setContentView2(R.layout.dlg_has_matched_car);
            builder.setWidthDp(300);
            builder.setDimAmount(0.6f);
            matchDialog = builder.build();
        }
        // Listeners are rebound on each call because the dialog is shared and currentCar changes
        // which action the confirm button takes.
        matchDialog.getContentView().findViewById(R.id.btn_cancel).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.trackEvent(getPage().getContext(), "btn_continue_wait");
                matchDialog.dismiss();
            }
        });
        matchDialog.getContentView().findViewById(R.id.btn_ensure).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.trackEvent(getPage().getContext(), "btn_go_take");
                matchDialog.dismiss();
                // true keeps the current car and asks to fetch it; false opens the alternative
                // car's page.
                if (currentCar) {
                    requestSelfGetCar();
                } else {
                    openChangeTakePage(0);
                }

            }
        });
        // Name, address and plate come from the current order's car info when currentCar,
        // otherwise from the queue's change_car.
        String carName = currentCar ? User.get().getCurOrderDetail().getCar_info().getCar_brand() : orderStatus.getQueue()
                .getChange_car().getCar_brand();
        ((TextView) matchDialog.getContentView().findViewById(R.id.tv_dialog_title)).setText
                ("为您匹配一辆" + carName);
        StringBuilder message = new StringBuilder();
        String location = currentCar ? User.get().getCurOrderDetail().getCar_info().getAddress() : orderStatus.getQueue()
                .getChange_car().getAddress();
        message.append("位置：");
        message.append(location);
        message.append("，");
        OrderStatus.QueueBean queue = orderStatus.getQueue();
        // Example with currentCar true, address A, get_car times 8 and coupon 5:
        // "位置：A，预计打车8分钟就到，系统补贴5元优惠券，本单支付时可使用". For the change car the text says 预计步行 and uses its
        // get_times.
        int time = currentCar ? queue.getGet_car().getTimes() :
                queue.getChange_car().getGet_times();//轮候时间
        message.append(currentCar ? "预计打车" : "预计步行");
        message.append(time);
        message.append("分钟就到");
        // The coupon sentence is added only for the current car and only when the amount is above
        // 0.
        if (currentCar && orderStatus.getQueue().getGet_car().getCoupon_amount() > 0) {
            message.append("，系统补贴");
            message.append(orderStatus.getQueue().getGet_car().getCoupon_amount());
            message.append("元优惠券，本单支付时可使用");
        }
        String carPlate = currentCar ? User.get().getCurOrderDetail().getCar_info().getCar_plate() : orderStatus.getQueue()
                .getChange_car().getCar_plate();

        ((TextView) matchDialog.getContentView().findViewById(R.id.tv_time_tip)).setText(message);
        ((TextView) matchDialog.getContentView().findViewById(R.id.tv_car_plate)).setText("车牌号：" +
                carPlate);
        matchDialog.show();
    }

    public void refreshPlanOrderDetail() {
        // Does nothing without order info. The request's callbacks are empty, so its result is not
        // handled here, and the oil price load starts without waiting for it.
        OrderDetail orderDetail = User.get().getCurOrderDetail();
        if (orderDetail == null || orderDetail.getOrder_info() == null) {
            return;
        }
        new OrderDetail().updatePlanOrderDetail("" + orderDetail.getOrder_info().getOrder_id(), new Order.OperateCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(int errorCode, String mes) {
            }
        });
        loadOilPrice(orderDetail.getOrder_info().getCar_plate(), orderDetail.getOrder_info().getCar_brand());
    }

    public void dialPhone(String phoneNum) {
        // A non-empty number opens the phone-binding dialog with the user's phone and the order
        // id; an empty one dials the service hotline from resources.
        if (!TextUtils.isEmpty(phoneNum)) {
            UserHelper.showPhoneBindDialog(getPage(), User.get().getPhoneNum(), phoneNum, "" + User.get().getCurOrderDetail().getOrder_info().getOrder_id());
        } else {
            CommonUtils.dialPhone(getPage().getContext(), getPage().getContext().getResources().getString(R.string
                    .phone_kefu_tel));
        }
    }

    public void cancelOrderWithCharge() {
        // A charge rule of 0 or less with an empty message stores the send info dialog in the
        // binding; with a message it shows the cancel-order dialog. A positive rule shows the
        // paid-cancel dialog with the rule and message.
        getPage().showProgressDialog();
        User.get().getCurOrderDetail().cancelPlanOrderCharge(new Order.CancelInfoCallback() {
            @Override
            public void onSuccess(int chargeRule, String str) {
                getPage().hideProgressDialog();
                if (chargeRule <= 0) {
                    if (TextUtils.isEmpty(str)) {
                        getPage().getBinding().setDialog(OrderCancelDialogs
                                .showSendInfoDialog(getPage()));
                    } else {
                        OrderCancelDialogs
                                .showCancelOrderDialog(getPage(), str);
                    }
                } else {
                    OrderCancelDialogs
                            .showPlanCancelDialog(getPage(), chargeRule, str);
                }
            }

            @Override
            public void onFail(int errorCode, String message) {
                getPage().hideProgressDialog();
                // Code 60009 shows an error dialog; any other code shows a toast, and 10014 also
                // resets the order and returns home.
                if (errorCode == 60009) {
                    CarOrderHelper.showErrorDialog(getPage().getActivity(), message);
                } else {
                    MToast.makeTextFromString(getPage().getContext(), message, Toast.LENGTH_SHORT).show();
                    if (errorCode == 10014) {
                        OrderCancelDialogs.resetOrderAndGoHome(getPage());
                    }
                }
            }
        });
    }

    /**
     * 当状态改变的时候回调
     */
    public void onOrderStatusChanged(int status_code) {
        // Saved before the switch so a later cancel dialog gets this code.
        planStatus = status_code;
        switch (status_code) {
            // Code 2 with give_user_type 3 goes to FindCarPage; any other code 2 shows the same
            // cancelled dialog as 7 and 9.
            case 2:
                if (status_code == 2 && orderStatus != null && orderStatus.getPlan_info() != null && orderStatus.getPlan_info().getGive_user_type
                        () == 3) {
                    openFindCarPage();
                    break;
                }
                // falls through to the cancelled-order dialog
            case 7:
            case 9:
                // The cancelled dialog needs plan info for its message, so without it nothing is
                // shown.
                if (orderStatus != null && orderStatus.getPlan_info() != null) {
                    getPage().getBinding().setDialog(OrderCancelDialogs
                            .showOrderCancelledDialog(getPage(), orderStatus.getPlan_info().getMessage
                                    (), 0f));
                }
                break;
            case 5:
            case 6:
                // 5 shows the car marker and 6 hides it; both also update the bound state and
                // turn the unlock button on (6: the rider hands the car over face to face).
                setCarMarkerVisible(status_code == 5 ? true : false);
                getPage().getBinding().updateOrderState(status_code);
                getPage().getBinding().showPickupMode(status_code == 6);
                break;
            // Goes to the init-car screen only while the page and its activity still exist.
            case 8:
                if (getPage() != null && getPage().getActivity() != null) {
                    PageNavigator.toInitCar(getPage().getActivity());
                }
                break;
            // 3 and 11 show the same title, "骑手取车中".
            case 3:
            case 11:
                getPage().getBinding().updateOrderState(status_code);
                getPage().getBinding().setTitleText("骑手取车中");
                break;
            case 4:
                getPage().getBinding().updateOrderState(status_code);
                getPage().getBinding().setTitleText("骑手送车中");
                break;
            // Unlisted codes update the bound state only and keep the current title.
            default:
                getPage().getBinding().updateOrderState(status_code);
                break;
        }
    }
}
