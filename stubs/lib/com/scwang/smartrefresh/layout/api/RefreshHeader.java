// Stands in for SmartRefreshLayout 1.x api.RefreshHeader (not served): what the layout tells its header.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
    /** offset: how far the content is pulled down; height: the pull that triggers a refresh. */
    void onMoving(int offset, int height, boolean refreshing);

    void setPrimaryColors(int... colors);
}
