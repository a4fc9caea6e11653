// Stand-in for the androidx databinding runtime (not served by the registry).
package androidx.databinding;

import java.util.ArrayList;
import java.util.Collection;

/** An ArrayList that reports each insertion, removal and replacement to its list callbacks. */
public class ObservableArrayList<T> extends ArrayList<T> implements ObservableList<T> {
    private transient ArrayList<OnListChangedCallback> callbacks;

    @Override
    public synchronized void addOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        if (callbacks == null) {
            callbacks = new ArrayList<>();
        }
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public synchronized void removeOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        if (callbacks != null) {
            callbacks.remove(callback);
        }
    }

    @Override
    public boolean add(T item) {
        super.add(item);
        notifyInserted(size() - 1, 1);
        return true;
    }

    @Override
    public void add(int index, T item) {
        super.add(index, item);
        notifyInserted(index, 1);
    }

    @Override
    public boolean addAll(Collection<? extends T> items) {
        int start = size();
        boolean added = super.addAll(items);
        if (added) {
            notifyInserted(start, size() - start);
        }
        return added;
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> items) {
        int before = size();
        boolean added = super.addAll(index, items);
        if (added) {
            notifyInserted(index, size() - before);
        }
        return added;
    }

    @Override
    public void clear() {
        int count = size();
        super.clear();
        if (count != 0) {
            notifyRemoved(0, count);
        }
    }

    @Override
    public T remove(int index) {
        T removed = super.remove(index);
        notifyRemoved(index, 1);
        return removed;
    }

    @Override
    public boolean remove(Object item) {
        int index = indexOf(item);
        if (index < 0) {
            return false;
        }
        remove(index);
        return true;
    }

    @Override
    public T set(int index, T item) {
        T old = super.set(index, item);
        notify(Change.CHANGED, index, 1);
        return old;
    }

    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        super.removeRange(fromIndex, toIndex);
        if (toIndex > fromIndex) {
            notifyRemoved(fromIndex, toIndex - fromIndex);
        }
    }

    private void notifyInserted(int start, int count) {
        notify(Change.INSERTED, start, count);
    }

    private void notifyRemoved(int start, int count) {
        notify(Change.REMOVED, start, count);
    }

    private enum Change { CHANGED, INSERTED, REMOVED }

    @SuppressWarnings("unchecked")
    private void notify(Change change, int start, int count) {
        OnListChangedCallback[] snapshot;
        synchronized (this) {
            if (callbacks == null || callbacks.isEmpty()) {
                return;
            }
            // Notification runs over a snapshot, so a callback that another callback removes
            // during the same change still gets that change in this stub, unlike the library's
            // ObservableArrayList, whose callback registry skips a callback removed
            // mid-notification.
            snapshot = callbacks.toArray(new OnListChangedCallback[0]);
        }
        for (OnListChangedCallback callback : snapshot) {
            switch (change) {
                case CHANGED:
                    callback.onItemRangeChanged(this, start, count);
                    break;
                case INSERTED:
                    callback.onItemRangeInserted(this, start, count);
                    break;
                default:
                    callback.onItemRangeRemoved(this, start, count);
                    break;
            }
        }
    }
}
