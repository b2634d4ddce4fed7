/*
 * Sends a collection's id, new name and visibility to the modify_art_collection path, with the
 * name URL-encoded as UTF-8. The reply is read as a plain Result.
 */
package com.dw.artree.network.artwork;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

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
        StringBuffer params = new StringBuffer("");
        // String.valueOf turns a null name into the text null, so encode never receives null. For
        // example, id 5, name "A B" and visible 0 give &id=5&name=A+B&visible=0.
        params.append("&id=" + id)
                .append("&name=" + encode(String.valueOf(name)))
                .append("&visible=" + visible);
        return params.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every JVM must support, so this is not expected to throw.
            throw new RuntimeException(e);
        }
    }

    @Override
    public String getPath() {
        return "modify_art_collection";
    }

    public static class Response extends Result {
    }
}
