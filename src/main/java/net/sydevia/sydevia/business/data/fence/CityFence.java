/*
 * Describes one area as a list of coordinate lists plus an int type, both left exactly as
 * received.
 */
package net.sydevia.sydevia.business.data.fence;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class CityFence {

    private List<List<Double>> fence;
    private int type;


    public int getType() {
        return type;
    }

    public List<List<Double>> getFence() {
        return fence;
    }
}
