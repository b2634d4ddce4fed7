/*
 * Targets the upload_pic path and types its reply as a Response carrying one Pic, which stays null
 * until set.
 */
package com.dw.artree.network.system;

import com.dw.artree.models.Pic;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

public class UploadPicAPI extends APIBaseImpl<UploadPicAPI.Response> {
    public static class Response extends Result {

        private Pic pic;

        public Pic getPic() {
            return pic;
        }

        public void setPic(Pic pic) {
            this.pic = pic;
        }
    }

    @Override
    public String getPath() {
        return "upload_pic";
    }
}
