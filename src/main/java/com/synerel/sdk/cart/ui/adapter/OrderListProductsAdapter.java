/*
 * Lists the products of one order inside an order-list item and collapses long lists. With more
 * than EXPANCOUNT products, only DEFAULTEXPANDCOUNT rows show until the user expands. The last
 * visible row carries a label counting the hidden products. The expanded flag is kept both here
 * and in the OrderListDataModel, so setProductList restores it when rows are rebound. An item
 * click hands the order to the order controller and opens its detail screen.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.OrderListDataModel;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.config.CpConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * @class 订单列表项 商品列表适配器
 */
public class OrderListProductsAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    /**
     * 大于此商品个数时才显示展开图标
     */
    public static int EXPANCOUNT = 5;
    /**
     * Number of rows shown while collapsed; the row at index DEFAULTEXPANDCOUNT - 1 holds the
     * expand label.
     */
    public static int DEFAULTEXPANDCOUNT = 2;

    protected Context mContext;
    protected List<SizeInfo> mInfos;
    protected OrderListDataModel mOrderListDataModel;

    protected LayoutInflater mLayoutInflater;

    protected String mFormatString;

    /**
     * Mirrors OrderListDataModel.expand; expand() writes both so the state survives the adapter
     * being rebound.
     */
    protected boolean mExpand;

    public OrderListProductsAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mFormatString = context.getString(R.string.order_list_expand_label);
    }

    /**
     * Always builds a fresh list, so mInfos is non-null after this call; a null model, order or
     * product list gives an empty, collapsed adapter.
     */
    public void setProductList(OrderListDataModel orderListDataModel) {
        mInfos = new ArrayList<>();
        mOrderListDataModel = orderListDataModel;
        mExpand = false;
        if (orderListDataModel != null && orderListDataModel.order != null && orderListDataModel.order.productList != null) {
            mInfos.addAll(orderListDataModel.order.productList);
            mExpand = orderListDataModel.expand;
        }
        notifyDataSetChanged();
    }

    /**
     * Needs a non-null model from setProductList, because the flag is also written into the model.
     */
    public void expand(boolean expand) {
        mExpand = expand;
        mOrderListDataModel.expand = expand;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        if (mInfos == null) {
            return 0;
        }
        // With 7 products, collapsed gives 2 rows and expanded gives 7; with 5 products the test 5
        // > 5 fails, so all 5 show whatever mExpand is.
        return (mInfos.size() > EXPANCOUNT ? (mExpand ? mInfos.size() : DEFAULTEXPANDCOUNT) : mInfos.size());
    }

    @Override
    public SizeInfo getItem(int position) {
        return mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View resultView = fillProductView(convertView, getItem(position), position);
        return resultView;
    }

    /**
     * Sums quantities, passing 1 as the fallback to NumberUtils.getInt, so products "3" and "2"
     * give 5; requires setProductList to have run.
     */
    protected int getTotalProductNumber() {
        int quantity = 0;
        for (SizeInfo product : mInfos) {
            quantity += NumberUtils.getInt(product.num, 1);
        }
        return quantity;
    }

    protected View fillProductView(View convertView, SizeInfo sizeInfo, int position) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.order_list_goods_info, null);
        }
        // A freshly inflated view has no tag yet, so the holder is created and attached below.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            viewHolder.title_tv = findView(convertView, R.id.order_product_name_tv);
            viewHolder.price_tv = findView(convertView, R.id.order_product_price_tv);
            viewHolder.count_tv = findView(convertView, R.id.order_product_count_tv);
            viewHolder.size_tv = findView(convertView, R.id.order_product_size_tv);
            viewHolder.smallImage_iv = findView(convertView, R.id.order_product_iv);
            viewHolder.expand_tv = findView(convertView, R.id.expand_label_tv);
            viewHolder.expandContainer = findView(convertView, R.id.expand_label_container);

            convertView.setTag(viewHolder);
        }

        // Example: 7 products, collapsed, position 1: the label shows with 7 - 2 = 5 as the format
        // argument. Every other row hides the container so recycled views don't keep a stale
        // label.
        if (!mExpand && mInfos.size() > EXPANCOUNT && position == (DEFAULTEXPANDCOUNT - 1)) {
            viewHolder.expandContainer.setVisibility(View.VISIBLE);
            String text = String.format(mFormatString, mInfos.size() - DEFAULTEXPANDCOUNT);
            viewHolder.expand_tv.setText(text);

            viewHolder.expandContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 订单列表展开商品点击事件
                    CpEvent.trig(CpConfig.event_prefix + "all_order_opengoods");

                    // expand(true) calls notifyDataSetChanged, so getCount grows to the full size;
                    // the container is hidden at once so it vanishes before the rebind.
                    expand(true);
                    v.setVisibility(View.GONE);
                }
            });
        } else {
            viewHolder.expandContainer.setVisibility(View.GONE);
        }

        // A null item keeps whatever the recycled view last showed, apart from the label handling
        // above.
        if (sizeInfo == null) {
            return convertView;
        }
        viewHolder.count_tv.setText("×" + NumberUtils.getInt(sizeInfo.num, 1));
        if (sizeInfo.productInfo != null) {
            viewHolder.title_tv.setText(sizeInfo.productInfo.name);
            // Both price and size go through format strings from resources, with the raw string
            // fields as arguments.
            viewHolder.price_tv.setText(String.format(mContext.getString(R.string.cart_money), sizeInfo.productInfo.jalsaliaPrice));
            viewHolder.size_tv.setText(String.format(mContext.getString(R.string.order_list_product_size), sizeInfo.productInfo.sizeName));

            Glide.with(mContext).load(sizeInfo.productInfo.image).centerCrop().into(viewHolder.smallImage_iv);
        }
        return convertView;
    }

    /**
     * Unchecked cast: the type is inferred from the assignment target, and a view of another type
     * fails with ClassCastException there.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(View parent, @IdRes int resId) {
        return (T) parent.findViewById(resId);
    }

    /**
     * Only works when a list view registers this adapter as its item click listener; it does
     * nothing until a model with an order has been set.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mOrderListDataModel != null && mOrderListDataModel.order != null) {
            OrderCreator.getOrderController().setCurrentOrder(mOrderListDataModel.order);

            OrderCreator.getOrderController().enterOrderDetail(view.getContext());
        }
    }

    class ViewHolder {
        TextView title_tv;
        TextView count_tv;
        TextView price_tv;
        TextView size_tv;
        ImageView smallImage_iv;
        TextView expand_tv;
        View expandContainer;
    }

}
