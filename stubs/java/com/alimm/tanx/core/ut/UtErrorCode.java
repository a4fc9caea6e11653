/*
 * Stand-in for the Tanx ad SDK's error-code enum (an outside library, not served): only the
 * constant app.download.task.DownloadTask reports, with a code and message of this build's own.
 */
package com.alimm.tanx.core.ut;

public enum UtErrorCode {
    NETWORK_DOWNLOAD_EXCEPTION(1001, "download failed");

    private final int intCode;
    private final String msg;

    UtErrorCode(int intCode, String msg) {
        this.intCode = intCode;
        this.msg = msg;
    }

    public int getIntCode() {
        return intCode;
    }

    public String getMsg() {
        return msg;
    }
}
