/*
 * Wraps one VideoDetailEntity list; the getter hands out the held list itself, or null if unset.
 */
package com.welnetra.common.data.entry.rank;

import com.welnetra.common.data.entry.vd.VideoDetailEntity;
import java.util.List;

/** The videos of a ranking. */
public class RankDetailEntry {
    private List<VideoDetailEntity> vod_list;

    public List<VideoDetailEntity> getVod_list() {
        return vod_list;
    }
}
