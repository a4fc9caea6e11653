/* Stand-in for SmartRefreshLayout 1.x (not served): a footer view of the refresh layout. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
