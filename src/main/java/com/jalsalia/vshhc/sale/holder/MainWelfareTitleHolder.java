/*
 * Binds a full-width title image, scaling its height from the item's declared image size. bindView
 * expects the model's data to be a single item and must follow findView, which caches the image
 * view.
 */
package com.jalsalia.vshhc.sale.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.model.Scheme;
import com.jalsalia.vshhc.base.utils.SizeCalculateUtil;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import net.tsz.afinal.db.utils.GlideUtils;

public class MainWelfareTitleHolder implements BaseHolder<MainWelfareTitleHolder> {


    private ImageView mTitleImage;

    public MainWelfareTitleHolder() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    @Override
    public void findView(Context context, View convertView, View layout) {
        mTitleImage = (ImageView) convertView.findViewById(R.id.welfare_theme);
    }

    @Override
    public void bindView(Context context, MainWelfareTitleHolder mainWelfareTitleHolder, WrapperModel model, Scheme scheme, String mUrl) {
        SalesADDataItem itemData = (SalesADDataItem) model.data;
        String imageSize = itemData.image_size;
        // A zero height leaves the layout params untouched, so the image keeps its existing size.
        int imageHeight = SizeCalculateUtil.getHeight(imageSize);
        if (imageHeight != 0) {
            ViewGroup.LayoutParams params = mTitleImage.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // The height is taken as measured against a 750-wide layout and scaled to the screen:
            // 120 at width 1080 gives 172.
            params.height = imageHeight * AndroidUtils.getDisplayWidth() / 750;
            params.width = AndroidUtils.getDisplayWidth();
            mTitleImage.setLayoutParams(params);
        }
        GlideUtils.loadImage(context, mTitleImage, itemData.imgFullPath, R.color.white, 0, false, false);
    }
}
