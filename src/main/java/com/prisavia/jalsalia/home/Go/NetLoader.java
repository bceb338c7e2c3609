/*
 * Drives paged loading: load, refresh and the LoadMore widget's onLoadMore all lead into
 * loadInternal, which asks the PageProcessor for a page and sends the outcome through three
 * dispatch methods. Each dispatch method picks its target by page number. Page 1 updates the
 * VaryHelper container, later pages update the LoadMore footer, and then every registered
 * PagedLoaderCallBack is told. The shared isLoading flag lets only one request run at a time.
 * mCurPage moves forward only when a page succeeds.
 */
package com.prisavia.jalsalia.home.Go;

import android.support.annotation.UiThread;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.netcontainer.recyclerview.loadmore.LoadMore;
import com.jalsalia.netcontainer.vary.VaryHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面数据加载，如果是加载更多的话，会通过加载更多控件和LoadMore控件自动连接起来
 * 加载页面需要通过dataProcessor来处理，处理层请自行编写自己的逻辑，比如从本地读取，
 * 缓存获取，网络访问等等
 */
public class NetLoader<Result> implements LoadMore.OnLoadMoreListener {

    public static final int START_PAGE = 1;
    private List<PagedLoaderCallBack> mPagedLoaderCallBackList = new ArrayList<PagedLoaderCallBack>();
    private VaryHelper mVariableContainer;
    private LoadMore mLoadMore;
    PageProcessor<Result> mDataProcessor;
    /**
     * Last page that loaded successfully. It is 0 before any success, so a first onLoadMore asks
     * for page 1.
     */
    private int mCurPage = 0;
    /**
     * Starts true so the first load() runs. It stays true after a first-page error, or after a
     * first-page success whose state is not 272 or 273, and then load() tries again.
     */
    private boolean isException = true;
    boolean isLoading;
    /**
     * Set when any request finishes, whether it succeeded or failed; refresh() does nothing until
     * then.
     */
    boolean hasLoaded = false;

    public NetLoader(PageProcessor<Result> dataProcessor,
            LoadMore loadMore,
            VaryHelper variableContainer) {
        mDataProcessor = dataProcessor;
        mLoadMore = loadMore;
        mVariableContainer = variableContainer;
        // Registers this loader so the widget calls onLoadMore when more items are wanted.
        mLoadMore.setLoadMoreListener(this);
    }

    public NetLoader(PageProcessor<Result> dataProcessor, VaryHelper variableContainer) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        mDataProcessor = dataProcessor;
        mVariableContainer = variableContainer;
    }

    public void addLoaderCallBack(PagedLoaderCallBack pagedLoaderCallBack) {
        if (mPagedLoaderCallBackList == null) {
            mPagedLoaderCallBackList = new ArrayList<PagedLoaderCallBack>();
        }
        mPagedLoaderCallBackList.add(pagedLoaderCallBack);
    }

    /**
     * 由LoadMore的控件来主动调用，点击加载更多
     */
    @Override
    public void onLoadMore() {
        if (isLoading) {
            return;
        }
        // Example: after page 3 succeeded mCurPage is 3, so this requests page 4. A failed page
        // leaves mCurPage alone, so the same page is requested again.
        int dstPage = mCurPage + 1;
        loadInternal(dstPage);
    }

    public void refresh() {
        if(!hasLoaded){
            return;
        }
        // Reloads from page 1 and, on success, resets mCurPage to 1.
        loadInternal(START_PAGE);
    }

    public void load() {
        if(isException){
            loadInternal(START_PAGE);
        }
    }

    private void loadInternal(final int curPage) {
        if (isLoading) {
            return;
        }
        try {
            // Set before anything is dispatched so any further call is turned away by the guard
            // above; each way a request can end resets it.
            isLoading = true;
            dispatchStartLoading(curPage);
            mDataProcessor.onPreExecute(curPage);
            mDataProcessor.execute(curPage, new VipAPICallback() {
                {
                    if (ClassVerifier.PREVENT_VERIFY) {
                        System.out.println(HackLoger.class);
                    }
                }

                @Override
                public void onSuccess(Object result){
                    super.onSuccess(result);
                    try {
                        Result data = (Result) result;
                        // The processor turns the raw result into a view state. A return of 274,
                        // the error state, becomes an exception so it takes the same error path as
                        // a failed cast or processing error.
                        int state = mDataProcessor.onPostExecute(curPage, data);
                        // 274: 加载出错状态
                        if (state == 274) {
                            throw new IllegalStateException("发生错误请抛异常");
                        }
                        dispatchLoadSuccess(curPage, state);
                    } catch (Exception e) {
                        dispatchLoadError(curPage, e);
                    } finally {
                        // Cleared only after dispatching, so listeners still see isLoading as true
                        // while their callbacks run.
                        isLoading = false;
                        hasLoaded = true;
                    }
                }

                @Override
                public void onNoResult(){
                    // An empty response counts as a success with null data, so onPostExecute must
                    // accept null and choose the state itself.
                    onSuccess(null);
                }

                @Override
                public void onFailed(VipAPIStatus status) {
                    super.onFailed(status);
                    // No exception exists on this path, so listeners receive a null error.
                    dispatchLoadError(curPage,null);
                    isLoading = false;
                    hasLoaded = true;
                }
            });
        } catch (Exception e) {
            // Catches errors thrown at once by onPreExecute or execute, before any callback could
            // run.
            dispatchLoadError(curPage, e);
            isLoading = false;
            hasLoaded = true;
        }
    }

    protected void dispatchStartLoading(int curPage) {
        // 275: 加载中状态
        if (curPage == PageHelper.START_PAGE) {
            mVariableContainer.setState(275);
        } else {
            mLoadMore.setState(275);
        }
        for (PagedLoaderCallBack item : mPagedLoaderCallBackList) {
            item.onStartLoading(curPage);
        }
    }

    protected void dispatchLoadError(int curPage, Throwable e) {
        if (curPage == PageHelper.START_PAGE) {
            // Flags the first page as failed so a later load() retries it.
            isException = true;
            mVariableContainer.setState(274);
        } else {
            mLoadMore.setState(274);
        }
        for (PagedLoaderCallBack item : mPagedLoaderCallBackList) {
            item.onPageLoadError(curPage, e);
        }
    }

    protected void dispatchLoadSuccess(int curPage, int state) {
        if (curPage == PageHelper.START_PAGE) {
            // Example: a first page that returns 272 or 273 clears isException, so later load()
            // calls do nothing; any other state keeps it set.
            isException = (state == 272 || state == 273) ? false
                    : true;
            mVariableContainer.setState(state);
            if (mLoadMore != null) {
                // The footer is set to 272 after each first-page success, whatever state the page
                // reported. The null check covers the constructor that takes no LoadMore.
                mLoadMore.setState(272);
            }
        } else {
            mLoadMore.setState(state);
        }

        for (PagedLoaderCallBack item : mPagedLoaderCallBackList) {
            item.onPageLoadComplete(curPage, state);
        }
        // Recorded only on success; refresh brings it back to 1.
        mCurPage = curPage;
    }

    public static interface PagedLoaderCallBack {
        /** 开始加载 */
        @UiThread
        void onStartLoading(int curPage);

        /***
         * 加载出错
         */
        @UiThread
        void onPageLoadError(int curPage, Throwable error);

        /** 加载完成 */
        @UiThread
        void onPageLoadComplete(int curPage, int state);
    }

    /** 数据处理接口 */
    public interface DataProcessor<Param, Result> {
        /** 数据处理前调用 */
        @UiThread
        void onPreExecute(Param params);

        /** 执行数据加载，结果通过apiCallback回调 */
        @UiThread
        void execute(Param params, VipAPICallback apiCallback) throws Exception;

        /** 数据处理后调用, @param result 数据对象 */
        @UiThread
        int onPostExecute(Param params, Result result) throws Exception;
    }

    /** 翻页数据处理接口 */
    public interface PageProcessor<Result> extends DataProcessor<Integer, Result> {
    }
}
