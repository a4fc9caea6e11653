/*
 * Drives one Android MediaPlayer for an ad creative's video and turns its events into AdVideoView
 * state changes, callback calls and error reports. setVideoInfo stores the creative's primary and
 * backup URLs, builds a User-Agent header and sets the primary source. The caller then prepares
 * and starts the player, and onPrepared starts it on its own when the view's target state asks for
 * it. reload switches to the backup URL, and loadCount, reset by each setVideoInfo, decides which
 * URL a load uses. One inner listener receives all six MediaPlayer events and reaches the view
 * through the host.
 */
package app.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;

import app.ad.dispatch.AdDispatcher;
import app.net.mac.AgentInfo;
import a.c.nn.tracking.AdCreative;
import app.core.sdk.util.ContextHolder;
import app.core.sdk.util.Logger;

import com.mcto.sspsdk.ad.video.AdVideoView;
import com.mcto.sspsdk.constant.EventType;

import java.util.HashMap;

public class MediaPlayerWrapper {

    /**
     * Created once in the constructor and never replaced, so after release() this wrapper cannot
     * play again.
     */
    public final MediaPlayer mediaPlayer;
    /**
     * Every listener method casts this to AdVideoView.PlayerHostImpl, so the host passed in must
     * be of that type or the first event fails with ClassCastException.
     */
    public final PlayerHost host;
    /**
     * Index of the current creative, set by setVideoInfo and used to tag the log line when setting
     * a source fails.
     */
    public int videoId;

    public int getPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    /**
     * From API 26 this seeks to the closest frame, even if it is not a key frame. Older versions
     * only take int milliseconds and use the default seek mode, so the cast truncates any position
     * above Integer.MAX_VALUE.
     */
    public void seekTo(long position) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mediaPlayer.seekTo(position, MediaPlayer.SEEK_CLOSEST);
        } else {
            mediaPlayer.seekTo((int) position);
        }
    }

    public String url;
    public String backupUrl;
    public int[] bitRates;
    /**
     * Number of setDataSource calls since the last setVideoInfo: 0 selects url, and any higher
     * value selects backupUrl.
     */
    public int loadCount = 0;

    /**
     * Null until setVideoInfo runs; afterwards it holds only the User-Agent entry and is sent with
     * every source request.
     */
    public HashMap<String, String> headers;
    /**
     * Registered for all six MediaPlayer events and also invoked directly when setting a source or
     * preparing throws.
     */
    public final MediaListener listener;

    /**
     * Listeners are registered before any source is set, so events from the first prepare already
     * reach the host.
     */
    public MediaPlayerWrapper(PlayerHost host) {
        this.host = host;
        this.listener = new MediaListener();
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        this.mediaPlayer.setScreenOnWhilePlaying(true);//set a screen on while player
        this.mediaPlayer.setOnPreparedListener(this.listener);
        this.mediaPlayer.setOnCompletionListener(this.listener);
        this.mediaPlayer.setOnBufferingUpdateListener(this.listener);
        this.mediaPlayer.setOnErrorListener(this.listener);
        this.mediaPlayer.setOnInfoListener(this.listener);
        this.mediaPlayer.setOnVideoSizeChangedListener(this.listener);
    }

    /**
     * Resetting loadCount to 0 makes the setDataSource call below pick the primary url without
     * preparing. The User-Agent joins the agent's user agent, a fixed player and platform token,
     * and the agent version.
     */
    public void setVideoInfo(AdCreative creative) {
        loadCount = 0;
        videoId = creative.getIndex();
        url = creative.getUrl();
        backupUrl = creative.getVideoUrl();
        bitRates = creative.getVideoPlayerTimeOutConfig();
        headers = new HashMap<>(1);
        headers.put("User-Agent", AgentInfo.getInstance().getUserAgent() + ";" + "QYPlayer" + "/" + "Android" + "/" + AgentInfo.getInstance().getVersion());
        setDataSource();
    }

    /**
     * Frees the native player; because mediaPlayer is final, the wrapper is unusable afterwards.
     */
    public void release() {
        this.mediaPlayer.release();
    }

    /**
     * A null surface leaves MediaPlayer playing only the audio track.
     */
    public void setSurface(Surface surface) {
        this.mediaPlayer.setSurface(surface);
    }

    /**
     * Scales this player's left and right channels to 0 or 1, without touching the system stream
     * volume.
     */
    public void setMuted(boolean muted) {
        if (muted) {
            this.mediaPlayer.setVolume(0, 0);
        } else {
            this.mediaPlayer.setVolume(1, 1);
        }
    }

    public int getDuration() {
        return this.mediaPlayer.getDuration();
    }

    public boolean isPlaying() {
        return this.mediaPlayer.isPlaying();
    }

    public void pause() {
        this.mediaPlayer.pause();
    }

    /**
     * Does nothing while url is null. A thrown exception, for example from calling it in the wrong
     * player state, becomes an onError with what -999 and extra -1, which puts the view into the
     * error state.
     */
    public void prepareAsync() {
        if (this.url != null) {
            try {
                this.mediaPlayer.prepareAsync();
            } catch (Exception e) {
                this.listener.onError(mediaPlayer, -999, -1);
            }
        }
    }

    public void start() {
        this.mediaPlayer.start();
    }

    /**
     * Once setVideoInfo has loaded the primary url, loadCount is above 0, so this resets the
     * player, loads backupUrl and prepares it at once.
     */
    public void reload() {
        setDataSource();
    }

    // 首次加载主地址，之后改用备用地址重新加载
    public final void setDataSource() {
        if (bitRates != null && bitRates.length > loadCount) {
            int rate = bitRates[loadCount];
        }
        try {
            // The post-increment compares the old value. The first call after setVideoInfo only
            // sets the primary source and leaves preparing to the caller. Each later call (1, 2,
            // ...) also resets the player and prepares the backup source itself.
            if (loadCount++ == 0) {
                this.mediaPlayer.setDataSource(ContextHolder.getContext(), Uri.parse(this.url), this.headers);
            } else {
                // setDataSource requires the idle state, which reset restores after a source was
                // already set.
                this.mediaPlayer.reset();
                this.mediaPlayer.setDataSource(ContextHolder.getContext(), Uri.parse(this.backupUrl), this.headers);
                this.prepareAsync();
            }
        } catch (Exception e) {
            // Any failure, such as an unparsable or null url or an illegal player state, is logged
            // with the creative index. It is then reported as what -999, extra -1, the same codes
            // prepareAsync uses.
            Logger.error("ssp_player", videoId + " setUrl", e);
            this.listener.onError(mediaPlayer, -999, -1);
        }
    }

    /**
     * Writes state codes on the view: 2 after prepare, 3 at the first rendered frame, 5 on
     * completion and -1 on error.
     */
    public class MediaListener
            implements
            MediaPlayer.OnPreparedListener,
            MediaPlayer.OnCompletionListener,
            MediaPlayer.OnBufferingUpdateListener,
            MediaPlayer.OnErrorListener,
            MediaPlayer.OnInfoListener,
            MediaPlayer.OnVideoSizeChangedListener {

        @Override
        public void onPrepared(MediaPlayer player) {
            MediaPlayerWrapper.getVideoId(MediaPlayerWrapper.this);
            AdVideoView.PlayerHostImpl playerHost = (AdVideoView.PlayerHostImpl) MediaPlayerWrapper.getHost(MediaPlayerWrapper.this);
            // A successful prepare clears the view's retry counter.
            AdVideoView.setRetryCount(playerHost.view, 0);
            AdVideoView view = playerHost.view;
            // The duration is only known once prepared, so it is cached on the view here.
            AdVideoView.setDuration(view, AdVideoView.getPlayer(view).getDuration());
            AdVideoView.setState(playerHost.view, 2);
            // A positive seek position stored on the view is applied before playback; 0 or less
            // leaves the player at its start.
            if (AdVideoView.getSeekPosition(playerHost.view) > 0) {
                AdVideoView.getPlayer(playerHost.view).seekTo(AdVideoView.getSeekPosition(playerHost.view));
            }
            // Only mutes; an unmuted view leaves the new player's volume as it is.
            if (AdVideoView.isMuted(playerHost.view)) {
                AdVideoView.getPlayer(playerHost.view).setMuted(true);
            }
            if (AdVideoView.getCallback(playerHost.view) != null) {
                AdVideoView.getCallback(playerHost.view).onPlayError(AdVideoView.getCreative(playerHost.view));
            }
            // Playback starts here only when the view's target state is 3. Any other target leaves
            // the player prepared and waiting for start().
            if (AdVideoView.getTargetState(playerHost.view) == 3) {
                AdVideoView.getPlayer(playerHost.view).start();
            }
        }

        @Override
        public void onCompletion(MediaPlayer player) {
            MediaPlayerWrapper.getVideoId(MediaPlayerWrapper.this);
            AdVideoView.PlayerHostImpl playerHost = (AdVideoView.PlayerHostImpl) MediaPlayerWrapper.getHost(MediaPlayerWrapper.this);
            // Completion sets state 5 and stops the view's timer before the callback is told.
            AdVideoView.setState(playerHost.view, 5);
            AdVideoView.stopTimer(playerHost.view);
            if (AdVideoView.getCallback(playerHost.view) != null) {
                AdVideoView.getCallback(playerHost.view).onComplete(AdVideoView.getCreative(playerHost.view));
            }
        }

        @Override
        public void onBufferingUpdate(MediaPlayer player, int percent) {
            MediaPlayerWrapper.getVideoId(MediaPlayerWrapper.this);
            AdVideoView.PlayerHostImpl playerHost = (AdVideoView.PlayerHostImpl) MediaPlayerWrapper.getHost(MediaPlayerWrapper.this);
            // percent is the buffered share of the stream, from 0 to 100, as MediaPlayer reports
            // it.
            AdVideoView.setBufferPercent(playerHost.view, percent);
            if (AdVideoView.getCallback(playerHost.view) != null) {
                AdVideoView.getCallback(playerHost.view).onQualityChanged(AdVideoView.getCreative(playerHost.view), percent);
            }
        }

        /**
         * MediaPlayer calls this, and so does the wrapper itself with what -999 and extra -1 when
         * setting a source or preparing throws.
         */
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            //return false = onCompletion()
            MediaPlayerWrapper.getVideoId(MediaPlayerWrapper.this);
            // -38：在非法状态下调用，忽略
            if (what == -38) {
                return true;
            }
            // Every other code, including the wrapper's own -999, sets state -1 and stops the
            // timer.
            AdVideoView.PlayerHostImpl playerHost = (AdVideoView.PlayerHostImpl) MediaPlayerWrapper.getHost(MediaPlayerWrapper.this);
            AdVideoView.setState(playerHost.view, -1);
            AdVideoView.stopTimer(playerHost.view);
            if (AdVideoView.getCallback(playerHost.view) != null) {
                AdVideoView.getCallback(playerHost.view).onSizeChanged(AdVideoView.getCreative(playerHost.view), what, extra);
            }
            // Moving report state from 1 to 2 before sending means a later error is not reported
            // again unless something sets the state back to 1. State and callback still update on
            // each error.
            if (AdVideoView.getReportState(playerHost.view) == 1) {
                AdVideoView.setReportState(playerHost.view, 2);
                // For a failed load, pec is "-999" and pem is "-1", sent together with the
                // creative's url.
                HashMap<String, String> map = new HashMap<>(2);
                map.put("pec", String.valueOf(what));
                map.put("pem", String.valueOf(extra));
                map.put("url", AdVideoView.getCreative(playerHost.view).getUrl());
                AdDispatcher.getInstance().report(AdVideoView.getCreative(playerHost.view), EventType.PLAY_ERROR, map);
            }
            return true;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            MediaPlayerWrapper.getVideoId(MediaPlayerWrapper.this);
            // On each rendering start the state becomes 3 and the timer starts. compareAndSet
            // flips the view's flag from false to true once, so the first rendered frame takes the
            // first callback branch and later ones take the other.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                AdVideoView.PlayerHostImpl playerHost = (AdVideoView.PlayerHostImpl) MediaPlayerWrapper.getHost(MediaPlayerWrapper.this);
                AdVideoView.setState(playerHost.view, 3);
                AdVideoView.startTimer(playerHost.view);
                if (AdVideoView.getCallback(playerHost.view) != null) {
                    if (AdVideoView.getStartedFlag(playerHost.view).compareAndSet(false, true)) {
                        AdVideoView.getCallback(playerHost.view).onResume(AdVideoView.getCreative(playerHost.view));
                    } else {
                        AdVideoView.getCallback(playerHost.view).onBuffering(AdVideoView.getCreative(playerHost.view));
                    }
                }
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                // Buffering start and end only reach the callback and leave the view's state
                // unchanged.
                AdVideoView.PlayerHostImpl playerHost = (AdVideoView.PlayerHostImpl) MediaPlayerWrapper.getHost(MediaPlayerWrapper.this);
                if (AdVideoView.getCallback(playerHost.view) != null) {
                    AdVideoView.getCallback(playerHost.view).onVideoStart(AdVideoView.getCreative(playerHost.view));
                }
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                AdVideoView.PlayerHostImpl playerHost = (AdVideoView.PlayerHostImpl) MediaPlayerWrapper.getHost(MediaPlayerWrapper.this);
                if (AdVideoView.getCallback(playerHost.view) != null) {
                    AdVideoView.getCallback(playerHost.view).onStop(AdVideoView.getCreative(playerHost.view));
                }
            }
            // Returns true for every info code, including ones not handled above.
            return true;
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            MediaPlayerWrapper.getVideoId(MediaPlayerWrapper.this);
            AdVideoView.PlayerHostImpl playerHost = (AdVideoView.PlayerHostImpl) MediaPlayerWrapper.getHost(MediaPlayerWrapper.this);
            // Stores the size on the view and passes it to the texture view, which re-lays out
            // only when the size differs.
            AdVideoView.setVideoWidth(playerHost.view, width);
            AdVideoView.setVideoHeight(playerHost.view, height);
            AdVideoView.getTextureView(playerHost.view).setVideoSize(width, height);
        }
    }

    /**
     * Static accessor the inner listener uses to read videoId.
     */
    public static int getVideoId(MediaPlayerWrapper mediaPlayerWrapper) {
        return mediaPlayerWrapper.videoId;
    }

    /**
     * Static accessor the inner listener uses to reach the host before casting it.
     */
    public static PlayerHost getHost(MediaPlayerWrapper mediaPlayerWrapper) {
        return mediaPlayerWrapper.host;
    }
}
