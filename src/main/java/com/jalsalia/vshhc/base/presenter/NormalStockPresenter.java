/*
 * Renders one size as a checkable stock button and reports taps on it to an optional callback. The
 * button shows the size name, or the normal-SKU label for the names "0" and "*". It is checked
 * when the row position matches the selected position given at construction. It is disabled when
 * the size has no stock or the goods are sold out.
 */
package com.jalsalia.vshhc.base.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.sale.model.response.SizeModel;

public class NormalStockPresenter implements CardPresenter {
    private Context context;
    private SizeModel item;
    private boolean saleOut;
    private OnCheckedChangeCallback callback;
    /**
     * Position to draw as checked. It is fixed at construction and has no setter.
     */
    private int selectedItemPosition;

    public NormalStockPresenter(Context context, SizeModel item, boolean saleOut, int selectedItemPosition) {
        this.context = context;
        this.item = item;
        this.saleOut = saleOut;
        this.selectedItemPosition = selectedItemPosition;
    }

    public void setOnCheckedChangeCallback(OnCheckedChangeCallback callback) {
        this.callback = callback;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent, LayoutInflater mInflater) {
        // A fresh view gets a new holder stored in its tag, and a recycled view reuses that
        // holder.
        final StockViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_stock_item, parent, false);
            viewHolder = new StockViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (StockViewHolder) convertView.getTag();
        }

        viewHolder.mBtnStock.setText(item.name);
        // The SizeModel rides on the button tag and is handed back to the callback as its tag
        // argument.
        viewHolder.mBtnStock.setTag(item);
        if (!TextUtils.isEmpty(item.name) && ("0".equals(item.name) || "*".equals(item.name))) {
            viewHolder.mBtnStock.setText(FlowerApplication.getInstance().getString(R.string.label_normal_sku));
        }
        if (selectedItemPosition == position) {
            viewHolder.mBtnStock.setChecked(true);
        } else {
            viewHolder.mBtnStock.setChecked(false);
        }

        if (item.stock == 0 || saleOut) {
            viewHolder.mBtnStock.setEnabled(false);
        } else {
            viewHolder.mBtnStock.setEnabled(true);
        }

        // A new listener is set on each bind so it captures this bind's position. CheckBox toggles
        // itself before onClick runs, so isChecked reports the state after the tap.
        viewHolder.mBtnStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCheckedChanged(((CheckBox) v).isChecked(), position, v.getTag());
                }
            }
        });
        return convertView;
    }

    @Override
    public int getType() {
        // Always reports view type 0.
        return 0;
    }

    public interface OnCheckedChangeCallback {
        void onCheckedChanged(boolean checked, int pos, Object tag);
    }

    public class StockViewHolder {
        private CheckBox mBtnStock;

        public StockViewHolder(View convertView) {
            mBtnStock = (CheckBox) convertView.findViewById(R.id.btn_adpter_stock);
        }
    }
}
