/*
 * Describes a request for the artist users of one landmark. It sends &landmark=<id> to the
 * list_landmark_artist path and reads a User list from the artists field.
 */
package com.dw.artree.network.landmark;

import com.dw.artree.models.User;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import java.util.ArrayList;
import java.util.List;

public class ListLightSumByLandmarkAPI extends APIBaseImpl<ListLightSumByLandmarkAPI.Response>{
    private Long landmark;

    /**
     * The id is only stored here; getParams rebuilds the string each time it is called.
     */
    public ListLightSumByLandmarkAPI(Long landmark) {
        this.landmark = landmark;
    }

    @Override
    public String getPath() {
        return "list_landmark_artist";
    }

    @Override
    public String getParams() {
        return "&landmark=" + landmark;
    }

    public static class Response extends Result{
        List<User> artists = new ArrayList<>();

        public List<User> getArtists() {
            return artists;
        }

        public void setArtists(List<User> artists) {
            this.artists = artists;
        }
    }

}
