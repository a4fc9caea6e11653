// Stand-in for the androidx databinding runtime (not served by the registry).
package androidx.databinding;

/**
 * Consulted before a scheduled rebind (the one requestRebind posts). If any onPreBind returns false
 * the rebind is dropped, every callback gets onCanceled, and it is up to the owner to call
 * executePendingBindings later. A direct executePendingBindings call does not consult these.
 */
public abstract class OnRebindCallback<T extends ViewDataBinding> {
    public boolean onPreBind(T binding) {
        return true;
    }

    public void onCanceled(T binding) {
    }

    public void onBound(T binding) {
    }
}
