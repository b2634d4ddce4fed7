/*
 * A comment or post with its author, pictures, tags, related topic, artwork or exhibition, like
 * data and nested replies. It can be passed through an Intent or Bundle as a Parcelable, and is
 * also Serializable. Writing and reading happen in writeToParcel and the Parcel constructor
 * through writeValue/readValue, which store a kind marker with each value, so null fields survive
 * the round trip. The two methods must list the fields in the same order.
 */
package com.dw.artree.models;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;
import java.util.List;

/**
 * A comment or review; father is the comment it replies to.
 */
public class Comment implements Parcelable, Serializable {

    /**
     * Numbers are boxed so that a value missing from the server data stays null instead of
     * becoming 0.
     */
    private Long id;
    private User author;
    private String content;
    private String main_pic;
    private List<Pic> pics;
    private List<Tag> tags;
    private Topic topic;
    private Topic orig;
    /**
     * A reply holds its parent comment, and replies holds children, so a parcel carries the whole
     * chain written by writeValue.
     */
    private Comment father;
    private ArtWork artwork;
    private Exhibition exhibition;
    private String location;
    private String post_time_friendly;
    private boolean i_like;
    private Integer count_like;
    private List<User> list_like;
    private Integer reply_count;
    private List<Comment> replies;
    private Integer comment_count;

    public Comment() {
    }

    /**
     * Reads back in the exact order writeToParcel writes. Adding a field in one place only shifts
     * every later value and makes the casts fail.
     */
    protected Comment(Parcel in) {
        // The class's own loader is given so readValue can rebuild the app's own types, such as
        // User and Topic, nested inside.
        ClassLoader loader = Comment.class.getClassLoader();
        id = (Long) in.readValue(loader);
        author = (User) in.readValue(loader);
        content = (String) in.readValue(loader);
        main_pic = (String) in.readValue(loader);
        // Unchecked cast: readValue returns a plain List, and the element type is not checked
        // here.
        pics = (List<Pic>) in.readValue(loader);
        tags = (List<Tag>) in.readValue(loader);
        topic = (Topic) in.readValue(loader);
        orig = (Topic) in.readValue(loader);
        father = (Comment) in.readValue(loader);
        artwork = (ArtWork) in.readValue(loader);
        exhibition = (Exhibition) in.readValue(loader);
        location = (String) in.readValue(loader);
        post_time_friendly = (String) in.readValue(loader);
        // Unboxing cast. This works because writeToParcel always writes i_like as a non-null
        // Boolean; a null at this position would throw NullPointerException.
        i_like = (boolean) in.readValue(loader);
        count_like = (Integer) in.readValue(loader);
        list_like = (List<User>) in.readValue(loader);
        reply_count = (Integer) in.readValue(loader);
        // comment_count comes before replies here, as in writeToParcel, even though the fields are
        // declared the other way round.
        comment_count = (Integer) in.readValue(loader);
        replies = (List<Comment>) in.readValue(loader);
    }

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

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public Topic getTopic() {
        return topic;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    public Topic getOrig() {
        return orig;
    }

    public void setOrig(Topic orig) {
        this.orig = orig;
    }

    public Comment getFather() {
        return father;
    }

    public void setFather(Comment father) {
        this.father = father;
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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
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

    public Integer getReply_count() {
        return reply_count;
    }

    public void setReply_count(Integer reply_count) {
        this.reply_count = reply_count;
    }

    public Integer getComment_count() {
        return comment_count;
    }

    public void setComment_count(Integer comment_count) {
        this.comment_count = comment_count;
    }

    /**
     * Zero: the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order here defines the parcel layout that the Parcel constructor reads back; both must
     * change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(author);
        dest.writeValue(content);
        dest.writeValue(main_pic);
        dest.writeValue(pics);
        dest.writeValue(tags);
        dest.writeValue(topic);
        dest.writeValue(orig);
        dest.writeValue(father);
        dest.writeValue(artwork);
        dest.writeValue(exhibition);
        dest.writeValue(location);
        dest.writeValue(post_time_friendly);
        dest.writeValue(i_like);
        dest.writeValue(count_like);
        dest.writeValue(list_like);
        dest.writeValue(reply_count);
        dest.writeValue(comment_count);
        dest.writeValue(replies);
    }

    /**
     * Android finds this public static CREATOR by name to rebuild a Comment from a parcel.
     */
    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            // Array entries start as null; the framework fills them.
            return new Comment[size];
        }
    };

    public List<Comment> getReplies() {
        return replies;
    }

    public void setReplies(List<Comment> replies) {
        this.replies = replies;
    }
}
