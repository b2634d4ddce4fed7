/*
 * Serializable post record with plain getters and setters. It links to other models (author,
 * pictures, tags, artwork, exhibition) and to another Topic through orig, so a forward carries its
 * source inside it. Pictures and tags each appear twice: as full objects and as bare id lists.
 */
package com.dw.artree.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A post: text, pictures, tags, place and counts; orig is the post it forwards.
 */
public class Topic implements Serializable {

    private Long id;
    private User author;
    private String title;
    private String content;
    private String main_pic;
    private List<Pic> pics;
    /**
     * Starts as an empty list, unlike pics, so ids can be added to a new Topic without a null
     * check; setPicIds can still replace it with null.
     */
    private List<Long> picIds = new ArrayList<>();
    private List<Tag> tags;
    /**
     * Like picIds, this begins empty rather than null, while tags stays null until set.
     */
    private List<Long> tagIds = new ArrayList<>();
    private ArtWork artwork;
    private Exhibition exhibition;
    /**
     * Self-reference: the source topic can hold its own orig, so a chain of forwards nests one
     * Topic inside another; it is null until set.
     */
    private Topic orig;
    private String location;
    /**
     * Latitude and longitude are boxed Float, so either may be null when no position is set.
     */
    private Float lat;
    private Float lng;
    /**
     * Post time is kept as ready-made display text, not as a timestamp, so it cannot be sorted or
     * compared as a date.
     */
    private String post_time_friendly;
    /**
     * Primitive, so it reads false until set; the counts beside it are boxed and may be null
     * instead.
     */
    private boolean i_like;
    private Integer count_like;
    /**
     * Users who liked the topic; this list is set separately from count_like, so its size need not
     * equal that count.
     */
    private List<User> list_like;
    private Integer comment_count;
    private Integer long_comment_count;
    /**
     * Boxed Integer with no default, so null until set.
     */
    private Integer no_timeline;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public User getAuthor() {
        return author;
    }

    public void setAuthor(User author) {
        this.author = author;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMain_pic() {
        return main_pic;
    }

    public void setMain_pic(String main_pic) {
        this.main_pic = main_pic;
    }

    public List<Pic> getPics() {
        return pics;
    }

    public void setPics(List<Pic> pics) {
        this.pics = pics;
    }

    public List<Long> getPicIds() {
        return picIds;
    }

    public void setPicIds(List<Long> picIds) {
        this.picIds = picIds;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public List<Long> getTagIds() {
        return tagIds;
    }

    public void setTagIds(List<Long> tagIds) {
        this.tagIds = tagIds;
    }

    public ArtWork getArtwork() {
        return artwork;
    }

    public void setArtwork(ArtWork artwork) {
        this.artwork = artwork;
    }

    public Exhibition getExhibition() {
        return exhibition;
    }

    public void setExhibition(Exhibition exhibition) {
        this.exhibition = exhibition;
    }

    public Topic getOrig() {
        return orig;
    }

    public void setOrig(Topic orig) {
        this.orig = orig;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Float getLat() {
        return lat;
    }

    public void setLat(Float lat) {
        this.lat = lat;
    }

    public Float getLng() {
        return lng;
    }

    public void setLng(Float lng) {
        this.lng = lng;
    }

    public String getPost_time_friendly() {
        return post_time_friendly;
    }

    public void setPost_time_friendly(String post_time_friendly) {
        this.post_time_friendly = post_time_friendly;
    }

    public boolean isI_like() {
        return i_like;
    }

    public void setI_like(boolean i_like) {
        this.i_like = i_like;
    }

    public Integer getCount_like() {
        return count_like;
    }

    public void setCount_like(Integer count_like) {
        this.count_like = count_like;
    }

    public List<User> getList_like() {
        return list_like;
    }

    public void setList_like(List<User> list_like) {
        this.list_like = list_like;
    }

    public Integer getComment_count() {
        return comment_count;
    }

    public void setComment_count(Integer comment_count) {
        this.comment_count = comment_count;
    }

    public Integer getLong_comment_count() {
        return long_comment_count;
    }

    public void setLong_comment_count(Integer long_comment_count) {
        this.long_comment_count = long_comment_count;
    }

    public Integer getNo_timeline() {
        return no_timeline;
    }

    public void setNo_timeline(Integer no_timeline) {
        this.no_timeline = no_timeline;
    }
}
