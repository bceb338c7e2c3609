package com.synerel.sdk.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows come from one layout resource: each new row gets a holder from
 * newHolder (kept as the row's tag), and every row is filled by bindView.
 *
 * @param <D> the entity of a row
 * @param <H> the row's view holder
 */
public abstract class AbsResLayoutAdapter<D, H> extends BaseAdapter {

    protected Context mContext;
    protected List<D> mData = new ArrayList<D>();

    public AbsResLayoutAdapter(Context $context) {
        mContext = $context;
    }

    protected abstract int provideLayoutResId();

    protected abstract H newHolder(int $index, View $convertView);

    protected abstract void bindView(H $holder, D $entity, int $position, View $convertView);

    /**
     * Replaces the rows with the list (none for null) and redraws.
     */
    public void setData(List<D> $data) {
        mData = $data != null ? $data : new ArrayList<D>();
        notifyDataSetChanged();
    }

    /**
     * Adds one row at the end and redraws.
     */
    public void appendData(D $entity) {
        mData.add($entity);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public D getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(provideLayoutResId(), parent, false);
            holder = newHolder(position, convertView);
            convertView.setTag(holder);
        } else {
            holder = (H) convertView.getTag();
        }
        bindView(holder, getItem(position), position, convertView);
        return convertView;
    }
}
