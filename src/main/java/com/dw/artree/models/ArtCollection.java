/*
 * Holds one art collection record as plain fields with getters and setters, with no validation or
 * derived values.
 */
package com.dw.artree.models;

public class ArtCollection {

    /**
     * Four int constants for visibility levels, labelled by their own comments. Nothing in this
     * class checks visible against them, so any Integer, or null, can be stored.
     */
    public static final int UNKOWN = 0;
    public static final int ME = 1;            // 查看和管理
    public static final int FRIEND = 2;        // 关注人可见
    public static final int ALL = 3;           // 所有人可见

    /**
     * All fields are boxed and stay null until set, so unboxing a getter result such as getSize()
     * into an int throws NullPointerException when the value is missing.
     */
    private Long id;
    private String main_pic;
    private String name;
    private Integer owner;
    private Integer size;
    /**
     * visible and visible_name are stored independently; setVisible does not update the name.
     */
    private Integer visible;
    private String visible_name;

    public String getMain_pic() {
        return main_pic;
    }

    public void setMain_pic(String main_pic) {
        this.main_pic = main_pic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getOwner() {
        return owner;
    }

    public void setOwner(Integer owner) {
        this.owner = owner;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public Integer getVisible() {
        return visible;
    }

    public void setVisible(Integer visible) {
        this.visible = visible;
    }

    public String getVisible_name() {
        return visible_name;
    }

    public void setVisible_name(String visible_name) {
        this.visible_name = visible_name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
