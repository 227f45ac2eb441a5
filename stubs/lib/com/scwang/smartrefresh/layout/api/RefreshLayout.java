// Stands in for SmartRefreshLayout 1.x api.RefreshLayout (not served); v() is finishRefresh under the name the callers use.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout v();
}
