/*
 * View that shows load-more status by inflating a layout with a text and a progress bar, then
 * updating both for each Stateable code. A LoadMoreAdapter calls setState with itself and a code.
 * In the ERROR state a tap on the text calls back into that adapter to switch it to LOADING. Any
 * code outside the four built-in ones shows text registered earlier through addState and kept in
 * mExtendStates.
 */
package com.jalsalia.netcontainer.recyclerview.loadmore;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalia.netcontainer.R;
import com.jalsalia.netcontainer.Stateable;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is the default loading view.
 */
public class DefaultLoadMoreView extends RelativeLayout implements LoadMoreAdapter.LoadMoreUIHandler {

    protected TextView textView;
    protected ProgressBar progressBar;


    /**
     * Extra state codes mapped to their display text; filled by addState and read only in the
     * default branch of setState.
     */
    Map<Integer, String> mExtendStates;

    public DefaultLoadMoreView(Context context) {
        super(context);
        init();
    }

    public DefaultLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DefaultLoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public DefaultLoadMoreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor ends here. The layout must contain views with the ids textView and
     * progressBar; otherwise these fields stay null and setState throws.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_default_load_more, this);
        textView = (TextView)findViewById(R.id.textView);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        mExtendStates = new HashMap();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setState(final LoadMoreAdapter loadMoreAdapter, int state) {
        // Each of the four built-in states sets the text's click listener explicitly, so the retry
        // tap set for ERROR is removed on moving to LOADING, EMPTY or NORMAL.
        switch (state) {
            case Stateable.LOADING:
                textView.setText(R.string.loadmore_state_loading);
                textView.setOnClickListener(null);
                progressBar.setVisibility(VISIBLE);
                break;
            case Stateable.EMPTY:
                textView.setText(R.string.loadmore_state_no_more);
                textView.setOnClickListener(null);
                progressBar.setVisibility(GONE);
                break;
            case Stateable.ERROR:
                textView.setText(R.string.loadmore_state_fail);
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry on tap: the adapter that passed this state is put back into
                        // LOADING.
                        loadMoreAdapter.setState(Stateable.LOADING);
                    }
                });
                progressBar.setVisibility(GONE);
                break;
            case Stateable.NORMAL:
                textView.setText(R.string.loadmore_state_normal);
                textView.setOnClickListener(null);
                progressBar.setVisibility(GONE);
                break;
            // An unknown code hides the progress bar. The text changes only if the code was
            // registered with addState; otherwise the previous text stays.
            default:
                progressBar.setVisibility(GONE);
                if (mExtendStates.containsKey(state)) {
                    textView.setText(mExtendStates.get(state));
                }
        }
    }

    public void addState(int state, String description) {
        addState(state, description, null);
    }

    /**
     * A repeated code replaces the earlier description in the map.
     */
    public void addState(int state, String description, OnClickListener onClickListener) {
        mExtendStates.put(state, description);
    }
}
