/*
 * Applies a frame produced by FrameExtractor, which may be null. It passes the bitmap to the
 * object from g.ak, then shows it in the image view from g.al.
 */
package a.c.nn.thumbnail;

import android.graphics.Bitmap;

import androidx.appcompat.widget.AppCompatImageView;

import com.mcto.sspsdk.a.f.g;

public class ThumbnailApplier implements Runnable {

    public final g ad;
    public final Bitmap bitmap;

    public ThumbnailApplier(g ad, Bitmap bitmap) {
        this.ad = ad;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        g.ak(this.ad).ᛱᛱᛵ(this.bitmap);

        // A null bitmap leaves the image view's current picture unchanged.
        if (this.bitmap != null) {
            ((AppCompatImageView) g.al(this.ad)).setImageBitmap(this.bitmap);
        }
    }

}
