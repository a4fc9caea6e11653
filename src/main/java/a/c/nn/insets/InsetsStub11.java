/*
 * Declares an empty final class: no fields, methods or behavior.
 */
package a.c.nn.insets;

public final class InsetsStub11
{
}
