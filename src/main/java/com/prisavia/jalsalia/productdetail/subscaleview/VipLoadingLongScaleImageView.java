/*
 * Shows a possibly very tall image in a subsampling view, fetched from a URL, with a loading
 * spinner on top. loadData first asks the AQuery cache for a file, and on a hit the image is shown
 * at once. Otherwise a placeholder and the spinner appear, and Glide downloads the file; its
 * callbacks either hand the file to setFileImage or put the placeholder back. The isLoadingImage
 * flag lets only one load run at a time. Zoom and click settings are read when an image is set, so
 * they must be applied before a load finishes to take effect.
 */
package com.prisavia.jalsalia.productdetail.subscaleview;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.prisavia.jalsalia.R;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.prisavia.jalsalia.util.Utils;

import java.io.File;

/**
 * 处理长图展示
 *
 */
public class VipLoadingLongScaleImageView extends RelativeLayout {

    private static final String TAG = VipLoadingLongScaleImageView.class.getSimpleName();

    /**
     * True from the start of a load until the cache hit or either Glide callback; while it is
     * true, loadData ignores new URLs.
     */
    private boolean isLoadingImage = false;

    /**
     * Read only when a cached or downloaded file is shown; the download-failure path turns zoom
     * off regardless.
     */
    protected boolean isZoomEnabled = false;
    protected SubsamplingScaleImageView mLongImage;
    protected View mLoadingView;
    protected View.OnClickListener mListener;
    protected String mUrl = "";

    public VipLoadingLongScaleImageView(Context context) {
        this(context, null);
    }

    public VipLoadingLongScaleImageView(Context context,
                                        AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipLoadingLongScaleImageView(Context context,
                                        AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The image view fills the layout; the spinner is added after it, so it draws on top.
        RelativeLayout.LayoutParams loadParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mLongImage = new SubsamplingScaleImageView(context);
        mLongImage.setMinimumScaleType(2);
        mLongImage.setScaleAndCenter(1, new PointF(0, 0));
        mLongImage.setMaxScale(5);
        mLongImage.setZoomEnabled(false);
        addView(mLongImage, loadParams);

        mLoadingView = initLoadingView(context);
        // The spinner is a 35dp square centred in the layout.
        RelativeLayout.LayoutParams lp =  new RelativeLayout.LayoutParams(Utils.dip2px(context, 35), Utils.dip2px(context, 35));
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mLoadingView, lp);

    }

    protected SubsamplingScaleImageView initLongView(Context context) {
        return (SubsamplingScaleImageView) inflate(context, R.layout.layout_long_image, null);
    }

    protected View initLoadingView(Context context) {
        return inflate(context, R.layout.layout_long_progress, null);
    }

    /**
     * 设置是否允许缩放
     */
    public void setIsZoomEnabled(boolean isZoomEnabled) {
        this.isZoomEnabled = isZoomEnabled;
    }

    /**
     * 设置点击长图的监听
     */
    public void setOnImageClickListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

    public void loadData(String originUrl) {
        // A second call while a load is in progress is dropped along with its URL, so the earlier
        // image wins.
        if (!isLoadingImage) {
            Log.i(TAG, "originUrl=" + originUrl);
            mUrl = originUrl;
            
            isLoadingImage = true;
            
    		AQuery aquery = new AQuery(getContext());
    		File file = aquery.getCachedFile(originUrl);
    		
    		if(file != null){
    			// Reset before showing the cached file so that the next loadData call is accepted.
    			isLoadingImage = false;
    			setFileImage(file);
    		}
    		else {
		        //先显示出loading界面
		        mLoadingView.setVisibility(View.VISIBLE);
		        mLongImage.setImage(ImageSource.resource(R.drawable.default_image_long));
		        //执行下载
		        downLoad(originUrl);
    		}
        }
    }

    //执行下载动作
    protected void downLoad(String url) {
        Glide.with(getContext()).load(url).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File file, GlideAnimation<? super File>
                    glideAnimation) {
                isLoadingImage = false;
                // The null checks cover clear() having run before the download finished.
                if(null!=mLoadingView)
                    mLoadingView.setVisibility(View.GONE);
                setFileImage(file);
            }
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                isLoadingImage = false;
                if(null!=mLoadingView)
                    mLoadingView.setVisibility(View.GONE);
                if (null != mLongImage) {
                    if (null != mListener) {
                        mLongImage.setOnClickListener(mListener);
                    }
                    // On failure the placeholder stays, zoom is forced off, and the click listener
                    // is still attached.
                    mLongImage.setImage(ImageSource.resource(R.drawable.default_image_long));
                    mLongImage.setZoomEnabled(false);
                }
            }
        });
    }

    //直接设置要显示的图片
    protected void setFileImage(File file) {
        // A null file, or a view already released by clear(), leaves everything untouched.
        if (null != file && null != mLongImage) {
            if(null!=mLoadingView)
                mLoadingView.setVisibility(View.GONE);

            if (null != mLongImage) {
                if (null != mListener) {
                    mLongImage.setOnClickListener(mListener);
                }
                String path = file.getAbsolutePath();
                mLongImage.setZoomEnabled(isZoomEnabled);
                mLongImage.setImage(ImageSource.uri(path));
                // Resets to scale 1 centred on source point (0,0), so each new image starts from
                // the same position.
                mLongImage.setScaleAndCenter(1, new PointF(0, 0));
            }
        }
    }


    /**
     * 释放对视图的引用
     */
    public void clear() {
        // After this, pending download callbacks and setFileImage skip the views through their
        // null checks.
        mLongImage = null;
        mLoadingView = null;
    }
}
