/*
 * Describes a request for the comments of one exhibition. getPath names the
 * list_comment_by_exhibition path, and getParams turns the stored id into a query fragment.
 * Response holds the returned Comment list under the landmark_comments name.
 */
package com.dw.artree.network.landmark;

import com.dw.artree.models.Comment;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import java.util.List;

public class ListCommentByExhibitionAPI extends APIBaseImpl<ListCommentByExhibitionAPI.Response>{
    private Long exhibition;
    public ListCommentByExhibitionAPI(Long exhibition) {
        super();
        this.exhibition = exhibition;
    }

    @Override
    public String getPath() {
        return "list_comment_by_exhibition";
    }

    @Override
    public String getParams() {
        // A null exhibition id is concatenated as the text null, giving &exhibition=null.
        return "&exhibition=" + exhibition;
    }

    public static class Response extends Result{
        private List<Comment> landmark_comments;

        public List<Comment> getLandmark_comments() {
            return landmark_comments;
        }

        public void setLandmark_comments(List<Comment> landmark_comments) {
            this.landmark_comments = landmark_comments;
        }

    }

}
