package net.sydevia.sydevia.business.data.config;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * A city's advert configuration: the homepage adverts, keyed by city in User's city config.
 */
public class ConfigDetail {
    private List<Advert> advert;

    public List<Advert> getAdvert() {
        return advert;
    }

    public void setAdvert(List<Advert> advert) {
        this.advert = advert;
    }

    /**
     * One advert: its image (image, or img in the pop-up list), the text shown in the drawer, and
     * what a tap opens: open_type "h5" opens url, "app" opens the page named by open_app_type.
     * Parcelable, as the pop-up list is handed to AdvertisingPage in a bundle.
     */
    public static class Advert implements Parcelable {
        private String image;
        private String img;
        private String active_info;
        private String url;
        private String open_type;
        private String open_app_type;

        public Advert() {
        }

        protected Advert(Parcel in) {
            image = in.readString();
            img = in.readString();
            active_info = in.readString();
            url = in.readString();
            open_type = in.readString();
            open_app_type = in.readString();
        }

        public static final Creator<Advert> CREATOR = new Creator<Advert>() {
            @Override
            public Advert createFromParcel(Parcel in) {
                return new Advert(in);
            }

            @Override
            public Advert[] newArray(int size) {
                return new Advert[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(image);
            dest.writeString(img);
            dest.writeString(active_info);
            dest.writeString(url);
            dest.writeString(open_type);
            dest.writeString(open_app_type);
        }

        public String getImage() {
            return image;
        }

        public String getImg() {
            return img;
        }

        public String getActive_info() {
            return active_info;
        }

        public String getUrl() {
            return url;
        }

        public String getOpen_type() {
            return open_type;
        }

        public String getOpen_app_type() {
            return open_app_type;
        }
    }
}
