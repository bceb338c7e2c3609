/*
 * Shows products in cells that each have a square image area, a name, a price and a mark for
 * brands whose id is stored through ShareManager. Cells are recycled through a Viewer holder kept
 * as the tag. The image area is sized once per inflated cell from the screen width, even and odd
 * positions get different backgrounds, and images load through AQuery, taking only what is in
 * memory while AQuery says to delay.
 */
package com.ralvevo.jalsalia.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.ralvevo.jalsalia.manage.model.DateOfPurchaseResult;
import com.ralvevo.jalsalia.util.ShareManager;
import com.ralvevo.jalsalia.util.U;
import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;

import java.util.ArrayList;

public class DateOfPurchaseAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<DateOfPurchaseResult> brandDateList;

    public DateOfPurchaseAdapter(Context context, ArrayList<DateOfPurchaseResult> brandDateList) {
        this.context = context;
        this.brandDateList = brandDateList;
    }

    public int getCount() {
        return this.brandDateList.size();
    }

    public Object getItem(int position) {
        return this.brandDateList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * 根据屏幕宽度重新设置产品图片的大小
     * 
     * @param frameLayout
     */
    private void setParamsByDensity(FrameLayout frameLayout) {
        // Makes the image frame square with each side 40% of BaseApplication.screenWidth, cut to
        // an int; a width of 1080 gives sides of 432. It edits the params the frame got when
        // inflated, so those must already exist.
        ViewGroup.LayoutParams margin = frameLayout.getLayoutParams();
        int height = (int) (BaseApplication.screenWidth * 0.40);
        margin.height = height;
        margin.width = height;
        frameLayout.setLayoutParams(margin);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        Viewer viewer = null;
        if (convertView == null) {
            viewer = new Viewer();
            convertView = View.inflate(context, R.layout.dateitemofpurchase, null);
            viewer.layout = convertView.findViewById(R.id.layout);
            viewer.imageView = (ImageView) convertView.findViewById(R.id.img_product);
            viewer.product_name = (TextView) convertView.findViewById(R.id.product_name);
            viewer.jalsalia_price = (TextView) convertView.findViewById(R.id.jalsalia_price);
            viewer.dateSelect = (TextView) convertView.findViewById(R.id.mark_name);
            FrameLayout frameLayout = (FrameLayout)convertView.findViewById(R.id.img_layout);
            // Sizing is done only for new cells; a recycled cell keeps the size it got when it was
            // inflated.
            setParamsByDensity(frameLayout);
            convertView.setTag(viewer);
        }else{
            viewer = (Viewer)convertView.getTag();
        }

        DateOfPurchaseResult result = brandDateList.get(position);
        
        viewer.product_name.setText(result.product_name);
        // The price is shown after the escaped sign and a space.
        viewer.jalsalia_price.setText("\uffe5 " + result.jalsalia_price);
        
        // Both branches set visibility, so a recycled cell never keeps another brand's mark.
        if (ShareManager.contains(context, "" + result.brand_id)) {
            viewer.dateSelect.setVisibility(View.VISIBLE);
        } else {
            viewer.dateSelect.setVisibility(View.GONE);
        }
        
        // Even positions get one background and odd positions the other, so 0 and 2 match while 1
        // and 3 use the second one.
        if(position%2==0){
            viewer.layout.setBackgroundResource(R.drawable.vp_bg_torrow_grid_lh);           
        }else{
            viewer.layout.setBackgroundResource(R.drawable.vp_bg_torrow_grid_rh);
        }

        // A new AQuery is made on each call, bound to this cell and pointed at its image view
        // before loading.
        AQuery aq = new AQuery(convertView);
        aq.id(viewer.imageView);
        // When AQuery does not ask to delay, U.loadImage does the full load with the default
        // drawable and the animation resource; otherwise only an image already cached in memory,
        // or the default drawable, is shown.
        if (!aq.shouldDelay(position, convertView, parent, result.small_image)) {
            U.loadImage(aq, context, result.small_image, R.drawable.vp_default_product_list, R.anim.imageview_alpha);
        } else {
            U.loadMemoryCachedImage(aq, result.small_image, R.drawable.vp_default_product_list);
        }
        return convertView;
    }

    public void destory() {
    }

    private class Viewer {

        View layout;

        ImageView imageView;

        TextView product_name;

        TextView jalsalia_price;

        TextView dateSelect;
    }
}
