/*
 * Holds the START_PAGE constant that NetLoader compares against to tell the first page from later
 * ones. It also holds a listener interface with the same three callbacks as
 * NetLoader.PagedLoaderCallBack.
 */
package com.prisavia.jalsalia.home.Go;

import android.support.annotation.UiThread;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class PageHelper {

    public static final int START_PAGE = 1;

    public PageHelper() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * A separate type: NetLoader.addLoaderCallBack accepts only NetLoader.PagedLoaderCallBack, not
     * this one.
     */
    public static interface PagedLoaderCallBack {
        /** 开始加载 */
        @UiThread
        void onStartLoading(int curPage);

        /**加载出错*/
        @UiThread
        void onPageLoadError(int curPage, Throwable error);

        /** 加载完成 */
        @UiThread
        void onPageLoadComplete(int curPage, int state);
    }

}
