package com.welnetra.common.widget.exo.dkPlayer.player;

import android.content.Context;
import android.media.MediaPlayer;

import xyz.doikki.videoplayer.player.AndroidMediaPlayer;

/** The player engine: DKPlayer's android.media.MediaPlayer player, keeping the last error it reported. */
public class VideoPlayer extends AndroidMediaPlayer {
    int lastErrorWhat;
    int lastErrorExtra;

    public VideoPlayer(Context context) {
        super(context);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        lastErrorWhat = what;
        lastErrorExtra = extra;
        return super.onError(mp, what, extra);
    }
}
