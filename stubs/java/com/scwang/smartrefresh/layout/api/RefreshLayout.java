package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout's RefreshLayout interface (library not served by Maven Central):
 * the finish calls that the app makes on the layout its listeners receive.
 */
public interface RefreshLayout {

    RefreshLayout finishRefresh(boolean success);

    /** Ends loading more after the given delay in milliseconds. */
    RefreshLayout finishLoadMore(int delayed);

    RefreshLayout finishLoadMore(boolean success);
}
