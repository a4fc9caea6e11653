// Stand-in for the androidx databinding runtime (not served by the registry).
package androidx.databinding.adapters;

import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

/** Sets bound text on a TextView, leaving the view alone when the text would not change. */
public class TextViewBindingAdapter {
    public static void setText(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        if (text == old || (text == null && old.length() == 0)) {
            return;
        }
        // Plain text is compared by its characters, so an EditText keeps its cursor; styled text is
        // compared with its spans.
        if (text instanceof Spanned ? text.equals(old) : TextUtils.equals(text, old)) {
            return;
        }
        view.setText(text);
    }
}
