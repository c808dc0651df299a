/*
 * Holds a user's profile as fields with getters and, for most of them, setters: identity and
 * contact data, verification and audit states with their display texts, deposit and balance
 * figures, points and level, account flags, and linked zmxy, Alipay and openid ids. Field
 * declarations are spread between the methods, which Java treats the same as declarations grouped
 * at the top. recharge_tips, point_url, left_points, level, create_time, user_verify_type_ext and
 * birth_date have getters only, so nothing here sets them. The status fields are ints whose values
 * are given no meaning here.
 */
package net.sydevia.sydevia.business.data.user.bean;

import androidx.annotation.Keep;

@Keep
public class UserInfo {
    /**
     * These four fields have getters only.
     */
    private String recharge_tips;
    private String point_url;
    private int left_points;
    private int level;

    private String user_id;
    private String user_phone_number;
    private String total_odometer;
    /**
     * user_verify_type has a setter, but user_verify_type_ext next to it has only a getter.
     */
    private int user_verify_type;
    /**
     * nickname and nick_name are separate fields with separate accessors; setting one leaves the
     * other unchanged.
     */
    private String nickname;
    private long create_time;

    private String user_verify_text;
    private String nick_name;
    private int user_verify_type_ext;
    private int driver_audit_status;

    /**
     * This is its own copy of coupon_cnt, kept apart from the one in MoneyInfo.
     */
    private int coupon_cnt;
    /**
     * need_deposit and deposit_status are ints; the code does not tie them to DepositInfo's
     * status.
     */
    private int need_deposit;
    private int is_new;
    private float money;
    private int deposit_status;

    /**
     * A long with no unit fixed here. about_to_expire is stored on its own and is not computed
     * from it.
     */
    private long valid_end_time;
    private boolean about_to_expire;

    private int id_card_check_status;
    private int face_id_status;

    private String face_id_text;
    private String id_card_check_text;

    private String total_use_car_time;

    /**
     * Stored as a String; nothing here reads it as a flag.
     */
    private String novice;

    public String getUser_phone_number() {
        return user_phone_number;
    }

    public String getNovice() {
        return novice;
    }

    public void setNovice(String novice) {
        this.novice = novice;
    }

    public String getTotal_odometer() {
        return total_odometer;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getUser_verify_type() {
        return user_verify_type;
    }

    public int getDriver_audit_status() {
        return driver_audit_status;
    }

    public void setDriver_audit_status(int driver_audit_status) {
        this.driver_audit_status = driver_audit_status;
    }

    /**
     * Writes the age field, which is declared further down the class.
     */
    public void setAge(String age) {
        this.age = age;
    }

    public int getCoupon_cnt() {

        return coupon_cnt;
    }

    public void setCoupon_cnt(int coupon_cnt) {
        this.coupon_cnt = coupon_cnt;
    }

    public int getNeed_deposit() {
        return need_deposit;
    }

    public void setNeed_deposit(int need_deposit) {
        this.need_deposit = need_deposit;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public int getDeposit_status() {
        return deposit_status;
    }

    public void setDeposit_status(int deposit_status) {
        this.deposit_status = deposit_status;
    }

    public long getValid_end_time() {
        return valid_end_time;
    }

    public void setValid_end_time(long valid_end_time) {
        this.valid_end_time = valid_end_time;
    }

    public boolean isAbout_to_expire() {
        return about_to_expire;
    }

    public void setAbout_to_expire(boolean about_to_expire) {
        this.about_to_expire = about_to_expire;
    }

    public int getId_card_check_status() {
        return id_card_check_status;
    }

    public void setId_card_check_status(int id_card_check_status) {
        this.id_card_check_status = id_card_check_status;
    }

    public int getFace_id_status() {
        return face_id_status;
    }

    public void setFace_id_status(int face_id_status) {
        this.face_id_status = face_id_status;
    }

    public String getFace_id_text() {
        return face_id_text;
    }

    public void setFace_id_text(String face_id_text) {
        this.face_id_text = face_id_text;
    }

    public String getId_card_check_text() {
        return id_card_check_text;
    }

    public void setId_card_check_text(String id_card_check_text) {
        this.id_card_check_text = id_card_check_text;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    private String age;


    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }


    public String getTotal_use_car_time() {
        return total_use_car_time;
    }

    public void setTotal_use_car_time(String total_use_car_time) {
        this.total_use_car_time = total_use_car_time;
    }

    private String gender;//性别
    private String birth_date;//出生时间

    public String getBirth_date() {
        return birth_date;
    }

    private String zmxy_open_id;//芝麻信用分id
    private String alipay_account;//绑定的支付宝账号

    /**
     * An int rather than a boolean; this class does not say which values mean listed.
     */
    private int is_black_list;//是否为黑名单

    private String illegal_notice;//通告信息

    /**
     * An int here, while LoginInfo carries fn_score as a String.
     */
    private int fn_score;
    public void setFn_score(int fn_score){
        this.fn_score=fn_score;
    }
    public int getFn_score(){
        return fn_score;
    }
    private int fn_score_time;
    public void setFn_score_time(int fn_score_time){
        this.fn_score_time=fn_score_time;
    }

    private int id_audit_status;


    public int getFn_score_time(){
        return fn_score_time;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    /**
     * openid and zmxy_open_id are different fields with their own accessors.
     */
    private String openid;//openid

    public int getIs_black_list() {
        return is_black_list;
    }

    public void setIs_black_list(int is_black_list) {
        this.is_black_list = is_black_list;
    }

    public String getIllegal_notice() {
        return illegal_notice;
    }

    public void setIllegal_notice(String illegal_notice) {
        this.illegal_notice = illegal_notice;
    }





    public String getUser_verify_text() {
        return user_verify_text;
    }

    public int getUser_verify_type_ext() {
        return user_verify_type_ext;
    }

    public String getAlipay_account() {
        return alipay_account;
    }

    public void setAlipay_account(String alipay_account) {
        this.alipay_account = alipay_account;
    }


    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getZmxy_open_id() {
        return zmxy_open_id;
    }

    public void setZmxy_open_id(String zmxy_open_id) {
        this.zmxy_open_id = zmxy_open_id;
    }

    /**
     * Getter only; create_time is a long whose unit is not set here.
     */
    public long getCreate_time() {
        return create_time;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_verify_type(int user_verify_type) {
        this.user_verify_type = user_verify_type;
    }

    public int getId_audit_status() {
        return id_audit_status;
    }

    public void setId_audit_status(int id_audit_status) {
        this.id_audit_status = id_audit_status;
    }

    /**
     * This setter writes nickname only; nick_name keeps its own setter.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setTotal_odometer(String total_odometer) {
        this.total_odometer = total_odometer;
    }

    public void setUser_phone_number(String user_phone_number) {
        this.user_phone_number = user_phone_number;
    }

    public void setUser_verify_text(String user_verify_text) {
        this.user_verify_text = user_verify_text;
    }


    public String getNickname() {
        return nickname;
    }


    public String getPoint_url() {
        return point_url;
    }

    public int getLeft_points() {
        return left_points;
    }

    public int getLevel() {
        return level;
    }

    public String getRecharge_tips() {
        return recharge_tips;
    }
}
