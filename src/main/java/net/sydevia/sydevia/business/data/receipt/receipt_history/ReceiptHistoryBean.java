/*
 * Holds one past invoice request: its title, type, content and number, the delivery email and
 * address, totals, status, times and three remark fields. Only the receive address can be changed
 * after the object is filled, through setReceive_address. Every other value is read-only through
 * its getter.
 */
package net.sydevia.sydevia.business.data.receipt.receipt_history;

import androidx.annotation.Keep;

@Keep
public class ReceiptHistoryBean {

    /**
     * create_time and success_time are longs and stay 0 when they are not set.
     */
    private long create_time;
    private String email;
    private int id;
    /**
     * Money is kept as a string here, unlike the numeric counts and ids.
     */
    private String money;
    private int order_count;
    private String receive_address;
    private String remark;
    private String remark2;
    private String remark3;
    private int status;
    private long success_time;
    private String ticket_content;
    private int ticket_id;
    private String ticket_number;
    private int ticket_source;
    private String ticket_title;
    private int ticket_type;

    public long getCreate_time() {
        return create_time;
    }

    public String getEmail() {
        return email;
    }

    public int getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public int getOrder_count() {
        return order_count;
    }

    public String getReceive_address() {
        return receive_address;
    }

    public String getRemark() {
        return remark;
    }

    public String getRemark2() {
        return remark2;
    }

    public String getRemark3() {
        return remark3;
    }

    public int getStatus() {
        return status;
    }

    public long getSuccess_time() {
        return success_time;
    }

    public String getTicket_content() {
        return ticket_content;
    }

    public int getTicket_id() {
        return ticket_id;
    }

    public String getTicket_number() {
        return ticket_number;
    }

    public int getTicket_source() {
        return ticket_source;
    }

    public String getTicket_title() {
        return ticket_title;
    }

    public int getTicket_type() {
        return ticket_type;
    }

    /**
     * The only setter, which lets a caller replace the address in place, for example after the
     * user edits it.
     */
    public void setReceive_address(String receive_address) {
        this.receive_address = receive_address;
    }
}
