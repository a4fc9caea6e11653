/*
 * Reacts to window focus changes on the g host it wraps. When focus returns while the host is
 * visible, it calls one of two static g helpers, chosen by two status checks; otherwise it calls
 * two other helpers.
 */
package a.c.nn.thumbnail;

import android.view.View;
import android.view.ViewTreeObserver;

import com.mcto.sspsdk.a.f.g;
import com.mcto.sspsdk.a.f.h;
import com.mcto.sspsdk.a.f.o;

public class FocusObserver implements ViewTreeObserver.OnWindowFocusChangeListener {

    public final g host;

    public FocusObserver(g host) {
        this.host = host;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The cast requires the host to be a View. Losing focus or being hidden both take the else
        // branch.
        if(hasFocus && ((View) this.host).getWindowVisibility() == View.VISIBLE) {
            if(g.ak(this.host).ᛱᛲᛲ() || ((o) ((h) (Object) this.host).bk).az()) {
                g.aq(this.host);
            } else {
                g.ag(this.host);
            }
        } else {
            g.ap(this.host);
            g.ai(this.host);
        }
    }

}
