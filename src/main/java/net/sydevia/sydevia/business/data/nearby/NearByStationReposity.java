/*
 * Keeps one shared, in-memory cache of nearby send points, stores and cars, and picks the closest
 * item to a position. loadNearByStation asks the remote source for data. Its wrapped callback
 * stores the lists, merging remote stores with the locally loaded city stations, before passing
 * the response on. The sort and query methods measure distances from a coordinate and write them
 * back onto the shared objects. They collect the objects into TreeSets and trim them with limits
 * read from User, producing the near subsets. getNearStation then compares the first entry of each
 * near subset, records the winner type (1 car, 2 store, 4 send point) and returns its coordinate,
 * so the near lists must be built for that position first.
 */
package net.sydevia.sydevia.business.data.nearby;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import net.sydevia.sydevia.business.common.helper.CityDataLoader;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.station.SendStation;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.map.geo.RouteHelper;
import net.sydevia.sydevia.fnframe.tools.AppLogger;

public class NearByStationReposity {

    /**
     * Winners recorded by checkNearestPointType; each call writes only the fields of the types it
     * picks, so getNearStation clears all three before using them.
     */
    private Car nearCar;
    private Station nearStation;
    private SendStation nearSendStation;

    /**
     * Merged store list built by initShowStore from local station objects that carry the remote
     * car lists; resetData sets it to null and initShowStore recreates it.
     */
    private List<Station> store = new ArrayList<>();
    /**
     * Replaced only when a response carries a non-empty list, so an empty reply keeps the previous
     * send points (carList behaves the same way).
     */
    private List<SendStation> point;
    private List<Car> carList = new ArrayList<>();
    /**
     * These three subsets are rebuilt by getNearSendPoint, getNearStore and getNearCars, and are
     * the only lists the getFirstNear methods read.
     */
    private List<SendStation> nearPoint; //附近显示的送车点
    private List<Station> nearStationList; //附近显示的还车点
    private List<Car> nearCarList; //附近显示的车辆
    /**
     * -1 means no selection; otherwise it holds 1, 2 or 4 as last set by checkNearestPointType.
     */
    public int nearType = -1;
    public LatLng targetLatlng;
    private IDataSource<NearByBean> mRemoteDataSource = new NearByStationRemoteDataSource();
    private Map<String, SendStation> mCachedCars = new HashMap<>();

    /**
     * Results of the latest sort calls, kept so getSendStation and getStore can return them later;
     * they are null until the matching sort method first runs.
     */
    TreeSet<SendStation> sendStationSet;
    TreeSet<SendStation> sendNearStationSet;
    TreeSet<Station> stationSet;
    TreeSet<Car> carSet;

    /**
     * Returns the single instance of this class, creating it if necessary.
     */
    public static NearByStationReposity getInstance() {
        return Holder.instance;
    }

    /**
     * Delegates to the remote source; cached lists keep whatever the last completed load stored.
     */
    public void cancelLoad() {
        mRemoteDataSource.cancel();
    }

    public void loadNearByStation(Map<String, String> userAdress,
                                  IDataSource.LoadDataCallback<NearByBean> callback) {

        // Wraps the caller's callback so the cache is updated before the caller sees the bean;
        // errors pass straight through and leave the cache as it was.
        IDataSource.LoadDataCallback<NearByBean> callback2=new IDataSource.LoadDataCallback<NearByBean>() {
            @Override
            public void onError(int errorCode, String error) {
                callback.onError(errorCode,error);
            }

            @Override
            public void onDataLoaded(NearByBean bean) {
                if(bean!=null){
                    if(bean.getPoint()!=null&&bean.getPoint().size()>0){
                        point=bean.getPoint();
                    }
                    if(bean.getStore()!=null&&bean.getStore().size()>0){
                        initShowStore(bean.getStore());

                    }
                    if(bean.getCarList()!=null&&bean.getCarList().size()>0){
                        carList=bean.getCarList();
                    }
                    // Replaces the response's selected store with the merged store object that has
                    // the same id, so the caller gets the instance carrying local data and the
                    // remote car list; with no id match the remote object stays.
                    if(bean.getSelect_info()!=null&&bean.getSelect_info().getStore()!=null){
                        if(store!=null&&store.size()>0){
                            for(int i=0;i<store.size();i++){
                                Station station =store.get(i);
                                if(station.getStore_id().equals(bean.getSelect_info().getStore().getStore_id())){
                                    bean.getSelect_info().setStore(station);
                                }
                            }
                        }

                    }
                }
                // Reached for a null bean too, in which case no cached list changes.
                callback.onDataLoaded(bean);
            }
        };

        // Only city, location and type are forwarded; a key missing from userAdress is sent as a
        // null value.
        HashMap<String, String> userData = new HashMap<>();
        userData.put("city", userAdress.get("city"));
        userData.put("location", userAdress.get("location"));
        userData.put("type", userAdress.get("type"));
        mRemoteDataSource.loadData(userData,callback2);
    }

    private void  initShowStore( List<Station> storeAll  ){
        // A remote store is kept only if its id also appears in the local station list. For a
        // match the local object is reused and given the remote car list, so the result follows
        // the response order.
        List<Station>  list = CityDataLoader.getStations();
        AppLogger.error("nearBy获取网点==>"+storeAll.size());
        // With no local stations the previous store contents are left untouched.
        if(list.size()>0){
            if(store==null){
                store=new ArrayList<>();
            }
            // The caller only passes non-empty lists, so the old merged list is always cleared
            // here before refilling.
            if(storeAll.size()>0&&store.size()>0){
                store.clear();
            }
            //外层是接口返回的网点，内层是本地网点列表
            for(int i=0;i<storeAll.size();i++){
                for(int j=0;j<list.size();j++ ){
                    if(storeAll.get(i).getStore_id().equals(list.get(j).getStore_id())){

                        Station b = list.get(j);
                        b.setCar_list(storeAll.get(i).getCar_list());
                        store.add(b);
                        // The first local match wins, so duplicate local ids do not add the same
                        // remote store twice.
                        break;

                    }
                }

            }

                if(store!=null){
                    AppLogger.error("最终取到网点==>"+store.size());
                }

        }else{
            AppLogger.error("没有找到本地网点数据");
        }

    }

    /**
     * Three cases. With a position and showContent, the first entry of the sorted set is returned.
     * With a position but no showContent, every distance is reset and the first point is returned.
     * With no position, the first point is returned and distances are left as they were.
     */
    public SendStation getFisrtSendStation(LatLng latlng, boolean showContent) {
        if ((point != null && point.size() > 0)) {
            if(latlng !=null){
                // point is non-empty and latlng non-null here, so the sorted set has at least one
                // entry and first() does not throw.
                if(showContent){
                    //显示距离
                    return sortSendStation(latlng).first();
                }else {
                    SendStation sendStation=null;
                    for (SendStation r : point) {
                        // Every element is overwritten, not just the returned one, so distances
                        // left by an earlier sort do not survive.
                        r.setDistance(Integer.MAX_VALUE);
                        if(sendStation==null){
                            sendStation=r;
                        }
                    }
                    return sendStation;
                }

            }else {
                return point.get(0);
            }

        } else {
            return null;
        }

    }

    /**
     * Same three cases as getFisrtSendStation, applied to the merged store list.
     */
    public Station getFirstStation(LatLng latlng, boolean showContent) {
        if ((store != null && store.size() > 0)) {
            if(latlng !=null){
                if(showContent){
                    //显示距离
                    Station station = sortStation(latlng).first();
                    return  station;
                }else {
                    Station station=null;
                    for (Station r : store) {
                        r.setDistance(Integer.MAX_VALUE);
                        if(station==null){
                            station=r;
                        }
                    }
                    return station;
                }

            }else {
                return store.get(0);
            }

        } else {
            return null;
        }
    }

    /**
     * @param latlng
     * @return
     */
    public List<Station> getNearReturnStore(LatLng latlng) {
        // Walks the whole sorted set and keeps stores whose distance is within the show value, up
        // to limit entries. For example, limit 2, show 3000 and distances 500, 2500 and 4000 in
        // set order keep the first two.
        List<Station> list=new ArrayList<>();
        int limit= User.get().getTerminalReturnLimit(); //还车点数量
        int show=User.get().getTerminalShow(); //显示
        TreeSet<Station> stations=sortStation(latlng);
        if(stations!=null) {
            for(Station station : stations){
                if (station.getDistance() <=show  && list.size() < limit) {
                    list.add(station);
                }
            }
        }
        return list;
    }
    public List<SendStation> getNearSendPoint(LatLng latlng) {
        // A new list each call; getFirstNearSendStation reads the subset built here.
        nearPoint=new ArrayList<>();
        int num= User.get().getPointLimit(); //送车点数量
        TreeSet<SendStation> sendStations=sortSendStation(latlng);
        AppLogger.logMarked("送车点限制num="+num);
        if(sendStations!=null) {
            // More points than num means the first num in set order are copied, otherwise all are;
            // a num of 0 gives an empty list.
            if(sendStations.size()>num){
                for(SendStation sendStation : sendStations){
                    if(nearPoint.size()>=num){
                        break;
                    }
                    nearPoint.add(sendStation);
                }
            }else {
                nearPoint.addAll(sendStations);
            }
        }
        return nearPoint;
    }

    /**
     * 用户在半径内显示车辆
     * @param latlng
     * @return
     */
    public List<Car> getNearCars(LatLng latlng) {
        nearCarList=new ArrayList<>();
        int limit= User.get().getCarsDistance(); //车点的范围
        if(carList!=null){
            for (int i=0;i<carList.size();i++){
                // Cars exactly at the range limit are included; a null carList after resetData
                // yields an empty list.
                double dis = RouteHelper.calculateDistance(latlng,carList.get(i).getLatlng());
                if(dis<=limit){
                    nearCarList.add(carList.get(i));
                }
            }
        }
        return nearCarList;
    }
    public List<Station> getNearStore(LatLng latlng) {
        nearStationList=new ArrayList<>();
        int limit= User.get().getStoreLimit(); //网点点数量
        TreeSet<Station> stations=sortStation(latlng);
        AppLogger.logMarked("网点限制num="+limit);
        if(stations!=null) {
            if(stations.size()>limit){
                // showCarStore stays true only if none of the first limit stores has cars. In that
                // case, every other store within the guide self-take distance that has cars is
                // appended, so the result can be longer than limit.
                boolean showCarStore=true; //已选网点中是否都没有车
                for(Station station : stations){
                    if(nearStationList.size()>=limit){
                        break;
                    }else{
                        if(station.getCar_count()>0){
                            showCarStore=false;
                        }
                        nearStationList.add(station);
                    }
                }
                if(showCarStore){
                    for(Station station : stations){
                        // Relies on the distance sortStation wrote just above.
                        if(station.getDistance()<=User.get().getGuideSelfTake() &&
                                (!nearStationList.contains(station)) && station.getCar_count()>0 ){
                            nearStationList.add(station);
                        }
                    }
                }
            }else {
                nearStationList.addAll(stations);
            }
        }
        return nearStationList;
    }

    public Car getNearCar() {
        return nearCar;
    }

    public Station getNearStation() {
        return nearStation;
    }

    public SendStation getNearSendStation() {
        return nearSendStation;
    }

    public Car getFirstCar(LatLng latlng, boolean showContent) {
        if ((carList != null && carList.size() > 0)) {
            if(latlng !=null){
                if(showContent){
                    //显示距离
                    return sortCar(latlng).first();
                }else {
                    Car car=null;
                    for (Car r : carList) {
                        r.setDistance(Integer.MAX_VALUE);
                        if(car==null){
                            car=r;
                        }
                    }
                    return car;
                }

            }else {
                return carList.get(0);
            }

        } else {
            return null;
        }
    }



    /**
     * Recomputes distances on the near subset instead of reusing earlier values, and showContent
     * is not read. Math.max lifts the result to at least 1 before truncation, so 0.3 becomes 1 and
     * 25.7 becomes 25.
     */
    public Car getFirstNearCar(LatLng latlng, boolean showContent) {
        if ((nearCarList != null && nearCarList.size() > 0)) {
            if (latlng != null) {
                    //本地计算距离
                TreeSet<Car> newCarSet = new TreeSet<>();
                for (Car r : nearCarList) {
                    int dis = (int) Math.max(RouteHelper.calculateDistance(latlng, r.getLatlng()), 1.0);
                    r.setDistance(dis);
                    newCarSet.add(r);
                }
                return newCarSet.first();

            }else {
                return nearCarList.get(0);
            }

        }else{
            return null;
        }

    }

    /**
     * Unlike the store and car versions, this returns null when showContent is false even if near
     * points exist.
     */
    public SendStation getFirstNearSendStation(LatLng latlng, boolean showContent) {
        if ((nearPoint != null && nearPoint.size() > 0)) {
            if(latlng !=null){
                if(showContent){
                    //显示距离
                    return sortNearSendStation(latlng).first();
                }else {
                    return null;
                }

            }else {
                return nearPoint.get(0);
            }

        }else{
            return null;
        }

    }
    /**
     * Same recomputation as getFirstNearCar, applied to nearStationList.
     */
    public Station getFirstNearStation(LatLng latlng, boolean showContent) {

        if ((nearStationList != null && nearStationList.size() > 0)) {
            if (latlng != null) {
                    //本地计算距离
                TreeSet<Station> newStationSet = new TreeSet<>();
                for (Station r : nearStationList) {
                    int dis = (int) Math.max(RouteHelper.calculateDistance(latlng, r.getLatLng()), 1.0);
                    r.setDistance(dis);
                    newStationSet.add(r);
                }
                return newStationSet.first();

            }else{
                return nearStationList.get(0);
            }

        }else {
            return null;
        }

    }


    /**
     * @param latlngItem
     * @return type 找到的最近类型（1车辆，2网点，4送车点），都没有找到时保持原值
     */
    public int checkNearestPointType(LatLng latlngItem,Car nearCar,Station nearStation,SendStation nearSendStation){
        double disCar=-1;
        double disStation=-1;
        double disSend=-1;

        if(nearCar !=null) {
            disCar=RouteHelper.calculateDistance(latlngItem, nearCar.getLatlng());
        }

        if(nearStation !=null) {
            disStation=RouteHelper.calculateDistance(latlngItem, nearStation.getLatLng());
        }

        if(nearSendStation !=null) {
            disSend=RouteHelper.calculateDistance(latlngItem, nearSendStation.getLatLng());
        }

        AppLogger.logMarked("disCar=" + disCar+"##disStation="+disStation+"##=>disSend="+disSend);

       // In two-way comparisons, ties go to the car over either other type, and to the send point
       // over the store.
       if(disCar==-1){
           if(disStation==-1){
               if(disSend !=-1){
                   nearType=4;
                   this.nearSendStation=nearSendStation;
               }
           }else {
               if(disSend==-1){
                   nearType=2;
                   this.nearStation=nearStation;
               }else {
                   if(disSend<=disStation){
                       nearType=4;
                       this.nearSendStation=nearSendStation;
                   }else {
                       nearType=2;
                       this.nearStation=nearStation;
                   }
               }
           }
       }else {
           if( disStation==-1 ){
               if(disSend==-1){
                   nearType=1;
                   this.nearCar=nearCar;
               }else {
                   if(disCar<=disSend){
                       nearType=1;
                       this.nearCar=nearCar;
                   }else {
                       nearType=4;
                       this.nearSendStation=nearSendStation;
                   }
               }
           }else {
               if(disSend==-1){
                   if(disCar<=disStation){
                       nearType=1;
                       this.nearCar=nearCar;
                   }else {
                       nearType=2;
                       this.nearStation=nearStation;
                   }
               }else {
                   // The three checks are independent, so a tie sets more than one winner field
                   // and the last match decides nearType. For example, car 120, store 80 and send
                   // 80 set both nearStation and nearSendStation and leave type 4.
                   if(disCar<=disStation && disCar<=disSend){
                       nearType=1;
                       this.nearCar=nearCar;
                   }
                   if(disStation<=disCar && disStation<=disSend){
                       nearType=2;
                       this.nearStation=nearStation;
                   }
                   if(disSend<=disCar && disSend<=disStation){
                       nearType=4;
                       this.nearSendStation=nearSendStation;
                   }
               }
           }
       }
        return nearType ;
    }


    /**
     * 某一范围内最近送车点
     * @return
     */
    public TreeSet<SendStation> sortNearSendStation(LatLng latlng) {
        // A fresh set each call; with a null position or an empty near list it comes back empty,
        // never null.
        sendNearStationSet = new TreeSet<>();
        if(latlng!=null) {
            if ((nearPoint != null && nearPoint.size() > 0)) {
                for (SendStation r : nearPoint) {
                    int dis= (int) Math.max(RouteHelper.calculateDistance(latlng,r.getLatLng()), 1.0);
                    r.setDistance(dis);
                    if(sendNearStationSet !=null) {
                        sendNearStationSet.add(r);
                    }
                }

            }
        }
        return sendNearStationSet;
    }

    /**
     * 排序所有送车点
     * @param latlng
     * @return
     */
    public TreeSet<SendStation> sortSendStation(LatLng latlng) {
        // TreeSet orders by the elements' compareTo and drops any element that compares equal to
        // one already present, so the set can hold fewer entries than point.
        sendStationSet = new TreeSet<>();
        if(latlng!=null) {
            if ((point != null && point.size() > 0)) {
                for (SendStation r : point) {
                    int dis= (int) Math.max(RouteHelper.calculateDistance(latlng,r.getLatLng()), 1.0);
                    r.setDistance(dis);
                    if(sendStationSet !=null) {
                        sendStationSet.add(r);
                    }
                }

            }
        }
        return sendStationSet;
    }

    public TreeSet<SendStation> getSendStation() {
        return sendStationSet;
    }

    public TreeSet<Station> getStore() {
        return stationSet;
    }

    /**
     * 排序所有网点
     * @param latlng
     * @return
     */
    public TreeSet<Station>  sortStation(LatLng latlng) {
        // Each call rebuilds the set and writes distances into the shared store objects, which
        // getNearStore and getNearReturnStore then read.
        stationSet = new TreeSet<>();
        stationSet.clear();
        if(latlng!=null) {
            if ((store != null && store.size() > 0)) {
                for (Station r : store) {
                    int dis= (int) Math.max(RouteHelper.calculateDistance(latlng,r.getLatLng()), 1.0);
                    r.setDistance(dis);
                   if(stationSet !=null){
                       stationSet.add(r);
                   }
                }

            }
        }
        return stationSet;
    }

    /**
     *  所有车
     * @param latlng
     * @return
     */
    public TreeSet<Car>  sortCar(LatLng latlng) {
        carSet = new TreeSet<>();
        if(latlng!=null) {
            if ((carList != null && carList.size() > 0)) {
                for (Car r : carList) {
                    int dis= (int) Math.max(RouteHelper.calculateDistance(latlng,r.getLatlng()), 1.0);
                    r.setDistance(dis);
                    if(carSet !=null){
                        carSet.add(r);
                    }
                }

            }
        }
        return carSet;
    }

    /**
     * Near subsets and winner fields are left as they were; the query methods treat the null lists
     * as empty.
     */
    public void resetData() {
        this.point = null;
        this.store = null;
        this.carList = null;
        targetLatlng = null;
        nearType = -1;
    }

    /**
     * A null position falls back to the user's latest location. If all three near subsets are
     * empty, every candidate is null and the method returns null.
     */
    public LatLng getNearStation(LatLng latlng){
        nearStation=null;
        nearSendStation=null;
        nearCar=null;
        nearType=-1;
        targetLatlng=null;
        if(latlng==null){
            latlng= User.get().getLatestLatlng();
        }
        Station  nearStation = NearByStationReposity.getInstance().getFirstNearStation(latlng, true);
        SendStation  nearSendStation = NearByStationReposity.getInstance().getFirstNearSendStation(latlng, true);
        Car nearCar = NearByStationReposity.getInstance().getFirstNearCar(latlng, true);

        checkNearestPointType(latlng,nearCar,nearStation,nearSendStation);
        AppLogger.logMarked("nearType=" + nearType);
        // Later checks overwrite earlier ones in the order car, store, send point. This matches
        // the type checkNearestPointType leaves on a tie, e.g. a car/store tie gives type 2 and
        // the store's coordinate.
        if(this.nearCar !=null){
            targetLatlng = this.nearCar.getLatlng();
        }
        if(this.nearStation !=null){
            targetLatlng = this.nearStation.getLatLng();
        }
        if(this.nearSendStation !=null){
            targetLatlng = this.nearSendStation.getLatLng();
        }
        return targetLatlng;

    }

    /**
     * Winner fields and cached lists are kept; only the selection marker and target are cleared.
     */
    public void resetNearSelect() {
        nearType = -1;
        targetLatlng=null;
    }

    /**
     * mCachedCars is read nowhere else in this class; this only empties it.
     */
    public void release() {
        mCachedCars.clear();
    }

    /**
     * The JVM initializes Holder on first access, so the instance is created when getInstance is
     * first called.
     */
    private static class Holder {
        static NearByStationReposity instance = new NearByStationReposity();
    }

}
