/*
 * Lists the SizeModel entries of a GoodDetailCacheBean and picks a presenter for each row by entry
 * type. Rows of type POSSIBLE_TYPE get a StockReminderPresenter with the good id and subProducts
 * map; all others get a NormalStockPresenter that reports check changes back to this adapter.
 * Selection lives in selectedItemPosition, which onCheckedChanged updates before firing an event,
 * notifying the SizeChangeListener and refreshing.
 */
package com.jalsalia.vshhc.sale.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.helper.goods.subscribe.SubProduct;
import com.jalsalia.vshhc.base.presenter.CardPresenter;
import com.jalsalia.vshhc.base.presenter.NormalStockPresenter;
import com.jalsalia.vshhc.base.presenter.StockReminderPresenter;
import com.jalsalia.vshhc.sale.model.cachebean.GoodDetailCacheBean;
import com.jalsalia.vshhc.sale.model.response.SizeModel;

import java.util.ArrayList;
import java.util.List;

public class StockAdapter extends BaseAdapter implements NormalStockPresenter.OnCheckedChangeCallback {
	LayoutInflater mInflater = null;
	/**
	 * -1 means nothing selected yet and -2 means the user deselected; getSelectedItem returns null
	 * for both because they are negative.
	 */
	private int selectedItemPosition = -1;
	/**
	 * Passed to every NormalStockPresenter, and while false it allows the single-entry
	 * auto-selection in getView.
	 */
	private boolean saleOut = false;

	private List<SizeModel> dataItemList = new ArrayList<>();
	private SizeChangeListener mListener;
	private int VIEW_TYPE_NORMAL = 0;
	private int VIEW_TYPE_REMINDER = 1;
	private Context context;
	private final String mGoodId;
	private final SparseArray<SubProduct> mSubProducts;


	public StockAdapter(Context context, GoodDetailCacheBean goodDetailCacheBean, SparseArray<SubProduct> subProducts) {
		super();
		mInflater = LayoutInflater.from(context);
		this.context = context;
		// The list is shared with the cache bean rather than copied.
		this.dataItemList = goodDetailCacheBean.goodStocks;
		mGoodId = goodDetailCacheBean.gid;
		mSubProducts = subProducts;
	}

	public void setSizeChangeListener(SizeChangeListener listener) {
		mListener = listener;
	}

	/**
	 * Pass the selected data item directly without using settings.
	 */
	public SizeModel getSelectedItem() {
		return dataItemList != null && dataItemList.size() > 0 && selectedItemPosition >= 0 ? getItem(selectedItemPosition)
				: null;
	}

	@Override
	public int getCount() {
		return dataItemList != null ? dataItemList.size() : 0;
	}

	@Override
	public SizeModel getItem(int i) {
		return dataItemList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public int getItemViewType(int position) {
		SizeModel stock = getItem(position);
		// The two returned values must stay below getViewTypeCount's 2 so the list hands back
		// convertViews of the matching type.
		if(stock.type == SizeModel.POSSIBLE_TYPE){
			return VIEW_TYPE_REMINDER;
		}
		return VIEW_TYPE_NORMAL;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		// With exactly one entry, getView selects it automatically unless the user has deselected
		// it (-2).
		if (1 == getCount() && !saleOut) {
			if (-2 == selectedItemPosition) {
				//购买完成之后，卖完变为只剩一个商品时，也无法选中
			} else {
				selectedItemPosition = 0;
			}
		}

		SizeModel item = dataItemList.get(i);
		CardPresenter presenter = null;
		if (getItemViewType(i) == VIEW_TYPE_NORMAL) {
			// A new presenter is built on every call, so it always sees the current
			// selectedItemPosition; convertView is passed on for reuse.
			presenter = new NormalStockPresenter(context, item, saleOut, selectedItemPosition);
			((NormalStockPresenter)presenter).setOnCheckedChangeCallback(this);
		} else {
			presenter = new StockReminderPresenter(item, mGoodId, mSubProducts);
		}

		return presenter.getView(i, convertView, viewGroup, mInflater);
	}

	@Override
	public void onCheckedChanged(boolean isChecked, int selectedItemPosition, Object data) {
		SizeModel sizeModelItem = null;
		if (data instanceof SizeModel) {
			sizeModelItem = (SizeModel) data;
		}
		if (isChecked) {
			this.selectedItemPosition = selectedItemPosition;
			if (sizeModelItem != null) {
				CpEvent.trigWithJsonKeyValuePair(CpBaseDefine.EVENT_GOODS_SIZE, "chima_id", sizeModelItem.name);
			}
		} else {
			// Set to -2 rather than -1 so the single-entry auto-selection in getView does not
			// reselect an entry the user just unchecked.
			this.selectedItemPosition = -2;
		}
		if (mListener != null) {
			mListener.onSizeChange(isChecked, sizeModelItem);
		}
		// The refresh rebuilds every row's presenter with the new selection, so other rows update
		// their checked state.
		this.notifyDataSetChanged();
	}

	public interface SizeChangeListener {
		void onSizeChange(boolean on, SizeModel sizeModel);
	}

}
