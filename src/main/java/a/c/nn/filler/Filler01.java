/*
 * Declares an empty final class: no fields, methods or behavior.
 */
package a.c.nn.filler;

public final class Filler01
{
}
