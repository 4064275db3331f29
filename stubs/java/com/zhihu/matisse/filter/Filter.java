// Stand-in for Matisse's Filter (com.zhihu.matisse, not served): the base of the app's filters; the system picker applies none.
package com.zhihu.matisse.filter;

/**
 * Matisse's Filter also declares abstract constraintTypes and filter methods.
 */
public abstract class Filter {
    public static final int K = 1024;
}
