package net.sydevia.sydevia.business.data.bean;

/**
 * What a finished order gives: a coupon packet (bucket, id > 0 when there is one), whether to show
 * it, and whether the user holds valid coupons.
 */
public class OrderFinishPacketBean {
    private BucketBean bucket;
    private boolean is_show;
    private boolean valid_coupon_count;

    public BucketBean getBucket() {
        return bucket;
    }

    public boolean isIs_show() {
        return is_show;
    }

    public boolean isValid_coupon_count() {
        return valid_coupon_count;
    }

    /**
     * The coupon in the packet, with its texts as shown.
     */
    public static class BucketBean {
        private int id;
        private String name;
        private String explain;
        private String end_time;
        private String value;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getExplain() {
            return explain;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getValue() {
            return value;
        }
    }
}
