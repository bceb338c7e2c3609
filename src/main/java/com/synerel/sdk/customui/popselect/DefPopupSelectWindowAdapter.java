/*
 * List adapter for popup select rows: each row is the item layout used as a single TextView, and
 * its text comes from the subclass's getName for that entity and position.
 */
package com.synerel.sdk.customui.popselect;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.base.adapter.AbsResLayoutAdapter;
import com.synerel.sdk.customui.R;

public abstract class DefPopupSelectWindowAdapter<D> extends AbsResLayoutAdapter<D, DefPopupSelectWindowAdapter.PopupSelectWindowViewHolder> {

    public DefPopupSelectWindowAdapter(Context $context) {
        super($context);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.popup_select_window_listitem__sdk;
    }

    /**
     * The whole convertView is cast to TextView, so the item layout's root must itself be a
     * TextView.
     */
    @Override
    protected PopupSelectWindowViewHolder newHolder(int $index, View $convertView) {
        PopupSelectWindowViewHolder holder = new PopupSelectWindowViewHolder();
        holder.mName_TV = (TextView) $convertView;
        return holder;
    }

    @Override
    protected void bindView(PopupSelectWindowViewHolder $holder, D $entity, int $position, View $convertView) {
        $holder.mName_TV.setText(getName($entity, $position, $convertView));
    }

    /**
     * Called from bindView for each row being bound; the return value becomes the row text.
     */
    protected abstract CharSequence getName(D $entity, int $position, View $convertView);

    public static class PopupSelectWindowViewHolder {
        public TextView mName_TV;
    }

}
