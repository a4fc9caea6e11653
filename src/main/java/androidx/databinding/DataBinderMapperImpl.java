/*
 * Finds a view's binding by reflection: the root tag "layout/<name>_<n>" gives the layout name,
 * className turns it into a class name, and the class is looked up in the main package, then in
 * the second one. getLayoutId maps the same name to its R.layout field. An untagged view or an
 * unknown name gives null or 0.
 */
package androidx.databinding;

import android.view.View;

import cn.www.jiguang.R;

/**
 * The app's binding mapper. A layout's root tag "layout/<name>_0" names its binding: the class
 * com.welnetra.common.databinding.<Name>BindingImpl (the generated naming rule, e.g.
 * activity_start_up -> ActivityStartUpBindingImpl), built with (DataBindingComponent, View).
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final String PACKAGE = "com.welnetra.common.databinding.";
    /** The other version's screens (com.dalrator.chief) keep their bindings in their own package. */
    private static final String CHIEF_PACKAGE = "com.dalrator.chief.databinding.";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        if (!(tag instanceof String) || !((String) tag).startsWith("layout/")) {
            return null;
        }
        // The name is the text between "layout/" and the last underscore, so
        // "layout/activity_start_up_0" gives "activity_start_up".
        String name = ((String) tag).substring("layout/".length(), ((String) tag).lastIndexOf('_'));
        try {
            Class<?> binding;
            try {
                binding = Class.forName(PACKAGE + className(name) + "BindingImpl");
            } catch (ClassNotFoundException e) {
                // The second package is tried only when the class is missing from the main one; if
                // it is missing there too, the outer catch returns null.
                binding = Class.forName(CHIEF_PACKAGE + className(name) + "BindingImpl");
            }
            return (ViewDataBinding) binding.getConstructor(DataBindingComponent.class, View.class)
                    .newInstance(component, view);
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            // Other reflection failures, such as no (DataBindingComponent, View) constructor,
            // surface as an error naming the tag.
            throw new IllegalStateException("binding of " + tag, e);
        }
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null || !tag.startsWith("layout/")) {
            return 0;
        }
        String name = tag.substring("layout/".length(), tag.lastIndexOf('_'));
        try {
            // Reads the static int field of R.layout that has the layout's name.
            return R.layout.class.getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    /**
     * Capitalises each part between underscores and skips empty parts, so "item_mu_lu" becomes
     * "ItemMuLu".
     */
    private static String className(String layout) {
        StringBuilder sb = new StringBuilder();
        for (String part : layout.split("_")) {
            if (!part.isEmpty()) {
                sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        return sb.toString();
    }
}
