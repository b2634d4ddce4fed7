/*
 * Removes a like from a topic via "unlike", sending its id as topic; a null id becomes "null".
 */
package com.dw.artree.network.social;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

public class UnlikeAPI extends APIBaseImpl<Result>{

    public UnlikeAPI(Long topicId) {
        setParams("&topic="+topicId);
    }

    @Override
    public String getPath() {
        return "unlike";
    }

}
