/*
 * Holds the data of one artwork record, with a helper that turns a sale code into its display
 * label. Getters return the stored values and the live lists as they are, and setters replace them
 * without checks. Several fields start with non-null defaults, so a fresh instance can be read
 * before anything is set.
 */
package com.dw.artree.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Because it is Serializable, an instance can be written with Java serialization only if the User,
 * Category and Pic objects it holds are serializable too. Otherwise writing it throws
 * NotSerializableException.
 */
public class ArtWork implements Serializable{

    private Long id;
    private Long author_cert;
    private Long author_id;
    /**
     * author_name has no default, unlike the text fields below, so it reads as null until set.
     */
    private String author_name;
    /**
     * Text fields initialised to "" read as empty rather than null on a fresh object, but their
     * setters accept null and will store it.
     */
    private String cert_no = "";
    private Long collection;
    private Long collection_no;
    private Integer creating_year;
    private Integer edition_count;
    private Integer edition_no;
    /**
     * has_cert and mine are primitives defaulting to false. Their companion name strings are
     * separate fields, and setHas_cert and setMine do not update them.
     */
    private boolean has_cert;
    private String has_cert_name= "";
    private String intro= "";
    private String main_pic= "";
    private Long main_pic_id;
    private boolean mine;
    private String mine_name= "";
    private String name= "";
    private User op;
    private String post_time= "";
    private Integer price;
    private Integer same;
    private Integer sell;
    /**
     * A new artwork starts with state 1; every other Integer and Long field starts null.
     */
    private Integer state = 1;
    private Integer weight;
    /**
     * Starts as an empty Category, so getCategory() is non-null on a fresh object until
     * setCategory replaces it.
     */
    private Category category = new Category();//艺术品的标签
    private Integer h;
    private Integer l;
    private Integer w;
    private Long add2landmark;//选中的公共点ID
    /**
     * Both lists start empty. picIds holds Long ids apart from the Pic objects in pics, and
     * nothing here keeps the two in step.
     */
    private ArrayList<Pic> pics = new ArrayList<Pic>();
    private ArrayList<Long> picIds = new ArrayList<Long>();//是id 数组

    /**
     * Maps a sale code to its label: 1 to 4 each return a fixed string, for example sellName(3)
     * returns "出售", and any other value, such as 0 or 5, returns "--". It reads the argument, not
     * this.sell, so getting this artwork's label takes sellName(getSell()). The switch unboxes the
     * Integer, so a null argument throws NullPointerException.
     */
    public String sellName(Integer sell){
        String s = "--";
        switch (sell) {
            case 1:
                s = "未拥有";
                break;
            case 2:
                s = "不出售";
                break;
            case 3:
                s = "出售";
                break;
            case 4:
                s = "已售出";
                break;
        }
        return s;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAuthor_cert() {
        return author_cert;
    }

    public void setAuthor_cert(Long author_cert) {
        this.author_cert = author_cert;
    }

    public Long getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(Long author_id) {
        this.author_id = author_id;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public String getCert_no() {
        return cert_no;
    }

    public void setCert_no(String cert_no) {
        this.cert_no = cert_no;
    }

    public Long getCollection() {
        return collection;
    }

    public void setCollection(Long collection) {
        this.collection = collection;
    }

    public Long getCollection_no() {
        return collection_no;
    }

    public void setCollection_no(Long collection_no) {
        this.collection_no = collection_no;
    }

    public Integer getCreating_year() {
        return creating_year;
    }

    public void setCreating_year(Integer creating_year) {
        this.creating_year = creating_year;
    }

    public Integer getEdition_count() {
        return edition_count;
    }

    public void setEdition_count(Integer edition_count) {
        this.edition_count = edition_count;
    }

    public Integer getEdition_no() {
        return edition_no;
    }

    public void setEdition_no(Integer edition_no) {
        this.edition_no = edition_no;
    }

    public boolean isHas_cert() {
        return has_cert;
    }

    public void setHas_cert(boolean has_cert) {
        this.has_cert = has_cert;
    }

    public String getHas_cert_name() {
        return has_cert_name;
    }

    public void setHas_cert_name(String has_cert_name) {
        this.has_cert_name = has_cert_name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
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

    public boolean isMine() {
        return mine;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }

    public String getMine_name() {
        return mine_name;
    }

    public void setMine_name(String mine_name) {
        this.mine_name = mine_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public User getOp() {
        return op;
    }

    public void setOp(User op) {
        this.op = op;
    }

    public String getPost_time() {
        return post_time;
    }

    public void setPost_time(String post_time) {
        this.post_time = post_time;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Integer getSame() {
        return same;
    }

    public void setSame(Integer same) {
        this.same = same;
    }

    public Integer getSell() {
        return sell;
    }

    public void setSell(Integer sell) {
        this.sell = sell;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public Integer getH() {
        return h;
    }

    public void setH(Integer h) {
        this.h = h;
    }

    public Integer getL() {
        return l;
    }

    public void setL(Integer l) {
        this.l = l;
    }

    public Integer getW() {
        return w;
    }

    public void setW(Integer w) {
        this.w = w;
    }

    public Long getAdd2landmark() {
        return add2landmark;
    }

    public void setAdd2landmark(Long add2landmark) {
        this.add2landmark = add2landmark;
    }

    /**
     * Returns the stored list itself, so adding to it changes this object.
     */
    public ArrayList<Pic> getPics() {
        return pics;
    }

    /**
     * Replaces the list reference. Passing null makes getPics() return null afterwards.
     */
    public void setPics(ArrayList<Pic> pics) {
        this.pics = pics;
    }

    public ArrayList<Long> getPicIds() {
        return picIds;
    }

    public void setPicIds(ArrayList<Long> picIds) {
        this.picIds = picIds;
    }

}
