/*
 * Carries one suggested video name; it stays null until something fills it.
 */
package com.welnetra.common.data.entry.discover;

/** A search suggestion. */
public class DiscoverExtendEntry {
    private String vod_name;

    public String getVod_name() {
        return vod_name;
    }
}
