/*
 * Reads a display cutout's waterfall insets; a null cutout throws NullPointerException.
 */
package a.c.nn.insets;

import android.graphics.Insets;
import android.view.DisplayCutout;

public final class WaterfallInsetsHelper
{
  public static Insets getWaterfallInsets(DisplayCutout cutout)
  {
    return cutout.getWaterfallInsets();
  }
}
