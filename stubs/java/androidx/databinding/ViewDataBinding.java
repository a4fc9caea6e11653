// Stand-in for the androidx databinding runtime (not served by the registry).
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Base of the generated binding classes. Subclasses keep dirty flags and write views in
 * executeBindings; this class watches the observables they register per local field, schedules a
 * rebind on the main looper when one of them changes, and runs pending bindings on demand.
 */
public abstract class ViewDataBinding extends BaseObservable implements ViewBinding {
    /** View tag key under which a root view holds its binding (any id with a high byte >= 2). */
    static final int BINDING_TAG_KEY = 0x7fffff01;

    private final View mRoot;
    private final FieldListener[] mLocalFieldObservers;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Runnable mRebindRunnable = this::runScheduledRebind;
    private boolean mPendingRebind;
    private boolean mIsExecutingPendingBindings;
    private ArrayList<OnRebindCallback> mRebindCallbacks;
    private LifecycleOwner mLifecycleOwner;
    private StartObserver mStartObserver;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
        mLocalFieldObservers = new FieldListener[localFieldCount];
    }

    /** Include information for mapBindings; the app's layouts have no includes, so it is empty. */
    public static class IncludedLayouts {
    }

    public abstract boolean setVariable(int variableId, Object value);

    public abstract boolean hasPendingBindings();

    public abstract void invalidateAll();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    @Override
    public View getRoot() {
        return mRoot;
    }

    /**
     * Collects the layout's views into slots. The root tag "layout/name_0" and a tag "binding_N"
     * put a view into slot N; an untagged view whose id is a key of viewsWithIds goes to the slot
     * mapped there. A view that already belongs to another binding is not entered.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        if (!isRoot && getBinding(view) != null) {
            return;
        }
        Object tag = view.getTag();
        int index = -1;
        if (tag instanceof String) {
            String text = (String) tag;
            if (text.startsWith("layout")) {
                index = parseIndex(text, text.lastIndexOf('_') + 1);
            } else if (text.startsWith("binding_")) {
                index = parseIndex(text, "binding_".length());
            }
        }
        if (index < 0 && viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    private static int parseIndex(String tag, int start) {
        try {
            return start > 0 ? Integer.parseInt(tag.substring(start)) : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static ViewDataBinding getBinding(View view) {
        return view == null ? null : (ViewDataBinding) view.getTag(BINDING_TAG_KEY);
    }

    protected void setRootTag(View view) {
        view.setTag(BINDING_TAG_KEY, this);
    }

    protected void setRootTag(View[] views) {
        for (View view : views) {
            view.setTag(BINDING_TAG_KEY, this);
        }
    }

    /**
     * Schedules executePendingBindings on the main looper; calls made before it runs are folded
     * into one. With a lifecycle owner that is not started, the rebind waits for ON_START.
     */
    protected void requestRebind() {
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        if (mLifecycleOwner != null
                && !mLifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        mMainHandler.post(mRebindRunnable);
    }

    @SuppressWarnings("unchecked")
    private void runScheduledRebind() {
        synchronized (this) {
            if (!mPendingRebind) {
                return;
            }
            mPendingRebind = false;
        }
        OnRebindCallback[] callbacks = mRebindCallbacks == null
                ? new OnRebindCallback[0] : mRebindCallbacks.toArray(new OnRebindCallback[0]);
        boolean halted = false;
        for (OnRebindCallback callback : callbacks) {
            halted |= !callback.onPreBind(this);
        }
        if (halted) {
            for (OnRebindCallback callback : callbacks) {
                callback.onCanceled(this);
            }
            return;
        }
        executePendingBindings();
        for (OnRebindCallback callback : callbacks) {
            callback.onBound(this);
        }
    }

    /** Writes pending changes to the views now, on the calling thread. */
    public void executePendingBindings() {
        if (mIsExecutingPendingBindings) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        mIsExecutingPendingBindings = true;
        try {
            executeBindings();
        } finally {
            mIsExecutingPendingBindings = false;
        }
    }

    public void addOnRebindCallback(OnRebindCallback listener) {
        if (mRebindCallbacks == null) {
            mRebindCallbacks = new ArrayList<>();
        }
        mRebindCallbacks.add(listener);
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    /** While the owner is below STARTED, scheduled rebinds wait and run on its ON_START. */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        if (mLifecycleOwner == lifecycleOwner) {
            return;
        }
        if (mLifecycleOwner != null) {
            mLifecycleOwner.getLifecycle().removeObserver(mStartObserver);
        }
        mLifecycleOwner = lifecycleOwner;
        if (lifecycleOwner != null) {
            if (mStartObserver == null) {
                mStartObserver = new StartObserver(this);
            }
            lifecycleOwner.getLifecycle().addObserver(mStartObserver);
        }
    }

    /** Watches observable for local field localFieldId, replacing what that field watched before. */
    protected boolean updateRegistration(int localFieldId, Observable observable) {
        return register(localFieldId, observable);
    }

    protected boolean updateRegistration(int localFieldId, ObservableList observable) {
        return register(localFieldId, observable);
    }

    private boolean register(int localFieldId, Object observable) {
        FieldListener current = mLocalFieldObservers[localFieldId];
        if (current != null && current.target == observable) {
            return false;
        }
        if (current != null) {
            current.detach();
            mLocalFieldObservers[localFieldId] = null;
        }
        if (observable == null) {
            return current != null;
        }
        FieldListener listener = new FieldListener(this, localFieldId, observable);
        mLocalFieldObservers[localFieldId] = listener;
        listener.attach();
        return true;
    }

    private void handleFieldChange(int localFieldId, Object object, int fieldId) {
        if (onFieldChange(localFieldId, object, fieldId)) {
            requestRebind();
        }
    }

    /**
     * Forwards changes of one observable to its binding. It holds the binding weakly so a long-lived
     * observable does not keep the views alive; once the binding is gone it detaches itself. List
     * changes arrive with field id 0.
     */
    private static final class FieldListener {
        final WeakReference<ViewDataBinding> bindingRef;
        final int localFieldId;
        final Object target;
        private final Observable.OnPropertyChangedCallback propertyCallback;
        private final ObservableList.OnListChangedCallback listCallback;

        FieldListener(ViewDataBinding binding, int localFieldId, Object target) {
            this.bindingRef = new WeakReference<>(binding);
            this.localFieldId = localFieldId;
            this.target = target;
            if (target instanceof Observable) {
                propertyCallback = new Observable.OnPropertyChangedCallback() {
                    @Override
                    public void onPropertyChanged(Observable sender, int fieldId) {
                        changed(sender, fieldId);
                    }
                };
                listCallback = null;
            } else {
                propertyCallback = null;
                listCallback = new ObservableList.OnListChangedCallback() {
                    @Override
                    public void onChanged(ObservableList sender) {
                        changed(sender, 0);
                    }

                    @Override
                    public void onItemRangeChanged(ObservableList sender, int start, int count) {
                        changed(sender, 0);
                    }

                    @Override
                    public void onItemRangeInserted(ObservableList sender, int start, int count) {
                        changed(sender, 0);
                    }

                    @Override
                    public void onItemRangeMoved(ObservableList sender, int from, int to, int count) {
                        changed(sender, 0);
                    }

                    @Override
                    public void onItemRangeRemoved(ObservableList sender, int start, int count) {
                        changed(sender, 0);
                    }
                };
            }
        }

        @SuppressWarnings("unchecked")
        void attach() {
            if (propertyCallback != null) {
                ((Observable) target).addOnPropertyChangedCallback(propertyCallback);
            } else {
                ((ObservableList) target).addOnListChangedCallback(listCallback);
            }
        }

        @SuppressWarnings("unchecked")
        void detach() {
            if (propertyCallback != null) {
                ((Observable) target).removeOnPropertyChangedCallback(propertyCallback);
            } else {
                ((ObservableList) target).removeOnListChangedCallback(listCallback);
            }
        }

        private void changed(Object sender, int fieldId) {
            ViewDataBinding binding = bindingRef.get();
            if (binding == null) {
                detach();
            } else if (binding.mLocalFieldObservers[localFieldId] == this) {
                binding.handleFieldChange(localFieldId, sender, fieldId);
            }
        }
    }

    /** Runs a rebind that waited for the lifecycle owner to start; holds the binding weakly. */
    private static final class StartObserver implements LifecycleEventObserver {
        final WeakReference<ViewDataBinding> bindingRef;

        StartObserver(ViewDataBinding binding) {
            bindingRef = new WeakReference<>(binding);
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            ViewDataBinding binding = bindingRef.get();
            if (binding == null) {
                source.getLifecycle().removeObserver(this);
            } else if (event == Lifecycle.Event.ON_START) {
                binding.runScheduledRebind();
            }
        }
    }
}
