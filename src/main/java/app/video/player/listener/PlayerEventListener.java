package app.video.player.listener;

/**
 * Receives playback state, completion and buffering updates from the player.
 */
public interface PlayerEventListener {

    /**
     * 播放状态变化
     */
    void onPlayStateChanged(boolean flag, int value);

    /**
     * 播放完成
     */
    void onPlayCompleted();

    /**
     * 缓冲更新
     */
    void onBufferingChanged(int percent, boolean flag);

}
