/*
 * Sends seven profile fields to the set_my call. The constructor stores them, getParams turns them
 * into one query fragment, and the empty Response leaves only Result's error fields to check.
 */
package com.dw.artree.network.me;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Saves my profile: head picture, nickname, city, description, teacher, background picture and sex.
 */
public class SetMyAPI extends APIBaseImpl<SetMyAPI.Response> {

    private Integer pic_id;
    private String nickname;
    private String city;
    private String description;
    private String study_with;
    private Long background_id;
    private Integer sex;

    public SetMyAPI(Integer pic_id, String nickname, String city, String description, String study_with,
                    Long background_id, Integer sex) {
        this.pic_id = pic_id;
        this.nickname = nickname;
        this.city = city;
        this.description = description;
        this.study_with = study_with;
        this.background_id = background_id;
        this.sex = sex;
    }

    @Override
    public String getParams() {
        // Appends the pairs in a fixed order. The three numeric fields go in unencoded and a null
        // one prints as "null"; for example, sex 1 gives "&sex=1".
        return new StringBuffer("")
                .append("&pic_id=" + pic_id)
                .append("&nickname=" + encode(nickname))
                .append("&city=" + encode(city))
                .append("&description=" + encode(description))
                .append("&study_with=" + encode(study_with))
                .append("&background_id=" + background_id)
                .append("&sex=" + sex)
                .toString();
    }

    private static String encode(String value) {
        // String.valueOf on a null String returns the text "null", so an absent text field is sent
        // as that word, the same as the numeric fields.
        if (value == null) {
            return String.valueOf(value);
        }
        try {
            // URLEncoder uses form encoding, so "oil painting" becomes "oil+painting" and
            // non-ASCII text becomes UTF-8 percent escapes; the catch returns the raw value.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    @Override
    public String getPath() {
        return "set_my";
    }

    public static class Response extends Result {
    }
}
