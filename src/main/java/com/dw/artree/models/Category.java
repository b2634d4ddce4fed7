package com.dw.artree.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An art style a work or a user is filed under.
 */
public class Category implements Serializable {

    private Integer id;
    private String state_name;
    private String name;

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

    /** The single "all styles" row shown above the style lists. */
    public static List<Category> all() {
        Category all = new Category();
        all.setId(0);
        all.setName("全部");
        List<Category> list = new ArrayList<>();
        list.add(all);
        return list;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }
}
