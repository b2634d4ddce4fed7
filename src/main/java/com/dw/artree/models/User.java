package com.dw.artree.models;

import java.io.Serializable;

/**
 * A user as the old API sends it: profile, counts and whether I follow them.
 */
public class User implements Serializable {

    private Long id;
    private String name;
    private String nickname;
    private String pic;
    private Integer pic_id;
    private String small_pic;
    private Integer cert;
    private Integer sex;
    private String city;
    private String description;
    private String study_with;
    private String background;
    private Long background_id;
    private String artstyle_like;
    private String artstyle_skill;
    private Boolean i_follow;
    private Integer fan_count;
    private Integer follow_count;
    private Integer forward_count;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public Integer getPic_id() {
        return pic_id;
    }

    public void setPic_id(Integer pic_id) {
        this.pic_id = pic_id;
    }

    public String getSmall_pic() {
        return small_pic;
    }

    public void setSmall_pic(String small_pic) {
        this.small_pic = small_pic;
    }

    public Integer getCert() {
        return cert;
    }

    public void setCert(Integer cert) {
        this.cert = cert;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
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

    public String getStudy_with() {
        return study_with;
    }

    public void setStudy_with(String study_with) {
        this.study_with = study_with;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public Long getBackground_id() {
        return background_id;
    }

    public void setBackground_id(Long background_id) {
        this.background_id = background_id;
    }

    public String getArtstyle_like() {
        return artstyle_like;
    }

    public void setArtstyle_like(String artstyle_like) {
        this.artstyle_like = artstyle_like;
    }

    public String getArtstyle_skill() {
        return artstyle_skill;
    }

    public void setArtstyle_skill(String artstyle_skill) {
        this.artstyle_skill = artstyle_skill;
    }

    public Boolean getI_follow() {
        return i_follow;
    }

    public void setI_follow(Boolean i_follow) {
        this.i_follow = i_follow;
    }

    public Integer getFan_count() {
        return fan_count;
    }

    public void setFan_count(Integer fan_count) {
        this.fan_count = fan_count;
    }

    public Integer getFollow_count() {
        return follow_count;
    }

    public void setFollow_count(Integer follow_count) {
        this.follow_count = follow_count;
    }

    public Integer getForward_count() {
        return forward_count;
    }

    public void setForward_count(Integer forward_count) {
        this.forward_count = forward_count;
    }
}
