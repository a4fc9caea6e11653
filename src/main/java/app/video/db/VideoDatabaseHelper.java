/*
 * Opens the app's local SQLite database, named in the default constructor at schema version 32,
 * and shares one lazily built helper through getInstance. A fresh install builds every table
 * listed in DatabaseTables.ALL_TABLES at once in onCreate. An older install instead runs
 * onUpgrade, which walks forward from the stored version and applies each table or column change
 * in order through DatabaseSchema. clear empties the registered tables but keeps their schema.
 * Both paths must end at the same schema, so a schema change belongs in both ALL_TABLES and the
 * migration chain.
 */
package app.video.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welnetra.common.basis.init.MyApplication;
import com.welnetra.common.data.database.local.table.AdNumShowEntry;
import com.welnetra.common.data.database.local.table.SpecialCollectionEntry;
import com.welnetra.common.data.database.local.table.VideoAdLookEntity;
import com.welnetra.common.data.database.local.table.VideoCollectionEntry;
import com.welnetra.common.data.database.local.table.VideoDownloadEntity;
import com.welnetra.common.data.database.local.table.VideoLookHistoryEntry;
import com.welnetra.common.data.database.local.table.VideoShareEntry;
import com.welnetra.common.data.database.local.table.VideoSkipEntry;
import com.welnetra.common.data.database.local.table.VideoStayTimeEntry;

public class VideoDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Volatile so that a thread seeing a non-null value also sees a fully built helper, which the
     * double-checked locking in getInstance relies on.
     */
    public static volatile VideoDatabaseHelper instance;

    public VideoDatabaseHelper(Context context) {
        // Raising this version number is what makes SQLiteOpenHelper call onUpgrade on existing
        // installs, and each raise needs a matching case at the end of the switch there.
        this(context, "social_video.db", null, 32);
    }

    public VideoDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }


    /** Deletes every row of every table: the local records (history, favourites, downloads, ad counts). */
    public void clear() {
        SQLiteDatabase db = getWritableDatabase();
        // Only tables named as keys of ALL_TABLES are emptied, and a delete with a null where
        // clause removes rows but leaves tables and columns in place.
        for (String table : DatabaseTables.ALL_TABLES.keySet()) {
            db.delete(table, null, null);
        }
    }

    public static VideoDatabaseHelper getInstance() {
        // The outer check skips the lock once the helper exists, and the inner one stops two
        // threads that both saw null from building two helpers.
        if (instance == null) {
            synchronized (VideoDatabaseHelper.class) {
                if (instance == null) {
                    instance = new VideoDatabaseHelper(MyApplication.getInstance());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // A new install starts at the current version and never passes through onUpgrade, so
        // ALL_TABLES must already hold every table and column that the migrations add.
        DatabaseSchema.createTables(database,DatabaseTables.ALL_TABLES);
    }

    /**
     * Cases fall through on purpose so that every migration step after the old version is applied.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // No case has a break, so control enters at the stored version and runs every later step
        // to the end. From 28, for example, it adds the short video columns and video_is_selected,
        // then collection_id, then vod_token and cur_time, then the two detail short video
        // columns. newVersion isn't read, so the steps always run through the last case.
        switch (oldVersion) {
            case 1:
                DatabaseSchema.createTable(database,VideoStayTimeEntry.class,"video_stay");
            case 2:
                DatabaseSchema.createTable(database,VideoCollectionEntry.class,"video_collection");

                DatabaseSchema.createTable(database,SpecialCollectionEntry.class,"special_collection");
            case 3:
                DatabaseSchema.addTextColumn(database,VideoDownloadEntity.class,"orginal_url");
            case 4:
                DatabaseSchema.addColumn(database,VideoLookHistoryEntry.class, "is_not_share",0);
            case 5:
                DatabaseSchema.addColumn(database,VideoLookHistoryEntry.class, "collection",0);
            case 6:
                DatabaseSchema.addColumn(database,VideoDownloadEntity.class, "collection",0);
            case 7:
                DatabaseSchema.createTable(database,VideoShareEntry.class,"video_share");
            case 8:
                DatabaseSchema.addTextColumn(database,VideoDownloadEntity.class,"down_url");
            case 9:
                DatabaseSchema.addColumn(database,VideoDownloadEntity.class,"video_position",0);
            // Stacked labels share one step: a database at 10, 11, 12 or 13 goes straight to
            // creating VIDEO_AD_LOOK, and one at 14 to 17 goes straight to creating ad_shownum.
            case 10:
            case 11:
            case 12:
            case 13:
                DatabaseSchema.createTable(database,VideoAdLookEntity.class,"VIDEO_AD_LOOK");
            case 14:
            case 15:
            case 16:
            case 17:
                DatabaseSchema.createTable(database, AdNumShowEntry.class, "ad_shownum");
            case 18:
            case 19:
                // Each count column starts at 0 on rows that already exist.
                DatabaseSchema.addColumn(database, AdNumShowEntry.class,"csjRewardAd", 0);
                DatabaseSchema.addColumn(database, AdNumShowEntry.class,"gdtRewardAd",0);
                DatabaseSchema.addColumn(database, AdNumShowEntry.class,"tdRewardAd",0);
            case 20:
                DatabaseSchema.addColumn(database, AdNumShowEntry.class, "plaWxCenter",0);
                DatabaseSchema.addColumn(database, AdNumShowEntry.class, "plaTdCenter", 0);
                DatabaseSchema.addColumn(database, AdNumShowEntry.class, "playThirdCenter", 0);
                // Index columns start at -1, while count columns start at 0.
                DatabaseSchema.addColumn(database, AdNumShowEntry.class, "playCenterIndex", -1);
                // The VideoAdLookEntity table goes through recreateTable here under the name
                // VIDEOLOOKTIME, not the VIDEO_AD_LOOK name used in the step for 13.
                DatabaseSchema.recreateTable(database, VideoAdLookEntity.class, "VIDEOLOOKTIME");
            case 21:
            case 22:
                DatabaseSchema.addColumn(database, AdNumShowEntry.class, "interstitialHomeIndex", -1);
                DatabaseSchema.addColumn(database, AdNumShowEntry.class, "csjInterstitialHome", 0);
                DatabaseSchema.addColumn(database, AdNumShowEntry.class, "gdtInterstitialHome", 0);
            case 23:
                DatabaseSchema.createTable(database, VideoSkipEntry.class, "video_skip");
            case 24:
            case 25:
                DatabaseSchema.addColumn(database, AdNumShowEntry.class, "splashGoogleNum", 0);
                DatabaseSchema.addColumn(database, AdNumShowEntry.class, "rotationGoogleNum", 0);
                DatabaseSchema.addColumn(database, AdNumShowEntry.class, "playGoogleNum", 0);
                DatabaseSchema.addColumn(database, AdNumShowEntry.class, "downloadGoogleNum", 0);
                DatabaseSchema.addColumn(database, AdNumShowEntry.class, "playGoogleInfo", 0);
                DatabaseSchema.addColumn(database, AdNumShowEntry.class, "googleInterstitialHome", 0);
                DatabaseSchema.addColumn(database, AdNumShowEntry.class, "searchGoogleInfo", 0);
                DatabaseSchema.addColumn(database, AdNumShowEntry.class, "playGoogleCenter", 0);
            case 26:
                DatabaseSchema.addColumn(database, AdNumShowEntry.class, "interstitialRankIndex", -1);
                DatabaseSchema.addColumn(database, AdNumShowEntry.class, "csjInterstitialRank", 0);
                DatabaseSchema.addColumn(database, AdNumShowEntry.class, "gdtInterstitialRank", 0);
                DatabaseSchema.addColumn(database, AdNumShowEntry.class, "googleInterstitialRank", 0);
                DatabaseSchema.addColumn(database, AdNumShowEntry.class, "interstitialChannelIndex", -1);
                DatabaseSchema.addColumn(database, AdNumShowEntry.class, "csjInterstitialChannel", 0);
                DatabaseSchema.addColumn(database, AdNumShowEntry.class, "gdtInterstitialChannel", 0);
                DatabaseSchema.addColumn(database, AdNumShowEntry.class, "googleInterstitialChannel", 0);
                DatabaseSchema.addColumn(database, AdNumShowEntry.class, "interstitialMineIndex", -1);
                DatabaseSchema.addColumn(database, AdNumShowEntry.class, "csjInterstitialMine", 0);
                DatabaseSchema.addColumn(database, AdNumShowEntry.class, "gdtInterstitialMine", 0);
                DatabaseSchema.addColumn(database, AdNumShowEntry.class, "googleInterstitialMine", 0);
                DatabaseSchema.addColumn(database, AdNumShowEntry.class, "interstitialSearchIndex", -1);
                DatabaseSchema.addColumn(database, AdNumShowEntry.class, "csjInterstitialSearch", 0);
                DatabaseSchema.addColumn(database, AdNumShowEntry.class, "gdtInterstitialSearch", 0);
                DatabaseSchema.addColumn(database, AdNumShowEntry.class, "googleInterstitialSearch", 0);
            case 27:
                DatabaseSchema.addColumn(database, AdNumShowEntry.class, "interstitialPauseIndex", -1);
                DatabaseSchema.addColumn(database, AdNumShowEntry.class, "googleInterstitialPause", 0);
            case 28:
                DatabaseSchema.addColumn(database, AdNumShowEntry.class, "interstitialShortVideoIndex", -1);
                DatabaseSchema.addColumn(database, AdNumShowEntry.class, "googleInterstitialShortVideo", 0);
                DatabaseSchema.addColumn(database, AdNumShowEntry.class, "drawShortVideoIndex", -1);
                DatabaseSchema.addColumn(database, AdNumShowEntry.class, "googleDrawShortVideo", 0);
                // Unlike the rest of this step, this column goes on the VideoLookHistoryEntry
                // table.
                DatabaseSchema.addColumn(database, VideoLookHistoryEntry.class, "video_is_selected", 0);
            case 29:
                DatabaseSchema.addColumn(database,VideoDownloadEntity.class,"collection_id",0);
            case 30:
                DatabaseSchema.addTextColumn(database,VideoDownloadEntity.class,"vod_token");
                DatabaseSchema.addTextColumn(database,VideoDownloadEntity.class,"cur_time");
            case 31:
                // Steps for any version above 32 go after this one, also without a break.
                DatabaseSchema.addColumn(database, AdNumShowEntry.class, "interstitialDetailShortVideoIndex", -1);
                DatabaseSchema.addColumn(database, AdNumShowEntry.class, "googleInterstitialDetailShortVideo", 0);
        }
    }
}
