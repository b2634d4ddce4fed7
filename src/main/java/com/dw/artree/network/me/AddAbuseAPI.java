/*
 * Sends an abuse report for a topic, with the parameters fixed in the constructor. For example,
 * topic 5 and reason spam give &topic=5&reason=spam.
 */
package com.dw.artree.network.me;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

public class AddAbuseAPI extends APIBaseImpl<Result> {
    private String reason;
    private Integer topic;

    @Override
    public String getPath() {
        return "add_abuse";
    }

    public AddAbuseAPI(Long topic, String reason) {
        super();
        setParams("&topic=" + topic+ "&reason=" + reason);
    }
}
