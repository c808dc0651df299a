/*
 * Holds one message's type, status, title, text and creation time, and turns that seconds-based
 * time into a readable date string on demand, caching the result in formatTime.
 */
package net.sydevia.sydevia.business.data.message;

import androidx.annotation.Keep;

import java.text.SimpleDateFormat;
import java.util.Date;

@Keep
public class FNMessage {
    private long create_time;
    private String formatTime;
    private int message_type;
    private int status;
    private String title;
    private String user_msg;

    public String getCreateTime() {
        // The text is built once and then cached, and setCreate_time does not clear formatTime, so
        // a time set after a non-empty result is ready does not change the returned string.
        if (formatTime == null || formatTime == "") {
            formatTime = "";
            // A zero or negative time skips formatting, so the caller gets an empty string instead
            // of a 1970 date.
            if (create_time > 0) {
                // create_time is in seconds
                Date date = new Date(create_time * 1000);
                // The pattern is applied in the device's default time zone and locale, so the same
                // create_time can print differently on different devices.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                formatTime = sdf.format(date);
            }
        }
        return formatTime;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getMessage_type() {
        return message_type;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getUser_msg() {
        return user_msg;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUser_msg(String user_msg) {
        this.user_msg = user_msg;
    }
}
