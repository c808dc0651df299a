/*
 * Groups several related results as a bean with no logic: a brand list, one car and a car list of
 * OrderDetail.CarInfo, a category list, a station, a title string and two flags.
 */
package net.sydevia.sydevia.business.data.bean;

import java.util.List;

import net.sydevia.sydevia.business.data.car.bean.CarType;
import net.sydevia.sydevia.business.data.car.car_type_bean.CarTypeInfoBean;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.station.Station;

public class CarBrandListBean {
    /**
     * The getters return the stored list references and the setters keep the ones given, so
     * changes made through a returned list show up in this bean, and each list reads as null until
     * it is set.
     */
    private List<CarType> brandList;
    private OrderDetail.CarInfo car;
    private List<OrderDetail.CarInfo> carList;
    private List<CarTypeInfoBean> cateList;
    /**
     * Both flags default to false, and their getters follow the is-prefix pattern, which gives
     * isIs_out_car_list and isIs_plan_self.
     */
    private boolean is_out_car_list;
    private boolean is_plan_self;
    private String point_title;
    private Station store;

    public List<CarType> getBrandList() {
        return brandList;
    }

    public OrderDetail.CarInfo getCar() {
        return car;
    }

    public List<OrderDetail.CarInfo> getCarList() {
        return carList;
    }

    public List<CarTypeInfoBean> getCateList() {
        return cateList;
    }

    public String getPoint_title() {
        return point_title;
    }

    public Station getStore() {
        return store;
    }

    public boolean isIs_out_car_list() {
        return is_out_car_list;
    }

    public boolean isIs_plan_self() {
        return is_plan_self;
    }

    public void setBrandList(List<CarType> brandList) {
        this.brandList = brandList;
    }

    public void setCar(OrderDetail.CarInfo car) {
        this.car = car;
    }

    public void setCarList(List<OrderDetail.CarInfo> carList) {
        this.carList = carList;
    }

    public void setCateList(List<CarTypeInfoBean> cateList) {
        this.cateList = cateList;
    }

    public void setIs_out_car_list(boolean is_out_car_list) {
        this.is_out_car_list = is_out_car_list;
    }

    public void setIs_plan_self(boolean is_plan_self) {
        this.is_plan_self = is_plan_self;
    }

    public void setPoint_title(String point_title) {
        this.point_title = point_title;
    }

    public void setStore(Station store) {
        this.store = store;
    }
}
