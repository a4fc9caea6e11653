// Stand-in for the androidx databinding runtime (not served by the registry).
package androidx.databinding;

/** Holds a boolean; set reports a change to the callbacks only when the value flips. */
public class ObservableBoolean extends BaseObservable {
    private boolean value;

    public ObservableBoolean() {
    }

    public ObservableBoolean(boolean value) {
        this.value = value;
    }

    public boolean get() {
        return value;
    }

    public void set(boolean value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
