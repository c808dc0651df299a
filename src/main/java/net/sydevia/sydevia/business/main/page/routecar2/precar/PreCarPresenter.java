/*
 * Holds the booking state and business steps behind PreCarPage. OrderInfo2 collects the start
 * location and times, and the picker callback keeps that location in step with the map centre.
 * placeOrder sends this state, together with User's send location and car type, to
 * Order.createPlanOrder. Before each network request the page goes into onLeave, and the callbacks
 * call onEnter again when the page is still present. The service area used for tips is the fence
 * overlay captured in refreshMapLocation, so tips are empty until that runs.
 */
package net.sydevia.sydevia.business.main.page.routecar2.precar;

import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.RegeocodeResult;

import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.common.overlay.base.PositionChecker;
import net.sydevia.sydevia.business.common.mapoverlay.factory.StationClusterFactory;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.data.car.bean.CarType;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.order.bean.UseCarLocation;
import net.sydevia.sydevia.business.data.order.operate.OrderCreator;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.OrderStatusPresenter;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.dailypre.PreOrderPayPage;
import net.sydevia.sydevia.business.main.page.routecar2.sendcar.SendCarPage;
import net.sydevia.sydevia.business.main.page.search.SearchInputPage;
import net.sydevia.sydevia.business.main.page.showcarType.CarsTypePage;
import net.sydevia.sydevia.business.usercenter.order.preorder.PreOrderListPage;
import net.sydevia.sydevia.fnframe.map.impl.ScreenLocationPicker;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.MToast;

/**
 * Description:预定用车
 */
public class PreCarPresenter extends OrderStatusPresenter<PreCarPage> {


    /**
     * The page sets this after a searched address is applied. While it is true, onAddressResolved
     * keeps the searched name, and the first getStatusMessage with a non-null moveTo clears it.
     */
    boolean locationSelected = false;
    /**
     * The page reads and writes this single instance directly, both from onPageResult and from its
     * dialogs.
     */
    OrderInfo2 orderInfo = new OrderInfo2();
    private PositionChecker serviceArea; //服务范围

    public PreCarPresenter(PreCarPage page) {
        super(page);
    }

    //==============订单业务================================================================================================


    public void createOrder(String insurance, int timeType) {
        // The mode is read from User at call time, so a mode changed in the mode dialog applies to
        // the next order.
        placeOrder(User.get().getMode(), insurance, timeType);
    }


    public void createLocationPicker(LatLng moveTo) {
        AppLogger.debug("=============" + "createLocationPicker" + "=============" + moveTo);
        ScreenLocationPicker locationPicker = mapController.getLocationPicker();
        // The callback is attached to the same picker on every call, and each new callback
        // captures its own moveTo.
        locationPicker.attachCallback(new ScreenLocationPicker.PickerCallback() {
            @Override
            public void onCenterChanged(LatLng latLng) {
            }

            @Override
            public String getStatusMessage(int status) {
                if (moveTo != null && locationSelected) {
                    locationSelected = false;
                    return getServiceTip(moveTo);
                }
                // Status -1 gives no message, and status 0 gives the service tip for the current
                // order location. Any other status gives an empty string.
                if (status == -1) {
                    return null;
                } else if (status == 0) {
                    return getServiceTip(getOrderInfo().getLocation().getLatLng());
                }
                return "";
            }

            @Override
            public void onAddressResolved(int i, String result, LatLng latLng, RegeocodeResult regeocodeResult) {
                if (locationSelected) {
                    return;
                }
                // Result 0 is treated as success, updating both OrderInfo2 and the start label.
                // Any other result clears the location, so checkOrderError then reports that no
                // location was chosen.
                if (i == 0) {
                    getOrderInfo().setLocation(result, latLng);
                    getPage().getBinding().setStartText(result);
                } else {
                    getOrderInfo().setLocation(null, null);
                }
            }
        });
    }

    /**
     * @param mode 下单
     */
    public void placeOrder(int mode, String insurance, int timeType) {
        // onLeave comes first, so every exit, including the missing car type return below, must
        // call onEnter again.
        getPage().onLeave();
        if (User.get().getCarTypeInfo() == null) {
            getPage().onEnter();
            MToast.makeText(getPage().getContext(), "请选择车型", 0).show();
            return;
        }
        // A missing station name is sent as an empty location string. The start and back times
        // come from OrderInfo2, while the send location and car brand come from User.
        Order.createPlanOrder(User.get().getSendCarLocation(),
                User.get().getStationName() == null ? "" : User.get().getStationName().getStandardLocation(),
                getOrderInfo().getStartTime(),
                getOrderInfo().getBackTime(),
                User.get().getCarTypeInfo().getCar_brand(),
                insurance, 0, mode, timeType, new Order.OperateCallback() {
                    @Override
                    public void onFail(int resultCode, String msg) {
                        getPage().onEnter();
                        // Specific result codes route to UserHelper dialogs or tips. Any code not
                        // listed shows the server message as a toast.
                        if (resultCode == 10017) {
                            MToast.makeText(getPage().getContext(), msg, 0).show();
                        } else if (resultCode == 90010 || resultCode == 90011) {
                            ConfirmDialog confirm = UserHelper.createHandleDialog(getPage().getContext(), msg, "去处理", resultCode);
                            getPage().getBinding().showDialog(confirm);
                        } else if (resultCode == 90000) {
                            getPage().getBinding().showDialog(UserHelper.createErrorDialog(getPage().getContext(), msg));
                        } else if (resultCode == 90001) {
                            getPage().getBinding().showDialog(UserHelper.createPageDialog(getPage(), msg));
                        } else if (resultCode == 90004) {
                            UserHelper.showDepositTip(getPage(), "该车辆需要交付保证金哦");
                        } else if (resultCode == 90005) {
                            UserHelper.showOrderFailTip(getPage(), msg);
                        } else {
                            MToast.makeText(getPage().getContext(), msg, 0).show();
                        }
                    }

                    @Override
                    public void onSuccess() {
                        getPage().onEnter();
                        // Each mode leads to a different next step after success. Mode 1 switches
                        // to SendCarPage, and mode 3 opens the order cost page with isPrePay. Mode
                        // 2 opens PreOrderPayPage when the pre-day order's use_pay_status is 1,
                        // and otherwise takes the same path as any other mode: a loading dialog
                        // plus startOrderWatch.
                        if (mode == 1) {
                            MToast.makeText(getPage().getContext(), "呼叫成功", 0).show();
                            toSendCar();
                        } else if (mode == 3) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isPrePay", true);
                            PageNavHelper.openOrderCost(getPage(),bundle);
                        } else if (mode == 2) {
                            if (User.get().getPreDayOrder().getUse_pay_status() == 1) {
                                getPage().getPageStack().openPage(getPage(), PreOrderPayPage.class);
                            } else {
                                getPage().getBinding().showLoadingDialog();
                                startOrderWatch();
                            }
                        } else {
                            getPage().getBinding().showLoadingDialog();
                            startOrderWatch();
                        }
                    }
                });
    }

    public OrderInfo2 getOrderInfo() {
        return orderInfo;
    }


    /**
     * An empty string is returned until refreshMapLocation sets the area. After that the tip
     * depends on whether contains accepts the point.
     */
    public String getServiceTip(LatLng location) {
        if (serviceArea == null) {
            return "";
        } else {
            if (serviceArea.contains(location)) {
                return "在这里用车，免费送车上门";
            } else {
                return "超出送车位置，不可用车";
            }
        }
    }


    //=================页面跳转==========================================================
    void toCarTypePage() {
        // Request code 115 comes back to PreCarPage.onPageResult, which refreshes the car type
        // label.
        getPage().getPageStack().openPageForResult(getPage(), CarsTypePage.class, 115);
    }

    void showPriceHelp() {
        WebPageUtils.openWebPageWithCity(getPage(), NetContract.WEB_URL_HELP_MONEY, "价格说明");
    }

    void showTimeHelp() {
        WebPageUtils.openWebPageWithCity(getPage(), NetContract.WEB_URL_HELP_TIME, "时间说明");
    }

    public void toPreOrderList() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_main", true);
        getPage().getPageStack().openPageWithArgs(getPage(), PreOrderListPage.class, bundle, null);
    }

    void toSearchInput() {
        // Request code 11 comes back to PreCarPage.onPageResult, which applies the chosen address.
        getPage().getPageStack().openPageForResult(getPage(), SearchInputPage.class, 11);
    }

    public void toSendCar() {
        getPage().getPageStack().switchTo(SendCarPage.class);
    }


    void refreshMapLocation() {
        // The fence overlay is cast to StationClusterFactory and kept as serviceArea for all later
        // tips.
        StationClusterFactory clusterFactory = (StationClusterFactory) mapController.getOverlays().getFenceOverlay();
        this.serviceArea = clusterFactory;

        // The map zooms to level 17 only when a last known position exists and lies inside the
        // fence. A null position or one outside the fence zooms to level 12.
        if (User.get().getLatestLatlng() != null && clusterFactory.contains(User.get().getLatestLatlng())) {
            mapController.zoomToMyLocation(17, 1000);

        } else {
            mapController.zoomToMyLocation(12, 1000);
        }
        // The picker text is set to the service tip only when the order already has a location
        // with coordinates.
        if (getOrderInfo() != null && getOrderInfo().getLocation() != null && getOrderInfo().getLocation().getLatLng() != null) {
            mapController.getLocationPicker().setAddressText(getServiceTip(getOrderInfo().getLocation().getLatLng()));
        }
    }


    public void loadPlanTime(boolean needPicker, int timeType) {
        PreCarPage planPage = getPage();
        planPage.onLeave();
        OrderCreator.loadPlanTime(new OrderCreator.PlanTimeListener() {
            @Override
            public void onFail(int code, String msg) {
                if (getPage() != null) {
                    getPage().onEnter();
                    MToast.makeText(getPage().getContext(), msg, 0).show();
                }
            }

            @Override
            public void onSuccess(long startTime, long endTime, int status, String timeAlert) {
                if (getPage() != null) {
                    getPage().onEnter();
                    // The bounds are multiplied by 1000 into milliseconds. For example, start 3600
                    // and end 7200 become 3,600,000 and 7,199,000 ms after the one-second cut at
                    // the end. With timeType 1, the start moves a further 86,400,000 ms (one day)
                    // to 90,000,000.
                    startTime *= 1000;
                    endTime *= 1000;
                    if (timeType == 1) {
                        startTime += 24 * 3600 * 1000;
                    }

                    endTime -= 1 * 1000;

                    // The picker opens only when the page is still attached and the caller asked
                    // for it. Otherwise the request ends after onEnter.
                    if (getPage().isAdded() && needPicker) {
                        getPage().getBinding().showTimePicker(startTime, endTime, timeAlert, timeType);
                    }
                }
            }
        });
    }

    public void onConfirmClick() {
        // Mode 1 checks the order fields before the user state, and shows the confirm dialog first
        // when the ViewHolder returns a tip. Every other mode goes straight to
        // checkUserState(false).
        if (User.get().getMode() == 1) {
            if (getOrderInfo().checkOrderError(true) != null) {
                MToast.makeText(getPage().getContext(), getOrderInfo().checkOrderError(true), 0).show();
            } else if (!TextUtils.isEmpty(getPage().getBinding().getTipMessage())) {
                getPage().getBinding().showConfirmDialog(() -> checkUserState(true));
            } else {
                checkUserState(true);
            }

        } else {
            checkUserState(false);
        }
    }

    /**
     * The user state is fetched fresh, but acts only when a car type is chosen. State 1 re-checks
     * the order fields and may show the deposit tip. Any other state is passed to
     * UserHelper.handleUserState, and without a car type nothing is shown. This method does not
     * call placeOrder.
     */
    void checkUserState(boolean isOrder) {
        getPage().onLeave();
        User.get().getUserState(new User.RequestListener() {
            @Override
            public void onFail(int code, String msg) {
                if (getPage() != null && getPage().isAdded()) {
                    getPage().onEnter();
                    MToast.makeText(getPage().getContext(), msg, 0).show();
                }
            }

            @Override
            public void onSuccess() {
                if (getPage() != null && getPage().isAdded()) {
                    getPage().onEnter();
                    int state = User.get().getLocalUserState();
                    if (User.get().getCarTypeInfo() != null) {
                        if (state != 1) {
                            UserHelper.handleUserState(getPage(), state);
                            return;
                        } else {
                            if (getOrderInfo().checkOrderError(isOrder) != null) {
                                MToast.makeText(getPage().getContext(), getOrderInfo().checkOrderError(isOrder), 0).show();
                            } else if (User.get().getmUserInfo().getNeed_deposit() == 1) {
                                UserHelper.showDepositTip(getPage(), "该车辆需要交付保证金哦");
                            }
                        }
                    }
                }
            }
        });

    }


    //=============订单信息==============================================================
    public class OrderInfo2 {
        private UseCarLocation location;
        private long startTime;
        private long backTime;
        private CarType carType;

        /**
         * The car type check reads carTypeView's text, not the carType field. A missing location
         * overrides the other errors, so start time 0 with no location reports the location error.
         * Otherwise a zero start time is reported before an empty car type.
         */
        public String checkOrderError(boolean pennyRent) {
            String carType = ((PreCarPage.ViewHolder) getPage().getBinding()).carTypeView.getText().toString().trim();
            String error = null;
            if (startTime == 0) {
                error = "请选择用车时间";
            } else if (TextUtils.isEmpty(((PreCarPage.ViewHolder) getPage().getBinding()).carTypeView.getText().toString().trim())) {
                error = "请选择车型";
            }
            if (location == null) {
                error = "请选择用车位置";
            }
            return error;
        }


        public long getBackTime() {
            return backTime;
        }

        public UseCarLocation getLocation() {
            return location;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setBackTime(long backTime) {
            this.backTime = backTime;
        }

        /**
         * If either argument is null, the location is cleared. Otherwise a new UseCarLocation
         * replaces the old one.
         */
        public void setLocation(String address, LatLng latLng) {

            if (address == null || latLng == null) {
                this.location = null;
                return;
            }
            location = new UseCarLocation();
            location.setLatLng(latLng);
            location.setAddress(address);
        }

        /**
         * The value is in milliseconds. placeOrder sends it, and checkOrderError treats 0 as not
         * yet chosen.
         */
        public void setStartTime(long startTime) {
            this.startTime = startTime;
            if (User.get().getMode() == 2) {
                CarType carType = this.carType;
            }

        }
    }

}
