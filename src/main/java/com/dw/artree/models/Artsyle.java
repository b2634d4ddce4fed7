/*
 * Supplies fixed art-style labels as id and name pairs through the ILabel interface. Three static
 * factories each build a new, modifiable list on every call: all() holds a single entry with id
 * "0L", sampleCommon() holds thirteen styles and sampleOther() holds eight others.
 */
package com.dw.artree.models;

import com.lcodecore.ILabel;

import java.util.ArrayList;
import java.util.List;

public class Artsyle implements ILabel {

    /**
     * Ids are plain strings such as "3L"; the trailing L is part of the text, not a numeric
     * suffix.
     */
    private String id;
    private String name;

    public Artsyle(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public static List<Artsyle> all() {
        final List<Artsyle> data = new ArrayList<>();
        data.add(new Artsyle("0L", "全部"));
        return data;
    }


    /**
     * Ids run "1L" to "13L" here and "1L" to "8L" in sampleOther(). An id is unique within one
     * list, but the same id names different styles across the two, so combining the lists gives
     * duplicate ids.
     */
    public static List<Artsyle> sampleCommon() {
        final List<Artsyle> data = new ArrayList<>();
        data.add(new Artsyle("1L", "国画"));
        data.add(new Artsyle("2L", "书法"));
        data.add(new Artsyle("3L", "油画"));
        data.add(new Artsyle("4L", "水彩"));
        data.add(new Artsyle("5L", "版画"));
        data.add(new Artsyle("6L", "雕塑"));
        data.add(new Artsyle("7L", "装置"));
        data.add(new Artsyle("8L", "动漫"));
        data.add(new Artsyle("9L", "插画"));
        data.add(new Artsyle("10L", "摄影"));
        data.add(new Artsyle("11L", "新媒体"));
        data.add(new Artsyle("12L", "行为艺术"));
        data.add(new Artsyle("13L", "综合材料"));
        return data;
    }

    public static List<Artsyle> sampleOther() {
        final List<Artsyle> data = new ArrayList<>();
        data.add(new Artsyle("1L", "壁画"));
        data.add(new Artsyle("2L", "漆画"));
        data.add(new Artsyle("3L", "素描"));
        data.add(new Artsyle("4L", "丙烯"));
        data.add(new Artsyle("5L", "杂项"));
        data.add(new Artsyle("6L", "瓷器"));
        data.add(new Artsyle("7L", "非物质文化遗产"));
        data.add(new Artsyle("8L", "纂刻雕刻"));
        return data;
    }

}
