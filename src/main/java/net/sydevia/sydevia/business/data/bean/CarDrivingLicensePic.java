/*
 * Holds three lists of strings, business_safe_imgs, driving_license and force_safe_imgs, with
 * plain getters and setters.
 */
package net.sydevia.sydevia.business.data.bean;

import java.util.List;

public class CarDrivingLicensePic {

    /**
     * The lists are stored and returned by reference, not copied, and stay null until set, so
     * callers should check for null before iterating.
     */
    private List<String> business_safe_imgs;
    private List<String> driving_license;
    private List<String> force_safe_imgs;

    public List<String> getBusiness_safe_imgs() {
        return business_safe_imgs;
    }

    public List<String> getDriving_license() {
        return driving_license;
    }

    public List<String> getForce_safe_imgs() {
        return force_safe_imgs;
    }

    public void setBusiness_safe_imgs(List<String> business_safe_imgs) {
        this.business_safe_imgs = business_safe_imgs;
    }

    public void setDriving_license(List<String> driving_license) {
        this.driving_license = driving_license;
    }

    public void setForce_safe_imgs(List<String> force_safe_imgs) {
        this.force_safe_imgs = force_safe_imgs;
    }
}
