/*
 * Removes a like from a comment via "unlike_comment", sending its id as comment; a null id becomes
 * "null".
 */
package com.dw.artree.network.social;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

public class UnlikeCommentAPI extends APIBaseImpl<Result>{

    public UnlikeCommentAPI(Long comment) {
        setParams("&comment="+comment);
    }

    @Override
    public String getPath() {
        return "unlike_comment";
    }

}
