/*
 * Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh:SmartRefreshLayout), not served by any registry:
 * the refresh layout as the listeners receive it. Written from the app's callers.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
