/*
 * Holds one record of seven values: a long record_time, four ints and two Strings. It is made
 * through the nested Builder. Callers chain Builder setters and then call build(), which passes
 * the builder to the constructor so each value is copied over. The bean also has its own setters,
 * so it can still be changed after it is built.
 */
package net.sydevia.sydevia.business.data.bean;

public class ReportBlueBean {

    private long record_time;
    private int contro_type;
    private int contro_res;
    private String contro_cmd;
    private String contro_response_cmd;

    private int tbox_conn_status;
    private int tbox_identity_status;


    /**
     * Copies each of the seven builder values once, so later changes to the builder do not reach
     * this bean; passing a null builder throws NullPointerException.
     */
    public ReportBlueBean(Builder builder) {
        record_time = builder.record_time;
        contro_type = builder.contro_type;
        contro_res = builder.contro_res;
        contro_cmd = builder.contro_cmd;
        contro_response_cmd = builder.contro_response_cmd;
        tbox_conn_status = builder.tbox_conn_status;
        tbox_identity_status = builder.tbox_identity_status;
    }

    public String getContro_cmd() {
        return contro_cmd;
    }

    public int getContro_res() {
        return contro_res;
    }

    public String getContro_response_cmd() {
        return contro_response_cmd;
    }

    public int getContro_type() {
        return contro_type;
    }

    public long getRecord_time() {
        return record_time;
    }

    public int getTbox_conn_status() {
        return tbox_conn_status;
    }

    public int getTbox_identity_status() {
        return tbox_identity_status;
    }

    public void setContro_cmd(String contro_cmd) {
        this.contro_cmd = contro_cmd;
    }

    public void setContro_res(int contro_res) {
        this.contro_res = contro_res;
    }

    public void setContro_response_cmd(String contro_response_cmd) {
        this.contro_response_cmd = contro_response_cmd;
    }

    public void setContro_type(int contro_type) {
        this.contro_type = contro_type;
    }

    public void setRecord_time(long record_time) {
        this.record_time = record_time;
    }

    public void setTbox_conn_status(int tbox_conn_status) {
        this.tbox_conn_status = tbox_conn_status;
    }

    public void setTbox_identity_status(int tbox_identity_status) {
        this.tbox_identity_status = tbox_identity_status;
    }


    /**
     * Collects the same seven values; any setter left uncalled leaves its field at 0 or null in
     * the built bean.
     */
    public static class Builder {
        private long record_time;
        private int contro_type;
        private int contro_res;
        private String contro_cmd;
        private String contro_response_cmd;
        private int tbox_conn_status;
        private int tbox_identity_status;

        public Builder() {
        }

        /**
         * Each call creates a new bean from the builder's current values, so one builder can yield
         * several beans; for example, setControRes(0).build() followed by setControRes(1).build()
         * gives two beans with contro_res 0 and 1.
         */
        public ReportBlueBean build() {
            return new ReportBlueBean(this);
        }

        /**
         * Each Builder setter returns this so calls chain, as in new
         * Builder().setRecordTime(t).setControType(2).build().
         */
        public Builder setControCmd(String contro_cmd) {
            this.contro_cmd = contro_cmd;
            return this;
        }

        public Builder setControRes(int contro_res) {
            this.contro_res = contro_res;
            return this;
        }

        public Builder setControResponseCmd(String contro_response_cmd) {
            this.contro_response_cmd = contro_response_cmd;
            return this;
        }

        public Builder setControType(int contro_type) {
            this.contro_type = contro_type;
            return this;
        }

        public Builder setRecordTime(long record_time) {
            this.record_time = record_time;
            return this;
        }

        public Builder setTboxConnStatus(int tbox_conn_status) {
            this.tbox_conn_status = tbox_conn_status;
            return this;
        }

        public Builder setTboxIdentityStatus(int tbox_identity_status) {
            this.tbox_identity_status = tbox_identity_status;
            return this;
        }


    }

}
