/*
 * Declares an empty final class: no fields, methods or behavior.
 */
package a.c.nn.placeholders;

public final class Placeholder03
{
}
