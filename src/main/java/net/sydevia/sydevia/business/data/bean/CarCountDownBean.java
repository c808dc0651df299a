/*
 * Pairs an image string with an int count_down, with a getter and a setter for each.
 */
package net.sydevia.sydevia.business.data.bean;

public class CarCountDownBean {
    private String car_image;
    /**
     * Reads 0 until it is set.
     */
    private int count_down;

    public String getCar_image() {
        return car_image;
    }

    public int getCount_down() {
        return count_down;
    }

    public void setCar_image(String car_image) {
        this.car_image = car_image;
    }

    public void setCount_down(int count_down) {
        this.count_down = count_down;
    }
}
