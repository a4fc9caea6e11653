package app.video.db;

import android.database.sqlite.SQLiteDatabase;

import com.welnetra.common.data.database.local.table.VideoLookHistoryEntry;

import java.util.List;

/** The watch history: one row per video id, the latest watched first. */
public class HistoryDao {
    private static final HistoryDao INSTANCE = new HistoryDao();

    public static HistoryDao getInstance() {
        return INSTANCE;
    }

    private SQLiteDatabase db() {
        return VideoDatabaseHelper.getInstance().getWritableDatabase();
    }

    public List<VideoLookHistoryEntry> queryHistory() {
        return DatabaseSchema.query(db(), VideoLookHistoryEntry.class, DatabaseTables.HISTORY, null, null,
                "updateTime DESC");
    }

    /** The history rows of one video; the list is empty if it was never watched. */
    public List<VideoLookHistoryEntry> queryItemHistory(int videoId) {
        return DatabaseSchema.query(db(), VideoLookHistoryEntry.class, DatabaseTables.HISTORY, "id = ?",
                new String[]{String.valueOf(videoId)}, "updateTime DESC");
    }

    /** Stores the entry in place of the video's earlier row. */
    public void saveHistory(VideoLookHistoryEntry entry) {
        DatabaseSchema.replace(db(), DatabaseTables.HISTORY, "id", entry);
    }

    /** Deletes the history of the entry's video. */
    public void delete(VideoLookHistoryEntry entry) {
        db().delete(DatabaseTables.HISTORY, "id = ?", new String[]{String.valueOf(entry.id)});
    }

    public void clearAll() {
        db().delete(DatabaseTables.HISTORY, null, null);
    }
}
