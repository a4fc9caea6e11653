package app.state;

import com.welnetra.common.data.entry.vd.VideoDetailBean;

/** An episode's play-info answer (bean null when the request failed) for the request type code. */
public class PlayUrlResult {
    public final VideoDetailBean bean;
    public final int code;

    public PlayUrlResult(VideoDetailBean bean, int code) {
        this.bean = bean;
        this.code = code;
    }
}
