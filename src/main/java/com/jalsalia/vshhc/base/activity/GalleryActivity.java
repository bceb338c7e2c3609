/*
 * Shows a list of image URLs full-screen in a swipeable pager. entryGallery packs the URLs and
 * start page into a GalleryExtra and opens the activity with a zoom transition; onCreate finishes
 * at once when the list is null or empty. Each page is a GalleryImage whose picture loadImage
 * downloads with Glide and decodes down-sampled to the view's measured size. A Boolean tag on the
 * inner image records whether loading finished, so a tap on a failed page retries and a tap on a
 * loaded page closes the viewer. onDestroy recycles the bitmaps still held by the pager's views.
 */
package com.jalsalia.vshhc.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.synerel.sdk.base.LocalBroadcasts;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.BaseActivity;
import com.jalsalia.vshhc.base.model.page.GalleryExtra;
import com.jalsalia.vshhc.base.utils.BitmapUtils;
import com.jalsalia.vshhc.base.widget.SelectableRoundedImageView;
import com.jalsalia.vshhc.base.widget.imgbrowser.GalleryImage;
import com.jalsalia.vshhc.base.widget.imgbrowser.HackyViewPager;
import com.jalsalia.vshhc.base.widget.vp_indicator.CirclePageIndicator;

import java.io.File;
import java.util.List;

public class GalleryActivity extends BaseActivity {

    /**
     * The same list object is handed to the adapter, so changes here are visible to it; it is
     * emptied and dropped in onDestroy.
     */
    private List<String> mUrls;
    private int mPosition;
    private HackyViewPager mViewPager;

    /**
     * position is not checked here; ViewPager.setCurrentItem clamps it to the available pages.
     */
    public static void entryGallery(Activity activity, List<String> urls, int position) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        GalleryExtra extra = new GalleryExtra();
        extra.mUrls = urls;
        extra.mPosition = position;
        // onCreate reads the value back under this key with getSerializableExtra.
        intent.putExtra("key_intent_data", extra);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_zoom_in, R.anim.activity_zoom_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        GalleryExtra extra = (GalleryExtra) getIntent().getSerializableExtra("key_intent_data");
        if (extra != null) {
            mUrls = extra.mUrls;
            mPosition = extra.mPosition;
        }
        // checkIllegal returns true when the list is usable, meaning non-null with at least one
        // URL; otherwise the activity closes without building any views.
        if (!checkIllegal()) {
            finish();
        } else {
            initView();
        }

    }

    private void initView() {
        mViewPager = (HackyViewPager) findViewById(R.id.vp);
        MyPagerAdapter adapter = new MyPagerAdapter(this, mUrls);
        mViewPager.setAdapter(adapter);
        // This is called after setAdapter, because the pager needs its pages before it can move to
        // one.
        mViewPager.setCurrentItem(mPosition);
        CirclePageIndicator mCpiPoint = (CirclePageIndicator) this.findViewById(R.id.viewpager_indicator);
        mCpiPoint.setViewPager(mViewPager);
        mCpiPoint.setSnap(false);
        mCpiPoint.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        mCpiPoint.setExtraOffset(6f);
    }

    private boolean checkIllegal() {
        return mUrls != null && mUrls.size() > 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUrls != null) {
            mUrls.clear();
            mUrls = null;
        }
        if (mViewPager != null) {
            // Bitmaps are recycled while the pages are still children of the pager, because the
            // recursive walk only reaches views that are still attached.
            releaseBitmapMemory(mViewPager);
            mViewPager.removeAllViewsInLayout();
        }
    }

    class MyPagerAdapter extends PagerAdapter {

        private Context mContext = null;
        private List<String> mUrls;

        public MyPagerAdapter(Context context, List<String> urls) {
            this.mContext = context;
            this.mUrls = urls;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages instead of throwing.
            return mUrls == null ? 0 : mUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final GalleryImage photoView = new GalleryImage(mContext);
            final String imageURL = mUrls.get(position);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ImageView imageView = ((GalleryImage) v).getImage();
                        // The tag is false after a failed load, which clears the image and
                        // retries. It is true after a download, which closes the viewer. While a
                        // load is pending the tag is not yet set, the Boolean cast throws, and the
                        // catch absorbs it, so such taps do nothing.
                        if (imageView != null && !(Boolean) imageView.getTag()) {
                            imageView.setImageResource(R.drawable.transparent);
                            loadImage(photoView, imageURL);
                        } else {
                            finish();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The container's tag holds the URL; the inner ImageView's tag separately holds the
            // Boolean load state.
            photoView.setTag(imageURL);
            loadImage(photoView, imageURL);
            container.addView(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing a page does not recycle its bitmap; recycling happens only in onDestroy.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == object;
        }

    }

    /**
     * Walks the view tree recursively: groups descend into each child, and
     * SelectableRoundedImageView uses its own recycle. Other ImageViews recycle the bitmap of a
     * BitmapDrawable once and detach the drawable's callback.
     */
    static void releaseBitmapMemory(View view) {
        if (view != null) {
            if (view instanceof ViewGroup) {
                int childCount = ((ViewGroup) view).getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = ((ViewGroup) view).getChildAt(i);
                    releaseBitmapMemory(child);
                }
            } else if (view instanceof SelectableRoundedImageView) {
                SelectableRoundedImageView imageview = (SelectableRoundedImageView) view;
                imageview.recycle();
            } else if (view instanceof ImageView) {
                ImageView imageview = (ImageView) view;
                if (imageview != null) {
                    Drawable drawable = imageview.getDrawable();
                    if (drawable != null && drawable instanceof BitmapDrawable) {
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                        Bitmap bitmap = bitmapDrawable.getBitmap();
                        // The isRecycled check keeps a bitmap that was already recycled from being
                        // recycled twice.
                        if (null != bitmap && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        drawable.setCallback(null);
                    }
                }

            }
        }
    }

    public void loadImage(final GalleryImage view, final String imageUrl) {
        // downloadOnly hands back the downloaded file instead of an image, so decoding and sizing
        // are done here.
        Glide.with(this).load(imageUrl).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File file, GlideAnimation<? super File> glideAnimation) {
                try {
                    Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromFile(file.getPath(),
                            view.getImage().getMeasuredWidth(),
                            view.getImage().getMeasuredHeight());
                    // A null decode result falls back to letting the ImageView load the file by
                    // its URI.
                    if (bitmap != null) {
                        view.getImage().setImageBitmap(bitmap);
                    } else {
                        // 解码失败时直接使用本地文件的uri
                        view.getImage().setImageURI(Uri.fromFile(file));
                    }
                } catch (Exception e) {
                    view.getImage().setImageResource(R.drawable.transparent);
                } catch (OutOfMemoryError e) {
                    // Out-of-memory is reported by local broadcast; the image keeps whatever it
                    // showed before.
                    LocalBroadcasts.sendLocalBroadcast("action_oom_exception");
                } catch (Throwable e) {
                    view.getImage().setImageResource(R.drawable.transparent);
                }

                // The tag is set to true even when decoding threw, so a tap on such a page closes
                // the viewer instead of retrying.
                view.getImage().setTag(true);
                view.hideProgress();
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                view.getImage().setImageResource(R.drawable.transparent);
                // False makes the next tap on this page clear it and start the download again.
                view.getImage().setTag(false);
                view.hideProgress();
            }
        });
    }
}
