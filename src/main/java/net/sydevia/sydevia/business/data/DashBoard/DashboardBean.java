/*
 * Holds two image strings, a start and an end value, exposed only through getters, with no setters
 * or other logic.
 */
package net.sydevia.sydevia.business.data.DashBoard;

import androidx.annotation.Keep;

@Keep
public class DashboardBean {
    private String start_dashboard_img;
    private String end_dashboard_img;

    public String getEnd_dashboard_img() {
        return end_dashboard_img;
    }

    public String getStart_dashboard_img() {
        return start_dashboard_img;
    }
}
