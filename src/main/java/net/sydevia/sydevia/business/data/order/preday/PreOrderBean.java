/*
 * Carries one prepaid order's payment summary: amounts, times, the linked order and user details,
 * the hourly records list, the installment list and a nested PayRecord. Every field has a getter,
 * and only some also have setters; the rest are private with no setter, so they change only
 * through reflection. PayRecord repeats many of the outer field names but keeps its own copies, so
 * reading a value on this bean never consults pay_record, and the two can differ. @Keep guards
 * both classes and their field names against shrinking.
 */
package net.sydevia.sydevia.business.data.order.preday;

import androidx.annotation.Keep;

import java.util.List;

import net.sydevia.sydevia.business.data.active.ActiveBean;
import net.sydevia.sydevia.business.data.bean.HourOrderBean;
import net.sydevia.sydevia.business.data.bean.TokioBean;
import net.sydevia.sydevia.business.data.order.bean.Coupon;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;

@Keep
public class PreOrderBean {
    private int pay_id; // 支付id
    private int record_type; // 费用类型
    private int pay_channel; // 支付渠道
    private float prepay_amount; // 预授权金额
    private float pay_amount; // 支付金额
    /**
     * Money comes in two forms here. Float fields default to 0.0 when unset, while String amounts
     * such as order_amount default to null and must be parsed before any arithmetic.
     */
    private String order_amount; // 用车费用订单金额
    private String use_car_amount; // 用车费用
    private float shizu_acount;
    private float rizu_acount; // 日租费用
    /**
     * This is a String here but an int in PayRecord, so the two cannot be compared or copied
     * without converting.
     */
    private String use_num;
    private long create_time; // 缴费时间
    private int time_account_longs; // 时长
    private String relief_amount; // 立减金额
    private String third_pay_amount; // 三方支付金额
    /**
     * It is null until set, and the getters on this bean do not fall back to it.
     */
    private PayRecord pay_record;//记录
    private OrderDetail.OrderInfo order_info;
    private long pay_time; //支付时间
    private OrderDetail.UserInfo user_info;
    /**
     * Both lists stay null rather than empty when never set, so callers that iterate them need a
     * null check.
     */
    private List<HourOrderBean> shizu_list; //时租记录
    private List<TokioBean> hbfq; // 花呗分期付
    private float account_amount; // 账户余额抵扣
    private float subtotal_amount; // 订单费用
    private float safe_indemnify_amount;//工本费
    private int source;//订单来源

    public float getAccount_amount() {
        return account_amount;
    }

    public long getCreate_time() {
        return create_time;
    }

    public List<TokioBean> getHbfq() {
        return hbfq;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public OrderDetail.OrderInfo getOrder_info() {
        return order_info;
    }

    public float getPay_amount() {
        return pay_amount;
    }

    public int getPay_channel() {
        return pay_channel;
    }

    public int getPay_id() {
        return pay_id;
    }

    public long getPay_time() {
        return pay_time;
    }

    public float getPrepay_amount() {
        return prepay_amount;
    }

    public int getRecord_type() {
        return record_type;
    }

    public String getRelief_amount() {
        return relief_amount;
    }

    public float getRizu_acount() {
        return rizu_acount;
    }

    public float getShizu_acount() {
        return shizu_acount;
    }

    public List<HourOrderBean> getShizu_list() {
        return shizu_list;
    }

    public float getSubtotal_amount() {
        return subtotal_amount;
    }

    public String getThird_pay_amount() {
        return third_pay_amount;
    }

    public int getTime_account_longs() {
        return time_account_longs;
    }

    public int getSource() {
        return source;
    }

    public float getSafe_indemnify_amount() {
        return safe_indemnify_amount;
    }

    public String getUse_car_amount() {
        return use_car_amount;
    }

    public String getUse_num() {
        return use_num;
    }

    public OrderDetail.UserInfo getUser_info() {
        return user_info;
    }

    /**
     * Only hbfq, order_info, rizu_acount, shizu_acount, pay_record, shizu_list, time_account_longs
     * and user_info can be assigned through setters.
     */
    public void setHbfq(List<TokioBean> hbfq) {
        this.hbfq = hbfq;
    }

    public void setOrder_info(OrderDetail.OrderInfo order_info) {
        this.order_info = order_info;
    }


    public void setRizu_acount(float rizu_acount) {
        this.rizu_acount = rizu_acount;
    }

    public void setShizu_acount(float shizu_acount) {
        this.shizu_acount = shizu_acount;
    }

    public PayRecord getPay_record() {
        return pay_record;
    }

    public void setPay_record(PayRecord pay_record) {
        this.pay_record = pay_record;
    }

    public void setShizu_list(List<HourOrderBean> shizu_list) {
        this.shizu_list = shizu_list;
    }


    public void setTime_account_longs(int time_account_longs) {
        this.time_account_longs = time_account_longs;
    }

    public void setUser_info(OrderDetail.UserInfo user_info) {
        this.user_info = user_info;
    }

    /**
     * As a non-static inner class, outside code must create it through an existing bean, as
     * bean.new PayRecord(), and each instance keeps a reference to that enclosing bean. It adds
     * order-level details such as the order id, coupon and activity counts, wait time, end time
     * and the discount totals.
     */
    @Keep
    public class PayRecord {

        private String total_amount_of_discount;

        private int order_id; // 订单ID

        /**
         * These getters read the two count fields declared just below; member order inside a class
         * does not affect access. Both counts default to 0.
         */
        public int getValid_coupon_count() {
            return valid_coupon_count;
        }

        public int getValid_active_count() {
            return valid_active_count;
        }

        private int valid_coupon_count;
        private int valid_active_count;


        private int pay_id; // 支付id
        private int record_type; // 费用类型
        private int pay_channel; // 支付渠道
        private float prepay_amount; // 预授权金额
        private String order_amount; // 用车费用订单金额
        private String use_car_amount; // 用车费用
        private int use_num;
        private long create_time; // 缴费时间

        private int pay_wait_time; // 支付等待时间

        private long use_end_time;
        private String relief_amount; // 立减金额
        private String third_pay_amount; // 三方支付金额
        private long pay_time; //支付时间


        private int source;//订单来源

        private float safe_indemnify_amount;//工本费
        /**
         * Both stay null when absent, so check them before reading coupon or activity details.
         */
        private ActiveBean active;
        private Coupon coupon;

        private float account_amount; // 账户余额抵扣
        private float subtotal_amount; // 订单费用

        /**
         * It is stored as a String like total_amount_of_discount, unlike the float account_amount
         * and subtotal_amount beside it.
         */
        private String active_relief_amount; // 	活动优惠的金额

        public float getAccount_amount() {
            return account_amount;
        }

        public ActiveBean getActive() {
            return active;
        }

        public String getActive_relief_amount() {
            return active_relief_amount;
        }

        public Coupon getCoupon() {
            return coupon;
        }

        public long getCreate_time() {
            return create_time;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public int getOrder_id() {
            return order_id;
        }

        public float getPay_amount() {
            return pay_amount;
        }

        public int getPay_channel() {
            return pay_channel;
        }

        public int getPay_id() {
            return pay_id;
        }

        public long getPay_time() {
            return pay_time;
        }

        public int getPay_wait_time() {
            return pay_wait_time;
        }

        public float getPrepay_amount() {
            return prepay_amount;
        }

        public int getRecord_type() {
            return record_type;
        }

        public String getRelief_amount() {
            return relief_amount;
        }

        public float getSafe_indemnify_amount() {
            return safe_indemnify_amount;
        }

        public int getSource() {
            return source;
        }

        public float getSubtotal_amount() {
            return subtotal_amount;
        }

        public String getThird_pay_amount() {
            return third_pay_amount;
        }

        public String getTotal_amount_of_discount() {
            return total_amount_of_discount;
        }


        public String getUse_car_amount() {
            return use_car_amount;
        }

        public long getUse_end_time() {
            return use_end_time;
        }

        public int getUse_num() {
            return use_num;
        }

        /**
         * Only total_amount_of_discount and use_end_time have setters in PayRecord; every other
         * field has only a getter.
         */
        public void setTotal_amount_of_discount(String total_amount_of_discount) {
            this.total_amount_of_discount = total_amount_of_discount;
        }

        public void setUse_end_time(long use_end_time) {
            this.use_end_time = use_end_time;
        }

        /**
         * It is declared last yet returned by getPay_amount above, which is legal because
         * declaration order does not limit use within the class body.
         */
        private float pay_amount;// 支付金额
    }

}
