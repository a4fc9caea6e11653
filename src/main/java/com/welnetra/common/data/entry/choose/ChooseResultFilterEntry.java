package com.welnetra.common.data.entry.choose;

import java.util.List;

/** A channel of the filter page with its filter groups. */
public class ChooseResultFilterEntry {
    /** The channel's id (the type_id of its filter requests) and name. */
    private int id;
    private String name;
    private List<ChooseTypeItemEntry> msg;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<ChooseTypeItemEntry> getMsg() {
        return msg;
    }
}
