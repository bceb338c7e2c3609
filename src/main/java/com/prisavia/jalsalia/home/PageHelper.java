/*
 * Declares only a START_PAGE constant and a page-load callback interface shaped like NetLoader's,
 * with no loading logic of its own.
 */
package com.prisavia.jalsalia.home;

import android.support.annotation.UiThread;

public class PageHelper  {

    public static final int START_PAGE = 1;

    public interface PagedLoaderCallBack {
        @UiThread
        void onStartLoading(int targetPage);

        @UiThread
        void onPageLoadComplete(int targetPage, int state);

        @UiThread
        void onPageLoadError(int targetPage, Throwable throwable);
    }

}
