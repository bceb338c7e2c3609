/*
 * Builds the product detail text block: it inflates its own white-background layout and fills a
 * TextView from the product's HTML detail info, adding a remark line when the product has detail
 * images and a non-empty saleService. The text is rendered with Html.fromHtml, so the format
 * strings use font tags to colour the inserted values.
 */
package com.prisavia.jalsalia.view.detail;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.interfaces.IDetailDataStatus;

public class DetailInfoPanel extends BaseDetailItemPanel implements View.OnClickListener {

    /**
     * HTML templates; String.format fills %s and the font tag colours that value.
     */
    private static final String PRODUCT_SN_FORMAT = "商品编号：<font color=#333333>%s</font>";
    
    private static final String PRODUCT_REMARK_FORMAT = "备注：<font color=#333333>%s</font>";
    
    private static final String TO_BRAND_FORMAT = "进入%s";
    
    private static final String INTEGRAL_FORMAT = "唯品币：<font color=#333333>购买此件商品预计可获得</font><font color=#e4007e>%s</font><font color=#333333>唯品币</font>";
    
    Context context;

    View panel;

    ProductResultWrapper product;

    ViewGroup parent;

    public DetailInfoPanel(Context context, ProductResultWrapper result, ViewGroup parent,
            IDetailDataStatus status) {
        super(context, result, parent, status);
        this.context = context;
        this.product = result;
        this.parent = parent;
        init();
    }

    private void init() {
        panel = LayoutInflater.from(context).inflate(R.layout.detail_info_panel, parent, false);
        panel.setBackgroundColor(Color.WHITE);
        // Tagging the view with the panel lets code holding only the view reach the panel.
        panel.setTag(this);
        TextView product_detail = (TextView) panel.findViewById(R.id.product_detail);
        product_detail.setVisibility(View.VISIBLE);
        // When the detail HTML is empty per Utils.isNull, the text view stays visible but gets no
        // text.
        if (!Utils.isNull(product.getDetailInfoInHtml())) {
            String info = product.getDetailInfoInHtml();
            StringBuilder sb = new StringBuilder(info);

            // 备注
            boolean hasRemark = product.getDetailImages() != null
                    && product.getDetailImages().size() > 0 && product.getItemDetail() != null
                    && !Utils.isNull(product.getItemDetail().saleService);

            // The remark needs detail images present and a non-empty saleService on the item
            // detail.
            if (hasRemark) {
                // Replaces the literal two-character sequence backslash-n, not a real newline,
                // with a line break tag, so "a\nb" as stored text becomes "a<br/>b".
                String rmark = product.getItemDetail().saleService.replace("\\n", "<br/>");
                sb.append("<br>").append(String.format(PRODUCT_REMARK_FORMAT, rmark));
            }
            
            product_detail.setText(Html.fromHtml(sb.toString()));
        }

    }

    @Override
    public View getView() {
        return panel;
    }

    @Override
    public void close() {
        ((ViewGroup) panel).removeAllViews();
        context = null;
    }

    @Override
    public void onClick(View v) {
    }
}
