package com.dw.artree.network.me;

import android.net.Uri;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

public class CertRealNameAPI extends APIBaseImpl<CertRealNameAPI.Response> {
    private String realname;
    private String idcard;

    public CertRealNameAPI(String realname, String idcard) {
        this.realname = realname;
        this.idcard = idcard;
    }

    @Override
    public String getPath() {
        return "cert_real_name";
    }

    @Override
    public String getParams() {
        // Both values are always present (the name URL encoded); nulls are sent as the text
        // "null".
        return "&realname=" + Uri.encode(realname) + "&idcard=" + idcard;
    }

    public static class Response extends Result {
    }
}
