package com.dw.artree.network.artwork;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

public class AddArtCollectionAPI extends APIBaseImpl<AddArtCollectionAPI.Response> {

    String name;
    Integer visible;

    public AddArtCollectionAPI(String name, Integer visible) {
        this.name = name;
        this.visible = visible;
    }

    @Override
    public String getParams() {
        // Starts with "&" because APIBaseImpl appends this right after the key parameter.
        StringBuffer params = new StringBuffer("");
        // The name is appended raw; a null name or visible is sent as the text "null".
        params.append("&name=" + name)
                .append("&visible=" + visible);
        return params.toString();
    }

    @Override
    public String getPath() {
        return "add_art_collection";
    }

    public static class Response extends Result {
    }
}
