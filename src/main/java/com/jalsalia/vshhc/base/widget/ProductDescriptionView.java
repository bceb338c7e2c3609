/*
 * Builds a vertical list of product descriptions, with a tappable banner image on top followed by
 * one inflated row per name and value pair. setProducts removes every child before building, so
 * repeated calls do not stack rows.
 */
package com.jalsalia.vshhc.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.Utils;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.mine.controller.MineController;
import com.jalsalia.vshhc.sale.model.ProductDetail;

import java.util.ArrayList;
import java.util.List;

public class ProductDescriptionView extends LinearLayout {
    List<ProductDetail.GoodDescription> infos = new ArrayList<ProductDetail.GoodDescription>();
    Context mContext;

    /**
     * Type codes for setProducts: HAITAO picks one banner image, and any other value picks the
     * assure image.
     */
    public static final int HAITAO = 0;
    public static final int NARMAL = 1;
    public ProductDescriptionView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        mContext = context;
    }
    public ProductDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        mContext = context;
    }

    public void setProducts(List<ProductDetail.GoodDescription> datas,int type) {
        this.removeAllViews();
        // A null list clears the view and leaves no banner, while an empty list shows only the
        // banner.
        if (datas == null) {
            this.infos = null;
        } else {
            ImageView imageView = new ImageView(mContext);
            if(type==HAITAO) {
                imageView.setImageResource(R.drawable.good_detail_haitao_true);
            }
            else
                imageView.setImageResource(R.drawable.good_detail_assure);

            //点击去介绍页面
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MineController.gotoIntroductionPage(mContext);
                }
            });
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // The banner is 75dp high with a 6dp bottom gap, so with each row's 12dp top margin
            // the first row sits 18dp below the banner.
            int margin = Utils.dip2px(mContext,6);
            p.setMargins(0,0,0,margin);
            p.height = Utils.dip2px(mContext,75);
            imageView.setLayoutParams(p);
            addView(imageView);
            // infos must be set before the loop, because bindViewData reads rows from it by index.
            this.infos = datas;
            /**
             每个子视图相互间距12dp
             */
            int interval = Utils.dip2px(mContext,12);
            for (int i = 0; i < infos.size(); i++) {
                // Inflated without a parent, so the root usually has no LayoutParams and the
                // fallback below supplies them.
                View view = LayoutInflater.from(mContext).inflate(R.layout.product_detail_description, null);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
                if (lp == null) {
                    lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                }
                lp.setMargins(0,interval,0,0);
                view.setLayoutParams(lp);

                bindViewData(view, i);
                addView(view);
            }
            postInvalidate();
        }
    }

    /**
     * 绑定描述数据
     *
     * @param view
     * @param position
     */
    private void bindViewData(View view, int position) {
        // Fills the row's key and value TextViews from the item at position; both ids must exist
        // in the row layout.
        TextView keyTV = (TextView) view.findViewById(R.id.tv_product_info_key);
        keyTV.setText(infos.get(position).name);

        TextView valueTV = (TextView) view.findViewById(R.id.tv_product_info_value);
        valueTV.setText(infos.get(position).value);
    }
}
