/*
 * Stand-in for SmartRefreshLayout 1.x's classic footer (not served): load-more is started by the
 * refresh layout itself, so this footer only keeps its settings.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends View implements RefreshFooter {
    public ClassicsFooter(Context context) {
        super(context);
    }

    public ClassicsFooter setTextSizeTitle(float size) {
        return this;
    }
}
