/*
 * Declares an empty final class: no fields, methods or behavior.
 */
package a.c.nn.blank;

public final class Blank02
{
}
