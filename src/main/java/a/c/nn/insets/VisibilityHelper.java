/*
 * Marks the given inset types visible or hidden on the builder and returns setVisible's result for
 * chaining.
 */
package a.c.nn.insets;

import android.view.WindowInsets;

public final class VisibilityHelper
{
  public static WindowInsets.Builder applyVisible(WindowInsets.Builder builder, int type, boolean visible)
  {
    return builder.setVisible(type, visible);
  }
}
