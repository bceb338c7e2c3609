/*
 * Loads list data for a schedule page on a background task and turns it into the GoPageItemData
 * rows the UI renders. loadProductList, refreshProductList and loadMore each start a DataTask. Its
 * result goes through dealServerDataInternal, which calls the subclass hooks onPreProgressData and
 * onProgressData and then reports through ManagerCallBack. The doing flag blocks overlapping
 * requests, while mPage, hasMore, hasLoaded and isException decide which requests are allowed.
 * Footer-like rows added as pending are dropped before each new result is applied, and the
 * callbacks run on the main thread through AsyncTask.
 */
package com.prisavia.jalsalia.gopage;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.WorkerThread;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.purchasenew.TimeCountStatus;
import com.jalsalia.sdk.middleware.newmodel.ScheduleModel;
import com.jalsalia.sdk.util.MyLog;

import java.util.ArrayList;
import java.util.List;

public abstract class ExhibitionManager {

    public static final int MAX_PAGE_SIZE = 15;

    public enum NextType {
        NONE, NEXT, TOMORROW
    }

    Context mContext;
    ScheduleModel mScheduleModel;
    TimeCountStatus mStatus;
    List<GoPageItemData> mData = new ArrayList<>();
    /**
     * Rows added with the default addItem are also tracked here, so removePending can strip
     * footer, load-more and exception rows before new rows are applied. addPlaceholderData skips
     * this list, so its row survives.
     */
    List<GoPageItemData> mPendData = new ArrayList<>();

    /**
     * One-based page number. loadMore increments it before requesting, and a failed or empty next
     * page steps it back, e.g. from 2 to 1.
     */
    int mPage = 1;
    private boolean hasMore;
    private boolean doing;
    private boolean hasLoaded;
    private boolean isException;
    private boolean isPaged;

    private NextType mNextType = NextType.NONE;

    public ExhibitionManager(Context context,
                             TimeCountStatus status,
                             ScheduleModel model,
                             boolean paged,
                             ManagerCallBack callBack) {
        mContext = context;
        mStatus = status;
        this.mScheduleModel = model;
        this.isPaged = paged;
        this.mCallBack = callBack;
    }

    public void loadProductList() {
        // After a successful first load this does nothing. After a failed or empty fresh load,
        // hasLoaded is still false, so the load can be retried.
        if (doing || hasLoaded) return;
        runDataTask();
    }

    public void refreshProductList() {
        // Refresh is refused while a task is in flight, and until a first load has either
        // succeeded (hasLoaded) or come back empty or failed (isException). Paging restarts at
        // page 1.
        if (doing || (!hasLoaded && !isException)) return;
        mPage = 1;
        runDataTask();
    }

    protected void runDataTask() {
        new DataTask(true).execute();
    }

    private class DataTask extends AsyncTask<Boolean, Void, Object> {

        boolean isNewData = false;
        boolean isFailed = false;

        public DataTask(boolean newData) {
            isNewData = newData;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set on the main thread before the background work starts and cleared at the end of
            // onPostExecute, so no new task starts until this result is handled.
            ExhibitionManager.this.doing = true;
            mCallBack.onLoadingData(isNewData);
        }

        @Override
        protected Object doInBackground(Boolean... params) {
            Object result = null;
            try {
                // A thrown exception is recorded. On a fresh load the null result then takes the
                // same path as an empty response.
                result = callMiddlewareInterface();
            } catch (Exception e) {
                e.printStackTrace();
                isFailed = true;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object objects) {
            super.onPostExecute(objects);
            // Only a failed page load takes this branch. Pending rows are removed, the page
            // counter is rolled back, a load-more exception row is appended, and only the listener
            // is told; the subclass error hook is not called.
            if (isFailed && !isNewData) {
                removePending();
                if (mPage > 1) mPage--;
                addLoadMoreExceptionView();
                mCallBack.onLoadWithError();
            } else {
                dealServerDataInternal(isNewData, objects);
            }
            ExhibitionManager.this.doing = false;
        }
    }

    public interface ManagerCallBack {
        void onLoadingData(boolean isClean);
        void onLoadFinished(boolean hasMore);
        void onLoadWithError();
    }

    private ManagerCallBack mCallBack;

    public void loadMore() {
        if (!isPaged) {
            MyLog.error(getClass(), "不支持分页不允许调用该方法");
            return;
        }
        // Paging must be enabled, no task may be running, hasMore must be true and at least one
        // row must exist. For example, with mPage at 1 after the first page, this requests page 2.
        if (doing) return;
        if (!hasMore) return;
        if (mData == null || mData.size() <= 0) return;
        mPage++;
        new DataTask(false).execute();
    }

    public TimeCountStatus getStatus() {
        return mStatus;
    }

    public ScheduleModel getScheduleModel() {
        return mScheduleModel;
    }

    public void setStatus(TimeCountStatus status) {
        mStatus = status;
    }

    public List<GoPageItemData> getData() {
        return mData;
    }

    public void addItem(GoPageItemData item) {
        addItem(item, true);
    }

    public void addItem(GoPageItemData item, boolean isPending) {
        if (item != null) {
            mData.add(item);
            if (isPending) mPendData.add(item);
        }
    }

    public int itemCount() {
        return mData.size();
    }
    
    public void setNextType(NextType type) {
         mNextType = type;
    }

    /**
     * 远程请求数据
     *
     * @return
     */
    @WorkerThread
    protected abstract Object callMiddlewareInterface() throws Exception;

    /**
     * 处理数据之前，列表为空时调用
     */
    protected abstract void onPreProgressData();

    /**
     * 请求到数据之后进行数据转换
     * @param objects
     * @return 转换之后数据的条目
     */
    protected abstract int onProgressData(List objects);

    protected void onLoadFinished(boolean hasMore) {
    }

    protected void onLoadFinishedWithError() {
    }

    private void dealServerDataInternal(boolean isNewData, Object object) {
        // Pending rows are removed on every result path, including the empty and non-List cases.
        removePending();
        if (object == null) {
            // 无数据或请求异常
            dealNoDataInternal(isNewData);
            return;
        } else if (!(object instanceof List)) {
            MyLog.error(getClass(), "Manager不能处理非List数据");
            return;
        }
        try {
            List<?> result = (List<?>) object;
            if (result.isEmpty()) {
                dealNoDataInternal(isNewData);
                return;
            } else {
                // hasLoaded becomes true only once a non-empty List arrives.
                hasLoaded = true;
            }
            // A fresh load replaces all rows; a page load appends to the existing ones.
            if (isNewData) {
                clearData();
            }
            // onPreProgressData runs only when no rows exist at this point, as before the first
            // rows of a fresh load. The count returned by onProgressData is not used.
            if (mData == null || mData.size() == 0) {
                onPreProgressData();
            }
            onProgressData(result);
            // Any non-empty page sets hasMore, so paging continues until a page comes back empty.
            hasMore = true;
            notifyLoadFinished(true);
        } catch (Exception e) {
            e.printStackTrace();
            notifyLoadError();
        }
    }

    /**
     * An empty or failed fresh load clears all rows, sets isException so a refresh becomes
     * allowed, and reports an error. An empty next page only rolls the page back and reports a
     * normal finish with hasMore false. For example, if page 3 is empty, mPage returns to 2 and
     * later loadMore calls return early.
     */
    private void dealNoDataInternal(boolean isNewData) {
        if (isNewData) {
            clearData();
            hasMore = false;
            isException = true;
            notifyLoadError();
        } else {
            if (mPage > 1) mPage--;
            hasMore = false;
            notifyLoadFinished(false);
        }
    }

    private void notifyLoadFinished(boolean status) {
        onLoadFinished(status);
        mCallBack.onLoadFinished(status);
    }

    private void notifyLoadError() {
        onLoadFinishedWithError();
        mCallBack.onLoadWithError();
    }

    protected void clearData() {
        mData.clear();
        mPendData.clear();
    }

    protected void removePending() {
        mData.removeAll(mPendData);
        mPendData.clear();
    }

    protected void addLoadMoreExceptionView() {
        GoPageItemData item = new GoPageItemData();
        item.setType(GoPageItemType.TYPE_LOAD_MORE_EXCEPTION);
        item.setData("");
        addItem(item);
    }

    protected void addLoadMoreView() {
        GoPageItemData item = new GoPageItemData();
        item.setType(GoPageItemType.TYPE_LOAD_MORE);
        item.setData("");
        addItem(item);
    }
    
    protected void addPlaceholderData(){
        GoPageItemData item = new GoPageItemData();
        item.setType(GoPageItemType.TYPE_PLACEHOLDER);
        item.setData("");
        mData.add(item);
    }
    
    protected void addException() {
        GoPageItemData item = new GoPageItemData();
        item.setType(GoPageItemType.TYPE_EXCEPTION);
        item.setData("");
        addItem(item);
    }

    protected void addFooterEmpty() {
        GoPageItemData item = new GoPageItemData();
        item.setType(GoPageItemType.TYPE_PLACEHOLDER);
        item.setData("");
        addItem(item);
    }

    /**
     * The row text depends on mNextType, and NONE adds no row.
     */
    protected void addGoNext(){
        switch (mNextType) {
            case NEXT:
                GoPageItemData item = new GoPageItemData();
                item.setType(GoPageItemType.TYPE_GO_NEXT);
                item.setData(mContext.getString(R.string.see_more_products));
                addItem(item);
                break;
            case TOMORROW:
                GoPageItemData item1 = new GoPageItemData();
                item1.setType(GoPageItemType.TYPE_GO_NEXT);
                item1.setData(mContext.getString(R.string.see_tomorrow_products));
                addItem(item1);
                break;
        }
    }
    
}
