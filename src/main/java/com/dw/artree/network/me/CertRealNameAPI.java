package com.dw.artree.network.me;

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
        // Both values are appended unescaped and always present; nulls are sent as the text
        // "null".
        return "&realname=" + realname + "&idcard=" + idcard;
    }

    public static class Response extends Result {
    }
}
