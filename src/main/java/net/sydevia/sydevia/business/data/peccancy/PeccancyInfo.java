/*
 * Holds one violation as the server sends it: each getter returns its field unchanged, and nothing
 * is computed or checked here.
 */
package net.sydevia.sydevia.business.data.peccancy;

import java.util.ArrayList;

/**
 * A traffic violation on an order's car, with its fines, handling status and deposit status.
 */
public class PeccancyInfo {
    private int id;
    private String car_plate;
    private String car_engine_number;
    private String car_frame_number;
    private String address;
    private String content;
    /**
     * create_time, illegal_time and upload_time arrive as text that is already formatted, while
     * end_time is a long, so only end_time can be compared or used in arithmetic without parsing.
     */
    private String create_time;
    private String illegal_time;
    private String illegal_notice;
    private String upload_time;
    private long end_time;
    private int status;
    private int deposit_status;
    private int score;
    /**
     * price, score_amount, other_amount and total_amount are separate server values; total_amount
     * is not summed here from the others, so it is shown as given.
     */
    private float price;
    private float score_amount;
    private float other_amount;
    private float total_amount;
    private ArrayList<String> dispose_img;

    public int getId() {
        return id;
    }

    public String getCar_plate() {
        return car_plate;
    }

    public String getCar_engine_number() {
        return car_engine_number;
    }

    public String getCar_frame_number() {
        return car_frame_number;
    }

    public String getAddress() {
        return address;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getIllegal_time() {
        return illegal_time;
    }

    public String getIllegal_notice() {
        return illegal_notice;
    }

    public String getUpload_time() {
        return upload_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public int getStatus() {
        return status;
    }

    public int getDeposit_status() {
        return deposit_status;
    }

    public int getScore() {
        return score;
    }

    public float getPrice() {
        return price;
    }

    public float getScore_amount() {
        return score_amount;
    }

    public float getOther_amount() {
        return other_amount;
    }

    public float getTotal_amount() {
        return total_amount;
    }

    /**
     * Returns the list object itself, not a copy, so changes a caller makes show in this record.
     */
    public ArrayList<String> getDispose_img() {
        return dispose_img;
    }
}
