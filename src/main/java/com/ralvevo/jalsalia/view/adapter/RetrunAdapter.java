/*
 * Backs a list of goods the user can return, each row pairing a ReturnGoodList with an optional
 * ReturnReason taken from a Product_Reason_Info. The host supplies rows through setList and a
 * checkbox listener through setCheckListener. getView fills each recycled row with the good's
 * name, brand, size, price and image, and checks its box only when a reason is set. Each checkbox
 * carries its row position as a tag, so the shared listener can tell which row changed.
 */
package com.ralvevo.jalsalia.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvevo.jalsalia.manage.model.RetrunView;
import com.jalsalia.sdk.middleware.model.ReturnGoodList;
import com.jalsalia.sdk.middleware.model.ReturnReason;
import com.prisavia.jalsalia.util.Utils;
import com.ralvevo.jalsalia.util.U;
import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.newactivity.NewReturnActivity.Product_Reason_Info;

import java.util.ArrayList;
import java.util.List;

public class RetrunAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount is 0 before setList. setList assigns the caller's list rather than
     * copying it, so later changes to that list appear on the next redraw.
     */
    private List<Product_Reason_Info> good_reason_List = new ArrayList<Product_Reason_Info>();
    private Context context;
    private OnCheckedChangeListener mListener;
    /**
     * Format pattern read once from resources; getView fills it with the size name and the number
     * 1.
     */
    private String size_num_formal;

    public RetrunAdapter(Context context) {
        this.context = context;
        size_num_formal = this.context.getString(R.string.size_num_formal);
    }

    public void setCheckListener(OnCheckedChangeListener listener) {
        this.mListener = listener;
    }

    /**
     * A null list keeps the current rows but still triggers a redraw.
     */
    public void setList(List<Product_Reason_Info> returnGoodList) {
        if (returnGoodList != null) {
            good_reason_List = returnGoodList;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return good_reason_List.size();
    }

    @Override
    public Object getItem(int position) {
        return good_reason_List.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 设置自定义的复选框
     * 
     * @param cb
     *            复选框对象
     * @param ischeck
     *            是否选中
     */
    public void checkIgnore(final CompoundButton cb, boolean ischeck) {
        cb.setOnCheckedChangeListener(null);
        cb.setChecked(ischeck);
        cb.setOnCheckedChangeListener(mListener);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is built on every call but kept only when a new row is inflated; a
        // recycled row uses the holder stored in its tag.
        RetrunView returnView = new RetrunView();
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.new_return_product_item, null);
            returnView.name = (TextView) convertView.findViewById(R.id.name);
            returnView.brand = (TextView) convertView.findViewById(R.id.brand);
            returnView.price = (TextView) convertView.findViewById(R.id.account_pre_price);
            returnView.sku_num = (TextView) convertView.findViewById(R.id.account_pre_size);
            returnView.reason = (TextView) convertView.findViewById(R.id.reason);
            returnView.img = (ImageView) convertView.findViewById(R.id.img);
            returnView.returnSelect = (CheckBox) convertView.findViewById(R.id.returnSelect);
            convertView.setTag(returnView);
        }else{
            returnView = (RetrunView)convertView.getTag();
        }
        ReturnGoodList return_good = good_reason_List.get(position).good;
        returnView.name.setText(String.valueOf(return_good.getName()));
        returnView.brand.setText("[" + return_good.getBrand_name() + "]");
        returnView.sku_num.setText(String.format(size_num_formal, return_good.getSize_name(),1));
        returnView.price.setText("¥ " + return_good.getPrice());
        // Tagged on every bind, because a recycled checkbox still holds the position of the row it
        // showed before.
        returnView.returnSelect.setTag(position);
        AQuery query = new AQuery(convertView).id(returnView.img);
        U.loadImage(returnView.img, Utils.getCartImageUrl(return_good.getSmall_image()), R.drawable.product_default);
        ReturnReason reason = good_reason_List.get(position).reason;
        // No reason means not selected, so the reason text is cleared and the box unchecked;
        // otherwise the reason is shown and the box checked.
        if(reason == null){
            returnView.reason.setText("");
            checkIgnore(returnView.returnSelect, false);
        }else{
            returnView.reason.setText(reason.getReason());
            checkIgnore(returnView.returnSelect, true);
        }
        return convertView;
    }
}
