/*
 * Holds one education entry as boxed, serializable fields with getters and setters and no checks.
 */
package com.dw.artree.models;

import java.io.Serializable;

public class EducationExperience implements Serializable{
    /**
     * degree and in_school are codes whose display text lives in degree_name and in_school_name.
     * Each field is set separately, and the setters do not keep a code and its text in step.
     */
    private Integer degree;
    private String degree_name;
    /**
     * from_year and to_year are independent. Nothing checks that from_year is not after to_year,
     * and either may be null.
     */
    private Integer from_year;
    /**
     * id is an Integer, not a Long, so it cannot hold values above 2147483647.
     */
    private Integer id;
    private Integer in_school;
    private String in_school_name;
    private String school;
    private String specialty;
    private Integer to_year;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public Integer getDegree() {
        return degree;
    }

    public void setDegree(Integer degree) {
        this.degree = degree;
    }

    public String getDegree_name() {
        return degree_name;
    }

    public void setDegree_name(String degree_name) {
        this.degree_name = degree_name;
    }

    public Integer getFrom_year() {
        return from_year;
    }

    public void setFrom_year(Integer from_year) {
        this.from_year = from_year;
    }

    public String getSpecialty() {
        return specialty;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public Integer getTo_year() {
        return to_year;
    }

    public void setTo_year(Integer to_year) {
        this.to_year = to_year;
    }

    public Integer getIn_school() {
        return in_school;
    }

    public void setIn_school(Integer in_school) {
        this.in_school = in_school;
    }

    public String getIn_school_name() {
        return in_school_name;
    }

    public void setIn_school_name(String in_school_name) {
        this.in_school_name = in_school_name;
    }

}
