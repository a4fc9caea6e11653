/*
 * Stand-in for the cast library's result callback (the library is not served and is not
 * rebuilt): the answer to one request sent to a device, on the main thread.
 */
package a.c.nn.u16f2u16f5u16f7;

public interface u16f1u16f2u16f2<T> {
    void onSuccess(T result);

    void onFailure(String message);
}
