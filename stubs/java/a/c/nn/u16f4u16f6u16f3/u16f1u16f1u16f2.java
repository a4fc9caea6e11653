/*
 * Stand-in for the value a connected device of the cast library reports when its state changes
 * (the library is not served and is not rebuilt). The stand-in TV reports the URL it plays, null
 * once stopped.
 */
package a.c.nn.u16f4u16f6u16f3;

public class u16f1u16f1u16f2<T> {
    public final T value;

    public u16f1u16f1u16f2(T value) {
        this.value = value;
    }
}
