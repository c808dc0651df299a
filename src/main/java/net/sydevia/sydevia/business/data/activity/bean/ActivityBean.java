/*
 * Read-only model of an activity entry: type, a valid int, start, end and create times as long, an
 * image, info text and a url, exposed through getters only.
 */
package net.sydevia.sydevia.business.data.activity.bean;

import androidx.annotation.Keep;

@Keep
public class ActivityBean {
    private String type;
    private int valid;
    private long start_time;
    private long end_time;
    private String active_image;
    private String active_info;
    private long create_time;
    private String url;

    public String getActive_image() {
        return active_image;
    }

    public String getActive_info() {
        return active_info;
    }

    public long getCreate_time() {
        return create_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public long getStart_time() {
        return start_time;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getValid() {
        return valid;
    }
}
