/*
 * Each timer tick posts a call to bl onto the view's UI thread, because TimerTask runs on the
 * timer's background thread.
 */
package a.c.nn.thumbnail;

import android.view.View;

import com.mcto.sspsdk.a.f.o;

import java.util.TimerTask;

public class RefreshTask extends TimerTask {

    public final o view;

    public RefreshTask(o view) {
        this.view = view;
    }

    @Override
    public void run() {
        ((View) this.view).post(new Runnable() {
            @Override
            public void run() {
                view.bl();
            }
        });
    }

}
