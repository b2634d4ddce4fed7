/*
 * Likes a comment through "like_comment", passing the comment id as "comment"; a null id is sent
 * as "null".
 */
package com.dw.artree.network.social;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

public class LikeCommentAPI extends APIBaseImpl<Result> {

    public LikeCommentAPI(Long commentId) {
        setParams("&comment="+commentId);
    }

    @Override
    public String getPath() {
        return "like_comment";
    }

}
