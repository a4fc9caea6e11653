/*
 * Declares an empty final class: no fields, methods or behavior.
 */
package a.c.nn.reserved;

public final class Reserved18
{
}
