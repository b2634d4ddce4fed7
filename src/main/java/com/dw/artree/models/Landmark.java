/*
 * Holds one landmark record: its name, address, location, opening hours, the current user's flags,
 * counts, and lists of exhibitions, acts, staff, artists, top users and comments. It can be
 * Java-serialized, and it can be passed as an Android Parcel through writeToParcel and the Parcel
 * constructor. That constructor must read fields in exactly the order writeToParcel writes them,
 * and CREATOR calls it. Staff, artists, top_users and comments are never written to the parcel. A
 * copy rebuilt from a Parcel therefore holds the empty lists from their field initializers in
 * those places.
 */
package com.dw.artree.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization covers every non-transient field, including the four lists the parcel skips.
 * Every type reached that way must also be Serializable.
 */
public class Landmark implements Parcelable, Serializable {

    /**
     * Boxed so it can be null; writeValue records a type tag, so null survives the parcel round
     * trip.
     */
    private Long id;

    /**
     * A new instance starts with "", but the Parcel constructor overwrites it with readString,
     * which returns null when null was written.
     */
    private String name = "";
    
    private String description;
    private String share_url;

    /**
     * A new instance gets a fresh Pic rather than null. It is parceled with writeSerializable,
     * which only accepts Serializable values, so Pic must stay Serializable for this class to
     * compile.
     */
    private Pic pic = new Pic();

    private String tel;
    /**
     * Boxed Doubles, so the coordinates may be absent (null) rather than 0.0, and null is kept
     * through the parcel.
     */
    private Double lng;
    private Double lat;

    private String province;
    private String city;
    private String district;
    private String road;
    private String address;

    private Integer light;
    
    /**
     * Kept as the strings received; nothing in this class parses or checks them.
     */
    private String open_time;
    private String close_time;
    
    /**
     * Each day has an Integer value and a name string. The parcel writes the days in this declared
     * order (monday, thursday, tuesday, friday, wednesday, saturday, sunday), and the Parcel
     * constructor must read them in the same order.
     */
    private Integer monday;
    private String monday_name;
    private Integer thursday;
    private String thursday_name;
    
    private Integer tuesday;
    private String tuesday_name;
    private Integer friday;
    private String friday_name;
    
    private Integer wednesday;
    private String wednesday_name;
    private Integer saturday;
    private String saturday_name;
    
    private Integer sunday;
    private String sunday_name;
    
    /**
     * Primitive flags default to false and are parceled as one byte each.
     */
    private boolean edit_waiting_confirm;          //审核中
    private boolean I_am_landmark_staff;
    
    private boolean I_am_landmark_artist;

    /**
     * Leaves every boxed field null and every list as an empty ArrayList from its initializer.
     */
    public Landmark() {
    }

    public Integer getI_sign_in_count() {
        return I_sign_in_count;
    }

    public void setI_sign_in_count(Integer i_sign_in_count) {
        I_sign_in_count = i_sign_in_count;
    }

    /**
     * Declared after its accessors, which changes nothing; it is boxed, so null round-trips
     * through the parcel.
     */
    private Integer I_sign_in_count;
    private Integer staff_request_state;
    
    private boolean I_sign_in_today;
    
    /**
     * Stored separately from exhs; nothing here keeps it equal to exhs.size(), and both are
     * parceled independently.
     */
    private Integer exh_count;
    private List<Exhibition> exhs = new ArrayList<>();

    /**
     * These three counts are independent fields; no code here checks that they add up to
     * exh_count.
     */
    private Integer exh_count_not_begin;
    private Integer exh_count_progressing;
    private Integer exh_count_ended;
    /**
     * A single Exhibition that may be null; writeParcelable and readParcelable both handle null.
     */
    private Exhibition exhs_show;

    private Integer act_count;
    /**
     * Holds Exhibition elements like exhs and is rebuilt with the same Exhibition.CREATOR.
     */
    private List<Exhibition> acts = new ArrayList<>();
    
    private Integer act_count_not_begin;
    private Integer act_count_progressing;
    private Integer act_count_ended;
    private Exhibition acts_show;
    
    public Integer getComment_count() {
        return comment_count;
    }

    public void setComment_count(Integer comment_count) {
        this.comment_count = comment_count;
    }
    
    /**
     * Only this count goes into the parcel, not the comments list itself.
     */
    private Integer comment_count;
    
    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    /**
     * Not parceled, so an unparceled copy gets the empty list from this initializer.
     */
    private List<Comment> comments = new ArrayList<>();
    


    public Integer getExh_count_not_begin() {
        return exh_count_not_begin;
    }

    public void setExh_count_not_begin(Integer exh_count_not_begin) {
        this.exh_count_not_begin = exh_count_not_begin;
    }

    public Integer getExh_count_progressing() {
        return exh_count_progressing;
    }

    public void setExh_count_progressing(Integer exh_count_progressing) {
        this.exh_count_progressing = exh_count_progressing;
    }

    public Integer getExh_count_ended() {
        return exh_count_ended;
    }

    public void setExh_count_ended(Integer exh_count_ended) {
        this.exh_count_ended = exh_count_ended;
    }

    public Exhibition getExhs_show() {
        return exhs_show;
    }

    public void setExhs_show(Exhibition exhs_show) {
        this.exhs_show = exhs_show;
    }

    public Integer getAct_count_not_begin() {
        return act_count_not_begin;
    }

    public void setAct_count_not_begin(Integer act_count_not_begin) {
        this.act_count_not_begin = act_count_not_begin;
    }

    public Integer getAct_count_progressing() {
        return act_count_progressing;
    }

    public void setAct_count_progressing(Integer act_count_progressing) {
        this.act_count_progressing = act_count_progressing;
    }

    public Integer getAct_count_ended() {
        return act_count_ended;
    }

    public void setAct_count_ended(Integer act_count_ended) {
        this.act_count_ended = act_count_ended;
    }

    public Exhibition getActs_show() {
        return acts_show;
    }

    public void setActs_show(Exhibition acts_show) {
        this.acts_show = acts_show;
    }
    
    public List<User> getStaff() {
        return staff;
    }

    public void setStaff(List<User> staff) {
        this.staff = staff;
    }

    /**
     * Not parceled; the field initializer also runs in the Parcel constructor, so a rebuilt copy
     * has an empty staff list.
     */
    private List<User> staff = new ArrayList<>();

    public List<User> getArtists() {
        return artists;
    }

    public void setArtists(List<User> artists) {
        this.artists = artists;
    }

    /**
     * Not parceled; a rebuilt copy has an empty list here.
     */
    private List<User> artists = new ArrayList<>();
    
    public List<LightSum> getTop_users() {
        return top_users;
    }

    public void setTop_users(List<LightSum> top_users) {
        this.top_users = top_users;
    }

    /**
     * Not parceled; a rebuilt copy has an empty list here.
     */
    private List<LightSum> top_users = new ArrayList<>();

    public Integer getExh_count() {
        return exh_count;
    }

    public void setExh_count(Integer exh_count) {
        this.exh_count = exh_count;
    }

    /**
     * Returns the stored list itself, so callers that add or remove elements change this Landmark.
     */
    public List<Exhibition> getExhs() {
        return exhs;
    }

    /**
     * Stores the caller's reference without copying it. If null is stored, writeTypedList writes a
     * null marker, and createTypedArrayList then gives null back.
     */
    public void setExhs(List<Exhibition> exhs) {
        this.exhs = exhs;
    }

    public Integer getAct_count() {
        return act_count;
    }

    public void setAct_count(Integer act_count) {
        this.act_count = act_count;
    }

    public List<Exhibition> getActs() {
        return acts;
    }

    public void setActs(List<Exhibition> acts) {
        this.acts = acts;
    }

    

    public boolean isI_sign_in_today() {
        return I_sign_in_today;
    }

    public void setI_sign_in_today(boolean i_sign_in_today) {
        I_sign_in_today = i_sign_in_today;
    }

    public String getClose_time() {
        return close_time;
    }

    public void setClose_time(String close_time) {
        this.close_time = close_time;
    }

   
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
    
  

    public Integer getFriday() {
        return friday;
    }

    public void setFriday(Integer friday) {
        this.friday = friday;
    }

    public String getFriday_name() {
        return friday_name;
    }

    public void setFriday_name(String friday_name) {
        this.friday_name = friday_name;
    }
    
    

    

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

  

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Integer getLight() {
        return light;
    }

    public void setLight(Integer light) {
        this.light = light;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }
    
    

    public Integer getMonday() {
        return monday;
    }

    public void setMonday(Integer monday) {
        this.monday = monday;
    }

    public String getMonday_name() {
        return monday_name;
    }

    public void setMonday_name(String monday_name) {
        this.monday_name = monday_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOpen_time() {
        return open_time;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    

    public Pic getPic() {
        return pic;
    }

    public void setPic(Pic pic) {
        this.pic = pic;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
    
   

    public String getRoad() {
        return road;
    }

    public void setRoad(String road) {
        this.road = road;
    }

    public Integer getSaturday() {
        return saturday;
    }

    public void setSaturday(Integer saturday) {
        this.saturday = saturday;
    }

    public String getSaturday_name() {
        return saturday_name;
    }

    public void setSaturday_name(String saturday_name) {
        this.saturday_name = saturday_name;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public Integer getSunday() {
        return sunday;
    }

    public void setSunday(Integer sunday) {
        this.sunday = sunday;
    }

    public String getSunday_name() {
        return sunday_name;
    }

    public void setSunday_name(String sunday_name) {
        this.sunday_name = sunday_name;
    }

   

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public Integer getThursday() {
        return thursday;
    }

    public void setThursday(Integer thursday) {
        this.thursday = thursday;
    }

    public String getThursday_name() {
        return thursday_name;
    }

    public void setThursday_name(String thursday_name) {
        this.thursday_name = thursday_name;
    }

    public Integer getTuesday() {
        return tuesday;
    }

    public void setTuesday(Integer tuesday) {
        this.tuesday = tuesday;
    }

    public String getTuesday_name() {
        return tuesday_name;
    }

    public void setTuesday_name(String tuesday_name) {
        this.tuesday_name = tuesday_name;
    }

  

    public Integer getWednesday() {
        return wednesday;
    }

    public void setWednesday(Integer wednesday) {
        this.wednesday = wednesday;
    }

    public String getWednesday_name() {
        return wednesday_name;
    }

    public void setWednesday_name(String wednesday_name) {
        this.wednesday_name = wednesday_name;
    }
    

    public boolean isEdit_waiting_confirm() {
        return edit_waiting_confirm;
    }

    public void setEdit_waiting_confirm(boolean edit_waiting_confirm) {
        this.edit_waiting_confirm = edit_waiting_confirm;
    }

    

    public boolean isI_am_landmark_staff() {
        return I_am_landmark_staff;
    }

    public void setI_am_landmark_staff(boolean i_am_landmark_staff) {
        I_am_landmark_staff = i_am_landmark_staff;
    }
    

    public boolean isI_am_landmark_artist() {
        return I_am_landmark_artist;
    }

    public void setI_am_landmark_artist(boolean i_am_landmark_artist) {
        I_am_landmark_artist = i_am_landmark_artist;
    }

    public Integer getStaff_request_state() {
        return staff_request_state;
    }

    public void setStaff_request_state(Integer staff_request_state) {
        this.staff_request_state = staff_request_state;
    }

    
    /**
     * 0 means the flattened form contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Instance field initializers run before this body, so a field missing from the read sequence
     * keeps its default. Adding a field means adding a read here at the same position as its write
     * in writeToParcel. Otherwise every later value is read from the wrong bytes.
     */
    protected Landmark(Parcel in) {
        // readValue reads the type tag that writeValue stored and returns null or a Long, which
        // the cast accepts.
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        description = in.readString();
        share_url = in.readString();
        // Pairs with writeSerializable, so the Pic comes back as a new deserialized object.
        pic = (Pic) in.readSerializable();
        tel = in.readString();
        lng = (Double) in.readValue(Double.class.getClassLoader());
        lat = (Double) in.readValue(Double.class.getClassLoader());

        province = in.readString();
        city = in.readString();
        district = in.readString();
        road = in.readString();
        address = in.readString();

        light = (Integer) in.readValue(Integer.class.getClassLoader());

        open_time = in.readString();
        close_time = in.readString();

        monday = (Integer) in.readValue(Integer.class.getClassLoader());
        monday_name = in.readString();
        thursday = (Integer) in.readValue(Integer.class.getClassLoader());
        thursday_name = in.readString();
        tuesday = (Integer) in.readValue(Integer.class.getClassLoader());
        tuesday_name = in.readString();
        friday = (Integer) in.readValue(Integer.class.getClassLoader());
        friday_name = in.readString();
        wednesday = (Integer) in.readValue(Integer.class.getClassLoader());
        wednesday_name = in.readString();
        saturday = (Integer) in.readValue(Integer.class.getClassLoader());
        saturday_name = in.readString();
        sunday = (Integer) in.readValue(Integer.class.getClassLoader());
        sunday_name = in.readString();
        
        // Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0.
        edit_waiting_confirm = in.readByte() != 0;
        I_am_landmark_staff = in.readByte() != 0;
        I_am_landmark_artist = in.readByte() !=0;
        
        I_sign_in_count = (Integer) in.readValue(Integer.class.getClassLoader());
        staff_request_state = (Integer) in.readValue(Integer.class.getClassLoader());
        I_sign_in_today = in.readByte() != 0;
        
        // Returns a new ArrayList built by Exhibition.CREATOR, or null if a null list was written.
        exhs = in.createTypedArrayList(Exhibition.CREATOR);
        exh_count = (Integer) in.readValue(Integer.class.getClassLoader());
        
        exh_count_not_begin = (Integer) in.readValue(Integer.class.getClassLoader());
        exh_count_progressing = (Integer) in.readValue(Integer.class.getClassLoader());
        exh_count_ended = (Integer) in.readValue(Integer.class.getClassLoader());
        // Uses Exhibition's class loader to find its CREATOR; gives null when null was written.
        exhs_show = (Exhibition) in.readParcelable(Exhibition.class.getClassLoader());
        
        acts = in.createTypedArrayList(Exhibition.CREATOR);
        act_count = (Integer) in.readValue(Integer.class.getClassLoader());
        
        act_count_not_begin = (Integer) in.readValue(Integer.class.getClassLoader());
        act_count_progressing = (Integer) in.readValue(Integer.class.getClassLoader());
        act_count_ended = (Integer) in.readValue(Integer.class.getClassLoader());
        acts_show = (Exhibition) in.readParcelable(Exhibition.class.getClassLoader());
        // The last read, matching the last write in writeToParcel.
        comment_count = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * The write order below is the wire format that the Parcel constructor reads. Flags are
     * ignored, and nested parcelables get 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(share_url);

        // Uses Java serialization inside the parcel, which is usually bulkier than parceling
        // fields one by one.
        dest.writeSerializable(pic);

        dest.writeString(tel);
        dest.writeValue(lng);
        dest.writeValue(lat);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(road);
        dest.writeString(address);


        dest.writeValue(light);


        dest.writeString(open_time);
        dest.writeString(close_time);

        dest.writeValue(monday);
        dest.writeString(monday_name);
        dest.writeValue(thursday);
        dest.writeString(thursday_name);
        dest.writeValue(tuesday);
        dest.writeString(tuesday_name);
        dest.writeValue(friday);
        dest.writeString(friday_name);
        dest.writeValue(wednesday);
        dest.writeString(wednesday_name);
        dest.writeValue(saturday);
        dest.writeString(saturday_name);
        dest.writeValue(sunday);
        dest.writeString(sunday_name);


        // Each boolean becomes a byte, 1 for true and 0 for false.
        dest.writeByte((byte) (edit_waiting_confirm ? 1 : 0));
        dest.writeByte((byte) (I_am_landmark_staff ? 1 : 0));
        dest.writeByte((byte) (I_am_landmark_artist ? 1 : 0));
        
        dest.writeValue(I_sign_in_count);
        dest.writeValue(staff_request_state);
        dest.writeByte((byte) (I_sign_in_today ? 1 : 0));

        // Writes the element count followed by each Exhibition, or -1 for a null list.
        dest.writeTypedList(exhs);
        dest.writeValue(exh_count);
        
        dest.writeValue(exh_count_not_begin);
        dest.writeValue(exh_count_progressing);
        dest.writeValue(exh_count_ended);
        // Writes the class name and then the object, so readParcelable can find Exhibition's
        // CREATOR.
        dest.writeParcelable(exhs_show, 0);
        
        dest.writeTypedList(acts);
        dest.writeValue(act_count);
        
        dest.writeValue(act_count_not_begin);
        dest.writeValue(act_count_progressing);
        dest.writeValue(act_count_ended);
        dest.writeParcelable(acts_show, 0);
        
        dest.writeValue(comment_count);
    }

    /**
     * The Android framework looks this static field up by name to unparcel Landmark, which is why
     * no code here refers to it.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Landmark> CREATOR = new Parcelable.Creator<Landmark>() {
        @Override
        public Landmark createFromParcel(Parcel in) {
            return new Landmark(in);
        }

        @Override
        public Landmark[] newArray(int size) {
            return new Landmark[size];
        }
    };
}
