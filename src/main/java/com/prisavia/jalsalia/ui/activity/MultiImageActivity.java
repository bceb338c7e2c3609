/*
 * Shows a full-screen, swipeable gallery of images whose URLs arrive in the intent, opening at a
 * given index with a dot indicator below. startMe stores the list and index, and initData reads
 * them, closes the screen when the list is null or empty, hides the indicator for a single image
 * and caps the index at the last position. ImageAdapter inflates one page per position on first
 * use, keeps it for reuse, has Glide download the image to a file and passes its path to the
 * zoomable image view.
 */
package com.prisavia.jalsalia.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.productdetail.ProductDetailCPHelper;
import com.prisavia.jalsalia.ui.base.BaseWrapperActivity;
import com.prisavia.jalsalia.ui.widget.CircleIndicator;
import com.prisavia.jalsalia.ui.widget.HackyViewPager;
import com.prisavia.jalsalia.ui.widget.subscaleview.ImageSource;
import com.prisavia.jalsalia.ui.widget.subscaleview.SubsamplingScaleImageView;
import com.prisavia.jalsalia.utility.LollipopUtils;
import com.synerel.sdk.customui.widget.ProgressWheel;

import java.io.File;
import java.util.ArrayList;

public class MultiImageActivity extends BaseWrapperActivity implements View.OnClickListener,ViewPager.OnPageChangeListener{

    /**
     * Keys shared by startMe and initData; both sides must use the same constants.
     */
    public static final String EXTRA_IMGS = "EXTAR_IMGS";
    public static final String EXTRA_INDEX = "EXTAR_INDEX";

    ImageView mBack;

    HackyViewPager mViewPager;
    CircleIndicator mIndicator;
    ArrayList<String> mImageUrls;
    int mCurrentIndex = 0;

    public static void startMe(Context context, ArrayList<String> urls,int currentIndex){
        Intent intent = new Intent(context,MultiImageActivity.class);
        intent.putStringArrayListExtra(EXTRA_IMGS,urls);
        intent.putExtra(EXTRA_INDEX,currentIndex);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_multiimage;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mViewPager = (HackyViewPager)findViewById(R.id.layout_image_viewpager);
        mIndicator = (CircleIndicator)findViewById(R.id.layout_image_indicator);
        mBack = (ImageView)findViewById(R.id.title_back_btn);
        LollipopUtils.compatTitleBar(this, findViewById(R.id.layout_title_bar));
        LollipopUtils.marginNavigationBar(this, mIndicator);
    }

    @Override
    protected void initListener() {
        mBack.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mImageUrls = intent.getStringArrayListExtra(EXTRA_IMGS);
        mCurrentIndex = intent.getIntExtra(EXTRA_INDEX, 0);
        if (mImageUrls == null || mImageUrls.size() == 0){
            this.finish();
            return;
        }
        if(mImageUrls.size() == 1){
            mIndicator.setVisibility(View.GONE);
        }
        // Caps the index at the last position, e.g. index 7 with 3 images becomes 2.
        mCurrentIndex = Math.min(mCurrentIndex,mImageUrls.size() -1);
        mViewPager.setAdapter(new ImageAdapter(this,mImageUrls));
        mIndicator.setViewPager(mViewPager);
        mViewPager.setCurrentItem(mCurrentIndex);
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    class ImageAdapter extends PagerAdapter {
        /**
         * One slot per position, null until that page is first built; pages are never removed from
         * here, only from the container.
         */
        private ArrayList<View> mViews = new ArrayList<>();
        private ArrayList<String> mImages = new ArrayList<>();
        private Context mContext;
        private LayoutInflater mInflater;

        public ImageAdapter(Context context,ArrayList<String> images) {
            mContext = context;
            mImages = images;
            // getCount reads mImages, so mImages must be set before this loop fills one null slot
            // per image.
            for (int i = 0; i < getCount(); i++) {
                mViews.add(null);
            }
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            // Each page's own view is the object returned from instantiateItem.
            return v == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = mViews.get(position);
            // A cached page is added back as it is, so its image is not downloaded again.
            if (v != null) {
                container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                final RelativeLayout imageItem = (RelativeLayout)mInflater.inflate(R.layout.layout_multi_image_item, null);
                final SubsamplingScaleImageView img = (SubsamplingScaleImageView) imageItem.findViewById(R.id.img);
                final ProgressWheel progress = (ProgressWheel)imageItem.findViewById(R.id.progress_bar);
                container.addView(imageItem, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Stored before the download starts, so a revisit reuses this page even while
                // loading.
                mViews.set(position,imageItem);
                final String url = mImages.get(position);
                progress.spin();
                try {
                    // downloadOnly hands back a local file; when ready the spinner is removed and
                    // the image view is given the file path.
                    Glide.with(mContext).load(url).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File file, GlideAnimation<? super File> glideAnimation) {
                            if (progress != null) {
                                imageItem.removeView(progress);
                            }
                            if(file != null) {
                                String path = file.getAbsolutePath();
                                img.setImage(ImageSource.uri(path));
                            }
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Tapping a page reports an image-click statistic; it does not close the screen.
                imageItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProductDetailCPHelper.getInstance().clickImage();
                    }
                });
                v = imageItem;
            }

            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in mViews for reuse when the page is shown again.
            container.removeView((View)object);
        }
    }
}
