/*
 * Shows a product's detail images inside a scroll view, either as one long image panel when the
 * product has a long-image URL, or as a vertical stack of screen-wide image views built from its
 * large-image list. loadData fills the view and does nothing once mIsDestroy is set or the
 * activity is finishing. The field list remembers which URLs are shown, so repeated loads with the
 * same set don't rebuild the views. recycleBitmap, onDestroy and destroyFragment release the long
 * image panel, and the last two also set the destroy flag that blocks later loads.
 */
package com.jalsalia.vshhc.sale.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.widget.longlayout.LongImagePanelLayout;
import com.jalsalia.vshhc.sale.model.cachebean.GoodDetailCacheBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.utils.GlideUtils;

/**
 * 商品详情长图
 */
public class ProductDetailLongImageFragment extends BaseProductFragment {
    protected ScrollView mScrollView;
    protected LongImagePanelLayout mLongImage;

    /**
     * Set by both teardown paths; loadData checks it first so no views are built after teardown.
     */
    protected boolean mIsDestroy = false;
    protected LinearLayout layout;
    protected List<String> list = new ArrayList<String>();
    private boolean mIsRecycle = false;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_productdetail_long_image;
    }

    @Override
    protected void initView(View rootView) {
        mScrollView = (ScrollView) rootView.findViewById(R.id.long_image_scroll_view);
        mLongImage = (LongImagePanelLayout) rootView.findViewById(R.id.detail_content_long_image);
        layout = (LinearLayout) rootView.findViewById(R.id.layout_more_image);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {

    }

    /**
     * Resets the scroll position 500 ms after the call, checking mScrollView again when the
     * delayed task runs.
     */
    public void scrollToTop() {
        if (mScrollView != null) {
            mScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mScrollView != null) {
                        mScrollView.scrollTo(0, 0);
                    }
                }
            }, 500);
        }
    }

    /**
     * goodDetailCacheBean must be non-null, because its fields are read without a check. A
     * non-empty dcImageURL takes precedence, and the large-image list is used only when that URL
     * is empty.
     */
    public void loadData(GoodDetailCacheBean goodDetailCacheBean) {
        if (mIsDestroy || (getActivity() != null && getActivity().isFinishing())) {
            return;
        }

        if (!TextUtils.isEmpty(goodDetailCacheBean.dcImageURL)) {
            if (mLongImage != null) {
                mLongImage.setVisibility(View.VISIBLE);
                mLongImage.loadImage(goodDetailCacheBean.dcImageURL);
            }
        } else if (goodDetailCacheBean.largeImage != null && goodDetailCacheBean.largeImage.size() > 0) {
            // Only rebuild when the image list differs from what is already shown
            if (!list.containsAll(goodDetailCacheBean.largeImage) || !goodDetailCacheBean.largeImage.containsAll(list)) {
                // Because containment is checked both ways, the same URLs in a different order
                // count as unchanged and the existing views are kept.
                list.clear();
                list.addAll(goodDetailCacheBean.largeImage);
                if (layout != null) {
                    layout.setVisibility(View.VISIBLE);
                    layout.removeAllViews();
                    for (int i = 0; i < list.size(); i++) {
                        View view = View.inflate(getActivity(), R.layout.main_top_banner_image, null);
                        ImageView imageView = (ImageView) (view.findViewById(R.id.imageView));
                        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                        if (lp == null) {
                            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                        }
                        // Height follows a fixed ratio of the display width. For a 1080-pixel
                        // width, a makeUp product gets 1080 / 1.73 = 624 pixels and any other
                        // product gets 1080 / 0.8 = 1350.
                        lp.width = AndroidUtils.getDisplayWidth();
                        if(goodDetailCacheBean.makeUp){
                            lp.height = (int) (AndroidUtils.getDisplayWidth() / 1.73F);
                        }else {
                            lp.height = (int) (AndroidUtils.getDisplayWidth() / 0.8F);
                        }
                        imageView.setLayoutParams(lp);
                        GlideUtils.loadImage(getActivity(),imageView,list.get(i),R.color.white,0.0F,false,false);

                        layout.addView(view);
                    }

                }
            }
        }


    }

    /**
     * Releases image memory: the long image panel is recycled, and any direct child that is an
     * ImageView holding an unrecycled bitmap has its bitmap recycled and its drawable callback
     * detached.
     */
    public void recycleBitmap() {
        if (mLongImage != null) {
            mLongImage.recycle();
        }

        if (layout != null) {
            int childSize = layout.getChildCount();
            for (int index = 0; index < childSize; index++) {
                View child = layout.getChildAt(index);
                if (child instanceof ImageView) {
                    Drawable drawable = ((ImageView) child).getDrawable();
                    if (drawable instanceof BitmapDrawable) {
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                            drawable.setCallback(null);
                        }
                    }
                }
            }
            // Emptying the list makes the next loadData fail the containment check for any
            // non-empty image list, so the views are rebuilt rather than left showing recycled
            // bitmaps.
            list.clear();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mIsDestroy = true;
        // Errors from clear are swallowed, and the panel reference is always nulled in finally, so
        // later loads and recycles skip it.
        if (mLongImage != null) {
            try {
                mLongImage.clear();
            } catch (Throwable e) {
            } finally {
                mLongImage = null;
            }
        }
    }

    @Override
    public void destroyFragment() {
        // Performs the same teardown as onDestroy, without the framework callback, for callers
        // that dispose of the fragment directly.
        mIsDestroy = true;
        if (mLongImage != null) {
            try {
                mLongImage.clear();
            } catch (Throwable e) {
            } finally {
                mLongImage = null;
            }
        }
    }
}
