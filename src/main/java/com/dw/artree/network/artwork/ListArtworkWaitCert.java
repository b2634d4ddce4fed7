/*
 * Lists from list_artwork_wait_cert, reusing ListArtworkCerted's Response as the reply type.
 */
package com.dw.artree.network.artwork;

import com.dw.artree.network.APIBaseImpl;

public class ListArtworkWaitCert extends APIBaseImpl<ListArtworkCerted.Response> {

    @Override
    public String getPath() {
        return "list_artwork_wait_cert";
    }
}
