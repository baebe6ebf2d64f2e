/*
 * Page-state codes passed to showPage to pick which state view shows.
 */
package com.ixmevik.student.mvp.base;

public interface PageType {
    int PAGE_ERROR = 0;
    int PAGE_LOADING = 1;
    int PAGE_UNLOGIN = 2;
    int PAGE_NO_CONTENT = 3;
    int PAGE_LOADED = 4;
    int PAGE_INIT = -1;
    int LIVE_LOADED = 1008;
}
