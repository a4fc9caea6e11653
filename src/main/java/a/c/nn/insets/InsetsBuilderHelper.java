/*
 * Passes a type mask and insets to the builder's setInsets and returns its result for chaining.
 */
package a.c.nn.insets;

import android.graphics.Insets;
import android.view.WindowInsets;

public final class InsetsBuilderHelper
{
  public static WindowInsets.Builder applyInsets(WindowInsets.Builder builder, int type, Insets insets)
  {
    return builder.setInsets(type, insets);
  }
}
