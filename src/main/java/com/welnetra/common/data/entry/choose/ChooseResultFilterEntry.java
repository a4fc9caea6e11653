package com.welnetra.common.data.entry.choose;

import java.util.List;

/** A channel of the filter page with its filter groups. */
public class ChooseResultFilterEntry {
    private List<ChooseTypeItemEntry> msg;

    public List<ChooseTypeItemEntry> getMsg() {
        return msg;
    }
}
