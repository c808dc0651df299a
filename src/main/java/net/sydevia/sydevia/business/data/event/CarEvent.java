package net.sydevia.sydevia.business.data.event;

import net.sydevia.sydevia.business.data.car.bean.Car;

/**
 * Posted when a car is picked in the car list.
 */
public class CarEvent {
    private Car car;

    public Car getCar() {
        return car;
    }

    public CarEvent(Car car) {
        this.car = car;
    }
}
