/*
 * Stand-in for an annotation of outside code (not served) that the detail view model's function
 * references (ui/kan/viewmodel/LKanDetailViewModel*1/2.kt) carry; nothing reads it.
 */
package a.c.nn.u16f3u1c87u16f8;

public @interface u16f1u16f1u16f4 {
}
