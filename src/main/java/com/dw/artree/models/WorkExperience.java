/*
 * Serializable record of one job: employer unit, trade, start and end years as boxed Integers, and
 * an in_service flag.
 */
package com.dw.artree.models;

import java.io.Serializable;

/**
 * A job on a user's profile; in_service is 1 while the user still works there.
 */
public class WorkExperience implements Serializable {

    private Integer id;
    private String unit;
    private String trade;
    private Integer from_year;
    /**
     * Nothing here relates to_year to from_year or to in_service; each is set on its own and may
     * be null.
     */
    private Integer to_year;
    /**
     * Boxed Integer: a test like getIn_service() == 1 unboxes it and throws NullPointerException
     * when it is null.
     */
    private Integer in_service;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getTrade() {
        return trade;
    }

    public void setTrade(String trade) {
        this.trade = trade;
    }

    public Integer getFrom_year() {
        return from_year;
    }

    public void setFrom_year(Integer from_year) {
        this.from_year = from_year;
    }

    public Integer getTo_year() {
        return to_year;
    }

    public void setTo_year(Integer to_year) {
        this.to_year = to_year;
    }

    public Integer getIn_service() {
        return in_service;
    }

    public void setIn_service(Integer in_service) {
        this.in_service = in_service;
    }
}
