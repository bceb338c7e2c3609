/*
 * Shows the brand name and product name as one line of text at the top of a product detail, with
 * the brand part in bold. The constructor inflates the layout, tags it with this panel and fills
 * it at once through init; getView hands that view out, and close clears its children when it is a
 * ViewGroup.
 */
package com.prisavia.jalsalia.view.detail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.interfaces.IDetailDataStatus;

public class PurchaseBrandNamePanel extends BaseDetailItemPanel {
    View panel;
    ProductResultWrapper productResult;

    public PurchaseBrandNamePanel(Context context, ProductResultWrapper product,ViewGroup parent, IDetailDataStatus status) {
        super(context,product, parent, status);
        productResult = product;
        panel = LayoutInflater.from(context).inflate(R.layout.pur_brand_name_layout, parent, false);
        panel.setTag(this);
        panel.setBackgroundColor(Color.WHITE);
        init();
    }
    private void init(){
        TextView brandnameTV = (TextView)panel.findViewById(R.id.brand_name);
        brandnameTV.setText(getProductDescriptionSpannable(productResult.getBrandName(), productResult.getProductName()));
    }
    @Override
    public View getView() {
        return panel;
    }

    @Override
    public void close() {
        if (panel instanceof ViewGroup) {
            ((ViewGroup) panel).removeAllViews();
        }

    }
    /**
     * Joins brand and product with two spaces and bolds the first end characters: brand "Acme"
     * with product "Shoes" gives "Acme  Shoes" with characters 0 to 4 in bold. Without a brand,
     * end stays 0 and the bold span is empty; text that Utils.isNull rejects becomes an empty
     * string.
     */
    private Spannable getProductDescriptionSpannable(String brandName,
                                                     String productDes) {

        int end = 0;
        String des;
        if (!Utils.isNull(brandName)) {
            des = brandName + "  " + productDes;
            end = brandName.length();
        } else {
            des = productDes;
        }

        if (Utils.isNull(des)) {
            des = "";
        }
        Spannable word = new SpannableString(des);
        word.setSpan(new StyleSpan(Typeface.BOLD), 0, end,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return word;
    }
}
