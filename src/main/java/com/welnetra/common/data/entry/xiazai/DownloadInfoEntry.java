package com.welnetra.common.data.entry.xiazai;

/** One task of the local download engine, as /control?msg=download_info lists it. */
public class DownloadInfoEntry {
    private String resource;
    /** 1 waiting, 2 downloading, 3 paused, 4 done, 5 failed. */
    private int download_status;
    private int download_percent;
    /** Bytes per second. */
    private long download_rate;
    /** Bytes downloaded. */
    private long download_size;
    /** Where the engine writes the file. */
    private String file_path;

    public String getResource() {
        return resource;
    }

    public int getDownload_status() {
        return download_status;
    }

    public void setDownload_status(int download_status) {
        this.download_status = download_status;
    }

    public int getDownload_percent() {
        return download_percent;
    }

    public long getDownload_rate() {
        return download_rate;
    }

    public long getDownload_size() {
        return download_size;
    }

    public String getFile_path() {
        return file_path;
    }
}
