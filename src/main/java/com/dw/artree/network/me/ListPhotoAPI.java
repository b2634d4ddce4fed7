/*
 * Requests the photos of one owner. getParams renders the id given to the constructor as
 * &owner=<id> for the list_photo path, and Response holds the Photo list.
 */
package com.dw.artree.network.me;

import com.dw.artree.models.Photo;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import java.util.ArrayList;
import java.util.List;

public class ListPhotoAPI extends APIBaseImpl<ListPhotoAPI.Response>{
    private Integer owner;

    public ListPhotoAPI(Integer owner){
        this.owner = owner;
    }

    @Override
    public String getParams() {
        return "&owner="+owner;
    }

    @Override
    public String getPath() {
        return "list_photo";
    }

    public static class Response extends Result {
        /**
         * The list starts empty, so getPhotoes returns an empty list until setPhotoes replaces it.
         */
        List<Photo> photoes = new ArrayList<>();

        public List<Photo> getPhotoes() {
            return photoes;
        }

        public void setPhotoes(List<Photo> photoes) {
            this.photoes = photoes;
        }
    }
}
