// Stand-in for the androidx databinding runtime (not served by the registry).
package androidx.databinding;

/** Holds one value; set reports a change to the callbacks when a different object is stored. */
public class ObservableField<T> extends BaseObservable {
    private T value;

    public ObservableField() {
    }

    public ObservableField(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
