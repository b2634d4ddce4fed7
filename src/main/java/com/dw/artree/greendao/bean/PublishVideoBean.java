/*
 * A greenDAO entity, so each instance is one table row holding what a video post needs before it
 * is sent: text, author id, local video and cover paths, length, resolution, plate and tag ids,
 * and position. greenDAO builds rows read from the database through the all-fields constructor.
 * Code that makes a new post uses the empty constructor and the setters.
 */
package com.dw.artree.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A video post waiting in the local publish queue (a draft until the server accepts it).
 */
@Entity
public class PublishVideoBean {
    /**
     * Boxed Long, so a row inserted with a null id gets its key from the database's autoincrement.
     */
    @Id(autoincrement = true)
    private Long id;
    private String content;
    private String userId;
    private String videoPath;
    private String videoPicPath;
    /**
     * Boxed, so a video whose length is unknown can be stored as null.
     */
    private Long videoTime;
    private String resolution;
    private String plateid;
    private String tagId;
    /**
     * Latitude and longitude are kept as text, as is createDate, so nothing here checks or parses
     * their format.
     */
    private String lat;
    private String lng;
    private String location;
    private String createDate;

    /**
     * Arguments follow the field order. Most are Strings, so swapping two of them compiles but
     * stores values in the wrong columns.
     */
    public PublishVideoBean(Long id, String content, String userId, String videoPath,
            String videoPicPath, Long videoTime, String resolution, String plateid, String tagId,
            String lat, String lng, String location, String createDate) {
        this.id = id;
        this.content = content;
        this.userId = userId;
        this.videoPath = videoPath;
        this.videoPicPath = videoPicPath;
        this.videoTime = videoTime;
        this.resolution = resolution;
        this.plateid = plateid;
        this.tagId = tagId;
        this.lat = lat;
        this.lng = lng;
        this.location = location;
        this.createDate = createDate;
    }

    /**
     * Leaves every field null, including id, so an insert of such an object gets a fresh key.
     */
    public PublishVideoBean() {
    }

    public Long getId() {
        return this.id;
    }

    /**
     * Setting a non-null id makes insert-or-replace target that existing row.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVideoPath() {
        return this.videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPicPath() {
        return this.videoPicPath;
    }

    public void setVideoPicPath(String videoPicPath) {
        this.videoPicPath = videoPicPath;
    }

    public Long getVideoTime() {
        return this.videoTime;
    }

    public void setVideoTime(Long videoTime) {
        this.videoTime = videoTime;
    }

    public String getResolution() {
        return this.resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getPlateid() {
        return this.plateid;
    }

    public void setPlateid(String plateid) {
        this.plateid = plateid;
    }

    public String getTagId() {
        return this.tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getLat() {
        return this.lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return this.lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLocation() {
        return this.location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCreateDate() {
        return this.createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
