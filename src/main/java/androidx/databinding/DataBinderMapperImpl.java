package androidx.databinding;

import android.view.View;

import cn.www.jiguang.R;

import com.welnetra.common.databinding.ActivityStartUpBindingImpl;

/** The app's binding mapper: each layout the program inflates, by its root tag, to its binding. */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (layoutId == R.layout.activity_start_up && "layout/activity_start_up_0".equals(tag)) {
            return new ActivityStartUpBindingImpl(component, view);
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/activity_start_up_0".equals(tag)) {
            return R.layout.activity_start_up;
        }
        return 0;
    }
}
