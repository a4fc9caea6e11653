package app.video.db;

import android.database.sqlite.SQLiteDatabase;

import com.welnetra.common.data.database.local.table.VideoDownloadEntity;

import java.util.List;

/** The downloaded episodes (table video_download), one row per engine resource (streamid). */
public class DownloadDao {
    private static final DownloadDao INSTANCE = new DownloadDao();

    public static DownloadDao getInstance() {
        return INSTANCE;
    }

    private SQLiteDatabase db() {
        return VideoDatabaseHelper.getInstance().getWritableDatabase();
    }

    public List<VideoDownloadEntity> queryAll() {
        return DatabaseSchema.query(db(), VideoDownloadEntity.class, DatabaseTables.DOWNLOAD, null, null, null);
    }

    /** Stores the entity in place of an earlier row of its resource. */
    public void save(VideoDownloadEntity entity) {
        DatabaseSchema.replace(db(), DatabaseTables.DOWNLOAD, "streamid", entity);
    }

    public void delete(String streamid) {
        db().delete(DatabaseTables.DOWNLOAD, "streamid = ?", new String[]{streamid});
    }
}
