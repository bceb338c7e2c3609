/*
 * Shows one large ad image that can be a GIF and opens the ad when tapped. bindView first sets the
 * view height from the item's image_size, then downloads the image file with Glide and decodes it
 * either as a GifDrawable or as a plain image URI. The item is stored as the view's tag. The
 * download callback uses the tag to ignore results for an item the view no longer shows, and the
 * shared click listener uses it to dispatch the ad.
 */
package com.jalsalia.vshhc.sale.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.manager.AdDispatchManager;
import com.jalsalia.vshhc.base.model.Scheme;
import com.jalsalia.vshhc.base.utils.SizeCalculateUtil;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 运营位大图，支持gif
 */
public class MainOperationBigHolder implements BaseHolder<MainOperationBigHolder> {

    GifImageView imageView;

    @Override
    public void findView(Context context, View convertView, View parent) {
        imageView = (GifImageView) convertView.findViewById(R.id.imageView);
    }

    @Override
    public void bindView(Context context, MainOperationBigHolder mainOperationBigHolder, WrapperModel model, Scheme scheme, String pageCode) {
        final SalesADDataItem item = (SalesADDataItem) model.data;
        // Null data changes nothing, so the view keeps its previous height, image, tag and
        // listener.
        if (item != null) {
            int itemSize = SizeCalculateUtil.getHeight(item.image_size);
            // A height of 0 from SizeCalculateUtil leaves the current layout height as it is.
            if (itemSize != 0) {
                ViewGroup.LayoutParams lp  = imageView.getLayoutParams();
                if (lp == null) {
                    lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // Scales the item height from a 750 unit wide design to the display: itemSize 300
                // on a 1080 px screen gives 1080 * 300 / 750 = 432 px.
                lp.height = Math.round(AndroidUtils.getDisplayWidth() * itemSize / 750);
                imageView.setLayoutParams(lp);
            }
            // The tag must be set before the download starts, because the callback compares
            // against it.
            imageView.setTag(item);
            if (!TextUtils.isEmpty(item.imgFullPath)) {
                // Downloading the file rather than a decoded bitmap lets GIF bytes reach
                // GifDrawable intact; until it finishes, the view keeps showing its previous
                // image.
                Glide.with(context).load(item.imgFullPath).downloadOnly(
                        new SimpleTarget<File>() {

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                            }

                            @Override
                            public void onResourceReady(File result, GlideAnimation<? super File> animation) {
                                // The recycled view may have been bound to another item while this
                                // download ran; dropping the stale file stops a wrong image from
                                // appearing.
                                if (imageView.getTag() != item) {
                                    return;
                                }
                                // The GIF check is a case-sensitive suffix match on the URL.
                                if (item.imgFullPath.endsWith(".gif")) {
                                    try {
                                        GifDrawable gifDrawable = new GifDrawable(result);
                                        imageView.setImageDrawable(gifDrawable);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        // If the GIF cannot be decoded, the file is shown as a
                                        // normal image instead.
                                        imageView.setImageURI(Uri.fromFile(result));
                                    }
                                } else {
                                    imageView.setImageURI(Uri.fromFile(result));
                                }
                            }
                        });
            } else {
                // An empty path clears the image so the row does not show the previous item's
                // picture.
                imageView.setImageDrawable(null);
            }
            imageView.setOnClickListener(onClickListener);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the item set in bindView, so a single listener serves every bound item.
            SalesADDataItem data = (SalesADDataItem) v.getTag();
            AdDispatchManager.dispatchAd(v.getContext(), data);
        }
    };
}
