/*
 * An exhibition or activity record with its venue, dates, price and a worthy rating, carried
 * between screens as a Parcelable or Serializable. writeToParcel and the Parcel constructor use
 * writeValue/readValue in one fixed field order. That makes boxed nulls round-trip, and it means
 * both lists must change together.
 */
package com.dw.artree.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * An exhibition (what 1) or an activity at a landmark, with its dates and price.
 */
public class Exhibition implements Parcelable, Serializable {

    private Long id;
    /**
     * Boxed, so it is null when the server omits it.
     */
    private Integer what;
    private String name;
    private String description;
    private String main_pic;
    /**
     * The picture's id is stored next to its URL; the two are read and written on their own, and
     * nothing here keeps them in step.
     */
    private Long main_pic_id;
    private Landmark landmark;
    /**
     * Dates stay as the server's text; nothing here parses or compares them.
     */
    private String start_day;
    private String end_day;
    /**
     * Boxed Float: a null price stays distinct from 0.
     */
    private Float price;
    private Worthy worthy;

    public Exhibition() {
    }

    /**
     * Must read in writeToParcel's order. With id, what, name and so on, inserting a field in one
     * method only shifts every value after it.
     */
    protected Exhibition(Parcel in) {
        // The class's own loader lets readValue rebuild nested app types such as Landmark and
        // Worthy.
        ClassLoader loader = Exhibition.class.getClassLoader();
        id = (Long) in.readValue(loader);
        what = (Integer) in.readValue(loader);
        name = (String) in.readValue(loader);
        description = (String) in.readValue(loader);
        main_pic = (String) in.readValue(loader);
        main_pic_id = (Long) in.readValue(loader);
        // readValue rebuilds the nested landmark from the kind marker writeValue stored with it.
        landmark = (Landmark) in.readValue(loader);
        start_day = (String) in.readValue(loader);
        end_day = (String) in.readValue(loader);
        price = (Float) in.readValue(loader);
        worthy = (Worthy) in.readValue(loader);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getWhat() {
        return what;
    }

    public void setWhat(Integer what) {
        this.what = what;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMain_pic() {
        return main_pic;
    }

    public void setMain_pic(String main_pic) {
        this.main_pic = main_pic;
    }

    public Long getMain_pic_id() {
        return main_pic_id;
    }

    public void setMain_pic_id(Long main_pic_id) {
        this.main_pic_id = main_pic_id;
    }

    public Landmark getLandmark() {
        return landmark;
    }

    public void setLandmark(Landmark landmark) {
        this.landmark = landmark;
    }

    public String getStart_day() {
        return start_day;
    }

    public void setStart_day(String start_day) {
        this.start_day = start_day;
    }

    public String getEnd_day() {
        return end_day;
    }

    public void setEnd_day(String end_day) {
        this.end_day = end_day;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Worthy getWorthy() {
        return worthy;
    }

    public void setWorthy(Worthy worthy) {
        this.worthy = worthy;
    }

    /**
     * Zero, since no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Sets the parcel layout; it has the same eleven fields in the same order as the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(what);
        dest.writeValue(name);
        dest.writeValue(description);
        dest.writeValue(main_pic);
        dest.writeValue(main_pic_id);
        dest.writeValue(landmark);
        dest.writeValue(start_day);
        dest.writeValue(end_day);
        dest.writeValue(price);
        dest.writeValue(worthy);
    }

    /**
     * Android looks up this public static CREATOR by name when it unparcels an Exhibition.
     */
    public static final Parcelable.Creator<Exhibition> CREATOR = new Parcelable.Creator<Exhibition>() {
        @Override
        public Exhibition createFromParcel(Parcel in) {
            return new Exhibition(in);
        }

        @Override
        public Exhibition[] newArray(int size) {
            return new Exhibition[size];
        }
    };
}
