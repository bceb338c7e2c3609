/*
 * Shows a swipeable image gallery with a page indicator, a sold-out badge and four corner badges.
 * showImages builds a new ImageAdapter over the two URL lists, links the indicator to the pager
 * and restores the remembered page, which onPageSelected keeps up to date. The adapter builds each
 * page once: it loads the thumbnail URL with Glide into a layout with a placeholder and a spinner,
 * then caches the view by position for reuse. Tapping a page opens MultiImageActivity on the
 * full-size list at that position. Both page changes and taps are reported to
 * ProductDetailCPHelper.
 */
package com.prisavia.jalsalia.ui.widget.productdetail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.productdetail.ProductDetailCPHelper;
import com.prisavia.jalsalia.productdetail.viewcallback.ImagePanelView;
import com.prisavia.jalsalia.ui.activity.MultiImageActivity;
import com.prisavia.jalsalia.ui.widget.CircleIndicator;
import com.prisavia.jalsalia.utility.GlideUtils;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.customui.widget.ProgressWheel;

import java.util.ArrayList;

/**
 * 大图滑动控件
 * 
 */
public class ImagePanelLayout extends RelativeLayout implements
		ImagePanelView, ViewPager.OnPageChangeListener {

	protected ViewPager mViewPager;
	protected CircleIndicator mIndicator; // indicator
	/**
	 * Last selected page; kept across showImages calls and clamped there to the new list.
	 */
	protected int mCurrentIndex = 0;
	protected ImageView mSoldOut; // 售罄标识
	protected ImageView mSuperScriptLeftTop; // 左上角角标
	protected ImageView mSuperScriptLeftBottom; // 左下角角标
	protected ImageView mSuperScriptRightTop; // 右上角角标
	protected ImageView mSuperScriptRightBottom; // 右下角角标

	public ImagePanelLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		View root = inflate(context, R.layout.layout_image_panel, this);
		mViewPager = (ViewPager) root.findViewById(R.id.layout_image_viewpager);
		mIndicator = (CircleIndicator) root.findViewById(R.id.layout_image_indicator);
		mSoldOut = (ImageView) root.findViewById(R.id.layout_image_soldout);
		mSuperScriptLeftTop = (ImageView) root
				.findViewById(R.id.layout_image_left_top);
		mSuperScriptLeftBottom = (ImageView) root
				.findViewById(R.id.layout_image_left_bottom);
		mSuperScriptRightTop = (ImageView) root
				.findViewById(R.id.layout_image_right_top);
		mSuperScriptRightBottom = (ImageView) root
				.findViewById(R.id.layout_image_right_bottom);
	}

	public ImagePanelLayout(Context context) {
		this(context, null);
	}

	public ImagePanelLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	/**
	 * originImages 加载大图使用 pinImages 加载缩略图使用
	 */
	@Override
	public void showImages(ArrayList<String> originImages,
			ArrayList<String> pinImages) {
		// 清空内容
		mViewPager.removeAllViews();
		// Clamps the remembered page to the new list: page 4 with 3 thumbnails becomes 2.
		mCurrentIndex = Math.min(mCurrentIndex, pinImages.size() - 1);
		mViewPager.setAdapter(new ImageAdapter(originImages, pinImages));
		mIndicator.setViewPager(mViewPager);
		mViewPager.setCurrentItem(mCurrentIndex);
		// Removing before adding keeps exactly one registration of this listener however often
		// showImages runs.
		mViewPager.removeOnPageChangeListener(this);
		mViewPager.addOnPageChangeListener(this);
	}

	@Override
	public void hideSaleIcon() {
		mSoldOut.setVisibility(View.GONE);
	}

	@Override
	public void showSaleOutIcon() {
		mSoldOut.setVisibility(View.VISIBLE);
		// Both sale icons share one view; the last call wins, and hideSaleIcon clears either.
		mSoldOut.setImageResource(R.mipmap.ic_sale_out);
	}

	@Override
	public void showSaleOverIcon() {
		mSoldOut.setVisibility(View.VISIBLE);
		mSoldOut.setImageResource(R.mipmap.ic_sale_over);
	}

	@Override
	public void showLeftTopSuperScript(String p) {
		// Each corner badge is made visible before its image loads from p; nothing here hides it
		// again.
		mSuperScriptLeftTop.setVisibility(View.VISIBLE);
		GlideUtils.loadImage(getContext(), mSuperScriptLeftTop, p);
	}
	
	@Override
	public void showLeftBottomSuperScript(String p) {
		mSuperScriptLeftBottom.setVisibility(View.VISIBLE);
		GlideUtils.loadImage(getContext(), mSuperScriptLeftBottom, p);
	}

	@Override
	public void showRightTopSuperScript(String p) {
		mSuperScriptRightTop.setVisibility(View.VISIBLE);
		GlideUtils.loadImage(getContext(), mSuperScriptRightTop, p);
	}

	@Override
	public void showRightBottomSuperScript(String p) {
		mSuperScriptRightBottom.setVisibility(View.VISIBLE);
		GlideUtils.loadImage(getContext(), mSuperScriptRightBottom, p);
	}
	
	/**
	 * 控制图片下方指示器的显示
	 */
	@Override
	public void showIndicator(boolean show){
		mIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Pages are built lazily and kept in mViews, so a page swiped out and back is re-added instead
	 * of re-inflated and reloaded.
	 */
	class ImageAdapter extends PagerAdapter {

		private ArrayList<View> mViews = new ArrayList<View>();

		private ArrayList<String> mOriginImages = new ArrayList<String>();

		private ArrayList<String> mPinImages = new ArrayList<String>();

		public ImageAdapter(ArrayList<String> origins, ArrayList<String> pins) {
			mOriginImages = origins;
			mPinImages = pins;
			// Fills mViews with one null per full-size image, so instantiateItem can set(position)
			// into an existing slot.
			for (int i = 0, len = getCount(); i < len; i++) {
				mViews.add(null);
			}
		}

		@Override
		public int getCount() {
			// Page count follows the full-size list.
			return mOriginImages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = mViews.get(position);
			// A cached view is only re-added, because destroyItem just detached it from the
			// container.
			if (view != null) {
				container.addView(view, LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
			} else {
				final RelativeLayout imageItem = (RelativeLayout) LayoutInflater.from(getContext()).inflate(
						R.layout.layout_image_panel_item, null);
				final ImageView img = (ImageView) imageItem.findViewById(R.id.img);
				final ProgressWheel progress = (ProgressWheel) imageItem.findViewById(R.id.progress_bar);
				
				container.addView(imageItem, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				mViews.set(position, imageItem);

				String image = mPinImages.get(position);
				progress.spin();
				// Target size is the display width by width*910/720 minus 20dp; on a 720px-wide
				// screen at 2x density that is 720 by 910-40=870 px. Skipping the memory cache
				// means a newly built page decodes its image again.
				GlideUtils.getManager(getContext()).load(image).placeholder(R.drawable.default_image_detail)
				.override(AndroidUtils.getDisplayWidth(), AndroidUtils.getDisplayWidth() * 910 / 720 - Utils.dip2px(getContext(), 20.0F))
				.skipMemoryCache(true)
				.into(new SimpleTarget<GlideDrawable>() {
					@Override
					public void onLoadStarted(Drawable placeholder) {
						super.onLoadStarted(placeholder);
						// This is a SimpleTarget rather than an ImageView target, so the
						// placeholder and the result are set on img by hand.
						img.setImageDrawable(placeholder);
					}

					@Override
					public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
						img.setImageDrawable(resource);
						// The spinner is removed once the image is ready or the load fails.
						if (progress!=null) {
							imageItem.removeView(progress);
						}
					}

					@Override
					public void onLoadFailed(Exception e, Drawable errorDrawable) {
						super.onLoadFailed(e, errorDrawable);
						imageItem.removeView(progress);
					}
				});
				imageItem.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the full-size list, not the thumbnails, at the tapped position.
						MultiImageActivity.startMe(getContext(),
								mOriginImages, position);
						ProductDetailCPHelper.getInstance().clickImage();
					}
				});
				return imageItem;
			}
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; it stays in mViews for reuse.
			container.removeView((View) object);
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Remembered so the next showImages reopens this page.
		mCurrentIndex = position;
		ProductDetailCPHelper.getInstance().slideImage();
	}

}
