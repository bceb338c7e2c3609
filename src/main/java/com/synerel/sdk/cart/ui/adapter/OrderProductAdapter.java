/*
 * Fills the product list on an order detail screen. Each row shows a product's name, size, price,
 * quantity, image and an optional return tag. Tapping a row records a statistics event and opens
 * that product's detail page. setList must give a non-null list before the adapter is attached,
 * because getCount reads it directly.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.GlideLoader;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.config.CpConfig;

import java.util.List;

/**
 * @class 订单详情商品列表适配器
 */
public class OrderProductAdapter extends BaseAdapter {
    public List<SizeInfo> list;
    public Context mContext;
    public LayoutInflater inflater;

    public OrderProductAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public void setList(List<SizeInfo> carriers) {
        this.list = carriers;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Inflates a new row on every call and ignores convertView, so each row starts from the
        // layout defaults for visibility, text and listeners.
        view = inflater.inflate(R.layout.order_product_item, null);

        ImageView orderProduct_IV = (ImageView) view.findViewById(R.id.order_product_iv);
        TextView orderProductName_TV = (TextView) view.findViewById(R.id.order_product_name_tv);
        TextView orderProductSize_TV = (TextView) view.findViewById(R.id.order_product_size_tv);
        TextView orderProductPrice_TV = (TextView) view.findViewById(R.id.order_product_price_tv);
        TextView orderProductNum_TV = (TextView) view.findViewById(R.id.order_product_num_tv);
        TextView return_tag_tv = (TextView) view.findViewById(R.id.return_tag_tv);

        if ((list != null)
                && (list.size() > position)) {
            // Declared final so the click listener below can capture it for the product id.
            final SizeInfo sizeInfo = list.get(position);

            // Rows whose productInfo is null stay as inflated, with no text and no click listener.
            if (sizeInfo.productInfo != null) {
                orderProductName_TV.setText(sizeInfo.productInfo.name);
                orderProductSize_TV.setText(sizeInfo.productInfo.sizeName);
                // Substitutes the price by literal replacement of "%s" in the cart_money string
                // rather than by String.format.
                orderProductPrice_TV.setText(mContext.getString(R.string.cart_money)
                        .replace("%s", sizeInfo.productInfo.jalsaliaPrice));
                // Shows num as stored, where OrderListProductsAdapter parses it with a default of
                // 1.
                orderProductNum_TV.setText("×" + sizeInfo.num);

                new GlideLoader(BaseApplication.getAppContext()).loadIntoImageViewAsyn(sizeInfo.productInfo.image, 0, false, orderProduct_IV);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 订单详情进入商品详情点击事件
                        CpEvent.trig(CpConfig.event_prefix + "order_detail_goodsdetail");

                        CartSupport.showProductDetail(mContext, sizeInfo.productId);
                    }
                });

                // SizeInfo.showReturnState decides whether the tag appears; when it is hidden its
                // text is also cleared.
                if (sizeInfo.showReturnState()) {
                    return_tag_tv.setVisibility(View.VISIBLE);
                    return_tag_tv.setText(sizeInfo.returnedGood);
                } else {
                    return_tag_tv.setVisibility(View.GONE);
                    return_tag_tv.setText(null);
                }

                // With a single product, the divider in that one row is hidden.
                if (list.size() == 1) {
                    view.findViewById(R.id.devider).setVisibility(View.GONE);
                }
            }
        }

        return view;
    }

    private void initView(View view) {
    }

}
