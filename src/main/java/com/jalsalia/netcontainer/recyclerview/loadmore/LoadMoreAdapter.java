/*
 * Wraps another RecyclerView adapter and appends one footer item, placed at the position equal to
 * the wrapped item count and shown only when that count is above zero. getItemCount stores that
 * count in mOriginItemCount, which getLoadMorePosition, getItemViewType, binding and the span
 * lookup all read. A scroll listener added on attach tracks the last visible position and, while
 * auto-load is on and the state is 272, moves the state to 275. That state refreshes the footer
 * and calls the load-more listener. The footer's look comes from a LoadMoreUIHandler through one
 * shared view holder, and grid and staggered layouts give the footer the whole row.
 */
package com.jalsalia.netcontainer.recyclerview.loadmore;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.jalsalia.netcontainer.recyclerview.WrapAdapter;

/**
 * 注意只有一个item可以是全屏的 比如loadmore的全屏view
 */
public class LoadMoreAdapter extends WrapAdapter implements LoadMore {

    private static final String TAG = "LoadMoreAdapter";

    private static final boolean DEBUG = false;

    /**
     * Reserved for the footer; getItemViewType throws if the wrapped adapter returns this same
     * value for one of its own items.
     */
    public static final int TYPE_LOAD_MORE = 0xFFFEEE;

    /**
     * Changed only through setState (or direct field access). The scroll listener checks positions
     * only while this is 272, and moving into 275 fires the load-more listener.
     */
    int mState = 272;

    /**
     * Resolved from the layout manager's class on the first qualifying scroll and never reset
     * afterwards.
     */
    protected LAYOUT_MANAGER_TYPE layoutManagerType;

    /**
     * A single holder built in the constructor and handed out for every footer view type request,
     * so the handler's view backs it.
     */
    private LoadMoreViewHolder mLoadMoreViewHolder;

    private LoadMore.OnLoadMoreListener mLoadMoreListener;

    /**
     * When false the scroll listener does nothing, and loading starts only through an explicit
     * setState call.
     */
    boolean isAutoLoadWhenScroll = true;

    //加载更多能显示的最后一个item的position
    int lastVisibleItemPosition;

    /**
     * 原始的item的总数
     */
    int mOriginItemCount;

    /**
     * 反向加载更多的数量
     * <p/>
     * 设置此值代表滚动到这个位置开始加载
     */
    int mReverseCount = 0;

    //自动加载更多滚动监听
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView
            .OnScrollListener() {
        // Buffer sized to the span count on the first staggered scroll, then reused for every
        // later scroll.
        private int[] lastPositions;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            //如果是自动加载更多的，并且是稳定状态，那么需要滚动监听
            if (isAutoLoadWhenScroll && (mState == 272)) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                // GridLayoutManager is tested before LinearLayoutManager because it extends it; in
                // the other order a grid would be classified as linear.
                if (layoutManagerType == null) {
                    if (layoutManager instanceof GridLayoutManager) {
                        layoutManagerType = LAYOUT_MANAGER_TYPE.GRID;
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        layoutManagerType = LAYOUT_MANAGER_TYPE.LINEAR;
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        layoutManagerType = LAYOUT_MANAGER_TYPE.STAGGERED_GRID;
                    } else {
                        throw new RuntimeException(
                                "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
                    }
                }

                switch (layoutManagerType) {
                    case LINEAR:
                    case GRID:
                        // One cast serves both cases since GridLayoutManager is a
                        // LinearLayoutManager.
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager)
                                .findLastVisibleItemPosition();
                        break;
                    case STAGGERED_GRID:
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;

                        if (lastPositions == null) {
                            lastPositions = new int[staggeredGridLayoutManager
                                    .getSpanCount()];
                        }
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        // The footer counts as reached when any column reaches it; for example,
                        // last visible positions {7, 9} give 9.
                        lastVisibleItemPosition = findMax(lastPositions);

                        staggeredGridLayoutManager.findFirstVisibleItemPositions(lastPositions);
                        break;
                    default:
                        //do nothing
                }

                //如果正在加载中，那么就排除
                if (mState != 275) {
                    //此判断条件需要改进
                    //如果显示到最后一个了，那么设置加载更多状态
                    if (lastVisibleItemPosition >= mOriginItemCount - mReverseCount) {
                        // With 20 items and a reverse count of 3, loading starts once position 17
                        // is visible; with 0 it starts only when the footer at position 20 shows.
                        setState(275);
                    }

                }

            }

        }
    };

    /**
     * RecyclerView 布局方式
     */
    public enum LAYOUT_MANAGER_TYPE {
        LINEAR, GRID, STAGGERED_GRID
    }


    public interface LoadMoreUIHandler {
        /**
         * 需要返回一个布局view
         *
         * @return view
         */
        View getView();


        void setState(LoadMoreAdapter loadMoreAdapter, int state);
    }


    @Override
    public void setLoadMoreListener(LoadMore.OnLoadMoreListener loadMoreListener) {
        mLoadMoreListener = loadMoreListener;
    }

    /**
     * Number of items before the end at which the scroll listener starts loading; 0 means wait for
     * the footer itself.
     */
    public void setReverseCount(int reverseCount) {
        mReverseCount = reverseCount;
    }

    public void setAutoLoad(boolean autoLoadWhenScroll) {
        isAutoLoadWhenScroll = autoLoadWhenScroll;
    }


    public LoadMoreAdapter(RecyclerView.Adapter originAdapter, LoadMoreUIHandler viewHandler) {
        super(originAdapter);
        mLoadMoreViewHolder = new LoadMoreViewHolder(viewHandler);
    }

    @UiThread
    @Override
    public void setState(int state) {
        // Setting the current state again does nothing, so onLoadMore fires only on a transition
        // into 275, not on every scroll.
        if (mState != state) {
            mState = state;

            switch (mState) {
                case 272:
                case 273:
                    // States 272 and 273 rebind the whole list, while every other state rebinds
                    // only the footer row.
                    notifyDataSetChanged();
                    break;
                case 275:
                    //进入加载更多状态，通知监听者
                    notifyLoadMoreViewChanged();
                    if (mLoadMoreListener != null) {
                        mLoadMoreListener.onLoadMore();
                    }
                    break;

                default:
                    notifyLoadMoreViewChanged();
                    break;
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case TYPE_LOAD_MORE:
                // The same instance is returned on every call rather than a newly inflated view.
                viewHolder = mLoadMoreViewHolder;
                break;
            default:
                viewHolder = super.onCreateViewHolder(viewGroup, viewType);
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = this.getItemViewType(position);
        switch (viewType) {
            case TYPE_LOAD_MORE:
                onLoadMoreBindViewHolder(viewHolder);
                break;
            default:
                super.onBindViewHolder(viewHolder, position);
        }


        // The flag is assigned for every staggered item, not only the footer, so a recycled holder
        // that once held the footer loses full span at other positions.
        if (viewHolder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager
                    .LayoutParams) viewHolder.itemView.getLayoutParams();
            //TODO 不要更好？只支持一个FULL_SPAN的view
            layoutParams.setFullSpan(position == getLoadMorePosition());
        }


    }


    @Override
    public int getItemCount() {
        // Side effect that every footer-position check depends on, so the footer position follows
        // the wrapped adapter's latest count.
        mOriginItemCount = super.getItemCount();
        //如果原来的item的个数是0，那么就不需要加载更多视图
        return mOriginItemCount == 0 ? mOriginItemCount : mOriginItemCount + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // The footer position is checked first, so the wrapped adapter is never asked about a
        // position it does not have.
        if (position == getLoadMorePosition()) {
            viewType = TYPE_LOAD_MORE;
        } else {
            viewType = super.getItemViewType(position);
            //防止原来的viewType和此特殊值一样
            if (viewType == TYPE_LOAD_MORE) {
                throw new IllegalArgumentException("These viewTypes is for special case!");
            }
        }

        return viewType;
    }


    /**
     * 子类重写更复杂的逻辑
     *
     * @param viewHolder
     */
    protected void onLoadMoreBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        //更新状态
        ((LoadMoreViewHolder) viewHolder).updateState();
    }

    /**
     * 找到最大
     *
     * @param lastPositions 位置数组
     * @return 最大值
     */
    final int findMax(int[] lastPositions) {
        // An empty array returns Integer.MIN_VALUE, which is below any count, so the load
        // threshold is not reached.
        int max = Integer.MIN_VALUE;
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.setHasFixedSize(true);
        // Added here and removed in onDetachedFromRecyclerView, so scroll tracking lasts only
        // while attached.
        recyclerView.addOnScrollListener(mOnScrollListener);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            // Wraps whatever lookup the grid has at attach time; that lookup keeps serving every
            // non-footer position.
            gridManager.setSpanSizeLookup(new LoadMoreSpanSizeLookup(gridManager));
        }
        recyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
            }
        });

    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnScrollListener(mOnScrollListener);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            // Puts back the lookup that was wrapped on attach.
            gridManager.setSpanSizeLookup(((LoadMoreSpanSizeLookup) (gridManager.getSpanSizeLookup())).mOriginSpanSizeLookup);
        }
    }

    /**
     * 刷新加载更多布局
     */
    protected void notifyLoadMoreViewChanged() {
        // The footer row index, which equals the wrapped item count read in the last getItemCount
        // call.
        notifyItemChanged(getLoadMorePosition());
    }

    int getLoadMorePosition() {
        return mOriginItemCount;
    }


    //TODO 支持多个？
    public class LoadMoreSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        /**
         * Captured once at construction and used as the footer's span size, so the footer fills a
         * row at this span count.
         */
        int mSpanCount;
        GridLayoutManager.SpanSizeLookup mOriginSpanSizeLookup;

        public LoadMoreSpanSizeLookup(@NonNull GridLayoutManager gridLayoutManager) {
            mOriginSpanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            mSpanCount = gridLayoutManager.getSpanCount();
        }

        @Override
        public void setSpanIndexCacheEnabled(boolean cacheSpanIndices) {
            // Cache settings go to the wrapped lookup, which answers the span questions for every
            // non-footer item.
            mOriginSpanSizeLookup.setSpanIndexCacheEnabled(cacheSpanIndices);
        }

        @Override
        public void invalidateSpanIndexCache() {
            mOriginSpanSizeLookup.invalidateSpanIndexCache();
        }

        @Override
        public boolean isSpanIndexCacheEnabled() {
            return mOriginSpanSizeLookup.isSpanIndexCacheEnabled();
        }


        @Override
        public int getSpanIndex(int position, int spanCount) {

            // Only the footer uses the base class computation, which in turn calls getSpanSize
            // below; other positions come from the wrapped lookup.
            return position == getLoadMorePosition() ? super.getSpanIndex(position, spanCount) : mOriginSpanSizeLookup.getSpanIndex(position, spanCount);
        }

        @Override
        public int getSpanGroupIndex(int adapterPosition, int spanCount) {
            return adapterPosition == getLoadMorePosition() ? super.getSpanGroupIndex(adapterPosition, spanCount) :
                    mOriginSpanSizeLookup.getSpanGroupIndex(adapterPosition, spanCount);
        }


        @Override
        public int getSpanSize(int position) {
            // With a span count of 3 the footer takes 3 spans, while every other item keeps the
            // size the wrapped lookup gives.
            return position == getLoadMorePosition() ? mSpanCount : mOriginSpanSizeLookup.getSpanSize(position);
        }
    }


    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        LoadMoreUIHandler mLoadMoreUIHandler;

        public LoadMoreViewHolder(LoadMoreUIHandler loadMoreUIHandler) {
            //构造方法中传入的LoadMoreUIHandler的ui必须不一样，否则这里不能单单设置一个就可以多个都更改了
            super(loadMoreUIHandler.getView());
            mLoadMoreUIHandler = loadMoreUIHandler;
        }

        /**
         * 更新状态
         */
        public void updateState() {
            // Passes the state current at bind time, so the handler sees each change whenever
            // setState triggers a notify that rebinds the footer.
            mLoadMoreUIHandler.setState(LoadMoreAdapter.this, mState);
        }
    }
}
