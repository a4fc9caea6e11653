/*
 * Declares an empty final class: no fields, methods or behavior.
 */
package a.c.nn.spare;

public final class Spare05
{
}
