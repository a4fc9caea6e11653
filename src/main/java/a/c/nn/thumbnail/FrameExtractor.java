/*
 * Pulls the first frame of the ad's video, shrinks it to at most 512 px on its long side and hands
 * it to a ThumbnailApplier through AdExecutor. The source string comes from g.ae. Any
 * RuntimeException while reading, including one from a null string, leaves the bitmap null, and
 * the null is still passed on.
 */
package a.c.nn.thumbnail;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.mcto.sspsdk.a.f.g;

import java.util.Hashtable;

import a.c.nn.executor.AdExecutor;

public class FrameExtractor implements Runnable {

    public final g ad;

    public FrameExtractor(g ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        String url = g.ae(this.ad);

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap frame;

        try {
            // Network and widevine sources go through the header-map overload, with an empty
            // Hashtable so no extra headers are sent. Any other string is treated as a local path.
            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("widevine://")) {
                retriever.setDataSource(url, new Hashtable<String, String>());
            } else {
                retriever.setDataSource(url);
            }

            // Time 0 with OPTION_CLOSEST_SYNC picks the sync frame nearest the start. The call may
            // return null.
            frame = retriever.getFrameAtTime(0L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            e.printStackTrace();
            frame = null;
        } finally {
            // Release runs after success or failure, and its own errors are only logged so the
            // hand-off below still happens.
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Bitmap bitmap;
        if (frame != null) {
            int frameWidth = frame.getWidth();
            int frameHeight = frame.getHeight();

            // Downscale so that the longer side is at most 512 px
            int longSize = Math.max(frameWidth, frameHeight);
            if (longSize > 512) {
                // For example, a 1920x1080 frame gives a scale of 512/1920, which yields 512x288.
                float scale = 512.f / longSize;
                int scaledWidth = Math.round(scale * frameWidth);
                int scaledHeight = Math.round(scale * frameHeight);
                bitmap = Bitmap.createScaledBitmap(frame, scaledWidth, scaledHeight, true);
            } else {
                bitmap = frame;
            }
        } else {
            bitmap = null;
        }

        // The applier is queued even when no frame was obtained.
        AdExecutor.getInstance().execute(new ThumbnailApplier(this.ad, bitmap));
    }
}
