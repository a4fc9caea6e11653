package a.c.nn.db;

import android.database.sqlite.SQLiteDatabase;

import com.welnetra.common.data.database.local.table.VideoCollectionEntry;

import app.video.db.DatabaseSchema;
import app.video.db.DatabaseTables;
import app.video.db.VideoDatabaseHelper;

/** The locally stored collection (favourite videos): one row per video id. */
public class VideoCollectionDao {
    private static final VideoCollectionDao INSTANCE = new VideoCollectionDao();

    public static VideoCollectionDao getInstance() {
        return INSTANCE;
    }

    private SQLiteDatabase db() {
        return VideoDatabaseHelper.getInstance().getWritableDatabase();
    }

    /** Stores the entry in place of any row with the same id. */
    public void insert(VideoCollectionEntry entry) {
        DatabaseSchema.replace(db(), DatabaseTables.COLLECTION, "id", entry);
    }

    /** Removes the video with this id. */
    public void delete(int id) {
        db().delete(DatabaseTables.COLLECTION, "id = ?", new String[]{String.valueOf(id)});
    }

    public void clear() {
        db().delete(DatabaseTables.COLLECTION, null, null);
    }
}
