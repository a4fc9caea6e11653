/*
 * Stand-in for the value a successful request of the cast library answers with (the library is
 * not served and is not rebuilt). It carries nothing: success is the whole answer.
 */
package a.c.nn.u16f3u1c87u16f8;

public final class u16f1u16f1u16f8 {
}
