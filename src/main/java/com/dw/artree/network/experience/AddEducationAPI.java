/*
 * Sends one education entry to the add_education endpoint. The constructor stores the six values,
 * and getParams writes all of them in a fixed order as '&'-prefixed pairs. Response adds nothing
 * to Result.
 */
package com.dw.artree.network.experience;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

public class AddEducationAPI extends APIBaseImpl<AddEducationAPI.Response> {

    private String school;
    private Integer degree;
    private String specialty;
    private Integer from_year;
    private Integer to_year;
    private Integer in_school;

    public AddEducationAPI(String school, Integer degree, String specialty, Integer from_year, Integer to_year, Integer in_school) {
        this.school = school;
        this.degree = degree;
        this.specialty = specialty;
        this.from_year = from_year;
        this.to_year = to_year;
        this.in_school = in_school;
    }

    @Override
    public String getParams() {
        // Every field is appended without a check, and string concatenation writes a null value as
        // the text "null". For example, degree 2 and from_year 2010 appear as "&degree=2" and
        // "&from_year=2010" in the output.
        return new StringBuffer("")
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
        return "add_education";
    }

    public static class Response extends Result {

    }
}
