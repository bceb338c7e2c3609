/*
 * Drives paged loading through a PageProcessor, showing page START_PAGE in the VaryHelper and
 * later pages in the LoadMore footer. load, refresh and onLoadMore all funnel into loadInternal,
 * whose processor callback ends in dispatchLoadSuccess or dispatchLoadError; these set widget
 * states, notify the registered callbacks in order and, on success, record the page. The flags
 * isLoading, isException and hasLoaded decide which entry point may start a request.
 */
package com.prisavia.jalsalia.home;

import android.support.annotation.UiThread;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.jalsalia.netcontainer.recyclerview.loadmore.LoadMore;
import com.jalsalia.netcontainer.vary.VaryHelper;

import java.util.ArrayList;
import java.util.List;

public class NetLoader<Result> implements LoadMore.OnLoadMoreListener {

    public static final int START_PAGE = 1;
    private VaryHelper mVariableContainer;
    private LoadMore mLoadMore;
    // 最近一次加载成功的页
    private int mCurPage = 0;



    public interface PagedLoaderCallBack {
        @UiThread
        void onStartLoading(int targetPage);

        @UiThread
        void onPageLoadComplete(int targetPage, int state);

        @UiThread
        void onPageLoadError(int targetPage, Throwable throwable);
    }


    /**
     * Set from the start of loadInternal until a callback or a synchronous failure clears it;
     * while it is set, every entry point does nothing.
     */
    private boolean isLoading;

    private PageProcessor<Result> mDataProcessor;


    private List<PagedLoaderCallBack> mPagedLoaderCallBackList = new ArrayList<>();


    public NetLoader(PageProcessor<Result> dataProcessor, LoadMore loadMore, VaryHelper variableContainer) {
        mDataProcessor = dataProcessor;
        mLoadMore = loadMore;
        mVariableContainer = variableContainer;
        mLoadMore.setLoadMoreListener(this);
    }

    /**
     * Leaves mLoadMore null and registers no load-more listener.
     */
    public NetLoader(PageProcessor<Result> dataProcessor, VaryHelper variableContainer) {
        mDataProcessor = dataProcessor;
        mVariableContainer = variableContainer;
    }

    public void addLoaderCallBack(PagedLoaderCallBack pagedLoaderCallBack) {
        if (mPagedLoaderCallBackList == null) {
            mPagedLoaderCallBackList = new ArrayList<>();
        }
        mPagedLoaderCallBackList.add(pagedLoaderCallBack);
    }

    @Override
    public void onLoadMore() {
        if (!isLoading) {
            // With mCurPage 2, a failed page-3 load leaves it at 2, so the next call asks for page
            // 3 again.
            loadInternal(mCurPage + 1);
        }
    }

    public void refresh() {
        // hasLoaded turns true after loadInternal's first synchronous pass, whatever the outcome,
        // so refresh is ignored before any load.
        if(hasLoaded){
            loadInternal(START_PAGE);
        }
    }

    /**
     * Starts true so the first load runs; a first page ending in state 272 or 273 clears it, and
     * any first-page error sets it again.
     */
    private boolean isException = true;
    public void load() {
        if (isException) {
            loadInternal(START_PAGE);
        }
    }

    boolean hasLoaded;
    private void loadInternal(final int curPage) {
        if (!isLoading) {
            try {
                isLoading = true;
                dispatchStartLoading(curPage);
                mDataProcessor.onPreExecute(curPage);
                mDataProcessor.execute(curPage, new VipAPICallback() {

                    @Override
                    public void onFailed(VipAPIStatus error) {
                        super.onFailed(error);
                        isLoading = false;
                        dispatchLoadError(curPage, null);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);
                        try {
                            // onNoResult routes here with null, so onPostExecute must accept a
                            // null result.
                            int state = mDataProcessor.onPostExecute(curPage, (Result) result);
                            // State 274 is rethrown so it takes the same error path as an
                            // exception from onPostExecute.
                            if (state == 274) {
                                throw new IllegalStateException("发生错误请抛异常");
                            }
                            dispatchLoadSuccess(curPage, state);
                        } catch (Exception e) {
                            dispatchLoadError(curPage, e);
                        } finally {
                            // Cleared only after dispatch, so a callback cannot start another
                            // load.
                            isLoading = false;
                            hasLoaded = true;
                        }
                    }

                    @Override
                    public void onNoResult() {
                        onSuccess(null);
                    }
                });
            } catch (Exception e) {
                isLoading = false;
                dispatchLoadError(curPage, e);
            } finally {
                hasLoaded = true;
            }
        }
    }

    protected void dispatchStartLoading(int targetPage) {
        if (targetPage == START_PAGE) {
            mVariableContainer.setState(275);
        } else {
            mLoadMore.setState(275);

        }
        for(PagedLoaderCallBack callBack : mPagedLoaderCallBackList){
            callBack.onStartLoading(targetPage);
        }
    }

    protected void dispatchLoadError(int targetPage, Throwable throwable) {
        if (targetPage == START_PAGE) {
            isException = true;
            mVariableContainer.setState(274);
        } else {
            mLoadMore.setState(274);
        }
        for(PagedLoaderCallBack callBack : mPagedLoaderCallBackList){
            callBack.onPageLoadError(targetPage,throwable);
        }
    }

    /**
     * Example: page 1 with state 273 shows 273 in the container, resets the footer to 272 and
     * clears isException, while page 4 updates the footer only.
     */
    protected void dispatchLoadSuccess(int targetPage, int state) {
        if (targetPage == START_PAGE) {
            isException = (state == 272 || state == 273) ? false : true;
            mVariableContainer.setState(state);
            // 未设置 LoadMore 时（双参构造）跳过
            if (mLoadMore != null) {
                mLoadMore.setState(272);
            }
        } else {
            mLoadMore.setState(state);
        }
        for(PagedLoaderCallBack callBack : mPagedLoaderCallBackList){
            callBack.onPageLoadComplete(targetPage,state);
        }
        mCurPage = targetPage;
    }

    /**
     * One request runs onPreExecute, then execute, which reports through the given callback, then
     * onPostExecute, whose return value becomes the widget state.
     */
    public interface DataProcessor<Param, Result> {
        @UiThread
        void onPreExecute(Param param);

        @UiThread
        void execute(Param param, VipAPICallback callback)
                throws Exception;

        @UiThread
        int onPostExecute(Param param, Result result)
                throws Exception;
    }

    public interface PageProcessor<Result> extends DataProcessor<Integer, Result> {
    }
}
