/*
 * Empty type for a wrapper's owner; the wrapper's listener casts it to AdVideoView.PlayerHostImpl.
 */
package app.player;

public interface PlayerHost {
}
