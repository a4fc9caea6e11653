// Stand-in for the androidx databinding runtime (not served by the registry).
package androidx.databinding;

/** Marker passed through to bindings; the app's layouts declare no component methods. */
public interface DataBindingComponent {
}
