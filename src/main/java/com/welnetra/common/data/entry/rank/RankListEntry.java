/*
 * Serializable name and int id of one ranking tab; when unset they read null and 0.
 */
package com.welnetra.common.data.entry.rank;

import java.io.Serializable;

/** A ranking tab. */
public class RankListEntry implements Serializable {
    private String name;
    private int id;

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
