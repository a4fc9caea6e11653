/*
 * Declares an empty interface for render views, with no methods.
 */
package app.video.render.api;

public interface RenderViewContract {
}
