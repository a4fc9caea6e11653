/*
 * Declares the playback notifications a video player sends about an AdCreative. Each method takes
 * the creative first, and others add positions and duration, a speed, a percentage or two int
 * codes. MediaPlayerWrapper's listener calls eight of the twelve.
 */
package app.player;

import a.c.nn.tracking.AdCreative;

public interface PlayerCallback {

    public void onVideoStart(AdCreative main);

    public void onProgress(AdCreative main, long currentPosition, long mediaDuration);

    public void onSpeedChanged(AdCreative main, float pixelsPerSecond);

    public void onPause(AdCreative main);

    public void onResume(AdCreative main);

    public void onStop(AdCreative main);

    public void onSizeChanged(AdCreative main, int pictureInPictureMode, int isVisibleInScreen);

    public void onBuffering(AdCreative main);

    public void onSeek(AdCreative main, long curPosition, long seekPosition);

    public void onQualityChanged(AdCreative main, int changePercent);

    public void onComplete(AdCreative main);

    public void onPlayError(AdCreative main);
}
