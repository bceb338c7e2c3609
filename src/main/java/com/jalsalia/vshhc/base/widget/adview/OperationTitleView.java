/*
 * Shows a single title image at full display width, loaded from the first ad item of a list. The
 * starting height is 86/750 of the display width. setList then replaces that height through
 * updateHeight, using a value derived from the item's image_size by SizeCalculateUtil, when that
 * value is not zero.
 */
package com.jalsalia.vshhc.base.widget.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.utils.SizeCalculateUtil;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.util.List;

import net.tsz.afinal.db.utils.GlideUtils;

public class OperationTitleView extends RelativeLayout{
    private View view;
    private ImageView imageView;

    public OperationTitleView(Context context) {
        super(context);
        initView(context);
    }

    public OperationTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OperationTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.main_adapter_operation_title, null);
        imageView = (ImageView)view.findViewById(R.id.operation_title);
        LayoutParams layout = (LayoutParams)view.getLayoutParams();
        if(layout == null){
            layout = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        layout.width = AndroidUtils.getDisplayWidth();
        // At 1080 px this is round(1080*86/750) = round(123.84) = 124 px.
        layout.height = Math.round(AndroidUtils.getDisplayWidth() * 86f / 750);
        view.setLayoutParams(layout);
        addView(view);
    }

    public void setList(Context context, List<SalesADDataItem> list){
        // An empty list changes nothing; only the first item is used.
        if(list.size() > 0){
            SalesADDataItem salesADDataItem = list.get(0);
            updateHeight(salesADDataItem);
            GlideUtils.loadImage(context, imageView, salesADDataItem.imgFullPath, R.color.white, 0f, false, false);
        }
    }

    /*
    * resize by image_size
     */
    public void updateHeight(SalesADDataItem item){
        String size = item.image_size;
        // A result of 0 keeps the current height.
        int height = SizeCalculateUtil.getHeight(size);
        if(height != 0){
            // After initView, the inflated view already holds the params set there, so this
            // adjusts those in place.
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if(lp == null){
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Integer division truncates here, unlike the rounding in initView: a height of 86 at
            // 1080 px gives 123 instead of 124.
            lp.height = AndroidUtils.getDisplayWidth() * height / 750;
            view.setLayoutParams(lp);
        }
    }
}
