/*
 * Likes a topic through "like", sending its id as the topic parameter; a null id becomes "null".
 */
package com.dw.artree.network.social;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

public class LikeAPI extends APIBaseImpl<Result>{

    public LikeAPI(Long topicId) {
        setParams("&topic="+topicId);
    }

    @Override
    public String getPath() {
        return "like";
    }

}
