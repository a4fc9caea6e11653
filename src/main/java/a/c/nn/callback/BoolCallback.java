/*
 * Maps a previous boolean result to a new boolean through a single callback method.
 */
package a.c.nn.callback;

public interface BoolCallback {

    boolean test(boolean previousResult);
}
