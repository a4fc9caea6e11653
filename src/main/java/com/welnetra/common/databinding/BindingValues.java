package com.welnetra.common.databinding;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

/** Reads the value of an observable field the way the layouts' expressions use it. */
final class BindingValues {
    private BindingValues() {
    }

    /** The text of an ObservableField (empty for null) or of a plain value; spans are kept. */
    static CharSequence text(Object value) {
        Object v = value instanceof ObservableField ? ((ObservableField<?>) value).get() : value;
        return v == null ? "" : v instanceof CharSequence ? (CharSequence) v : v.toString();
    }

    /** The truth of an ObservableBoolean, an ObservableField of Boolean or a Boolean (null is false). */
    static boolean truth(Object value) {
        if (value instanceof ObservableBoolean) {
            return ((ObservableBoolean) value).get();
        }
        Object v = value instanceof ObservableField ? ((ObservableField<?>) value).get() : value;
        return Boolean.TRUE.equals(v);
    }
}
