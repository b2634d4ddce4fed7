/*
 * Posts a comment on a landmark, optionally linked to an exhibition, to add_landmark_comment. The
 * comment can carry text, ratings, a location, a tag and pictures. The constructor only stores the
 * thirteen values. getParams always writes landmark and one pair per picture id, and skips each
 * other field when it is null or, for the two strings, when Strings.isNotEmpty rejects it. Free
 * text passes through the private encode helper. Response returns the created comment together
 * with point and points_need.
 */
package com.dw.artree.network.landmark;

import com.dw.artree.models.Comment;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;
import com.dw.artree.utils.Strings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class AddLandmarkCommentAPI extends APIBaseImpl<AddLandmarkCommentAPI.Response> {

    private Long landmark;
    private Long exhibition;
    private String content;
    /**
     * getParams reads this list by index, so it must be non-null. An empty list adds no picture
     * pairs.
     */
    private List<Long> pics;
    private Integer surroundings;
    private Integer service;
    private Integer expirence;
    private Integer traffic;
    private Integer facilities;
    private Float lng;
    private Float lat;
    private String location;
    private Long tagId;

    public AddLandmarkCommentAPI(Long landmark, Long exhibition, String content, List<Long> pics,
                                 Integer surroundings, Integer service, Integer expirence, Integer traffic, Integer facilities,
                                 Float lng, Float lat, String location, Long tagId) {
        this.landmark = landmark;
        this.exhibition = exhibition;
        this.content = content;
        this.pics = pics;
        this.surroundings = surroundings;
        this.service = service;
        this.expirence = expirence;
        this.traffic = traffic;
        this.facilities = facilities;
        this.lng = lng;
        this.lat = lat;
        this.location = location;
        this.tagId = tagId;
    }

    @Override
    public String getParams() {
        StringBuffer sb = new StringBuffer();
        sb.append("&landmark=" + landmark);
        if (exhibition != null) {
            sb.append("&exhibition=" + exhibition);
        }
        // Content is percent-encoded, so spaces and '&' inside the text stay part of one value.
        // Content that Strings.isNotEmpty rejects is left out entirely.
        if (Strings.isNotEmpty(content)) {
            sb.append("&content=" + encode(content));
        }
        if (surroundings != null) {
            sb.append("&surroundings=" + surroundings);
        }
        if (service != null) {
            sb.append("&service=" + service);
        }
        if (expirence != null) {
            sb.append("&expirence=" + expirence);
        }
        // facilities is written before traffic although the constructor takes them in the opposite
        // order. The order of pairs in the output follows these statements, not the constructor.
        if (facilities != null) {
            sb.append("&facilities=" + facilities);
        }
        if (traffic != null) {
            sb.append("&traffic=" + traffic);
        }
        if (lng != null) {
            sb.append("&lng=" + lng);
        }
        if (lat != null) {
            sb.append("&lat=" + lat);
        }
        // location is handled like content: it is encoded, and it is omitted when
        // Strings.isNotEmpty rejects it.
        if (Strings.isNotEmpty(location)) {
            sb.append("&location=" + encode(location));
        }
        if (tagId != null) {
            sb.append("&tagId=" + tagId);
        }

        // Pictures become numbered keys starting at zero and are appended after every other pair.
        // For example, pics [7, 9] add "&pic0=7&pic1=9".
        StringBuffer picSB = new StringBuffer("");
        for (int i = 0; i < pics.size(); i++) {
            Long picId = pics.get(i);
            picSB.append("&pic" + i + "=" + picId);
        }
        sb.append(picSB);
        return sb.toString();
    }


    /**
     * Percent-encodes the value as UTF-8. If the charset were reported as unsupported, the raw
     * value is returned so the request is still built.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    @Override
    public String getPath() {
        return "add_landmark_comment";
    }

    public static class Response extends Result {
        private Comment landmark_comment;
        private Integer point;
        private Integer points_need;

        public Comment getLandmark_comment() {
            return landmark_comment;
        }

        public void setLandmark_comment(Comment landmark_comment) {
            this.landmark_comment = landmark_comment;
        }

        public Integer getPoint() {
            return point;
        }

        public void setPoint(Integer point) {
            this.point = point;
        }

        public Integer getPoints_need() {
            return points_need;
        }

        public void setPoints_need(Integer points_need) {
            this.points_need = points_need;
        }
    }
}
