/*
 * Stand-in for ExoPlayer's ExoPlaybackException (com.google.android.exoplayer:exoplayer-core),
 * which the registry does not serve: the error the app's player reports, with its type (0 =
 * source) and the source's IOException. The app plays through android.media.MediaPlayer.
 */
package com.google.android.exoplayer2;

import java.io.IOException;

public final class ExoPlaybackException extends Exception {
    public static final int TYPE_SOURCE = 0;

    public final int type;

    private ExoPlaybackException(int type, Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
        this.type = type;
    }

    public static ExoPlaybackException createForSource(IOException cause) {
        return new ExoPlaybackException(TYPE_SOURCE, cause);
    }

    public IOException getSourceException() {
        return (IOException) getCause();
    }
}
