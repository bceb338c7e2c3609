/*
 * Shows the sizes of one discounted product as a single-choice list. Each row's view comes from a
 * NormalStockPresenter that is built fresh on each call and given the current selection state.
 * Check changes come back through onCheckedChanged, which tells the listener, records the
 * position, logs an event when a size is checked and redraws every row.
 */
package com.jalsalia.vshhc.sale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.network.results.AgioActProductList;
import com.jalsalia.vshhc.base.presenter.CardPresenter;
import com.jalsalia.vshhc.base.presenter.NormalStockPresenter;
import com.jalsalia.vshhc.sale.model.response.SizeModel;

import java.util.ArrayList;
import java.util.List;

public class AgioStockAdapter extends BaseAdapter implements NormalStockPresenter.OnCheckedChangeCallback {
    LayoutInflater mInflater = null;
    private Context context;
    /**
     * -1 means nothing chosen yet and -2 means the user unchecked a size; both make
     * getSelectedItem return null.
     */
    private int selectedItemPosition = -1;
    /**
     * Passed to each presenter, and when true it stops the lone size from being preselected.
     */
    private boolean saleOut = false;
    private List<SizeModel> dataItemList = new ArrayList();
    private SizeChangeListener listener;

    public AgioStockAdapter(Context context, AgioActProductList.AgioActProduct filterAgioActProduct) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.dataItemList = filterAgioActProduct.sizes;
    }

    public interface SizeChangeListener {
        void onSizeChange(boolean isCheck, SizeModel dataItem);
    }

    public void setSizeChangeListener(SizeChangeListener listener) {
        this.listener = listener;
    }

    public SizeModel getSelectedItem() {
        return (dataItemList == null || dataItemList.size() <= 0 || selectedItemPosition < 0) ? null : getItem(selectedItemPosition);
    }

    @Override
    public int getCount() {
        return dataItemList != null ? dataItemList.size() : 0;
    }

    @Override
    public SizeModel getItem(int position) {
        return dataItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // A single available size is preselected unless the user explicitly unchecked it (-2)
        if (1 == this.getCount()) {
            if (!saleOut) {
                if (selectedItemPosition != -2) {
                    selectedItemPosition = 0;
                }
            }
        }

        SizeModel item = dataItemList.get(position);
        // The selection state is passed in, so each row's checked look depends on the current
        // selectedItemPosition.
        CardPresenter presenter = new NormalStockPresenter(this.context, item, saleOut, selectedItemPosition);
        ((NormalStockPresenter) presenter).setOnCheckedChangeCallback(this);
        return presenter.getView(position, convertView, viewGroup, mInflater);
    }

    @Override
    public void onCheckedChanged(boolean isCheck, int position, Object object) {
        SizeModel dataItem = null;
        if (object instanceof SizeModel) {
            dataItem = (SizeModel) object;
        }
        // The listener runs before selectedItemPosition changes, so getSelectedItem called inside
        // it still returns the previous choice.
        if (listener != null) {
            listener.onSizeChange(isCheck, dataItem);
        }
        if (isCheck) {
            selectedItemPosition = position;
            if (dataItem != null) {
                CpEvent.trigWithJsonKeyValuePair(CpBaseDefine.EVENT_GOODS_SIZE, "chima_id", dataItem.name);
            }
        } else {
            // Storing -2 rather than -1 keeps a single unchecked size from being preselected again
            // on the next redraw.
            selectedItemPosition = -2;
        }
        // Every row is rebuilt with the new position, which clears the check on any previously
        // chosen row.
        this.notifyDataSetChanged();
    }

}
