/*
 * Contract for the object that manages what is drawn on the map. It hands out the MapManager, one
 * MapPainterGroup per kind of map layer, painters for checked cars and fence lines, and the
 * current zoom. It also registers click listeners and can remove all icons. Car icon painters can
 * also be looked up by String key through getMPainters.
 */
package net.sydevia.sydevia.business.common.map.mappaint;

import com.amap.api.maps.model.Marker;

import java.util.Map;

import net.sydevia.sydevia.business.common.MapConstant;
import net.sydevia.sydevia.business.common.impl.CallBackListener;
import net.sydevia.sydevia.business.common.map.mappaint.core.MapPainter;
import net.sydevia.sydevia.business.common.map.mappaint.core.MapPainterGroup;
import net.sydevia.sydevia.business.common.map.mappaint.painter.CarIconPainter;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.fence.Fence;
import net.sydevia.sydevia.fnframe.map.MapManager;

public interface MapPainterManager extends MapConstant {
    Map<String, CarIconPainter> getMPainters();

    void addOnMapClickListener(CallBackListener listener);

    /**
     * Takes no argument, unlike removeOnIconClickedListener, which is given the listener to
     * remove.
     */
    void removeOnMapClickListener();

    void addOnIconClickedListener(OnIconClickListener onIconClickedListener);

    void removeOnIconClickedListener(OnIconClickListener listener);


    //获取具体的MapManager
    MapManager getMapManager();


    //更换Icon
    void enableChangeIconOnZoom(boolean enable);

    void checkCity(String cityId);

    void checkCar(String carId);

    MapPainter checkedSendCarPainter(net.sydevia.sydevia.business.data.car.bean.Car car);

    //BACK_CAR_NUM
    MapPainterGroup getCarBackCarNumPainterGroup();

    //CAR_ICON
    MapPainterGroup getCarIconPainterGroup();

    //PARK_POINT
    MapPainterGroup getParkPointPainterGroup();

    //FEN_STATION --围栏-- 取车服务站
    MapPainterGroup getFeeStationPainterGroup();

    //SEND_START -发车起点
    MapPainterGroup getSendSatrtPainterGroup();

    //SEND_STATION 限制还车 还车服务站
    MapPainterGroup getSendStationPainterGroup();

    //FORB_PAINTER --围栏--
    MapPainterGroup getForbiddenPainterGroup();

    //STATION_ICON 取车服务站
    MapPainterGroup getNameIconPainterGroup();

    MapPainterGroup getNameStationPainterGroup();

    //取车网点的服务的围栏
    MapPainterGroup getTakeStationScopePainterGroup();

    //还车网点的服务围栏
    MapPainterGroup getStationScopePainterGroup();


    //SEND_STATION 限制还车
    MapPainterGroup getUnableBackStationPainterGroup();

    MapPainterGroup getSendCarIconPaintGroup();

    //限制还车的 取车服务站的文字
    MapPainterGroup getTakeStationNamePainterGroup();

    MapPainterGroup getBackStationNamePainterGroup();

    MapPainterGroup getParkingNamePainterGroup();

    float getZoom();

    MapPainterGroup getEnterPainterGroup();

    MapPainter getCheckedCarPainter(Car car);

    MapPainter getFenceLinePainter(Fence fence);

    //还车网点的围栏
    MapPainterGroup getBackStationScopePainterGroup();

    MapPainterGroup getCityIconPainterGroup();

    //销毁全部Icon
    void removeIcons();

    interface OnIconClickListener {
        boolean onMarkClicked(Marker marker);
    }

    /**
     * Returns false for every marker, so subclasses only override onMarkClicked where they need
     * to.
     */
    class IconClickListener implements OnIconClickListener {
        @Override
        public boolean onMarkClicked(Marker marker) {
            return false;
        }
    }
}
