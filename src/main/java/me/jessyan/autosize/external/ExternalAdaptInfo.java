/*
 * Carries a flag for width- or height-based adaptation and a size in dp across an Android Parcel.
 * The protected constructor reads the fields in the same order writeToParcel writes them (a byte
 * for the flag, then a float), so the two methods must change together. CREATOR rebuilds instances
 * from a parcel through that constructor.
 */
package me.jessyan.autosize.external;

import android.os.Parcel;
import android.os.Parcelable;

public class ExternalAdaptInfo implements Parcelable {
    private boolean isBaseOnWidth;
    private float sizeInDp;

    protected ExternalAdaptInfo(Parcel in) {
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        isBaseOnWidth = in.readByte() != 0;
        sizeInDp = in.readFloat();
    }

    public static final Creator<ExternalAdaptInfo> CREATOR = new Creator<ExternalAdaptInfo>() {
        @Override
        public ExternalAdaptInfo createFromParcel(Parcel in) {
            return new ExternalAdaptInfo(in);
        }

        @Override
        public ExternalAdaptInfo[] newArray(int size) {
            return new ExternalAdaptInfo[size];
        }
    };

    // returns sizeInDp
    public float getSizeInDp() {
        return sizeInDp;
    }

    // returns isBaseOnWidth
    public boolean isBaseOnWidth() {
        return isBaseOnWidth;
    }

    @Override
    public String toString() {
        return "ExternalAdaptInfo{" +
                "isBaseOnWidth=" + isBaseOnWidth +
                ", sizeInDp=" + sizeInDp +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isBaseOnWidth ? 1 : 0));
        dest.writeFloat(sizeInDp);
    }
}
