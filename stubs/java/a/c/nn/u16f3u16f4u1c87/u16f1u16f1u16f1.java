/*
 * Stand-in for a generic base type of outside code (not served) that M3u8ListTypeA/B extend to fix
 * their type argument; nothing of it is called.
 */
package a.c.nn.u16f3u16f4u1c87;

public class u16f1u16f1u16f1<T> {
}
