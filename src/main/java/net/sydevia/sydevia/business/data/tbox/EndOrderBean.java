/*
 * Holds the reply to ending an order: a flag for an abnormal state with its tip text, a key, a
 * single command, a list of commands and a list of rollback values.
 */
package net.sydevia.sydevia.business.data.tbox;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class EndOrderBean {
    private boolean exception;
    private String exceptionTips;


    private String key;
    private String commend;
    /**
     * The single commend and this list are stored side by side; nothing here chooses between them.
     */
    private List<String> commends; //还车指令兼容多指令
    private List<String> rollback;

    public String getCommend() {
        return commend;
    }

    public void setCommend(String commend) {
        this.commend = commend;
    }

    public List<String> getRollback() {
        return rollback;
    }

    public String getKey() {
        return key;
    }

    public List<String> getCommends() {
        return commends;
    }

    /**
     * True when the reported car state is abnormal; exceptionTips then says what to tell the user.
     */
    public boolean isException() {
        return exception;
    }

    public String getExceptionTips() {
        return exceptionTips;
    }
}
