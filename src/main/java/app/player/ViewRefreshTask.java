/*
 * Timer task that, on each tick, posts a progress update for its AdVideoView to the view's UI
 * thread, since Timer runs tasks on its own background thread.
 */
package app.player;

import android.view.View;

import com.mcto.sspsdk.ad.video.AdVideoView;

import java.util.TimerTask;

public class ViewRefreshTask extends TimerTask {
    public final AdVideoView view; //AdView

    public ViewRefreshTask(AdVideoView view) {
        this.view = view;
    }

    @Override
    public void run() {
        ((View) view).post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread, updating progress for the view this task was built
                // with.
                AdVideoView.updateProgress(ViewRefreshTask.this.view);
            }
        });
    }
}
