/*
 * Lets an AdCreative report its playback lifecycle, from attach through start, progress and pause
 * or resume to detach, passing itself as the sender each time.
 */
package a.c.nn.thumbnail;

import a.c.nn.tracking.AdCreative;

public interface PlaybackListener {

    void onAttached(AdCreative sender);

    void onStart(AdCreative sender);

    void onSizeChanged(AdCreative sender, int width, int height);

    void onVolumeChanged(AdCreative sender, float volume);

    void onProgress(AdCreative sender, long duration, long position);

    void onResume(AdCreative sender);

    void onPause(AdCreative sender);

    void onDetached(AdCreative sender);

}
