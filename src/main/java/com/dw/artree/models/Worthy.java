/*
 * Holds four nullable integer counts (not_worthy, percent, sum, worthy) and lets them travel
 * between Android components through Parcelable or through Java serialization. writeToParcel
 * writes the fields in a fixed order, and the Parcel constructor reads them back in that same
 * order, so the two must change together.
 */
package com.dw.artree.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Worthy implements Parcelable, Serializable {

    private Integer not_worthy;
    private Integer percent;
    private Integer sum;
    private Integer worthy;

    public Integer getNot_worthy() {
        return not_worthy;
    }

    public void setNot_worthy(Integer not_worthy) {
        this.not_worthy = not_worthy;
    }

    public Integer getPercent() {
        return percent;
    }

    public void setPercent(Integer percent) {
        this.percent = percent;
    }

    public Integer getSum() {
        return sum;
    }

    public void setSum(Integer sum) {
        this.sum = sum;
    }

    public Integer getWorthy() {
        return worthy;
    }

    public void setWorthy(Integer worthy) {
        this.worthy = worthy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue also records null, so an unset field is still null after the round trip.
        dest.writeValue(this.not_worthy);
        dest.writeValue(this.percent);
        dest.writeValue(this.sum);
        dest.writeValue(this.worthy);
    }

    public Worthy() {
    }

    protected Worthy(Parcel in) {
        // Each cast holds because writeToParcel wrote this slot as an Integer or as null.
        this.not_worthy = (Integer) in.readValue(Integer.class.getClassLoader());
        this.percent = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sum = (Integer) in.readValue(Integer.class.getClassLoader());
        this.worthy = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android uses this to rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<Worthy> CREATOR = new Creator<Worthy>() {
        @Override
        public Worthy createFromParcel(Parcel source) {
            return new Worthy(source);
        }

        @Override
        public Worthy[] newArray(int size) {
            return new Worthy[size];
        }
    };
}
