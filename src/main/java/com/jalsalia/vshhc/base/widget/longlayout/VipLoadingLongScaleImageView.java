/*
 * Shows one very tall image in a SubsamplingScaleImageView, with a spinning progress wheel centred
 * above it while the image downloads. loadData first looks for a file cached by AQuery and shows
 * it at once. If there is none, it spins the wheel and has Glide download the file; the Glide
 * callback then hides the wheel and shows the file the same way. The flags isLoadingImage,
 * hasLoadImage and isRecycled are shared by loadData, the Glide callbacks, setFileImage and
 * recycle. Together they decide whether a new loadData call starts a load.
 */
package com.jalsalia.vshhc.base.widget.longlayout;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.customui.widget.ProgressWheel;
import com.synerel.sdk.domain.DomainTransformer;
import com.jalsalia.vshhc.R;

import java.io.File;

import net.tsz.afinal.db.utils.GlideUtils;

/**
 * 长图控件
 * 
 *
 */
public class VipLoadingLongScaleImageView extends RelativeLayout {
	private static final String TAG = VipLoadingLongScaleImageView.class.getSimpleName();
	protected SubsamplingScaleImageView mLongImage;
	protected ProgressWheel mLoadingView;
	protected boolean isZoomEnabled = false;
	protected View.OnClickListener mListener;

	/**
	 * Both flags close loadData to further calls once a load starts, and they stay closed after
	 * success or failure until recycle sets isRecycled.
	 */
	boolean isLoadingImage = false;
	boolean hasLoadImage = false;
	protected String mUrl = "";
	private boolean isRecycled = false;

	public VipLoadingLongScaleImageView(Context context) {
		this(context, null);
	}

	public VipLoadingLongScaleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VipLoadingLongScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutParams loadParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		mLongImage = new SubsamplingScaleImageView(context);
		// Zoom starts off and the image is shown at scale 1 from the top-left corner. Zoom is
		// switched on only in setFileImage, when isZoomEnabled was set beforehand.
		mLongImage.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
		mLongImage.setScaleAndCenter(1, new PointF(0, 0));

		mLongImage.setMaxScale(5.0f);
		mLongImage.setZoomEnabled(false);
		addView(mLongImage, loadParams);
		mLoadingView = initLoadingView(context);

		// The loading wheel is a 35dp square centred over the image.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Utils.dip2px(context, 35),
				Utils.dip2px(context, 35));
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(mLoadingView, lp);
	}

	protected SubsamplingScaleImageView initLongView(Context context) {
		SubsamplingScaleImageView longView = (SubsamplingScaleImageView) inflate(context, R.layout.layout_long_image,
				null);
		return longView;
	}

	protected ProgressWheel initLoadingView(Context context) {
		ProgressWheel progressWheel = (ProgressWheel) inflate(context, R.layout.layout_long_progress, null);
		return progressWheel;
	}

	public void setIsZoomEnabled(boolean isZoomEnabled) {
		this.isZoomEnabled = isZoomEnabled;
	}

	public void setOnImageClickListener(final OnClickListener listener) {
		mListener = listener;
	}

	/**
	 * 加载长图
	 */
	public void loadData(final String originUrl) {

		// The first call loads. A later call made while a download runs or after one ended is
		// ignored, even with a different URL. After recycle() a call loads again.
		if ((!isLoadingImage && !hasLoadImage) || isRecycled) {
			mUrl = originUrl;
			isLoadingImage = true;
			AQuery aq = new AQuery(getContext());
			// A file AQuery has already cached skips both the network and the spinner.
			File target = aq.getCachedFile(originUrl);
			if (target != null) {
				isLoadingImage = false;
				hasLoadImage = true;
				setFileImage(target);
			} else {
				mLoadingView.spin();
				mLoadingView.setVisibility(View.VISIBLE);
				downLoad(originUrl);
			}

		}
	}

	protected void downLoad(final String url) {
		RequestManager requestManager = GlideUtils.getManager(getContext());
		if (requestManager != null) {
			try {
				// Glide gets the URL after DomainTransformer has rewritten it, while mUrl keeps
				// the untransformed one. downloadOnly hands back a local file, not a bitmap.
				requestManager.load(DomainTransformer.transformImageUrl(url)).downloadOnly(new SimpleTarget<File>() {
					@Override
					public void onResourceReady(File file, GlideAnimation<? super File> glideAnimation) {
						isLoadingImage = false;
						hasLoadImage = true;
						if (null != mLoadingView) {
							mLoadingView.setVisibility(View.GONE);
							mLoadingView.stopSpinning();
						}
						setFileImage(file);
					}

					@Override
					public void onLoadFailed(Exception e, Drawable errorDrawable) {
						super.onLoadFailed(e, errorDrawable);
						isLoadingImage = false;
						hasLoadImage = true;
						if (null != mLoadingView) {
							mLoadingView.setVisibility(View.GONE);
							mLoadingView.stopSpinning();
						}
						if (null != mLongImage) {
							if (null != mListener) {
								mLongImage.setOnClickListener(mListener);
							}
							mLongImage.setZoomEnabled(false);
						}
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns early if there is no file or the view was cleared. Otherwise it hides the wheel,
	 * applies the zoom setting and loads the image from the file's absolute path. It then resets
	 * to scale 1 at the top-left and clears isRecycled.
	 */
	protected void setFileImage(final File file) {
		if (file == null) {
			return;
		}
		if (null == mLongImage) {
			return;
		}
		if (null != mLoadingView) {
			mLoadingView.setVisibility(View.GONE);
			mLoadingView.stopSpinning();
		}
		if (mLongImage != null) {
			if (null != mListener) {
				mLongImage.setOnClickListener(mListener);
			}
			final String path = file.getAbsolutePath();
			mLongImage.setZoomEnabled(isZoomEnabled);
			mLongImage.setImage(ImageSource.uri(path));
			mLongImage.setScaleAndCenter(1, new PointF(0, 0));
			isRecycled = false;
		}

	}


	/**
	 * Frees the decoded image. Marking it recycled makes the next loadData reload even an image it
	 * has already loaded.
	 */
	public void recycle() {
		if (null != mLongImage) {
			mLongImage.recycle();
		}
		isRecycled = true;
	}

	/**
	 * Once the fields are nulled, setFileImage and the Glide callbacks skip these views.
	 */
	public void clear() {
		recycle();
		mLongImage = null;
		mLoadingView = null;
	}
}
