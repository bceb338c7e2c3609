/*
 * Footer row for a load-more list that shows a spinner and a tip text for the current load state.
 * The load-more container calls the LoadMoreUIHandler methods as loading starts, ends, waits for a
 * tap or fails. Each of those calls sets the row's visibility, the wheel and the tip, using the
 * texts given through the setters.
 */
package com.prisavia.jalsalia.purchasenew;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.purchasenew.widget.ProgressWheel;
import com.jalsalia.netcontainer.loadmore.LoadMoreContainer;
import com.jalsalia.netcontainer.loadmore.LoadMoreUIHandler;

public class LoadMoreStatusView extends RelativeLayout implements LoadMoreUIHandler {

    private View mRoot;
    private ProgressWheel mProgressWheel;
    private TextView mTipTextView;

    private String mLoadingStr;
    private String mEmptyStr;
    private String mErrorStr;


    /**
     * Each of the three texts must be set before its state is shown, or the tip shows no text.
     */
    public void setLoadingTip(@NonNull String tip){
        mLoadingStr = tip;
    }

    public void setEmptyText(@NonNull String emptyText){
        mEmptyStr = emptyText;
    }

    public void setErrorText(@NonNull String errorText){
        mErrorStr = errorText;
    }


    public LoadMoreStatusView(Context context) {
        super(context);
        // AbsListView.LayoutParams is used because the view sits in a list.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen
                .load_more_height)));
        // Only this constructor inflates the children; the other two leave the wheel and tip
        // fields null.
        setupView();
    }

    public LoadMoreStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        setVisibility(VISIBLE);
        mProgressWheel.setVisibility(VISIBLE);
        mProgressWheel.spin();
        mTipTextView.setText(mLoadingStr);
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        // While more pages remain, the row hides itself until the next load; only when nothing is
        // left does it stay visible with the empty text.
        if(!hasMore){
            setVisibility(VISIBLE);
            mProgressWheel.setVisibility(GONE);
            mProgressWheel.stopSpinning();
            mTipTextView.setText(mEmptyStr);
        }else{
            setVisibility(GONE);
        }
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        setVisibility(VISIBLE);
        mProgressWheel.setVisibility(GONE);
        mProgressWheel.stopSpinning();
        mTipTextView.setText("点击加载更多");
    }

    @Override
    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
        setVisibility(VISIBLE);
        mProgressWheel.setVisibility(GONE);
        mProgressWheel.stopSpinning();
        mTipTextView.setText(mErrorStr);

    }

    private void setupView(){
        // Passing this as root attaches the inflated layout and returns this view, so the lookups
        // below search the new children.
        mRoot = LayoutInflater.from(getContext()).inflate(R.layout.layout_load_more_loading,this);
        mProgressWheel = (ProgressWheel)mRoot.findViewById(R.id.loading_more_loading_progress_wheel);
        mTipTextView = (TextView)mRoot.findViewById(R.id.loading_more_loading_tip_text_view);
    }
}
