/*
 * Models one deposit level: its name, money amount, level number, a selection flag, an image path
 * and notices, plus the car brands and categories it covers. getCates joins the category names
 * from support_cate into one display string. The nested carBrandListBean is Parcelable, so a brand
 * entry can be written into an Android Parcel and rebuilt from one; its field order on write and
 * read must stay the same.
 */
package net.sydevia.sydevia.business.data.deposit.deposit_level.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class DepositLevelDetail {
    private String name;
    private float money;
    private int level;
    /**
     * A UI-side flag with two readers, getChecked and isChecked, both returning it; setChecked is
     * its only writer.
     */
    private boolean isChecked;
    private String img_path;
    private ArrayList<String> car_brand_list_arr;
    private String car_brand_list_arr_str;
    private ArrayList<carBrandListBean> car_brand_list;
    private String zhifubao_notice;
    private String zhifubao_notice_str;
    private List<SupportCate> support_cate;
    private int car_brand_count;
    /**
     * Replaced with a new builder on every getCates call, so earlier results never leak into a new
     * join.
     */
    private StringBuilder cates;

    public int getCar_brand_count() {
        return car_brand_count;
    }

    public String getName() {
        return name;
    }

    public float getMoney() {
        return money;
    }

    public int getLevel() {
        return level;
    }

    public boolean getChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
    public boolean isChecked(){
        return isChecked;
    }
    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setZhifubao_notice(String zhifubao_notice) {
        this.zhifubao_notice = zhifubao_notice;
    }

    public String getZhifubao_notice() {
        return zhifubao_notice;
    }

    public void setZhifubao_notice_str(String zhifubao_notice_str) {
        this.zhifubao_notice_str = zhifubao_notice_str;
    }

    public String getZhifubao_notice_str() {
        return zhifubao_notice_str;
    }

    public void setCar_brand_list_arr_str(String car_brand_list_arr_str) {
        this.car_brand_list_arr_str = car_brand_list_arr_str;
    }

    public String getCar_brand_list_arr_str() {
        return car_brand_list_arr_str;
    }

    public ArrayList<String> getCar_brand_list_arr() {
        return car_brand_list_arr;
    }

    public List<SupportCate> getSupport_cate() {
        return support_cate;
    }

    /**
     * Joins each category name with the separator "、", putting none after the last; for example
     * names ["A", "B", "C"] give "A、B、C", a single name gives just "A", and a null or empty
     * support_cate gives "".
     */
    public String getCates() {
        cates = new StringBuilder();
        if (support_cate != null) {
            for (int i = 0; i < support_cate.size(); i++) {
                // Checking for the last index keeps a trailing separator off the result.
                if (i == support_cate.size() - 1) {
                    cates.append(support_cate.get(i).getCate_name());
                } else {
                    cates.append(support_cate.get(i).getCate_name() + "、");
                }

            }
        }
        return cates.toString();
    }

    public ArrayList<carBrandListBean> getCar_brand_list() {
        return car_brand_list;
    }

    public void setCar_brand_list(ArrayList<carBrandListBean> car_brand_list) {
        this.car_brand_list = car_brand_list;
    }

    public void setCar_brand_count(int car_brand_count) {
        this.car_brand_count = car_brand_count;
    }

    public void setCar_brand_list_arr(ArrayList<String> car_brand_list_arr) {
        this.car_brand_list_arr = car_brand_list_arr;
    }

    /**
     * Inner, non-static class holding one supported category; getCates reads only its cate_name.
     */
    @Keep
    private class SupportCate {
        private String cate_name;
        private String city;
        private int deposit_level;
        private List<String> car_brand;

        public String getCate_name() {
            return cate_name;
        }

        public String getCity() {
            return city;
        }

        public int getDeposit_level() {
            return deposit_level;
        }

        public List<String> getCar_brand() {
            return car_brand;
        }


    }

    /**
     * One car brand entry with its image, an enabled int and info lines, which can be sent between
     * Android components through a Parcel.
     */
    @Keep
    public static class carBrandListBean implements Parcelable {
        private String car_brand;
        private String car_image;
        private int enabled;
        private List<String> info;

        /**
         * Reads fields in exactly the order writeToParcel writes them: car_brand, car_image,
         * enabled, info; reordering either side misassigns values.
         */
        protected carBrandListBean(Parcel in) {
            car_brand = in.readString();
            car_image = in.readString();
            enabled = in.readInt();
            info = in.createStringArrayList();
        }

        public String getCar_brand() {
            return car_brand;
        }

        public String getCar_image() {
            return car_image;
        }

        public int getEnabled() {
            return enabled;
        }

        public List<String> getInfo() {
            return info;
        }

        /**
         * The static CREATOR is what Android uses to rebuild instances and arrays of this type
         * from a Parcel.
         */
        public static final Creator<carBrandListBean> CREATOR = new Creator<carBrandListBean>() {
            @Override
            public carBrandListBean createFromParcel(Parcel in) {
                return new carBrandListBean(in);
            }

            @Override
            public carBrandListBean[] newArray(int size) {
                return new carBrandListBean[size];
            }
        };

        /**
         * No-arg constructor for building an entry directly and filling it through the setters.
         */
        public carBrandListBean() {
        }

        public void setCar_brand(String car_brand) {
            this.car_brand = car_brand;
        }

        public void setCar_image(String car_image) {
            this.car_image = car_image;
        }

        public void setEnabled(int enabled) {
            this.enabled = enabled;
        }

        public void setInfo(List<String> info) {
            this.info = info;
        }

        @Override
        public int describeContents() {
            // Returning 0 declares that the parcel carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(car_brand);
            parcel.writeString(car_image);
            parcel.writeInt(enabled);
            // Paired with createStringArrayList on read; a null info list is read back as null.
            parcel.writeStringList(info);
        }
    }
}
