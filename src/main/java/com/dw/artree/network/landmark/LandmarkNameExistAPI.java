/*
 * Asks landmark_name_exist whether a landmark name is already present. It sends the stored name as
 * the only parameter and reads a boolean back into Response.
 */
package com.dw.artree.network.landmark;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

public class LandmarkNameExistAPI extends APIBaseImpl<LandmarkNameExistAPI.Response> {

    private String name;

    public LandmarkNameExistAPI(String name) {
        this.name = name;
    }

    @Override
    public String getPath() {
        return "landmark_name_exist";
    }

    public static class Response extends Result {

        /**
         * This is a primitive boolean, so it reads false until setExist is called.
         */
        private boolean exist;

        public boolean isExist() {
            return exist;
        }

        public void setExist(boolean exist) {
            this.exist = exist;
        }
    }

    @Override
    public String getParams() {
        // The name "Gallery", for example, produces "&name=Gallery".
        return new StringBuffer()
                .append("&name=").append(name).toString();
    }
}
