// Stand-in for the androidx viewbinding runtime (not served by the registry).
package androidx.viewbinding;

import android.view.View;

/** A binding that owns a view tree; getRoot returns its outermost view. */
public interface ViewBinding {
    View getRoot();
}
