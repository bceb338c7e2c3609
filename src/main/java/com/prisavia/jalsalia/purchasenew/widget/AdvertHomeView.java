/*
 * Shows up to three home-page advert images in fixed slots inside an inflated layout. The
 * constructors inflate the layout into this view and keep the three slot images. bindAdvertiResult
 * then sizes each used slot, loads its image, stores its AdvertiResult as the view tag and sends
 * clicks to SupportAdvertUtils.handleADUrlJump. It hides unused slots, or the whole block when the
 * list is empty.
 */
package com.prisavia.jalsalia.purchasenew.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.purchasenew.support.SupportAdvertUtils;
import com.prisavia.jalsalia.util.Utils;
import com.jalsalia.sdk.middleware.model.AdvertiResult;

import java.util.List;

/**
 * 首页的广告View
 * 
 */
public class AdvertHomeView extends RelativeLayout {

	private View rootView;
	private View adv_layout;
	private ImageView ad_first, ad_second, ad_third;

	public AdvertHomeView(Context context) {
		super(context);
		initView(context);
	}

	public AdvertHomeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as root attaches the layout to it, so rootView is this view
		// itself.
		rootView = inflater.inflate(R.layout.advert_homeview, this);
		adv_layout = rootView.findViewById(R.id.adv_layout);
		ad_first = (ImageView) rootView.findViewById(R.id.ad_first);
		ad_second = (ImageView) rootView.findViewById(R.id.ad_second);
		ad_third = (ImageView) rootView.findViewById(R.id.ad_third);
	}

	/**
	 * 绑定广告数据
	 * 
	 * @param advertiResults
	 */
	public void bindAdvertiResult(List<AdvertiResult> advertiResults) {
		final View[] views = new View[] { ad_first, ad_second, ad_third };
		if (advertiResults != null && advertiResults.size() > 0) {
			int content_h;
			// Two or more adverts use half the screen width times 204/355, and one advert uses the
			// full width times 204/710. On a 1080 px screen both give 310 px: 540*620/1080 and
			// 1080*310/1080.
			if (advertiResults.size() > 1) {
				content_h = BaseApplication.screenWidth / 2
						* (BaseApplication.screenWidth * 204 / 355)
						/ BaseApplication.screenWidth;
			} else {
				content_h = BaseApplication.screenWidth
						* (BaseApplication.screenWidth * 204 / 710)
						/ BaseApplication.screenWidth;
			}
			// The first two slots share this one LayoutParams object: full screen width, the
			// computed height and weight 17.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					BaseApplication.screenWidth, content_h, 17);
			adv_layout.setVisibility(View.VISIBLE);
			// 最多只有三个广告位
			for (int i = 0; i < advertiResults.size() && i < views.length; i++) {
				// The third slot always uses the single-advert height, whatever the list size.
				if (i == 2) {
					content_h = BaseApplication.screenWidth
							* (BaseApplication.screenWidth * 204 / 710)
							/ BaseApplication.screenWidth;
					lp = new LinearLayout.LayoutParams(
							BaseApplication.screenWidth, content_h, 17);
				}
				views[i].setVisibility(View.VISIBLE);
				views[i].setLayoutParams(lp);
				AQuery aq = new AQuery(views[i]);
				aq.id(views[i]);
				Utils.loadImage(aq, getContext(), advertiResults.get(i)
						.getFilename(), R.drawable.new_image_default);
				// The tag carries the advert to the click listener, and a null tag makes a click
				// do nothing.
				views[i].setTag(advertiResults.get(i));
				views[i].setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						AdvertiResult advertiItem = (AdvertiResult) v.getTag();
						if (advertiItem != null) {

							SupportAdvertUtils.handleADUrlJump(getContext(),
									advertiItem);
						}
					}
				});
			}
			// Hides the slots past the end of the list and clears their tags; with three or more
			// adverts this loop does not run.
			for (int i = advertiResults.size(); i < views.length; i++) {
				views[i].setVisibility(View.GONE);
				views[i].setTag(null);
			}

		} else {
			adv_layout.setVisibility(View.GONE);
		}
	}

}
