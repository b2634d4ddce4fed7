/*
 * Serializable user record with plain getters and setters and nested education and work lists. Its
 * profile fields have the same types that SetMyAPI's constructor takes (pic_id as Integer,
 * background_id as Long), so values read here can be passed back when saving. Every field is boxed
 * or an object, so any of them reads null until set.
 */
package com.dw.artree.models;

import java.util.List;
import java.io.Serializable;

/**
 * A user as the old API sends it: profile, counts and whether I follow them.
 */
public class User implements Serializable {

    /**
     * Integer here, while Topic, Tag and Pic use Long ids; the author and owner parameters of
     * ListTopicByAuthorAPI, ListForwardByAuthorAPI and FansAPI take Integer to match.
     */
    private Integer id;
    private String name;
    private String nickname;
    /**
     * Head picture URL. pic_id is the id of the same picture and small_pic is a separate URL; each
     * is set on its own, so nothing keeps the three in step.
     */
    private String pic;
    private Integer pic_id;
    private String small_pic;
    private Integer cert;
    /**
     * sex_name is a separate string field; nothing here derives one from the other.
     */
    private Integer sex;
    private String city;
    private String description;
    private String study_with;
    /**
     * Background picture URL, paired with background_id, which is Long unlike pic_id.
     */
    private String background;
    private Long background_id;
    /**
     * Art styles liked and skilled in are kept as single strings, whereas MyCategoryLikeAPI and
     * MyCategorySillAPI return them as lists of Category.
     */
    private String artstyle_like;
    private String artstyle_skill;
    /**
     * Boxed Boolean, so it can be true, false or null; unboxing it straight into a boolean throws
     * NullPointerException when it is null.
     */
    private Boolean i_follow;
    /**
     * Counts are boxed Integers and may be null, so check for null before doing arithmetic with
     * them.
     */
    private Integer fan_count;
    private Integer follow_count;
    private Integer forward_count;
    /**
     * intro and description are separate strings; SetMyAPI saves description, not intro.
     */
    private String intro;
    private String sex_name;
    private Boolean is_an_artist;
    /**
     * Both lists start null, not empty; MyEducationExperienceAPI and MyWorkExperienceAPI return
     * the same element types in their own responses.
     */
    private List<EducationExperience> education;
    private List<WorkExperience> experience;
    private String mobile;
    private String realname;
    private String idcard;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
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

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getSex_name() {
        return sex_name;
    }

    public void setSex_name(String sex_name) {
        this.sex_name = sex_name;
    }

    public Boolean getIs_an_artist() {
        return is_an_artist;
    }

    public void setIs_an_artist(Boolean is_an_artist) {
        this.is_an_artist = is_an_artist;
    }

    public List<EducationExperience> getEducation() {
        return education;
    }

    public void setEducation(List<EducationExperience> education) {
        this.education = education;
    }

    public List<WorkExperience> getExperience() {
        return experience;
    }

    public void setExperience(List<WorkExperience> experience) {
        this.experience = experience;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }
}
