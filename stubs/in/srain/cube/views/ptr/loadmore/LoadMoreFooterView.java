// Stand-in for the load-more part of this fork of ultra-ptr (in.srain.cube.views.ptr.loadmore), which no registry serves: the footer text for each state.
package in.srain.cube.views.ptr.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.TextView;

public class LoadMoreFooterView extends TextView implements LoadMoreUIHandler {
    private String loadingStr = "加载中…";
    private String waitStr = "点击加载更多";
    private String loadFinishStr = "没有更多了";
    private String emptyStr = "暂无数据";

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void setLoadFinishStr(String str) {
        loadFinishStr = str;
    }

    public void setEmptyStr(String str) {
        emptyStr = str;
    }

    private void show(String text) {
        setText(text);
        setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        show(loadingStr);
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        if (empty) {
            show(emptyStr);
        } else if (!hasMore) {
            show(loadFinishStr);
        } else {
            setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        show(waitStr);
    }

    @Override
    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
        show(errorMessage);
    }
}
