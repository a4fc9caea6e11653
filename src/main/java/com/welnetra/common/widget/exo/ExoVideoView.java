package com.welnetra.common.widget.exo;

import android.content.Context;
import android.util.AttributeSet;

import com.welnetra.common.widget.exo.dkPlayer.player.VideoView;

/** The video view the screens play in: the player under the names the screens use. */
public class ExoVideoView extends VideoView {
    private boolean cacheEnabled = true;

    public ExoVideoView(Context context) {
        super(context);
    }

    public ExoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The playing position, or before playback the position it will start from (ms). */
    public long getCurPosition() {
        return isInPlaybackState() ? getCurrentPosition() : mCurrentPosition;
    }

    /** The position the next playback starts from (ms). */
    public void setCurPosition(long position) {
        mCurrentPosition = position;
    }

    public long getVideoDuration() {
        return getDuration();
    }

    public void setMuted(boolean muted) {
        setMute(muted);
    }

    /** Whether the played data may be kept in the player's cache; the MediaPlayer keeps none. */
    public void setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
    }

}
