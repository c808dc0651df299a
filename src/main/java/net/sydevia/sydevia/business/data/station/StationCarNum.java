package net.sydevia.sydevia.business.data.station;

import java.util.List;
import net.sydevia.sydevia.business.data.car.bean.Car;

/**
 * A pick-up station with the cars parked there, drawn as a marker carrying the car count.
 */
public class StationCarNum {
    private Station station;
    private List<Car> carList;

    public Station getStation() {
        return station;
    }

    public List<Car> getCarList() {
        return carList;
    }

    public StationCarNum(Station station, List<Car> carList) {
        this.station = station;
        this.carList = carList;
    }
}
