package com.welnetra.common.data.entry.choose;

import java.util.List;

/** A filter group (name is type, area, year or sort) and its values. */
public class ChooseTypeItemEntry {
    private String name;
    private List<String> data;

    public String getName() {
        return name;
    }

    public List<String> getData() {
        return data;
    }
}
