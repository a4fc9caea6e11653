/*
 * Serializable read-only module record: display type, title flag, module id and name, a channel id
 * to jump to, and its blocks. Default serialization of the whole tree works because
 * BlockListEntry, VideoDetailEntity and VideoDetailBean all implement Serializable too.
 */
package com.welnetra.common.data.entry.mulu;

import com.welnetra.common.data.entry.vd.BlockListEntry;
import java.io.Serializable;
import java.util.List;

/** A module of a channel's home page; type and is_title pick how it is shown. */
public class SouYeMultipleEntry implements Serializable {
    private int type;
    private int is_title;
    private int module_id;
    private String module_name;
    private int jump_channel_id;
    private List<BlockListEntry> block_list;

    public int getType() {
        return type;
    }

    public int getIs_title() {
        return is_title;
    }

    public int getModule_id() {
        return module_id;
    }

    public String getModule_name() {
        return module_name;
    }

    public int getJump_channel_id() {
        return jump_channel_id;
    }

    public List<BlockListEntry> getBlock_list() {
        return block_list;
    }
}
