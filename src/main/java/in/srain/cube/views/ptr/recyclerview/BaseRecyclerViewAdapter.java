/*
 * Adapts a subclass's data rows to a RecyclerView, with an optional header at adapter position 0
 * and an optional footer at the last position. getItemCount adds one for each header or footer
 * that is set, and getItemViewType, onCreateViewHolder and onBindViewHolder all apply the same
 * header and footer tests, so the four must stay in step. Data rows go to the abstract hooks with
 * the position shifted down by one when a header exists, and the insert methods apply the reverse
 * shift when they notify.
 */
package in.srain.cube.views.ptr.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Called with a null parent and the data index as both position and id; set it before rows
     * bind, since listeners are attached only in onBindViewHolder.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener;

    /**
     * Called the same way as the click listener; its return value becomes the long-click result.
     */
    private AdapterView.OnItemLongClickListener mOnItemLongClickListener;

    // 显示标题行
    private View mHeaderView;

    // 显示底部行
    private View mFooterView;

    // 如果标题行存在控制空白页面是否显示
    private boolean mIsHasHeadViewShowEmpty = false;

    @Override
    public int getItemCount() {
        int count = 0;
        if (mHeaderView != null) {
            ++count;
        }
        if (mFooterView != null) {
            ++count;
        }
        int dataSize = getAdapterItemCount();
        // With a header, a footer and 3 data rows this gives 5. With the flag on and no data it
        // gives 0, so the header and footer vanish too; with the flag off it gives 2.
        return (mIsHasHeadViewShowEmpty && dataSize == 0) ? 0 : (count + dataSize);
    }

    /**
     * 添加标题行
     * @param view 标题行View
     */
    public void addHeaderView(View view) {
        // Holds one header and replaces any earlier one; null removes it. A full refresh is needed
        // because every data row moves by one position.
        mHeaderView = view;
        notifyDataSetChanged();
    }

    /**
     * 添加底部行
     * @param view 底部view
     */
    public void addFooterView(View view) {
        mFooterView = view;
        notifyDataSetChanged();
    }

    /**
     * 获取底部行
     * @return
     */
    public View getFooterView() {
        return mFooterView;
    }

    /**
     * 获取标题行
     * @return
     */
    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer holders wrap the one stored view; the null checks send those type ids
        // on to onCreateItemHolder when no such view is set.
        if (viewType == RecyclerHeadFootType.TYPE_RECYCLER_HEADER && mHeaderView != null) {
            return new SimpleViewHolder(mHeaderView);
        } else if (viewType == RecyclerHeadFootType.TYPE_RECYCLER_FOOTER && mFooterView != null) {
            return new SimpleViewHolder(mFooterView);
        } else {
            return onCreateItemHolder(viewType);
        }
    }

    // 创建内容Holder
    public abstract RecyclerView.ViewHolder onCreateItemHolder(int viewType);

    /**
     * 获取数据总数
     * @return
     */
    public abstract int getAdapterItemCount();

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The header view arrives ready, so nothing is bound for it.
        if (null != mHeaderView && position == 0) {
            return;
        } else if (mFooterView != null && position == getItemCount() - 1) {
            // 底部如果是StaggeredGridLayoutManager布局则让其占满一行
            if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) holder.itemView
                        .getLayoutParams()).setFullSpan(true);
            }
            // The footer hook gets the adapter position, not a data index.
            onBindFooterHolder(holder, position);
            return;
        }
        // Data index: position 3 with a header maps to item 2. The listeners below work out the
        // index again when they fire.
        final int pos = null != mHeaderView ? position - 1 : position;
        onBindItemHolder(holder, pos);
        // 设置点击事件
        if (mOnItemClickListener != null) {
            // Replaces any listener left on this holder by an earlier bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = getDataIndex(holder);
                    // No index while the row is being removed or awaits the next layout.
                    if (index < 0) {
                        return;
                    }
                    // Null is passed for the AdapterView parameter, because there is no
                    // AdapterView here.
                    mOnItemClickListener.onItemClick(null, holder
                                    .itemView, index,
                            index);
                }
            });
        }
        // 设置长点击事件
        if (mOnItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int index = getDataIndex(holder);
                    if (index < 0) {
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                    return mOnItemLongClickListener.onItemLongClick(null,
                            holder.itemView, index, index);
                }
            });
        }
    }

    /**
     * getAdapterPosition gives RecyclerView.NO_POSITION (-1) when the row has no current position;
     * with a header this becomes -2, so the callers' negative check covers both cases.
     */
    private int getDataIndex(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        return null != mHeaderView ? position - 1 : position;
    }

    public abstract void onBindItemHolder(RecyclerView.ViewHolder holder, int pos);

    public abstract void onBindFooterHolder(RecyclerView.ViewHolder holder, int pos);

    @Override
    public int getItemViewType(int position) {
        // Must match the header and footer tests in onBindViewHolder, so that each holder gets the
        // binding that fits its type.
        if (null != mHeaderView && position == 0) {
            return RecyclerHeadFootType.TYPE_RECYCLER_HEADER;
        } else if (mFooterView != null && position == getItemCount() - 1) {
            return RecyclerHeadFootType.TYPE_RECYCLER_FOOTER;
        }
        // Subclasses receive the data index; for example, with a header, adapter position 1
        // becomes item 0.
        return null != mHeaderView ? getAdapterItemType(position - 1) : getAdapterItemType(position);
    }

    public abstract int getAdapterItemType(int position);

    public void insert(int position) {
        // Turns a data index into an adapter position: with a header, item 4 is notified as
        // position 5.
        notifyItemInserted(null != mHeaderView ? position + 1 : position);
    }

    public void insert(int position, int addSize) {
        // Applies the same shift to the first index of a range of addSize new items.
        notifyItemRangeInserted(null != mHeaderView ? position + 1 : position, addSize);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    /**
     * 判断是否底部行
     * @param position 行索引
     * @return true代表当前行为底部行
     */
    public boolean isFooterPostion(int position) {
        // Uses the same footer test as getItemViewType, so callers can check a position from
        // outside.
        return mFooterView != null && position == getItemCount() - 1;
    }

    /**
     * 设置有标题行是否显示空页面控制
     * @param isHasHeadViewEmpty 为true代表有标题行时如果没有数据则不显示
     */
    public void setIsHasHeadViewShowEmpty(boolean isHasHeadViewEmpty) {
        // No refresh is triggered here, so the new value only shows after the next notify call.
        this.mIsHasHeadViewShowEmpty = isHasHeadViewEmpty;
    }

    /**
     * 标题行、底部行使用的Holder
     */
    public class SimpleViewHolder extends RecyclerView.ViewHolder {

        /**
         * As an inner class, each instance keeps a reference to its adapter.
         */
        public SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
