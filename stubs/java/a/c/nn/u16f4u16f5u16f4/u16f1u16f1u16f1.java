/*
 * Stand-in for a device of the cast library, here the one TV the app can cast to: there is no
 * cast library, no TV and no network in this build. The TV answers from what it is given: it
 * plays a non-empty URL under its title and refuses an empty one; stopping ends what it plays.
 * The three type parameters are the callers' (they write u16f1u16f1u16f1<*, *, *>); this
 * stand-in uses none of them.
 */
package a.c.nn.u16f4u16f5u16f4;

public class u16f1u16f1u16f1<I, D, S> {
    private String playingUrl;
    private String playingTitle;

    /** Plays url under title; false (nothing changes) for an empty URL. */
    public synchronized boolean play(String url, String title) {
        if (url == null || url.isEmpty()) return false;
        playingUrl = url;
        playingTitle = title;
        return true;
    }

    public synchronized void stop() {
        playingUrl = null;
        playingTitle = null;
    }

    /** The URL the TV plays, null when it plays nothing. */
    public synchronized String getPlayingUrl() {
        return playingUrl;
    }

    public synchronized String getPlayingTitle() {
        return playingTitle;
    }
}
