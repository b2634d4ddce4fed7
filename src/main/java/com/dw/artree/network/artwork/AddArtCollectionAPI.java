/*
 * Sends a collection name and a visibility value to the add_art_collection path. APIBaseImpl adds
 * the key and sends the request, and the reply is read as a plain Result.
 */
package com.dw.artree.network.artwork;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AddArtCollectionAPI extends APIBaseImpl<AddArtCollectionAPI.Response> {

    String name;
    Integer visible;

    public AddArtCollectionAPI(String name, Integer visible) {
        this.name = name;
        this.visible = visible;
    }

    @Override
    public String getParams() {
        StringBuffer params = new StringBuffer("");
        // The name is URL-encoded; a null name or visible is sent as the text "null".
        String encodedName;
        try {
            encodedName = URLEncoder.encode(String.valueOf(name), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every JVM must support, so this throw is not expected.
            throw new RuntimeException(e);
        }
        // Each pair starts with & because getUrl appends this right after key. For example, name
        // "Oil works" with visible 1 gives &name=Oil+works&visible=1.
        params.append("&name=" + encodedName)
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
