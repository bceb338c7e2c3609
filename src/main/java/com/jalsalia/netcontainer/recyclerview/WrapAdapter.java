/*
 * Wraps another RecyclerView adapter and forwards each overridden callback to it, so a subclass
 * can override only the methods it changes while the rest keep the wrapped adapter's behaviour.
 * View creation, binding, item count, view types and ids come straight from mOriginAdapter.
 * Lifecycle, attach and observer hooks run the base-class version first and then forward, so this
 * adapter and the wrapped one see the same events. The wrapped adapter comes only from the
 * constructor; if it is null, every forwarded call throws a NullPointerException.
 */
package com.jalsalia.netcontainer.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected RecyclerView.Adapter<RecyclerView.ViewHolder> mOriginAdapter;

    public WrapAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        mOriginAdapter = adapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mOriginAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mOriginAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mOriginAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mOriginAdapter.getItemViewType(position);
    }

    /**
     * Sets the flag on both adapters so each reports the same stable-id mode.
     */
    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
        mOriginAdapter.setHasStableIds(hasStableIds);
    }

    @Override
    public long getItemId(int position) {
        // With a wrapped adapter of 10 items, positions 0 to 9 ask it for an id, while position 10
        // or above returns NO_ID without calling it.
        if (position >= mOriginAdapter.getItemCount()) {
            return RecyclerView.NO_ID;
        }
        return mOriginAdapter.getItemId(position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        mOriginAdapter.onViewRecycled(holder);
    }

    /**
     * Only this hook skips the base class; the wrapped adapter's answer is returned as is.
     */
    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return mOriginAdapter.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        mOriginAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        mOriginAdapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // The observer is registered on both adapters, so change notifications raised directly by
        // the wrapped adapter still reach the RecyclerView; unregister removes it from both in the
        // same way.
        super.registerAdapterDataObserver(observer);
        mOriginAdapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        mOriginAdapter.unregisterAdapterDataObserver(observer);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mOriginAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mOriginAdapter.onDetachedFromRecyclerView(recyclerView);
    }
}
