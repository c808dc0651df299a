/*
 * Holds one set of verification data as a bean with a getter and setter per field and no logic of
 * its own: identity-card and driver-licence text and image fields, int status codes, boolean
 * flags, a tips string and a verify type.
 */
package net.sydevia.sydevia.business.data.bean;

/**
 * Boolean fields get is-prefixed getters, so a field already named is_show yields isIs_show;
 * renaming a field also changes the names of its getter and setter.
 */
public class AuthPicBean {
    /**
     * Booleans default to false, so an absent flag reads the same as an explicit false.
     */
    private boolean about_to_expire;
    private String driver_number;
    private boolean driver_operation_status;
    private String driver_positive;
    private String driver_reverse;
    /**
     * The int status fields default to 0 when unset; this class does not decide which numbers mean
     * what, so callers must compare against the codes that the data source uses.
     */
    private int face_id_status;
    private int id_card_check_status;
    private boolean id_operation_status;
    /**
     * The positive and reverse fields are plain Strings; this class does not check their content
     * or format.
     */
    private String id_positive;
    private String id_reverse;
    private String idcard_name;
    private String idcard_number;
    private boolean is_show;
    private String tips;
    private int user_verify_type;

    public String getDriver_number() {
        return driver_number;
    }

    public String getDriver_positive() {
        return driver_positive;
    }

    public String getDriver_reverse() {
        return driver_reverse;
    }

    public int getFace_id_status() {
        return face_id_status;
    }

    public int getId_card_check_status() {
        return id_card_check_status;
    }

    public String getId_positive() {
        return id_positive;
    }

    public String getId_reverse() {
        return id_reverse;
    }

    public String getIdcard_name() {
        return idcard_name;
    }

    public String getIdcard_number() {
        return idcard_number;
    }

    public String getTips() {
        return tips;
    }

    public int getUser_verify_type() {
        return user_verify_type;
    }

    public boolean isAbout_to_expire() {
        return about_to_expire;
    }

    public boolean isDriver_operation_status() {
        return driver_operation_status;
    }

    public boolean isId_operation_status() {
        return id_operation_status;
    }

    public boolean isIs_show() {
        return is_show;
    }

    public void setAbout_to_expire(boolean about_to_expire) {
        this.about_to_expire = about_to_expire;
    }

    public void setDriver_number(String driver_number) {
        this.driver_number = driver_number;
    }

    public void setDriver_operation_status(boolean driver_operation_status) {
        this.driver_operation_status = driver_operation_status;
    }

    public void setDriver_positive(String driver_positive) {
        this.driver_positive = driver_positive;
    }

    public void setDriver_reverse(String driver_reverse) {
        this.driver_reverse = driver_reverse;
    }

    public void setFace_id_status(int face_id_status) {
        this.face_id_status = face_id_status;
    }

    public void setId_card_check_status(int id_card_check_status) {
        this.id_card_check_status = id_card_check_status;
    }

    public void setId_operation_status(boolean id_operation_status) {
        this.id_operation_status = id_operation_status;
    }

    public void setId_positive(String id_positive) {
        this.id_positive = id_positive;
    }

    public void setId_reverse(String id_reverse) {
        this.id_reverse = id_reverse;
    }

    public void setIdcard_name(String idcard_name) {
        this.idcard_name = idcard_name;
    }

    public void setIdcard_number(String idcard_number) {
        this.idcard_number = idcard_number;
    }

    public void setIs_show(boolean is_show) {
        this.is_show = is_show;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setUser_verify_type(int user_verify_type) {
        this.user_verify_type = user_verify_type;
    }
}
