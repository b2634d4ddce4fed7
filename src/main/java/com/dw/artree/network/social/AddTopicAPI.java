/*
 * Publishes a Topic to "add_topic" by flattening it into parameters each time getParams is called.
 */
package com.dw.artree.network.social;

import android.net.Uri;

import com.dw.artree.models.Topic;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import java.util.List;

public class AddTopicAPI extends APIBaseImpl<AddTopicAPI.Response> {
    private Topic mTopic;

    public AddTopicAPI(Topic topic) {
        mTopic = topic;
    }

    @Override
    public String getPath() {
        return "add_topic";
    }

    @Override
    public String getParams() {
        //图片拼接
        List<Long> picIds = mTopic.getPicIds();
        StringBuffer picSB = new StringBuffer("");
        // For picIds [7, 8, 9] the loop gives "&main_pic=7&pic1=8&pic2=9", with i numbering the
        // extra pictures from 1. An empty list adds nothing, and a null list throws.
        for (int i = 0; i < picIds.size(); i++) {
            Long picId = picIds.get(i);
            if (i == 0) {
                //主图：main_pic
                picSB.append("&main_pic=" + picId);
            } else {
                //副图：pic1，pic2 ...
                picSB.append("&pic" + i + "=" + picId);
            }
        }

        // Output order is title, content, pictures, lng, lat, then the optional fields. Only
        // content is URL-encoded; title and location are joined as they are.
        StringBuffer sb = new StringBuffer("");

        if (mTopic.getTitle() != null)
            sb.append("&title=" + mTopic.getTitle());
        if (mTopic.getContent() != null)
            sb.append("&content=" + Uri.encode(mTopic.getContent()));

        sb.append(picSB.toString());
        // lng and lat are appended without a check.
        sb.append("&lng=" + mTopic.getLng());
        sb.append("&lat=" + mTopic.getLat());
        if (mTopic.getLocation() != null)
            sb.append("&location=" + mTopic.getLocation());
        // Only the first tag id is sent, as tag0; any further tags are not sent.
        if (mTopic.getTagIds().size() != 0)
            sb.append("&tag0=" + mTopic.getTagIds().get(0));
        if (mTopic.getOrig() != null && mTopic.getOrig().getId() != null)
            sb.append("&orig=" + mTopic.getOrig().getId());
        if (mTopic.getNo_timeline() != null)
            sb.append("&no_timeline=" + mTopic.getNo_timeline());
        return sb.toString();
    }

    public static class Response extends Result {

    }

}
