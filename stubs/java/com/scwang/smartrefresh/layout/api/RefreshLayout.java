/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served): the refresh layout the listeners are told of. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMoreWithNoMoreData();
}
