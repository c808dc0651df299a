/*
 * Holds the state of the signed-in user and of the car-ordering flow in one lazily created
 * instance, reached through get(), so every screen reads and writes the same values. Some values
 * live only in this object's fields and are lost with the instance. Others are forwarded to the
 * UserInfoLocal store held in mUserInfoLocal. Network work takes two routes: most calls pass
 * straight to a UserOperate instance, and a few build an FNRequest here whose success callback
 * writes the parsed result back through User.get() before notifying the caller's listener. Callers
 * should therefore read results such as the order history, park-point cars, gift money or coupons
 * from the getters only after onSuccess has fired.
 */
package net.sydevia.sydevia.business.data.user;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.maps.model.LatLng;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import net.sydevia.sydevia.app.cache.file.DefaultFileCache;
import net.sydevia.sydevia.app.cache.file.FileCache;
import net.sydevia.sydevia.bitmap.cache.BitmapCache;
import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.business.common.overlay.base.PositionChecker;
import net.sydevia.sydevia.business.data.bean.AmountBudgetBean;
import net.sydevia.sydevia.business.data.bean.CityDetailBean;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.car.bean.CarInfo;
import net.sydevia.sydevia.business.data.car.bean.CarPriceInfo;
import net.sydevia.sydevia.business.data.car.bean.CarType;
import net.sydevia.sydevia.business.data.car.bean.CarTypeBean;
import net.sydevia.sydevia.business.data.car.car_type_bean.CarTypeInfoBean;
import net.sydevia.sydevia.business.data.city.City;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.business.data.config.BaseConfig;
import net.sydevia.sydevia.business.data.config.ConfigDetail;
import net.sydevia.sydevia.business.data.coupon.CouponBean;
import net.sydevia.sydevia.business.data.coupon.ValidCoupon;
import net.sydevia.sydevia.business.data.day_price.DayPrice;
import net.sydevia.sydevia.business.data.deposit.deposit_level.bean.DepositLevelBean;
import net.sydevia.sydevia.business.data.invite.InviteProfit;
import net.sydevia.sydevia.business.data.justify.JustifyBean;
import net.sydevia.sydevia.business.data.long_order_price.LongOrderPriceBean;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.order.bean.CheckedCarInfoBean;
import net.sydevia.sydevia.business.data.order.bean.OrderInfo;
import net.sydevia.sydevia.business.data.order.bean.SendCarLocation;
import net.sydevia.sydevia.business.data.order.bean.UseCarLocation;
import net.sydevia.sydevia.business.data.order.order_v3.OrderV3;
import net.sydevia.sydevia.business.data.order.preday.PreOrderBean;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.park.bean.Parkinfo;
import net.sydevia.sydevia.business.data.peccancy.PeccancyInfo;
import net.sydevia.sydevia.business.data.receipt.receipt_history.ReceiptHistoryBean;
import net.sydevia.sydevia.business.data.refund.RefundHistoryBean;
import net.sydevia.sydevia.business.data.request.HomeRequest;
import net.sydevia.sydevia.business.data.selfpay.bean.SelfPayInfo;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.business.data.tbox.EndOrderBean;
import net.sydevia.sydevia.business.data.tbox.StartOrderBean;
import net.sydevia.sydevia.business.data.user.bean.AccountRecordInfo;
import net.sydevia.sydevia.business.data.user.bean.DepositInfo;
import net.sydevia.sydevia.business.data.user.bean.Insurance;
import net.sydevia.sydevia.business.data.user.bean.MoneyInfo;
import net.sydevia.sydevia.business.data.user.bean.TopUpMoney;
import net.sydevia.sydevia.business.data.user.bean.UserInfo;
import net.sydevia.sydevia.business.data.user.local.UserInfoLocal;
import net.sydevia.sydevia.business.data.user.operate.UserOperate;
import net.sydevia.sydevia.fnframe.network.request.FNRequest;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.core.BaseActivity;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.CoordTransform;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;

import org.json.JSONObject;

public class User implements NetContract {
    /**
     * Starts true, so wallet amounts are shown until setShowMoney(false) is called. The value is
     * only a field of this instance and is not handed to the local store.
     */
    private boolean showMoney = true;

    /**
     * The single shared instance, created on the first get() call and never replaced afterwards,
     * so every field below is effectively process-wide state.
     */
    private static User INSTANCE;
    private UserInfo mUserInfo;
    private City mCity;
    /**
     * Route counter that is separate from count. AddCount reads it and then increments it
     * atomically, and initTimeAll sets it back to 0.
     */
    private AtomicInteger countRoute = new AtomicInteger(0);
    /**
     * Running total of time added by setCaculateTime. It only grows until initTimeAll zeroes it.
     */
    private long timeAll;
    public int now_or_pre;
    /**
     * Public and accumulated by setCaculateDistance, so code outside this class can also overwrite
     * it directly. initTimeAll resets it to 0.
     */
    public int distanceAll;
    /**
     * Plain counter set by setCount and used by getObjects as the "count" request parameter. It is
     * independent of countRoute.
     */
    private int count;
    private CarType carType;
    private PreOrderBean preOrderBean;
    private long preTime;
    private CheckedCarInfoBean checkedCarInfoBean;
    private PositionChecker mScope;
    private String selectedCarBrand;
    private CarPriceInfo carPriceInfo;
    private String insurance;
    private String pre_order_id;
    private String order_history_id;
    private OrderV3 orderV3;
    private LatLng godStationLocation;
    private List<LongOrderPriceBean> longOrderPriceList;
    /**
     * Starts as an empty list, so getParkInfo returns non-null until setParkInfo is given null.
     */
    private List<Parkinfo> list = new ArrayList<Parkinfo>();
    private List<SelfPayInfo> selfPayInfos = new ArrayList();
    /**
     * Created lazily by getCityConfig when null, so that getter never returns null even before any
     * config has arrived.
     */
    private Map<String, ConfigDetail> cityConfig;
    private Station stationName;
    private BaseConfig.RedCoupon redCoupon;
    private EndOrderBean endOrderBean;
    private StartOrderBean startOrderBean;
    private LatLng cityLocation;
    private List<BaseConfig.ScoreDesc> scoreDesc;
    private ReceiptHistoryBean receiptHistoryBean;
    private RefundHistoryBean refundHistoryBean;
    private DayPrice dayPrice;
    private String address;
    private String more;
    private String bank;
    private int stage;
    private int pointCarCount = 0;
    private String title;
    private List<Car> parkPointCars;
    private int type;
    private String shareUri;//分享连接
    private String shareImg;//分享的图片url
    private double giftMoney;
    private double remoteMoney;
    List<CarTypeInfoBean> carTypeInfoLists;
    List<CarTypeBean> carTypeList;
    private int maxWalkDistance;
    private int messageCount;
    private List<String> stationImageList;
    private InviteProfit inviteProfit;
    private List<String> unableDay;
    private String pay_id;
    private List<ValidCoupon> coupons;
    private JustifyBean justifyBean;
    private List<Insurance> insurances;
    private DepositLevelBean depositLevelList;
    private String pickerTime;
    String backPickerTime;
    private String carTypeName;
    private int travel_card_pay;

    private PeccancyInfo peccancyInfo;

    private String commendResult;
    /**
     * Defaults to 3 until setFaceSteps changes it.
     */
    private int faceSteps = 3;

    private CityDetailBean.CoronavirusBean coronavirusBean;

    public String getPickerTitle() {
        return title;
    }

    public void setPickerTitle(String pickerTitle) {
        this.title = pickerTitle;
    }

    public CityDetailBean.CoronavirusBean getCoronavirusBean() {
        return coronavirusBean;
    }

    public void setCoronavirusBean(CityDetailBean.CoronavirusBean coronavirusBean) {
        this.coronavirusBean = coronavirusBean;
    }

    public int getFaceSteps() {
        return faceSteps;
    }

    /**
     * Besides its own setter, setCurOrder fills this from the order's brand category.
     */
    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    private String cateName;

    public void setSupportHalfDay(int supportHalfDay) {
        this.supportHalfDay = supportHalfDay;
    }

    public int getSupportHalfDay() {

        return supportHalfDay;
    }

    private int supportHalfDay;
    private float useDays;

    /**
     * Kept only in memory. Unlike most state that sounds persistent, it is never forwarded to the
     * local store.
     */
    public float getTempUseDays() {
        return useDays;
    }

    public void setTempUseDays(float useDays) {
        this.useDays = useDays;
    }

    /**
     * Returns the in-memory field, which is distinct from getInsurance(), the value held by the
     * local store. Setting one does not change the other.
     */
    public String getTempInsurance() {
        return insurance;
    }

    public void setTempInsurance(String insurance) {
        this.insurance = insurance;
    }

    public List<BaseConfig.ScoreDesc> getScoreDesc() {
        return scoreDesc;
    }

    public void setScoreDesc(List<BaseConfig.ScoreDesc> scoreDesc) {
        this.scoreDesc = scoreDesc;
    }

    public LatLng getCityLocation() {
        return cityLocation;
    }

    public void setCityLocation(LatLng cityLocation) {
        this.cityLocation = cityLocation;
    }

    public String getStartBgImage() {
        return mUserInfoLocal.getStartBgImage();
    }

    public void setStartBgImage(String startBgImage) {
        mUserInfoLocal.setStartBgImage(startBgImage);
    }

    public EndOrderBean getEndOrder() {
        return endOrderBean;
    }

    public void setEndOrder(EndOrderBean endOrderBean) {
        this.endOrderBean = endOrderBean;
    }

    public StartOrderBean getStartOrder() {
        return startOrderBean;
    }

    public void setStartOrder(StartOrderBean startOrderBean) {
        this.startOrderBean = startOrderBean;
    }

    public BaseConfig.RedCoupon getRedCoupon() {
        return redCoupon;
    }

    public void setRedCoupon(BaseConfig.RedCoupon redCoupon) {
        this.redCoupon = redCoupon;
    }

    public Station getStationName() {
        return stationName;
    }

    public void setStationName(Station stationName) {
        this.stationName = stationName;
    }

    /**
     * Lazily replaces a null map with an empty HashMap. If setCityConfig was given null, the next
     * call here installs a fresh empty map, so the result is never null.
     */
    public Map<String, ConfigDetail> getCityConfig() {
        if (cityConfig == null) {
            cityConfig = new HashMap<>();
        }
        return cityConfig;
    }

    /**
     * The old map is cleared in place before the field is pointed at the given map, which is
     * stored as given and not copied. Any map a caller obtained earlier from getCityConfig is
     * therefore emptied. When the field was null, a throwaway HashMap is created and then
     * immediately replaced by config.
     */
    public void setCityConfig(Map<String, ConfigDetail> config) {
        if (cityConfig == null) {
            cityConfig = new HashMap<>();
        } else {
            cityConfig.clear();
        }
        cityConfig = config;
    }

    public List<SelfPayInfo> getSelfPayInfos() {
        return selfPayInfos;
    }

    public void setSelfPayInfos(List<SelfPayInfo> selfPayInfos) {
        this.selfPayInfos = selfPayInfos;
    }

    public List<Parkinfo> getParkInfo() {
        return list;
    }

    /**
     * Empties the previously held list before storing the new one, so references handed out by
     * getParkInfo are emptied too. Passing the same list object that is already stored clears it
     * and stores it empty. Passing null leaves the field null.
     */
    public void setParkInfo(List<Parkinfo> list) {
        if (this.list != null) {
            this.list.clear();
        }

        this.list = list;
    }


    /**
     * Both start at their defaults (false, 0) and are plain in-memory flow state with no
     * persistence.
     */
    private boolean isGoback = false;
    private int position = 0;

    public boolean getIsGoback() {
        return isGoback;
    }

    // marks whether the state is going back, as given by the argument
    public void setIsGoback(boolean isGoback) {
        this.isGoback = isGoback;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Stores the price info in the carPriceInfo field. It has no link to setCarTypeInfo or
     * setCarType.
     */
    public CarPriceInfo getCarTypePrice() {
        return carPriceInfo;
    }

    public void setCarTypePrice(CarPriceInfo carTypePrice) {
        this.carPriceInfo = carTypePrice;
    }

    /**
     * The value is held in selectedCarBrand, although the setter's parameter is named carType.
     */
    public String getCarBrand() {
        return selectedCarBrand;
    }

    public void setCarBrand(String carType) {
        this.selectedCarBrand = carType;
    }

    public PositionChecker getmScope() {
        return mScope;
    }

    public void setmScope(PositionChecker mScope) {
        this.mScope = mScope;
    }

    public CheckedCarInfoBean getCheckedCarInfoBean() {
        return checkedCarInfoBean;
    }

    public void setCheckedCarInfoBean(CheckedCarInfoBean checkedCarInfoBean) {
        this.checkedCarInfoBean = checkedCarInfoBean;
    }

    /**
     * Holds a CarType object in memory. This is separate from getCarType(), which returns an int
     * from the local store.
     */
    public CarType getCarTypeInfo() {
        return carType;
    }

    public void setCarTypeInfo(CarType carType) {
        this.carType = carType;
    }

    public void setPreOrderBean(PreOrderBean bean) {
        preOrderBean = bean;
    }

    public PreOrderBean getPreOrderBean() {
        return preOrderBean;
    }

    public void setPreTime(long time) {
        preTime = time;
    }

    public long getPreTime() {
        return preTime;
    }

    public void setFlushDistance(BaseConfig.FlushDistance flushDistance) {
        this.flushDistance = flushDistance;
    }

    public BaseConfig.FlushDistance getFlushDistance() {
        return flushDistance;
    }

    private BaseConfig.FlushDistance flushDistance;
    private int conditionId;

    public void setConditionId(int conditionId) {
        this.conditionId = conditionId;
    }

    /**
     * Returns the value written by setConditionId.
     */
    public int getContionId() {
        return conditionId;
    }

    /**
     * Stores into distace, which is independent of the accumulated distanceAll read by
     * getCaculateDistance.
     */
    public void setDistance(int temp) {
        distace = temp;
    }

    public int getDistance() {
        return distace;
    }

    private int distace;

    /**
     * Backed by the field named type.
     */
    public int getFindType() {
        return type;
    }

    public void setFindType(int type) {
        this.type = type;
    }

    public void setStartTime(long starttime) {
        this.starttime = starttime;
    }

    public long getStarttime() {
        return starttime;
    }

    /**
     * Resets both parts of the chosen start: the picker text becomes null and the start timestamp
     * becomes 0.
     */
    public void clearStartTime() {
        setPickerTime(null);
        setStartTime(0L);
    }

    private long starttime;
    private long endTime;

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Adds temp to the running distance and casts the long sum back to int, so totals beyond the
     * int range wrap. Example: distanceAll 1200 and temp 350 give 1550.
     */
    public void setCaculateDistance(long temp) {
        distanceAll = (int) (distanceAll + temp);
    }

    /**
     * Accumulates rather than assigns. Two calls with 60 and 90 leave getCaculateTime at 150 until
     * initTimeAll.
     */
    public void setCaculateTime(long temp) {
        timeAll = timeAll + temp;
    }

    public void setCount(int temp) {
        count = temp;
    }

    public int getCount() {
        return count;
    }

    /**
     * Returns the counter value before the increment. Right after initTimeAll, the first call
     * returns 0 and the second returns 1.
     */
    public int AddCount() {
        return countRoute.getAndIncrement();
    }

    public long getCaculateTime() {
        return timeAll;
    }

    /**
     * Widens the int running total to long. The value comes from setCaculateDistance and is reset
     * by initTimeAll.
     */
    public long getCaculateDistance() {
        return distanceAll;
    }

    public void setNowOrPre(int temp) {
        now_or_pre = temp;
    }

    public int getNowOrPre() {
        return now_or_pre;
    }

    public ReceiptHistoryBean getHistoryDetail() {
        return receiptHistoryBean;
    }

    public void setHistoryDetail(ReceiptHistoryBean receiptHistoryBean) {
        this.receiptHistoryBean = receiptHistoryBean;
    }

    public void setRefundHistory(RefundHistoryBean refundHistoryBean) {
        this.refundHistoryBean = refundHistoryBean;
    }

    public RefundHistoryBean getRefundHistoryBean() {
        return refundHistoryBean;
    }

    public DayPrice getDayPrice() {
        return dayPrice;
    }

    public void setDayPrice(DayPrice dayPrice) {
        this.dayPrice = dayPrice;
    }

    public String getPre_order_id() {
        return pre_order_id;
    }

    public void setPreOrderId(String preOrderId) {
        this.pre_order_id = preOrderId;
    }

    public String getOrderHistoryId() {
        return order_history_id;
    }

    public void setOrderHistoryId(String order_history_id) {
        this.order_history_id = order_history_id;
    }

    public OrderV3 getOrderHistory() {
        return orderV3;
    }

    public void setOrderHistory(OrderV3 orderV3) {
        this.orderV3 = orderV3;
    }

    /**
     * Fetches one order's travel detail for orderId. On either server or network error, the same
     * onFail is called with the code and message. On success, the parsed OrderV3 is stored in the
     * singleton before onSuccess, so the listener can read it through getOrderHistory.
     */
    public void getHistoryOrderDetail(String orderId, final RequestListener requestListener) {
        FNRequest fnRequest = FNRequest.RequestFactory.createCached(RequestCommonHandler.completeUrl("/user-center/travel-detail"),
                new TypeToken<FNResponseData<OrderV3>>() {
                }.getType(), new FNResponse<OrderV3>() {
            @Override
            public void onError(int errorNo, String strMsg) {
                requestListener.onFail(errorNo, strMsg);
            }

            @Override
            public void onNetError(int errorNo, String strMsg) {
                requestListener.onFail(errorNo, strMsg);
            }

            @Override
            public void onSuccess(OrderV3 orderV3) {
                // Storing first is what lets onSuccess read the result. Reversing these two lines
                // would make listeners see the previous order.
                User.get().setOrderHistory(orderV3);
                requestListener.onSuccess();
            }
        });
        // The parameter must be added before send(), since send() dispatches the request.
        fnRequest.addParam("order_id", orderId);
        fnRequest.send();
    }

    public List<String> getUnableDay() {
        return unableDay;
    }

    public void setUnableDay(List<String> unableDay) {
        this.unableDay = unableDay;
    }

    /**
     * Forwards to UserOperate. Any result reaches the caller only through the listener.
     */
    public void getEvaluate(String order_id, final RequestListener requestListener) {
        mUserOperate.getEvaluate(order_id, requestListener);
    }

    public void setMoneyInfo(MoneyInfo moneyInfo) {
        mUserInfoLocal.setMoneyInfo(moneyInfo);
    }

    public MoneyInfo getMoneyInfo() {

        return mUserInfoLocal.getMoneyInfo();
    }

    /**
     * Writes the insurance value to the local store. It does not touch the in-memory value used by
     * getTempInsurance.
     */
    public void setInsurance(String insurance) {
        mUserInfoLocal.setInsurance(insurance);
    }

    public String getInsurance() {
        return mUserInfoLocal.getInsurance();
    }

    public void setFreeFinishCarTime(int freeFinishCarTime) {
        mUserInfoLocal.setFreeFinishCarTime(freeFinishCarTime);
    }

    public int getFreeFinishCarTime() {
        return mUserInfoLocal.getFreeFinishCarTime();
    }

    public void setInviteProfit(InviteProfit inviteProfit) {
        this.inviteProfit = inviteProfit;
    }

    public InviteProfit getInviteProfit() {
        return inviteProfit;
    }

    public List<String> getStationImageList() {
        return stationImageList;
    }

    /**
     * Copies the given items into a list owned by this object, so later changes to the caller's
     * list do not show here. The old contents are cleared first. A null argument makes addAll
     * throw NullPointerException after the list has already been emptied.
     */
    public void setStationImageList(List<String> stationImageList) {
        if (this.stationImageList == null) {
            this.stationImageList = new ArrayList<String>();
        } else {
            this.stationImageList.clear();
        }
        this.stationImageList.addAll(stationImageList);
    }

    private boolean isSpecify = false;

    public boolean getSpecify() {
        return isSpecify;
    }

    public void setSpecify(boolean isSpecify) {
        this.isSpecify = isSpecify;
    }

    private Car seclectCar;

    public void setSeclectCar(Car car) {
        seclectCar = car;
    }

    public Car getSeclectCar() {
        return seclectCar;
    }


    /**
     * Returns whatever the network overload below last stored. It stays null until that request
     * succeeds with a non-null body or the setter is called.
     */
    public List<Car> getParkPointCars() {
        return parkPointCars;
    }

    public void setParkPointCars(List<Car> parkPointCars) {
        this.parkPointCars = parkPointCars;
    }

    /**
     * Loads the car list of one store. Each returned CarInfo is wrapped in a Car, and the
     * resulting list replaces parkPointCars. Errors of both kinds go to onFail.
     */
    public void getParkPointCars(String storeId, final RequestListener requestListener) {
        FNRequest fnRequest = FNRequest.RequestFactory.createCached(RequestCommonHandler.completeUrl("/car/store-carlist"),
                new TypeToken<FNResponseData<List<OrderDetail.CarInfo>>>() {
                }.getType(), new FNResponse<List<OrderDetail.CarInfo>>() {
            @Override
            public void onError(int errorNo, String strMsg) {
                requestListener.onFail(errorNo, strMsg);
            }

            @Override
            public void onNetError(int errorNo, String strMsg) {
                requestListener.onFail(errorNo, strMsg);
            }

            @Override
            public void onSuccess(List<OrderDetail.CarInfo> carInfos) {
                // A null body skips the replacement but still reports success, so listeners then
                // read the previous list, or null.
                if (carInfos != null) {
                    List<Car> cars = new ArrayList<>();
                    for (OrderDetail.CarInfo carInfo : carInfos) {
                        Car car = new Car(carInfo);
                        // Every car from this call gets distance 1 rather than a measured value.
                        car.setDistance(1);
                        cars.add(car);
                    }
                    User.get().setParkPointCars(cars);
                }
                requestListener.onSuccess();
            }
        });
        fnRequest.addParam("store_id", storeId);
        fnRequest.send();
    }

    public void setPointCarCount(int pointCarCount) {
        this.pointCarCount = pointCarCount;
    }

    public int getPointCarCount() {
        return pointCarCount;
    }

    public int getIllegal() {
        return mUserInfoLocal.getIllegal();
    }

    public void setIllegal(int illegal) {
        mUserInfoLocal.setIllegal(illegal);
    }

    public String getPickerTime() {
        return pickerTime;
    }

    public void setPickerTime(String pickerTime) {
        this.pickerTime = pickerTime;
    }

    public String getBackPickerTime() {
        return backPickerTime;
    }

    public void setBackPickTime(String backPickerTime) {
        this.backPickerTime = backPickerTime;
    }

    /**
     * The check and creation are not synchronized, and there is no other way to create an instance
     * because the constructor is private.
     */
    public static User get() {
        if (INSTANCE == null)
            INSTANCE = new User();
        return INSTANCE;
    }

    private int pop_adver_cnt;

    public int getPop_adver_cnt() {
        return pop_adver_cnt;
    }

    public void setPop_adver_cnt(int pop_adver_cnt) {
        this.pop_adver_cnt = pop_adver_cnt;
    }

    public String getPay_id() {
        return pay_id;
    }

    public void setPayId(String pay_id) {
        this.pay_id = pay_id;
    }

    public double getGiftMoney() {
        return giftMoney;
    }

    public void setGiftMoney(double money) {
        giftMoney = money;
    }

    /**
     * Requests the red-coupon activation. On success, it reads the numeric "value" field from the
     * result's string form and stores it as giftMoney before calling onSuccess.
     */
    public void getGiftMoney(final RequestListener requestListener) {
        FNRequest fnRequest = FNRequest.RequestFactory.createCached(RequestCommonHandler.completeUrl("/user/active-red-coupon"),
                new TypeToken<FNResponseData<Object>>() {
                }.getType(), new FNResponse<Object>() {
            @Override
            public void onError(int errorNo, String strMsg) {
                requestListener.onFail(errorNo, strMsg);
            }

            @Override
            public void onNetError(int errorNo, String strMsg) {
                requestListener.onFail(errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    try {
                        // The result arrives as a generic Object, so its toString() text is
                        // re-parsed as JSON to pick out "value".
                        String str = new String(result.toString().getBytes());
                        double v = new JSONObject(str).getDouble("value");
                        User.get().setGiftMoney(v);
                    } catch (Exception e) {
                        // A parse failure or a missing "value" is only printed. giftMoney keeps
                        // its old value and onSuccess is still called below.
                        e.printStackTrace();
                    }
                }
                requestListener.onSuccess();
            }
        });
        fnRequest.send();
    }

    public double getRemoteMoney() {
        return remoteMoney;
    }

    public void setRemoteMoney(double remoteMoney) {
        this.remoteMoney = remoteMoney;
    }

    public int getGuideSelfTake() {
        return mUserInfoLocal.getGuideSelfTake();
    }

    public void getAdversiting(final RequestListener requestListener) {
        mUserOperate.getAdversiting(requestListener);
    }

    public int getMaxWalkDistance() {
        return maxWalkDistance;
    }

    public void setMaxWalkDistance(int data) {
        maxWalkDistance = data;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public void setLockCarDistance(int distance) {
        mUserInfoLocal.setLockCarDistance(distance);
    }

    public int getLockCarDistance() {
        return mUserInfoLocal.getLockCarDistance();
    }

    public int getStoreLimit() {
        return mUserInfoLocal.getStoreLimit();
    }

    public void setPointImage(String image) {
        mUserInfoLocal.setPointImage(image);
    }

    public String getPointImage() {
        return mUserInfoLocal.getPointImage();
    }

    public int getPointLimit() {
        return mUserInfoLocal.getPointLimit();
    }

    public void setGoButtonImage(String goButtonImage) {
        mUserInfoLocal.setGoButtonImage(goButtonImage);
    }

    public String getGoButtonImage() {
        return mUserInfoLocal.getGoButtonImage();
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public int getPeccancyId() {
        return peccancyId;
    }

    public void setPeccancyId(int peccancyId) {
        this.peccancyId = peccancyId;
    }

    private int peccancyId;

    public void setLongOrderPriceList(List<LongOrderPriceBean> longOrderPriceList) {
        this.longOrderPriceList = longOrderPriceList;
    }

    public List<LongOrderPriceBean> getLongOrderPriceList() {
        return longOrderPriceList;
    }

    public int getTravel_card_pay() {
        return travel_card_pay;
    }

    public void setTravel_card_pay(int travel_card_pay) {
        this.travel_card_pay = travel_card_pay;
    }

    public LatLng getGodStationLocation() {
        return godStationLocation;
    }

    public void setGodStationLocation(LatLng godStationLocation) {
        this.godStationLocation = godStationLocation;
    }

    /**
     * Callback for requests whose result is handed back as an untyped Object instead of being
     * stored in this singleton.
     */
    public interface ResultObjectListener {
        void onFail(int i, String e);

        void onResult(Object result);
    }

    public String getShareUri() {
        return shareUri;
    }

    public void setShareURi(String shareUri) {
        this.shareUri = shareUri;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public boolean getConfig() {
        return mUserInfoLocal.getConfig();
    }

    public void setConfig(boolean b) {
        mUserInfoLocal.setConfig(b);
    }

    public String getConfigHash() {
        return mUserInfoLocal.getConfigHash();
    }

    public void setConfigHash(String configHash) {
        mUserInfoLocal.setConfigHash(configHash);
    }

    /**
     * Triggers the city config request through HomeRequest with a null listener. Nothing is
     * returned here, so the caller gets no completion signal from this method.
     */
    public void getBaseConfig() {
        HomeRequest.getCityConfig(null);
    }

    /**
     * Requests the city endpoint with page 1 and a page size taken from the count field. Errors
     * are only logged under the "VCalid" tag, and there is no listener. A successful body is
     * parsed for "value", which overwrites giftMoney.
     */
    public void getObjects() {
        FNRequest fnRequest = FNRequest.RequestFactory.createCached(RequestCommonHandler.completeUrl("/car/city"),
                new TypeToken<FNResponseData<Object>>() {
                }.getType(),
                new FNResponse<Object>() {
                    @Override
                    public void onError(int errorNo, String strMsg) {
                        Log.d("VCalid", strMsg);
                    }

                    @Override
                    public void onNetError(int errorNo, String strMsg) {
                        Log.d("VCalid", strMsg);
                    }

                    @Override
                    public void onSuccess(Object carInfo) {
                        // Same parsing as getGiftMoney: a null body is ignored, and a parse
                        // failure is printed and leaves giftMoney unchanged.
                        if (carInfo != null) {
                            try {

                                byte[] bytes = carInfo.toString().getBytes();
                                String str = new String(bytes);
                                JSONObject jsonObject = new JSONObject(str);
                                double v = jsonObject.getDouble("value");
                                User.get().setGiftMoney(v);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });

        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(1));
        // Uses whatever setCount last stored. Before any call, the count is 0.
        map.put("count", String.valueOf(count));
        fnRequest.addMapParams(map);
        fnRequest.send();

    }

    public int getCarsDistance() {
        return mUserInfoLocal.getCarsDistance();
    }

    public String getCommendResult() {
        return commendResult;
    }

    public void setCommendResult(String commendResult) {
        this.commendResult = commendResult;
    }

    public int getTerminalReturnLimit() {
        return mUserInfoLocal.getTerminalReturnLimit();
    }

    public int getTerminalShow() {
        return mUserInfoLocal.getTerminalShow();
    }

    /**
     * Copies six map-related limits and distances from the bean into the local store in one step.
     * A null mapBean throws NullPointerException at the first getter call.
     */
    public void setMapBean(CityDetailBean.MapBean mapBean) {
        mUserInfoLocal.setPointLimit(mapBean.getNearby_point_limit());
        mUserInfoLocal.setStoreLimit(mapBean.getNearby_store_limit());
        mUserInfoLocal.setCarsDistance(mapBean.getAvailable_cars_distance());
        mUserInfoLocal.setTerminalShow(mapBean.getTerminal_show_distance());
        mUserInfoLocal.setTerminalReturnLimit(mapBean.getTerminal_nearby_return_limit());
        mUserInfoLocal.setGuideSelfTake(mapBean.getGuide_user_self_fetching_distance());
    }

    public String getStoreImage() {
        return mUserInfoLocal.getStoreImage();
    }

    public void setStoreImage(String storeImage) {
        mUserInfoLocal.setStoreImage(storeImage);
    }

    /**
     * Invoked by the local store's save methods with the bitmap that was saved.
     */
    public interface SaveListener {
        void onFinish(Bitmap bitmap);
    }

    public String getStoreCar1() {
        return mUserInfoLocal.getStoreCar1();
    }

    public void setStoreCar1(String storeCar1) {
        mUserInfoLocal.setStoreCar1(storeCar1);
    }

    public String getStoreCar2() {
        return mUserInfoLocal.getStoreCar2();
    }

    public void setStoreCar2(String storeCar2) {
        mUserInfoLocal.setStoreCar2(storeCar2);
    }

    public String getStoreCar3() {
        return mUserInfoLocal.getStoreCar3();
    }

    public void setStoreCar3(String storeCar3) {
        mUserInfoLocal.setStoreCar3(storeCar3);
    }

    public String getStoreCar4() {
        return mUserInfoLocal.getStoreCar4();
    }

    public void setStoreCar4(String storeCar4) {
        mUserInfoLocal.setStoreCar4(storeCar4);
    }

    public String getStoreCar5() {
        return mUserInfoLocal.getStoreCar5();

    }

    /**
     * Returns the int field set by setStoreNocar. This is not the same as getStoreNoCar, which
     * returns a String from the local store.
     */
    public int getStoreNocar() {
        return storeNocar;
    }

    private int storeNocar;

    public void setStoreCar5(String storeCar5) {
        mUserInfoLocal.setStoreCar5(storeCar5);
    }



    public String getStoreMoreCar() {
        return mUserInfoLocal.getStoreMoreCar();
    }

    public void setStoreMoreCar(String storeMoreCar) {
        mUserInfoLocal.setStoreMoreCar(storeMoreCar);
    }

    public void setStoreNocar(int data) {
        this.storeNocar = data;
    }

    public String getStoreNoCar() {
        return mUserInfoLocal.getStoreNoCar();
    }

    public void setStoreNoCar(String storeNoCar) {
        mUserInfoLocal.setStoreNoCar(storeNoCar);
    }

    /**
     * Reads a bitmap for filename from the local store.
     */
    public Bitmap getKeyPicture(String filename) {
        return mUserInfoLocal.getKeyPicture(filename);
    }

    /**
     * Hands the bitmap, orientation and listener to the local store. Completion is reported
     * through saveListener.onFinish.
     */
    public void saveKeyPicture(String filename, Bitmap bitmap, int orientaition, SaveListener saveListener) {
        mUserInfoLocal.saveKeyPicture(filename, bitmap, orientaition, saveListener);
    }

    /**
     * Callback with no arguments and no failure path.
     */
    public interface ResuletListener {
        void onResult();
    }

    /**
     * Removes the cached file using the path currently stored under the key. That lookup must
     * happen before setStorePic overwrites the stored path with "". The setStorePic call then
     * makes a second removeFile call with an empty path and clears the stored entry.
     */
    public void deleteStorePic(String sotrePic) {
        ((DefaultFileCache) FileCache.getInstance()).removeFile(sotrePic, get().getStorePic(sotrePic));
        get().setStorePic(sotrePic, "");
    }

    public String getStorePic(String sotrePic) {
        return mUserInfoLocal.getStorePic(sotrePic);
    }

    /**
     * A non-empty pic records the path under the key and downloads the image into the cache under
     * that same key, replacing any earlier one. An empty or null pic removes the cached file using
     * that empty pic as the path argument and stores "" for the key.
     */
    public void setStorePic(String sotrePic, String pic) {
        if (!TextUtils.isEmpty(pic)) {//新增或修改
            mUserInfoLocal.setStorePic(sotrePic, pic);
            // The download uses the application context from ActivityTracker, so no activity has
            // to be alive when this runs.
            ImageLoaderHelper.downloadAndCacheImage(ActivityTracker.getInstance().getAppContext(), pic, sotrePic);
        } else {//移除
            ((DefaultFileCache) FileCache.getInstance()).removeFile(sotrePic, pic);
            mUserInfoLocal.setStorePic(sotrePic, "");
        }
    }

    public ArrayList<Bitmap> getTouchImages() {
        return touchImages;
    }

    /**
     * The old list is cleared before being replaced, so a list earlier returned by getTouchImages
     * ends up empty. Passing the currently held list stores it empty.
     */
    public void setTouchImages(ArrayList<Bitmap> touchImages) {
        if (this.touchImages != null) {
            this.touchImages.clear();
        }
        this.touchImages = touchImages;
    }

    private ArrayList<Bitmap> touchImages;

    public int getFengValue() {
        return mUserInfoLocal.getFengValue();
    }

    public boolean getCheckOneCar() {
        return isOneCar;
    }

    public void setCheckOneCar(boolean isOne) {
        isOneCar = isOne;
    }

    private boolean isOneCar = false;

    public int getFaceStatus() {
        return mUserInfoLocal.getFaceStatus();
    }

    /**
     * Never returns null, because a missing object is replaced by an empty UseCarLocation that
     * stays stored.
     */
    public UseCarLocation getUseCarLocation() {
        if (useCarLocation == null) {
            useCarLocation = new UseCarLocation();
        }
        return useCarLocation;
    }

    /**
     * Either null argument discards the old object, and a new one is created that still receives
     * the null values. Example: setUseCarLocation(null, latLng) leaves a fresh object with a null
     * address and that latLng. With both arguments non-null, the existing object is updated in
     * place.
     */
    public void setUseCarLocation(String address, LatLng latLng) {
        if (address == null || latLng == null) {
            useCarLocation = null;
        }
        if (useCarLocation == null) {
            useCarLocation = new UseCarLocation();
        }
        useCarLocation.setLatLng(latLng);
        useCarLocation.setAddress(address);
    }

    private UseCarLocation useCarLocation;
    private LatLng infoLatLng;

    public LatLng getInfoLatLng() {
        return infoLatLng;
    }

    public void setInfoLatLng(LatLng latLng) {
        infoLatLng = latLng;
    }

    private SendCarLocation sendCarLocation;

    /**
     * Never returns null. After clearSendCarLocation, the next call here creates and keeps an
     * empty SendCarLocation.
     */
    public SendCarLocation getSendCarLocation() {
        if (sendCarLocation == null) {
            sendCarLocation = new SendCarLocation();
        }
        return sendCarLocation;
    }

    /**
     * Same replacement rule as setUseCarLocation. This overload also sets id and point type but
     * leaves any earlier car count on an object that is updated in place.
     */
    public void setSendCarLocation(String address, LatLng latLng, String id, int pointType) {
        if (address == null || latLng == null) {
            sendCarLocation = null;
        }
        if (sendCarLocation == null) {
            sendCarLocation = new SendCarLocation();
        }
        sendCarLocation.setLatLng(latLng);
        sendCarLocation.setAddress(address);
        sendCarLocation.setId(id);
        sendCarLocation.setPointType(pointType);
    }

    /**
     * Like the four-argument overload, and it also records carNum.
     */
    public void setSendCarLocation(String address, LatLng latLng, String id, int pointType, int carNum) {
        if (address == null || latLng == null) {
            sendCarLocation = null;
        }
        if (sendCarLocation == null) {
            sendCarLocation = new SendCarLocation();
        }
        sendCarLocation.setLatLng(latLng);
        sendCarLocation.setAddress(address);
        sendCarLocation.setId(id);
        sendCarLocation.setCarNum(carNum);
        sendCarLocation.setPointType(pointType);
    }

    /**
     * Updates only the address and position. When both are non-null, id, point type and car count
     * set by an earlier overload survive. When either is null, a new object is created and those
     * earlier values are dropped.
     */
    public void setSendCarLocation(String address, LatLng latLng) {
        if (address == null || latLng == null) {
            sendCarLocation = null;
        }
        if (sendCarLocation == null) {
            sendCarLocation = new SendCarLocation();
        }
        sendCarLocation.setLatLng(latLng);
        sendCarLocation.setAddress(address);

    }

    public void clearSendCarLocation() {
        sendCarLocation = null;
    }

    /**
     * Maps the ID status from the local store to a display label. Codes 0 to 4 each have their own
     * text, and any other code, for example -1, falls to the loading placeholder.
     */
    public String getUserIDState() {
        int id = get().getIDStatus();
        switch (id) {
            case 0:
                return "未提交";
            case 2:
                return "审核中";
            case 3:
                return "审核不通过";
            case 1:
                return "审核通过";
            case 4:
                return "时间已过期";
            default:
                return "加载中...";

        }
    }
    /**
     * Same scheme as getUserIDState, but it is driven by the face status and uses its own wording
     * for codes 2 to 4.
     */
    public String getUserFaceState() {
        int id = get().getFaceStatus();
        switch (id) {
            case 0:
                return "未提交";
            case 2:
                return "待审核";
            case 3:
                return "未通过";
            case 1:
                return "审核通过";
            case 4:
                return "认证已过期";
            default:
                return "加载中...";

        }

    }

    public int getIDStatus() {
        return mUserInfoLocal.getIDStatus();
    }

    /**
     * Maps the local user state to a label. Codes 0 to 6 each have their own text, and anything
     * else gives the loading placeholder.
     */
    public String getUserStateDescription() {
        String state;
        switch (get().getLocalUserState()) {
            case 0:
                state = "未认证";
                break;
            case 1:
                state = "认证通过";
                break;
            case 2:
                state = "认证未通过";
                break;
            case 3:
                state = "认证中";
                break;
            case 4:
                state = "实习期";
                break;
            case 6:
                state = "认证已过期";
                break;
            case 5:
                state = "未登录";
                break;
            default:
                state = "加载中...";
                break;
        }
        return state;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public List<CarTypeBean> getCarTypeList() {
        return carTypeList;
    }

    public void setCarTypeList(List<CarTypeBean> carTypeList) {
        this.carTypeList = carTypeList;
    }

    public List<CarTypeInfoBean> getCarTypeInfoLists() {
        return carTypeInfoLists;
    }

    public void setCarTypeInfoLists(List<CarTypeInfoBean> carTypeInfoLists) {
        this.carTypeInfoLists = carTypeInfoLists;
    }

    public boolean getBackArea() {
        return showBackArea;
    }

    public void setBackArea(boolean showBackArea) {
        this.showBackArea = showBackArea;
    }

    private boolean showBackArea = false;

    /**
     * Initialized at declaration so that it exists before any delegating getter runs. Every get or
     * set pair that forwards here shares this one store.
     */
    private UserInfoLocal mUserInfoLocal = new UserInfoLocal();

    /**
     * Performs most network operations. The wrappers below pass arguments through unchanged.
     */
    private UserOperate mUserOperate = new UserOperate();

    /**
     * Private so that get() is the only way to obtain an instance.
     */
    private User() {
    }

    /**
     * Both this method and getLatestLatlng return the same stored location.
     */
    public LatLng getLatLng() {
        return mUserInfoLocal.getLatestLocation();
    }

    public LatLng getLatestLatlng() {
        return mUserInfoLocal.getLatestLocation();
    }

    public void setLatLng(LatLng latLng) {
        mUserInfoLocal.setLatestLocation(latLng);
    }

    /**
     * Logs the location string and then fetches it a second time for the return value, so the
     * store is read twice.
     */
    public String getStandardLatLng() {
        AppLogger.log("user upload location:" + mUserInfoLocal.getStandardLocationString());
        return mUserInfoLocal.getStandardLocationString();
    }

    /**
     * Converts through CoordTransform and returns the second element, a comma, then the first
     * element of the result. If the conversion throws, for example on a null latLng, the fallback
     * gives "0.0,0.0".
     */
    public String getStandardLocationString(LatLng latLng) {
        // The zero pair is the fallback used when the conversion throws.
        float[] coords = {0.0f, 0.0f};
        try {
            coords = CoordTransform.toStandardCoord(latLng.longitude, latLng.latitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return coords[1] + "," + coords[0];
    }

    /**
     * Returns "longitude,latitude" of the converted point. On any exception it returns an empty
     * string instead.
     */
    public String getWcjLocationString(LatLng latLng) {
        String location;
        try {
            LatLng converted = CoordTransform.toWcjLatLng(latLng);
            location = converted.longitude + "," + converted.latitude;
        } catch (Exception e) {
            e.printStackTrace();
            location = "";
        }
        return location;
    }

    public UserInfoLocal getUserInfoLocal() {
        return mUserInfoLocal;
    }

    public UserInfo getmUserInfo() {
        return mUserInfo;
    }

    public UserOperate getmUserOperate() {
        return mUserOperate;
    }

    /**
     * The isLogin flag is passed on to UserOperate to select the kind of verification request.
     */
    public void requestVerifyCode(boolean isLogin, String phone, RequestListener requestListener) {
        mUserOperate.requestVerifyCode(isLogin, phone, requestListener);
    }

    public void login(String phone, String verifyCode, RequestListener requestListener) {
        mUserOperate.login(phone, verifyCode, requestListener);
    }

    public void loginAuto(RequestListener requestListener) {
        mUserOperate.loginAuto(requestListener);
    }

    public void signOut(RequestListener requestListener) {
        mUserOperate.signOut(requestListener);
    }

    public void requestUserInfo(RequestListener requestListener) {
        mUserOperate.requestUserInfo(requestListener);
    }

    public void depositeCancel(String order_label, RequestListener requestListener) {
        mUserOperate.depositCancel(order_label, requestListener);
    }

    /**
     * Forwards to reBackDeposit with the type and order label unchanged.
     */
    public void withdrawDeposit(int type, String order_label, RequestListener requestListener) {
        mUserOperate.reBackDeposit(type, order_label, requestListener);
    }

    /**
     * The activity is passed through to UserOperate, which receives it as the context for the
     * payment flow.
     */
    public void topUpWithAli(float money, RequestListener requestListener, BaseActivity context) {
        mUserOperate.topUpWithAli(money, requestListener, context);
    }

    public void topUpOrderWithWX(float money, RequestListener requestListener) {
        mUserOperate.topUpWithWX(money, requestListener);
    }

    public void topUpExchange(String code, RequestListener requestListener) {
        mUserOperate.topUpExchange(code, requestListener);
    }
    public void getInsurance(RequestListener requestListener) {
        mUserOperate.getInsurance(requestListener);
    }
    public void depositByAlipay(float money, RequestListener requestListener, BaseActivity context) {
        mUserOperate.depositByAliPay(money, requestListener, context);
    }

    public void depositByWeixin(float money, RequestListener requestListener) {
        mUserOperate.depositByWeixin(money, requestListener);
    }

    /**
     * Takes an Order.OperateCallback rather than a RequestListener, so results use that
     * interface's shape.
     */
    public void alipayPreauth(String orderId, final Order.OperateCallback operateCallback, BaseActivity context) {
        mUserOperate.alipayPreauth(orderId, operateCallback, context);
    }

    public void invitePickUp(float useDays, int selectedIndex, RequestListener requestListener) {
        mUserOperate.invitPickUp(useDays, selectedIndex, requestListener);
    }

    public void inviteProfit(RequestListener requestListener) {
        mUserOperate.invitProfit(requestListener);
    }

    /**
     * Every argument is forwarded in the same order to UserOperate.writeTicket.
     */
    public void writeTicket(int true_ride_cnt, int true_ride_dist, String cate_name,
                            String account, String node, String address, String replace_price, String insurance_price, String other, String title,
                            RequestListener requestListener) {
        mUserOperate.writeTicket(true_ride_cnt, true_ride_dist, cate_name,
                account, node, address, replace_price, insurance_price, other, title, requestListener);
    }

    public void uploadErrorLog(File file, RequestListener requestListener) {
        mUserOperate.uploadErrorLog(file, requestListener);
    }

    /**
     * The map of files and the type and id are passed through unchanged.
     */
    public void uploadUsePhotos(String orderId, HashMap<String, File> files, int type, int id, RequestListener requestListener) {
        mUserOperate.uploadUsePhotos(orderId, files, type, id, requestListener);
    }


    public void uploadRefund(int carPlateValue, String locationStr, int return_type, String remark, String pickupCarTimeStart, String pickupCarTimeEnd, int pay_id, HashMap<String, File> files, RequestListener requestListener) {
        mUserOperate.uploadRefund(carPlateValue, locationStr, return_type, remark, pickupCarTimeStart, pickupCarTimeEnd, pay_id, files, requestListener);
    }

    public void cancelOrderByOrderId(RequestListener requestListener, String orderid) {
        mUserOperate.cancelOrderByOrderId(requestListener, orderid);
    }

    public void freeBackReason(String orderId, String locationStr, String distance, RequestListener requestListener) {
        mUserOperate.freeBackReason(orderId, locationStr, distance, requestListener);
    }

    /**
     * Uses TopUpListener, which carries a TopUpMoney on success instead of a plain onSuccess.
     */
    public void getTopUpMoney(TopUpListener topUpListener) {
        mUserOperate.getTopUpMoney(topUpListener);
    }

    public void getDepositList(RequestListener requestListener) {
        mUserOperate.getDepositList(requestListener);
    }

    /**
     * Paging is caller-driven. Page and count go straight to UserOperate, and records come back
     * through JourneyCardRecordListener.
     */
    public void getTopUpRecord(int page, int count, JourneyCardRecordListener journeyCardRecordListener) {
        mUserOperate.getTopUpRecord(page, count, journeyCardRecordListener);
    }

    /**
     * Wraps the caller's listener in one that forwards both outcomes unchanged. The request made
     * is the same requestUserInfo call as in getUserState.
     */
    public void getUserStateWithoutLogin(final RequestListener requestListener) {
        mUserOperate.requestUserInfo(
                new RequestListener() {
                    @Override
                    public void onFail(int code, String msg) {
                        requestListener.onFail(code, msg);
                    }

                    @Override
                    public void onSuccess() {
                        requestListener.onSuccess();
                    }
                }
        );
    }

    /**
     * Same forwarding wrapper around requestUserInfo as getUserStateWithoutLogin.
     */
    public void getUserState(final RequestListener requestListener) {
        mUserOperate.requestUserInfo(
                new RequestListener() {
                    @Override
                    public void onFail(int code, String msg) {
                        requestListener.onFail(code, msg);
                    }

                    @Override
                    public void onSuccess() {
                        requestListener.onSuccess();

                    }
                }
        );
    }

    /**
     * The inner listener only forwards both outcomes to the caller's listener.
     */
    public void handlerSelf(int data, RequestListener requestListener) {
        mUserOperate.handlerSelf(data, new RequestListener() {
            @Override
            public void onFail(int i, String s) {
                requestListener.onFail(i, s);
            }

            @Override
            public void onSuccess() {
                requestListener.onSuccess();
            }
        });
    }

    public void getLongOrderPrice(long endTimeMs, String carGroup, String order_label, final RequestListener requestListener) {
        mUserOperate.getLongOrderPrice(endTimeMs, carGroup, order_label, requestListener);
    }

    /**
     * Delegates to UserOperate. The sibling getEnvaluatePrice below builds its request here
     * instead.
     */
    public void getEstimatedPrice(HashMap<String, String> map, final ResultObjectListener
            requestListener) {
        mUserOperate.getEstimatedPrice(map, requestListener);
    }

    /**
     * Sends the caller's map as parameters to the amount-budget endpoint. The parsed
     * AmountBudgetBean goes only to onResult and is not kept in this singleton. Both error kinds
     * go to onFail.
     */
    public void getEnvaluatePrice(HashMap<String, String> map, final ResultObjectListener
            requestListener) {
        FNRequest fnRequest = FNRequest.RequestFactory.createCached(RequestCommonHandler.completeUrl("/order/amount-budget"),
                new TypeToken<FNResponseData<AmountBudgetBean>>() {
                }.getType(), new FNResponse<AmountBudgetBean>() {
            @Override
            public void onError(int errorNo, String strMsg) {
                requestListener.onFail(errorNo, strMsg);
            }

            @Override
            public void onNetError(int errorNo, String strMsg) {
                requestListener.onFail(errorNo, strMsg);
            }

            @Override
            public void onSuccess(AmountBudgetBean amountBudgetBean) {
                requestListener.onResult(amountBudgetBean);
            }
        });
        fnRequest.addMapParams(map);
        fnRequest.send();
    }


    /**
     * The V2 variant forwards to getDailyPlanOrderV2. The method below forwards to
     * getDailyPlanOrder with the same arguments.
     */
    public void getDaliyPlanOrderV2(String start, String end, boolean isNow, final Order.OperateCallback requestListener) {
        mUserOperate.getDailyPlanOrderV2(start, end, isNow, requestListener);

    }

    public void getDaliyPlanOrder(String start, String end, boolean isNow, final Order.OperateCallback requestListener) {
        mUserOperate.getDailyPlanOrder(start, end, isNow, requestListener);

    }

    public void getPreDayInfo(String orderid, boolean isNow, final Order.OperateCallback requestListener) {
        mUserOperate.getPreDayInfo(orderid, isNow, requestListener);
    }

    public OrderInfo getPreDayOrder() {
        return mUserInfoLocal.getPreDayOrder();
    }

    public void setPreDayOrder(OrderInfo orderInfo) {
        mUserInfoLocal.setPreDayOrder(orderInfo);
    }

    public void getRefundInfo(String orderId, String type, int page, ResultObjectListener resultObjectListener) {
        mUserOperate.getRefundInfo(orderId, type, page, resultObjectListener);
    }

    public void getStationDetail(String stationId, ResultObjectListener resultObjectListener) {
        mUserOperate.getStationDetail(stationId, resultObjectListener);
    }

    public void getUserAmount(final RequestListener requestListener) {
        mUserOperate.getUserAmount(requestListener);
    }

    public void getUserDeposit(final RequestListener requestListener) {
        mUserOperate.getUserDeposit(requestListener);
    }


    public void getZmxy(final RequestListener requestListener) {
        mUserOperate.getZmxy(requestListener);
    }


    /**
     * Pays through UserOperate.payOrderWithWX, with a wrapper listener that forwards both outcomes
     * unchanged.
     */
    public void getUserPayWX(String orderId, int payId, final RequestListener requestListener) {
        mUserOperate.payOrderWithWX(orderId, payId, new RequestListener() {
            @Override
            public void onFail(int i, String s) {
                requestListener.onFail(i, s);
            }

            @Override
            public void onSuccess() {
                requestListener.onSuccess();
            }
        });
    }

    public void getUserPayAli(String orderId, int payId, final RequestListener requestListener, BaseActivity context) {
        mUserOperate.payOrderWithAli(orderId, payId, new RequestListener() {
            @Override
            public void onFail(int i, String s) {
                requestListener.onFail(i, s);
            }

            @Override
            public void onSuccess() {
                requestListener.onSuccess();
            }
        }, context);
    }


    /**
     * Zeroes all route accumulators together: time, distance, count and the atomic route counter.
     * Call it before starting a new accumulation.
     */
    public void initTimeAll() {
        timeAll = 0;
        distanceAll = 0;
        count = 0;
        countRoute.set(0);
    }

    public void saveAliAccount(String account, final RequestListener requestListener) {
        mUserOperate.saveAliAccount(account, requestListener);
    }

    /**
     * Local data is wiped only when a different phone number logs in. For example, a stored phone
     * A and an incoming phone B clear the store, while the same A or a null stored phone keeps it.
     * The order matters, because the comparison has to use the old phone before setPhoneNum
     * overwrites it.
     */
    public void reset(UserInfo userInfo, String phoneNum) {
        if (mUserInfoLocal.getPhoneNum() == null || mUserInfoLocal.getPhoneNum().equals(phoneNum))
            ;
        else
            mUserInfoLocal.clear();
        mUserInfo = userInfo;
        mUserInfoLocal.setPhoneNum(phoneNum);
        get().getUserInfoLocal().setLocalInsurance("1");
        // The local insurance flag is set to "1" before the store is filled from userInfo, so data
        // from the server can overwrite it. The isBuyIntrudance field is not changed here.
        mUserInfoLocal.update(userInfo);
    }

    public void clearLoginStatus() {
        mUserInfoLocal.clearLoginStatus();
    }

    /**
     * Updates the local store first and then the in-memory UserInfo returned by getmUserInfo.
     */
    public void update(UserInfo userInfo) {
        mUserInfoLocal.update(userInfo);
        mUserInfo = userInfo;
    }

    public void updateState(int state) {
        mUserInfoLocal.setUserState(state);
    }

    /**
     * A null or empty value is skipped, so it never erases an existing name or ID number.
     */
    public void cache(String idNumber, String realName) {
        if (realName != null && !realName.equals("")) {
            mUserInfoLocal.setRealName(realName);
        }
        if (idNumber != null && !idNumber.equals("")) {
            mUserInfoLocal.setIdNumber(idNumber);
        }
    }

    public String getPhoneNum() {
        return mUserInfoLocal.getPhoneNum();
    }


    public String getIdNum() {
        return mUserInfoLocal.getIdNumber();
    }

    public String getNickname() {
        return mUserInfoLocal.getNickname();
    }

    public void setNickname(String nickname) {
        mUserInfoLocal.setNickname(nickname);
    }

    /**
     * The bitmap and listener are handed to the local store, which reports completion through
     * SaveListener.
     */
    public void saveLicenseUp(Bitmap bitmap, SaveListener saveListener) {
        mUserInfoLocal.saveLicenseUp(bitmap, saveListener);
    }

    public Bitmap getLicenseUp() {
        return mUserInfoLocal.getLicenseUp();
    }

    public void saveLicenseDown(Bitmap bitmap, SaveListener saveListener) {
        mUserInfoLocal.saveLicenseDown(bitmap, saveListener);
    }

    public Bitmap getLicenseDown() {
        return mUserInfoLocal.getLicenseDown();
    }

    public void setLicenseStatus(boolean isReady) {
        mUserInfoLocal.setLicenseStatus(isReady);
    }

    public boolean getLicenseStatus() {
        return mUserInfoLocal.getLicenseStatus();
    }

    public String getRealName() {
        return mUserInfoLocal.getRealName();
    }

    public City getLocationCity() {
        return mUserInfoLocal.getLocationCity();
    }

    public void setLocationCity(City city) {
        mUserInfoLocal.setLocationCity(city);
    }

    public City getCheckedCity() {
        return mUserInfoLocal.getCheckedCity();
    }

    /**
     * Writes the city to both the mCity field and the local store, but getCheckedCity reads only
     * from the store.
     */
    public void setCheckedCity(City city) {
        mCity = city;
        mUserInfoLocal.setCheckedCity(city);
    }

    public void setMode(int newMode) {
        mUserInfoLocal.setCheckedMode(newMode);
    }

    public int getMode() {
        return mUserInfoLocal.getCheckedMode();
    }

    public int getBackCarMode() {
        return mUserInfoLocal.getBackCarMode();
    }

    public void setBackCarMode(int backCarMode) {
        mUserInfoLocal.setBackCarMode(backCarMode);
    }

    /**
     * The basic success or failure callback used by most requests here. onFail receives an error
     * code and message.
     */
    public interface RequestListener {
        void onFail(int i, String e);

        void onSuccess();
    }

    /**
     * Callback that carries an id and a phone number.
     */
    public interface CallResultListener {
        void onResult(long id, String phone);
    }

    /**
     * Success delivers the list of account records for the requested page.
     */
    public interface JourneyCardRecordListener {
        void onFail(int i, String e);

        void onSuccess(List<AccountRecordInfo> records);
    }

    public interface TopUpListener {
        void onFail(int i, String e);

        void onSuccess(TopUpMoney topUpMoney);
    }


    public void setPayMoney(final RequestListener requestListener) {
        mUserOperate.setPayMoney(requestListener);
    }


    /**
     * Stored in the local store. clearBlueKey resets it by saving an empty string.
     */
    public void saveExcuteKey(String key) {
        mUserInfoLocal.saveExcuteKey(key);
    }


    public void setExcuteKeyResult(boolean isSuccess) {
        mUserInfoLocal.setExcuteKeyResult(isSuccess);
    }

    public String getExcuteKey() {
        return mUserInfoLocal.getExcuteKey();
    }

    public void saveExcuteKeyCommend(String key) {
        mUserInfoLocal.saveExcuteKeyCommend(key);
    }

    public String getExcuteKeyCommend() {
        return mUserInfoLocal.getExcuteKeyCommend();
    }

    public boolean getExcuteKeyResult() {
        return mUserInfoLocal.getExcuteKeyResult();
    }

    /** Drops the stored Bluetooth key and key commands (CommonUnLockCar, before asking for new ones). */
    public void clearBlueKey() {
        saveExcuteKey("");
        saveExcuteKeyCommend("");
    }

    public void uploadjustify(boolean isBtton, boolean isPhone, HashMap<String, String> map, RequestListener requestListener) {
        mUserOperate.uploadjustify(isBtton, isPhone, map, requestListener);
    }

    public JustifyBean getJustify() {
        return justifyBean;
    }

    public void setJustify(JustifyBean justifyBean) {
        this.justifyBean = justifyBean;
    }

    public String getCsrfToken() {
        return mUserInfoLocal.getCsrfToken();
    }

    public void setCsrfToken(String csrfToken) {
        mUserInfoLocal.setCsrfToken(csrfToken);
    }

    public String getCsrfParam() {
        return mUserInfoLocal.getCsrfParam();
    }

    public void setCsrfParam(String csrfParam) {
        mUserInfoLocal.setCsrfParam(csrfParam);
    }

    public String getAccessToken() {
        return mUserInfoLocal.getAccessToken();
    }

    public void setAccessToken(String accessToken) {
        mUserInfoLocal.setAccessToken(accessToken);
    }

    public DepositInfo getDepositInfo() {
        return mUserInfoLocal.getDepositInfo();
    }

    public void setDepositInfo(DepositInfo depositInfo) {
        mUserInfoLocal.setDepositInfo(depositInfo);
    }

    public DepositLevelBean getDepositLevelList() {
        return depositLevelList;
    }

    public void setDepositLevelList(DepositLevelBean depositLevelList) {
        this.depositLevelList = depositLevelList;
    }

    public int getDepositStatus() {
        return mUserInfoLocal.getDepositStatus();
    }

    public String getFaceImagePath() {
        return mUserInfoLocal.getFaceImagePath();
    }

    public void setFaceImagePath(String faceImagePath) {
        mUserInfoLocal.setFaceImagePath(faceImagePath);
    }

    public boolean getFaceSuccess() {
        return mUserInfoLocal.getFaceSuccess();
    }

    public void setFaceSuccess(boolean isSuccess) {
        mUserInfoLocal.setFaceSuccess(isSuccess);
    }

    public String getCallService() {
        return mUserInfoLocal.getCallService();
    }

    public void setCallService(String callService) {
        mUserInfoLocal.setCallService(callService);
    }

    public void setAllCarList(List<CarInfo> allCarList) {
        mUserInfoLocal.setAllCarList(allCarList);
    }

    public List<CarInfo> getAllCarList() {
        return mUserInfoLocal.getAllCarList();
    }

    public List<Car> getCarList() {
        return mUserInfoLocal.getCarList();
    }

    public void setCarList(List<Car> carList) {
        mUserInfoLocal.setCarList(carList);
    }

    public Order getCurOrder() {
        return mUserInfoLocal.getCurOrder();
    }

    /**
     * A non-null order first copies its brand and brand category into carTypeName and cateName. A
     * null order still clears the stored order but leaves those two names as they were.
     */
    public void setCurOrder(Order order) {
        if (order != null) {
            get().setCarTypeName(order.getCarBrand());
            get().setCateName(order.getBrandCate());
        }
        mUserInfoLocal.setCurOrder(order);
    }

    public OrderDetail getCurOrderDetail() {
        return mUserInfoLocal.getCurOrderDetail();
    }

    public void setCurOrderDetail(OrderDetail orderDetail) {
        mUserInfoLocal.setCurOrderDetail(orderDetail);
    }

    /**
     * Stores the detail and, when it has a pay record, also records that record's pay id as a
     * string. Otherwise the previous pay id is kept.
     */
    public void setOrderDeatil(OrderDetail orderDetail) {
        get().setCurOrderDetail(orderDetail);
        if (orderDetail != null && orderDetail.getPay_record_info() != null) {
            get().setPayId(String.valueOf(orderDetail.getPay_record_info().getPay_id()));
        }
    }

    public void getBackAreaFee(String lat, String lng, final RequestListener requestListener) {
        mUserOperate.getBackAreaFee(lat, lng, new RequestListener() {
            @Override
            public void onFail(int i, String s) {
                requestListener.onFail(i, s);
            }

            @Override
            public void onSuccess() {
                requestListener.onSuccess();
            }
        });
    }

    /**
     * The cookie set is kept in the local store as given.
     */
    public void setCookies(HashSet<String> cookies) {
        mUserInfoLocal.setCookies(cookies);
    }

    public HashSet<String> getCookies() {
        return mUserInfoLocal.getCookies();
    }

    public List<ValidCoupon> getVaildCoupons() {
        return coupons;
    }

    /**
     * Fetches the user's coupons and keeps only the valid list in memory, readable through
     * getVaildCoupons after onSuccess. Both error kinds go to onFail.
     */
    public void getCoupons(final RequestListener requestListener) {
        FNRequest fnRequest = FNRequest.RequestFactory.createCached(RequestCommonHandler.completeUrl("/user/coupons"),
                new TypeToken<FNResponseData<CouponBean>>() {
                }.getType(), new FNResponse<CouponBean>() {
            @Override
            public void onError(int errorNo, String strMsg) {
                requestListener.onFail(errorNo, strMsg);
            }

            @Override
            public void onNetError(int errorNo, String strMsg) {
                requestListener.onFail(errorNo, strMsg);
            }

            @Override
            public void onSuccess(CouponBean carInfo) {
                // A null bean reports success without replacing the previous coupon list.
                if (carInfo != null) {
                    List<ValidCoupon> coupons = carInfo.getValid();
                    User.get().setVaildCoupons(coupons);
                }
                requestListener.onSuccess();
            }
        });

        fnRequest.send();
    }

    public void setVaildCoupons(List<ValidCoupon> coupons) {
        this.coupons = coupons;
    }

    public String getLogPath() {
        return mUserInfoLocal.getLogPath();
    }

    public void setLogPath(String logPath) {
        mUserInfoLocal.setLogPath(logPath);
    }

    public int getLocalUserState() {
        return mUserInfoLocal.getUserState();
    }


    /**
     * The number is passed to UserOperate.uploadLocation unchanged.
     */
    public void uploadLastLocation(int lastLocationNum, RequestListener requestListener) {
        mUserOperate.uploadLocation(lastLocationNum, requestListener);
    }

    public String getReceipitMore() {
        return more;
    }

    public void setReceipitMore(String more) {
        this.more = more;
    }

    public String getReceipitMoreAddress() {
        return address;
    }

    public void setReceipitMoreAddress(String address) {
        this.address = address;
    }

    public String getReceipitMoreBank() {
        return bank;
    }

    public void setReceipitMoreBank(String bank) {
        this.bank = bank;
    }

    /**
     * Resets all three receipt extras together to null.
     */
    public void clearMore() {
        this.address = null;
        this.bank = null;
        this.more = null;
    }

    public String getZmxyUrl() {
        return mUserInfoLocal.getZmxyUrl();
    }

    public void setZmxyUrl(String zmxyUrl) {
        mUserInfoLocal.setZmxyUrl(zmxyUrl);
    }

    public String getZmxyDesc() {
        return mUserInfoLocal.getZmxyDesc();
    }

    public void setZmxyDesc(String zmxyDesc) {
        mUserInfoLocal.setZmxyDesc(zmxyDesc);
    }

    public String getZhimaDesc() {
        return mUserInfoLocal.getZhimaDesc();
    }

    public void setZhimaDesc(String zhimaDesc) {
        mUserInfoLocal.setZhimaDesc(zhimaDesc);
    }

    public float getStationNameDistance() {
        return mUserInfoLocal.getStationNameDistance();
    }

    public void setStationNameDistance(float stationNameDistance) {
        mUserInfoLocal.setStationNameDistance(stationNameDistance);
    }

    public String getTotalMiles() {
        return mUserInfoLocal.getTotalMile();
    }

    public void setTotalMile(float totalMile) {
        mUserInfoLocal.setTotalMile(totalMile);
    }

    /**
     * Loading happens in the local store, and the bitmap is delivered through the BitmapCache
     * callback.
     */
    public void getUserPortrait(final BitmapCache.LoadCallback loadCallback) {
        mUserInfoLocal.getUserPortrait(loadCallback);
    }

    public void setUserPortrait(Bitmap userPortrait, BitmapCache.SaveCallback saveCallback) {
        mUserInfoLocal.setUserPortrait(userPortrait, saveCallback);
    }

    public boolean isBuyIntrudance() {
        return isBuyIntrudance;
    }

    /**
     * Keeps the field and the local insurance flag in step: true stores "1" and false stores "".
     */
    public void setIsBuyIntrudance(boolean isBuyIntrudance) {
        this.isBuyIntrudance = isBuyIntrudance;
        mUserInfoLocal.setLocalInsurance(isBuyIntrudance ? "1" : "");
    }

    private boolean isBuyIntrudance = true;

    public String getAge() {
        return mUserInfoLocal.getAge();
    }

    public void setAge(String age) {
        mUserInfoLocal.setAge(age);
    }

    public String getGender() {
        return mUserInfoLocal.getGender();
    }

    public void setGender(String gender) {
        mUserInfoLocal.setGender(gender);
    }

    /**
     * Masks the middle four digits of an 11-character number. A null number or any other length
     * returns an empty string.
     */
    public String getPartPhoneNum() {
        String phoneNum = get().getPhoneNum();
        if (phoneNum != null && phoneNum.length() == 11) {
            // Keeps characters 0 to 2 and 7 to the end, so "12345678901" becomes "123****8901".
            phoneNum = phoneNum.substring(0, 3) + "****" + phoneNum.substring(7, phoneNum.length());
            return phoneNum;
        }
        return "";
    }

    public String getZhifubao() {
        return mUserInfoLocal.getZhifubao();
    }

    public int getNewMode() {
        return mUserInfoLocal.getNewMode();
    }

    public void setNewMode(int newMode) {
        mUserInfoLocal.setNewMode(newMode);
    }

    public int getDriverStatus() {
        return mUserInfoLocal.getDriverStatus();
    }

    public boolean getFromSelfDaily() {
        return isFromSelfDaily;
    }

    public void setFromSelfDaily(boolean fromSelfDaily) {
        isFromSelfDaily = fromSelfDaily;
    }

    private boolean isFromSelfDaily = false;

    public boolean getFromNowDaily() {
        return isFromNowDaily;
    }

    public void setFromNowDaily(boolean fromNowDaily) {
        isFromNowDaily = fromNowDaily;
    }

    private boolean isFromNowDaily = false;

    /**
     * Caches before uploading, passing path2 as the ID number and path1 as the real name to
     * cache(idNumber, realName).
     */
    public void uploadDriveLiscense(String path1, String path2, Bitmap[] map, RequestListener requestListener) {
        cache(path2, path1);
        mUserOperate.uploadDriveLiscense(path1, path2, map, requestListener);
    }

    public int getPopAdShowTimes() {
        return mUserInfoLocal.getPopAdShowTimes();
    }

    public void setPopAdShowTimes(int popAdShowTimes) {
        mUserInfoLocal.setPopAdShowTimes(popAdShowTimes);
    }

    public PeccancyInfo getPeccancyInfo() {
        return peccancyInfo;
    }

    public void setPeccancyInfo(PeccancyInfo peccancyInfo) {
        this.peccancyInfo = peccancyInfo;
    }

    public void getPeccancyDetail(int id, final RequestListener requestListener) {
        mUserOperate.getPeccancyDetail(id, requestListener);
    }

    public String getAdverTime() {
        return mUserInfoLocal.getAdverTime();
    }

    public void setAdverTime(String adverTime) {
        mUserInfoLocal.setAdverTime(adverTime);
    }

    public boolean getJPushStatus() {
        return mUserInfoLocal.getJPushStatus();
    }

    public void setJPushStatus(boolean JPushStatus) {
        mUserInfoLocal.setJPushStatus(JPushStatus);
    }

    /**
     * Overrides the default of 3 used by getFaceSteps.
     */
    public void setFaceSteps(int faceSteps) {
        this.faceSteps = faceSteps;
    }

    /**
     * The result comes back untyped through ResultObjectListener.
     */
    public void getDrivingLicense(String paths, String ids, final ResultObjectListener resultObjectListener) {
        mUserOperate.getDrivingLicense(paths, ids, resultObjectListener);
    }

    public void upLoadLiveResult(String verifyid, String bizToken, final RequestListener requestListener) {

        mUserOperate.upLoadLiveResult(verifyid, bizToken, requestListener);
    }

    public List<Insurance> getInsurances() {
        return insurances;
    }

    /**
     * Copies into a list owned by this object after clearing the old contents. A null argument
     * throws NullPointerException from addAll after the list has already been emptied.
     */
    public void setInsurances(List<Insurance> insurances) {
        if (this.insurances == null) {
            this.insurances = new ArrayList<Insurance>();
        } else {
            this.insurances.clear();
        }
        this.insurances.addAll(insurances);
    }

    public int getRetirType() {
        return retirType;
    }

    public void setRetirType(int retirType) {
        this.retirType = retirType;
    }

    private int retirType = 0;

    /**
     * Writes an int to the local store, unlike setCarTypeInfo, which keeps a CarType object in
     * memory.
     */
    public void setCarType(int mCarType) {
        mUserInfoLocal.setCarType(mCarType);
    }

    public int getCarType() {
        return mUserInfoLocal.getCarType();
    }

    /**
     * Whether the wallet amounts are shown (the eye toggle in the user centre).
     */
    public boolean isShowMoney() {
        return showMoney;
    }

    /**
     * Only changes the in-memory flag read by isShowMoney.
     */
    public void setShowMoney(boolean showMoney) {
        this.showMoney = showMoney;
    }
}
