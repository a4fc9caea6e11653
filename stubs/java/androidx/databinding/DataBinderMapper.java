// Stand-in for the androidx databinding runtime (not served by the registry).
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Turns an inflated layout into its binding. A mapper returns null (or 0) for layouts it does not
 * own; DataBindingUtil then asks the mappers listed by collectDependencies, recursively.
 */
public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /** For a layout whose inflation gives several root views. */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /** The layout resource id for a root tag such as "layout/name_0", or 0 if unknown. */
    public int getLayoutId(String tag) {
        return 0;
    }

    /** The name of a BR variable id, or null if unknown. */
    public String convertBrIdToString(int localId) {
        return null;
    }

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
