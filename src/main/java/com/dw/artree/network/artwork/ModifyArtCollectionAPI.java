package com.dw.artree.network.artwork;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

public class ModifyArtCollectionAPI extends APIBaseImpl<ModifyArtCollectionAPI.Response> {

    Long id;
    String name;
    Integer visible;

    public ModifyArtCollectionAPI(Long id, String name, Integer visible) {
        this.id = id;
        this.name = name;
        this.visible = visible;
    }

    @Override
    public String getParams() {
        // Leading "&" since this follows the key; null fields are sent as the text "null".
        StringBuffer params = new StringBuffer("");
        params.append("&id=" + id)
                .append("&name=" + name)
                .append("&visible=" + visible);
        return params.toString();
    }

    @Override
    public String getPath() {
        return "modify_art_collection";
    }

    public static class Response extends Result {
    }
}
