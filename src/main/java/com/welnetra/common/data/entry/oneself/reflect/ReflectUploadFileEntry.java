package com.welnetra.common.data.entry.oneself.reflect;

/** The stored name of an uploaded feedback image. */
public class ReflectUploadFileEntry {
    private String file_name;

    public String getFile_name() {
        return file_name;
    }
}
