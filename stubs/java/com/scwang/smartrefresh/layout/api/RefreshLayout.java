// Stand-in for SmartRefreshLayout 1.0.x (not served): the layout type handed to listeners and header creators.
package com.scwang.smartrefresh.layout.api;

/**
 * Empty here; the library's RefreshLayout declares the layout's control methods.
 */
public interface RefreshLayout {
}
