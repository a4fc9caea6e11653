package app.video.db;

import com.welnetra.common.data.database.local.table.AdNumShowEntry;
import com.welnetra.common.data.database.local.table.SpecialCollectionEntry;
import com.welnetra.common.data.database.local.table.VideoAdLookEntity;
import com.welnetra.common.data.database.local.table.VideoCollectionEntry;
import com.welnetra.common.data.database.local.table.VideoDownloadEntity;
import com.welnetra.common.data.database.local.table.VideoLookHistoryEntry;
import com.welnetra.common.data.database.local.table.VideoShareEntry;
import com.welnetra.common.data.database.local.table.VideoSkipEntry;
import com.welnetra.common.data.database.local.table.VideoStayTimeEntry;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The tables of social_video.db, each name with the entity class whose fields are its columns. */
public final class DatabaseTables {
    public static final String HISTORY = "video_history";
    public static final String COLLECTION = "video_collection";
    public static final String DOWNLOAD = "video_download";

    /** Every table a database of the current version has, in creation order. */
    public static final Map<String, Class<?>> ALL_TABLES;

    static {
        Map<String, Class<?>> tables = new LinkedHashMap<>();
        tables.put(HISTORY, VideoLookHistoryEntry.class);
        tables.put(DOWNLOAD, VideoDownloadEntity.class);
        tables.put("video_stay", VideoStayTimeEntry.class);
        tables.put(COLLECTION, VideoCollectionEntry.class);
        tables.put("special_collection", SpecialCollectionEntry.class);
        tables.put("video_share", VideoShareEntry.class);
        // Upgraded databases keep both ad look tables: the version 13 one and the version 20 one.
        tables.put("VIDEO_AD_LOOK", VideoAdLookEntity.class);
        tables.put("VIDEOLOOKTIME", VideoAdLookEntity.class);
        tables.put("ad_shownum", AdNumShowEntry.class);
        tables.put("video_skip", VideoSkipEntry.class);
        ALL_TABLES = Collections.unmodifiableMap(tables);
    }

    private DatabaseTables() {
    }
}
