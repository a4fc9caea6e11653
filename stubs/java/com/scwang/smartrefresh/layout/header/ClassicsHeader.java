/*
 * Stand-in for SmartRefreshLayout 1.x's classic header (not served): the pull indicator is
 * SwipeRefreshLayout's, so this header only keeps its settings.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends View implements RefreshHeader {
    public ClassicsHeader(Context context) {
        super(context);
    }

    public ClassicsHeader setTextSizeTitle(float size) {
        return this;
    }

    public ClassicsHeader setAccentColor(int color) {
        return this;
    }
}
