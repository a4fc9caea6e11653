package com.welnetra.common.data.entry.mulu;

import com.welnetra.common.data.entry.vd.VideoDetailEntity;
import java.util.List;

/** A page of a topic's videos. */
public class MuLuMoreEntry {
    private List<VideoDetailEntity> vod_list;

    public List<VideoDetailEntity> getVod_list() {
        return vod_list;
    }
}
