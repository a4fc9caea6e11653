package com.welnetra.common.data.entry.kan;

/** The slide check's answer the check page hands over: the tokens a re-sent request carries. */
public class LKanDetailVerifyEntry {
    private String session_id;
    private String sig;
    private String nc_token;

    public String getSession_id() {
        return session_id;
    }

    public String getSig() {
        return sig;
    }

    public String getNc_token() {
        return nc_token;
    }
}
