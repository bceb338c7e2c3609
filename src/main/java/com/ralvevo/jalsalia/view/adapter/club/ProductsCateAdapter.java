/*
 * Lists product categories by name, one inflated row per ProductsCateResult showing its cat_name.
 * The constructor and addAllDataList both copy the given list into the adapter's own list and ask
 * the view to redraw.
 */
package com.ralvevo.jalsalia.view.adapter.club;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvevo.jalsalia.manage.model.club.ProductsCateResult;
import com.prisavia.jalsalia.R;

import java.util.ArrayList;

public class ProductsCateAdapter extends BaseAdapter {

    /** 父类上下文 */
    Context mContext;
    private ArrayList<ProductsCateResult> mProductFilterList;

    /**
     * @param context 父类上下文
     * @param objects 数据对象
     */
    public ProductsCateAdapter(Context context, ArrayList<ProductsCateResult> objects) {
        mContext = context;
        mProductFilterList = new ArrayList<ProductsCateResult>();
        mProductFilterList.clear();
        // objects must not be null, since ArrayList.addAll throws NullPointerException on a null
        // collection.
        mProductFilterList.addAll(objects);
        notifyDataSetChanged();
    }

    public void addAllDataList(ArrayList<ProductsCateResult> data) {

        // Unlike addAllDataList in the other adapters, an empty list here does clear the rows;
        // data itself must not be null.
        if (mProductFilterList != null && mProductFilterList.size() > 0) {
            mProductFilterList.clear();
        }
        mProductFilterList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mProductFilterList.size();
    }

    @Override
    public Object getItem(int position) {
        return mProductFilterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

		// No recycling: each call inflates a fresh row and ignores convertView.
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.club_products_cate_pop_item, null);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		name.setText(mProductFilterList.get(position).getCat_name());
        return convertView;
    }
}
