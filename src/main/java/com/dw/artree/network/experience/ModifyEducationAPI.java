/*
 * Sends an edited education entry to modify_education. It carries the same fields as
 * AddEducationAPI plus id, which comes first in the parameter string. The constructor stores the
 * values, getParams joins all of them, and Response adds nothing to Result.
 */
package com.dw.artree.network.experience;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

public class ModifyEducationAPI extends APIBaseImpl<ModifyEducationAPI.Response> {

    private Integer id;
    private String school;
    private Integer degree;
    private String specialty;
    private Integer from_year;
    private Integer to_year;
    private Integer in_school;

    public ModifyEducationAPI(Integer id, String school, Integer degree, String specialty, Integer from_year, Integer to_year, Integer in_school) {
        this.id = id;
        this.school = school;
        this.degree = degree;
        this.specialty = specialty;
        this.from_year = from_year;
        this.to_year = to_year;
        this.in_school = in_school;
    }

    @Override
    public String getParams() {
        // id is appended first, then the remaining fields in the same order that AddEducationAPI
        // uses. None of them is skipped when null, so a missing value is written as "null".
        return new StringBuffer("")
                .append("&id=" + id)
                .append("&school=" + school)
                .append("&degree=" + degree)
                .append("&specialty=" + specialty)
                .append("&from_year=" + from_year)
                .append("&to_year=" + to_year)
                .append("&in_school=" + in_school)
                .toString();
    }

    @Override
    public String getPath() {
        return "modify_education";
    }

    public static class Response extends Result {

    }
}
