package com.welnetra.common.data.entry.kan;

/** The local download engine's answer to an added download: the task's resource id. */
public class DownloadLKanAddSuccessEntry {
    private String resource;

    public String getResource() {
        return resource;
    }
}
