package net.sydevia.sydevia.business.data.fengvalue.bean;

import java.util.ArrayList;

/**
 * One change of the user's score: points added or taken, why, when (seconds) and the photos.
 */
public class FengValue {
    private int incr_score;
    private int less_score;
    private String info;
    private long create_time;
    private ArrayList<String> images;

    public int getIncr_score() {
        return incr_score;
    }

    public int getLess_score() {
        return less_score;
    }

    public String getInfo() {
        return info;
    }

    public long getCreate_time() {
        return create_time;
    }

    public ArrayList<String> getImages() {
        return images;
    }
}
