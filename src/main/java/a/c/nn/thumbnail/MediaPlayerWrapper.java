/*
 * Wraps one Android MediaPlayer so that every operation that changes it is posted to a dedicated
 * player looper and runs there one at a time, in posting order. Listener callbacks are not handled
 * in place: each is re-posted to AdExecutor and applied to the stored callback, which is cast to
 * o.a_2. A separate timeout handler arms message 110 when a data source is prepared or buffering
 * starts. The timedOut flag lets exactly one of onTimeout and onPrepared act for a given load. The
 * constructor posts player creation first, so every operation posted later finds the player
 * already built.
 */
package a.c.nn.thumbnail;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;

import com.mcto.sspsdk.a.f.e;
import com.mcto.sspsdk.a.f.o;
import com.mcto.sspsdk.constant.a_2;

import ad.client.core.thread.AdExecutor;
import ad.client.core.util.ContextHolder;
import ad.client.core.util.Logger;
import app.ad.dispatch.AdDispatcher;
import app.net.mac.AgentInfo;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class MediaPlayerWrapper
        implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnVideoSizeChangedListener {
    /**
     * Delay in milliseconds for message 110, so the default 20000 waits 20 seconds. It is static,
     * so every wrapper shares it, and timers armed before a change keep their old delay.
     */
    public static int timeout = 20000;
    /**
     * Runs setDataSource, seekTo, setSurface, setVolume, pause, prepareAsync, start, stop, reset
     * and release on the player looper. Because it keeps them in order, a caller can issue
     * setDataSource and then start without waiting for either to finish.
     */
    public final Handler playerHandler;
    /**
     * Used only to tag log lines. It is written on the caller's thread in setDataSource, before
     * the posted work runs.
     */
    public int sessionId = 0;
    /**
     * Assigned on the player looper in initPlayer and set back to null by release. The two getters
     * read it from whatever thread calls them.
     */
    public MediaPlayer mediaPlayer = null;
    public AdStateMarker callback = null;
    public final AtomicBoolean timedOut = new AtomicBoolean(false);

    /**
     * Bound to AdExecutor's looper rather than the player looper, so onTimeout runs there. Any
     * message other than 110 is ignored.
     */
    public final Handler timeoutHandler = new Handler(AdExecutor.getLooper()) {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 110:
                    onTimeout();
                    break;
            }
        }
    };

    /**
     * playerHandler must be assigned before initPlayer, because initPlayer posts to it.
     */
    public MediaPlayerWrapper(AdStateMarker callback) {
        this.callback = callback;
        playerHandler = new Handler(AdExecutor.getPlayerLooper());
        initPlayer();
    }

    public static int getTimeout() {
        return timeout;
    }

    private void onTimeout() {
        // The flag is claimed before the error is raised so that a late onPrepared sees it and
        // does nothing; a prepare that claimed it first makes this timeout do nothing. It is
        // cleared again before each prepare or buffering timer.
        if (timedOut.compareAndSet(false, true)) {
            // The what code is the platform timeout constant and extra is 0. Since neither is -38,
            // onError always goes on to its reset and report path for a timeout.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_TIMED_OUT, 0);
        }
    }

    // ======ST 播放器生命周期======

    /**
     * 初始化播放器
     */
    public final void initPlayer() {
        // 创建播放器
        playerHandler.post(new Runnable() {
            @Override
            public void run() {
                // MediaPlayer delivers its listener events to the looper of the thread that
                // created it, so creating it inside this posted task routes the listener methods
                // below to the player looper.
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setScreenOnWhilePlaying(true);

                // 设置监听
                mediaPlayer.setOnPreparedListener(MediaPlayerWrapper.this);
                mediaPlayer.setOnCompletionListener(MediaPlayerWrapper.this);
                mediaPlayer.setOnBufferingUpdateListener(MediaPlayerWrapper.this);
                mediaPlayer.setOnErrorListener(MediaPlayerWrapper.this);
                mediaPlayer.setOnInfoListener(MediaPlayerWrapper.this);
                mediaPlayer.setOnVideoSizeChangedListener(MediaPlayerWrapper.this);
            }
        });
    }

    // ====== 播放器主要接口 ====

    /**
     * 设置播放数据源
     */
    public void setDataSource(final int sid, final String dataSource) {
        // Set right away, so log lines from earlier posted tasks that are still pending may
        // already show the new id.
        sessionId = sid; // 设置session id
        Logger.log("ssp_player", sid + ", data: " + dataSource, null);
        playerHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null player here means release has already run. The request is then
                    // reported as an error with what -1 and extra 0.
                    if (mediaPlayer != null) {
                        // The User-Agent value is the agent string followed by
                        // ";DemoPlayer/Android/" and the app version. It is sent with every
                        // request the player makes for this URI.
                        HashMap<String, String> headers = new HashMap<>();
                        headers.put("User-Agent", AgentInfo.getInstance().getUserAgent()
                                + ";DemoPlayer/Android/" + AgentInfo.getInstance().getAppVersion());
                        mediaPlayer.setDataSource(ContextHolder.getContext(), Uri.parse(dataSource), headers);
                        mediaPlayer.prepareAsync();
                        // The flag is cleared and any earlier 110 is removed before the new timer
                        // is armed. This leaves one pending timeout per load, which the next
                        // onPrepared or onTimeout can claim.
                        timedOut.set(false);
                        timeoutHandler.removeMessages(110);
                        timeoutHandler.sendEmptyMessageDelayed(110, MediaPlayerWrapper.getTimeout());
                    } else {
                        onError(mediaPlayer, -1, 0);
                    }
                } catch (Exception e) {
                    Logger.log("ssp_media", sid + ", setDataSource: ", e);
                    // Failures from setDataSource or prepareAsync, such as calling them in the
                    // wrong player state, end up here and are reported like a null player.
                    onError(mediaPlayer, -1, 0);
                }
            }
        });
    }

    public void seekTo(final long position) {
        playerHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mediaPlayer != null) {
                        // From API 26 the long overload with SEEK_CLOSEST is used to reach the
                        // exact position. Older levels take an int, so the position is cast, and a
                        // value above Integer.MAX_VALUE milliseconds would wrap.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            mediaPlayer.seekTo(position, MediaPlayer.SEEK_CLOSEST);
                        } else {
                            mediaPlayer.seekTo((int) position);
                        }
                    }
                } catch (Exception e) {
                    Logger.log("ssp_media", sessionId + ", start: ", e);
                    onError(mediaPlayer, -1, 0);
                }
            }
        });
    }

    public void setSurface(final Surface surface) {
        playerHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mediaPlayer != null) {
                        // A failure here is only logged. Unlike the other posted operations, it
                        // does not go through onError.
                        mediaPlayer.setSurface(surface);
                    }
                } catch (Exception e) {
                    Logger.log("ssp_media", sessionId + ", start: ", e);
                }
            }
        });
    }

    /**
     * 获取当前播放时间
     */
    public int getCurrentPosition() {
        try {
            // Copying the field to a local means a release on the player looper between the null
            // check and the call cannot cause a NullPointerException. A call in an illegal player
            // state is caught and gives 0.
            MediaPlayer player = mediaPlayer;
            if (player != null) {
                return player.getCurrentPosition();
            }
        } catch (Exception e) {
            Logger.log("ssp_media", sessionId + ", getCurrentPosition: ", e);
        }
        return 0;
    }

    /**
     * 获取视频时长
     */
    public int getDuration() {
        // Gives 0 when there is no player or the call throws. Otherwise it returns whatever
        // MediaPlayer reports, which can be -1 while no duration is known.
        try {
            MediaPlayer player = mediaPlayer;
            if (player != null) {
                return player.getDuration();
            }
        } catch (Exception e) {
            Logger.log("ssp_media", sessionId + ", getDuration: ", e);
        }
        return 0;
    }

    /**
     * 设置音量
     */
    public void setVolume(final float volume) {
        // VolumeTask gets this wrapper and the volume. It runs in order with the other posted
        // operations.
        playerHandler.post(new VolumeTask(this, volume));
    }

    /**
     * 设置播放器超时时间
     */
    public void setTimeout(int timeout) {
        // Zero or negative values are ignored and the previous delay stays in place. Because the
        // field is static, a change affects every wrapper.
        if (timeout > 0) {
            MediaPlayerWrapper.timeout = timeout;
        }
    }

    public void pause() {
        playerHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                    }
                } catch (Exception e) {
                    Logger.log("ssp_media", sessionId + ", start: ", e);
                    onError(mediaPlayer, -1, 0);
                }
            }
        });
    }

    public void prepareAsync() {
        playerHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mediaPlayer != null) {
                        // Clears the flag so the next onPrepared can claim it. No 110 message is
                        // scheduled here, unlike setDataSource.
                        timedOut.set(false);
                        mediaPlayer.prepareAsync();
                    }
                } catch (Exception e) {
                    Logger.log("ssp_media", sessionId + ", prepareAsync: ", e);
                    onError(mediaPlayer, -1, 0);
                }
            }
        });
    }

    public void release() {
        // Removed on the caller's thread right away, before the posted release runs, so a timer
        // still pending does not fire after the call.
        cancelTimeout();
        playerHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mediaPlayer.setSurface(null);
                    mediaPlayer.release();
                } catch (Exception e) {
                    Logger.log("ssp_media", sessionId + ", release: ", e);
                }
                // This runs even if release threw. After it, setDataSource reports an error and
                // the other posted operations do nothing.
                mediaPlayer = null;
            }
        });
    }

    public final void cancelTimeout() {
        // removeMessages on its own would give the same result. The hasMessages check only skips
        // the call when nothing is pending.
        if (timeoutHandler.hasMessages(110)) {
            timeoutHandler.removeMessages(110);
        }
    }

    public void reset() {
        // The timer is cancelled before posting, as in release. This is what the reset call in
        // onError relies on.
        cancelTimeout();
        playerHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.reset();
                    }
                } catch (Exception e) {
                    Logger.log("ssp_media", sessionId + ", reset: ", e);
                    onError(mediaPlayer, -1, 0);
                }
            }
        });
    }

    public void start() {
        playerHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                } catch (Exception e) {
                    Logger.log("ssp_media", sessionId + ", start: ", e);
                    onError(mediaPlayer, -1, 0);
                }
            }
        });
    }

    public void stop() {
        // 取消超时
        cancelTimeout();
        playerHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A failure is only logged and never reported. This includes the
                    // NullPointerException raised after release.
                    mediaPlayer.stop();
                } catch (Exception e) {
                    Logger.log("ssp_media", sessionId + ", stop: ", e);
                }
            }
        });
    }

    //======DOWN 播放器生命周期======

    // ====== MediaPlayer listener ======

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // percent is not used. The posted task only calls getLogId, which does nothing to the
        // player or the callback state.
        if (callback != null) {
            AdExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    o.a_2 stateCallback = (o.a_2) getCallback();
                    o.ab(stateCallback.a).getLogId();
                }
            });
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (callback != null) {
            AdExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    o.a_2 stateCallback = (o.a_2) getCallback();
                    // o.y gets 8, and am is called. Then o.y gets 9 when o.af is positive, or 11
                    // otherwise, and am is called again, so am runs twice for each completion.
                    o.y(stateCallback.a, 8);
                    stateCallback.a.am(o.ad(stateCallback.a));
                    o.ab(stateCallback.a).getLogId();
                    if (o.af(stateCallback.a) > 0) {
                        o.y(stateCallback.a, 9);
                    } else {
                        o.y(stateCallback.a, 11);
                    }
                    stateCallback.a.am(o.ad(stateCallback.a));
                }
            });
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, final int what, final int extra) {
        // Returns true in every case. For MediaPlayer this means the error was handled, so
        // onCompletion is not also called after an error.
        if (callback != null) {
            AdExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    o.a_2 stateCallback = (o.a_2) getCallback();
                    Logger.log("ssp_player", o.ab(stateCallback.a).getLogId() + ", onError ——> STATE_ERROR ———— what：" + what + ", extra: " + extra, null);
                    // If what or extra equals -38, the error is only logged. There is no reset,
                    // retry or report.
                    if (what != -38 && extra != -38) {
                        // code is a_2.f by default and becomes a_2.g only when what is -100.
                        a_2 code = a_2.f;
                        if (what == -100) {
                            code = a_2.g;
                        }

                        if (o.ag(stateCallback.a) != null) {
                            // reset also cancels any pending timeout before the player is reset.
                            o.ag(stateCallback.a).reset();
                        }
                        // When o.aa accepts the current o.ah value with this code, o.ai is called
                        // and nothing is reported. Otherwise o.y gets -1 and the error is sent to
                        // AdDispatcher.
                        if (o.ag(stateCallback.a) != null && o.aa(stateCallback.a, o.ah(stateCallback.a), code)) {
                            o.ai(stateCallback.a);
                        } else {
                            o.y(stateCallback.a, -1);
                            HashMap<String, String> extras = new HashMap<>();
                            // what and extra are sent as decimal strings. For a timeout from
                            // onTimeout, pec is "-110" and pem is "0".
                            extras.put("pec", String.valueOf(what));
                            extras.put("pem", String.valueOf(extra));
                            AdDispatcher.getInstance().handleRequest(o.ab(stateCallback.a), code, extras);
                            stateCallback.a.am(o.ad(stateCallback.a));
                        }
                    }
                }
            });
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, final int what, int extra) {
        if (callback != null) {
            AdExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    o.a_2 stateCallback = (o.a_2) getCallback();
                    o.ab(stateCallback.a).getLogId();
                    o.ad(stateCallback.a);

                    // The first rendered video frame sets state 4. On buffering start the state
                    // becomes 7 if it was 5 or 7, otherwise 6. On buffering end, 6 becomes 4 and
                    // 7 becomes 5.
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        o.y(stateCallback.a, 4);
                        stateCallback.a.am(o.ad(stateCallback.a));
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        // Checks the state read before o.y is called. So two buffering starts in a
                        // row give 7 only if the first one left 5 or 7.
                        if (o.ad(stateCallback.a) != 5 && o.ad(stateCallback.a) != 7) {
                            o.y(stateCallback.a, 6);
                        } else {
                            o.y(stateCallback.a, 7);
                        }
                        o.ab(stateCallback.a).getLogId();
                        stateCallback.a.am(o.ad(stateCallback.a));
                        return;
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        if (o.ad(stateCallback.a) == 6) {
                            o.y(stateCallback.a, 4);
                            stateCallback.a.am(o.ad(stateCallback.a));
                            o.ab(stateCallback.a).getLogId();
                        }

                        // After a 6 is turned into 4, this check fails and the method returns.
                        // Only a state of 7 falls through to 5.
                        if (o.ad(stateCallback.a) != 7) {
                            return;
                        }

                        o.y(stateCallback.a, 5);
                        stateCallback.a.am(o.ad(stateCallback.a));
                    }

                    o.ab(stateCallback.a).getLogId();
                }
            });
        }

        // 缓冲超时检测
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            // Each buffering start clears the flag and schedules a new 110 after the current
            // timeout. If buffering does not end in time, onTimeout raises a timeout error.
            timedOut.set(false);
            timeoutHandler.sendEmptyMessageDelayed(110, timeout);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            timeoutHandler.removeMessages(110);
        }

        // Returns false, so the info event is not marked as handled.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // A prepare that finishes after the timeout has already fired is dropped, so the error
        // path and the prepared path never both run for one load.
        // Claiming the flag makes a timeout already on its way do nothing.
        if (callback != null && timedOut.compareAndSet(false, true)) {
            // The pending 110 is removed only after the flag has been claimed. If a timeout was
            // already running, it has claimed the flag and this branch is skipped.
            timeoutHandler.removeMessages(110);
            AdExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    o.a_2 stateCallback = (o.a_2) getCallback();
                    // o.z is set to true before the state values are checked, so it is set whether
                    // or not the branch below runs.
                    o.z(stateCallback.a).set(true);
                    o.ab(stateCallback.a).getLogId();
                    o.ad(stateCallback.a);
                    // If o.ad is already 5, nothing more is passed on. Otherwise o.y gets 2 and am
                    // is called, then o.y gets 3 with a second am call when o.ae holds true.
                    if (o.ad(stateCallback.a) != 5) {
                        o.y(stateCallback.a, 2);
                        stateCallback.a.am(o.ad(stateCallback.a));
                        if (o.ae(stateCallback.a).get()) {
                            o.y(stateCallback.a, 3);
                            stateCallback.a.am(o.ad(stateCallback.a));
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, final int width, final int height) {
        if (callback != null) {
            AdExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    o.a_2 stateCallback = (o.a_2) getCallback();
                    // When o.aj is null, the size goes only to the dispatched event.
                    if (o.aj(stateCallback.a) != null) {
                        o.aj(stateCallback.a).at(width, height);
                    }
                    // The event carries the callback together with the new width and height. It is
                    // dispatched on the AdExecutor thread after o.aj has received the size.
                    AdExecutor.getEventInstance().dispatchEvent(new e(stateCallback, width, height));
                    o.ab(stateCallback.a).getLogId();
                }
            });
        }
    }

    /**
     * Reads the field at the time the posted task runs, not when the listener fired. A callback
     * replaced in between is the one that gets used.
     */
    private AdStateMarker getCallback() {
        return callback;
    }

    // ====== MediaPlayer listener ======
}
