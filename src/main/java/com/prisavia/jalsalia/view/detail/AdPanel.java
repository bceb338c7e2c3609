/*
 * Builds a panel that shows a remote ad image when a URL is present and hides itself otherwise.
 * Clicks on the image are routed to onClick.
 */
package com.prisavia.jalsalia.view.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.interfaces.IDetailDataStatus;

/**
 * 广告面板
 */
public class AdPanel extends BaseDetailItemPanel implements View.OnClickListener {
	/**
	 * Click listener is set to this panel.
	 */
	private ImageView ad_img;

	View panel;

	Context context;
	ViewGroup parent;

	String adImageUrl;

	public AdPanel(Context context, ProductResultWrapper mProductResultWrapper, ViewGroup parent,
			IDetailDataStatus detaildata) {
		super(context, mProductResultWrapper, parent, detaildata);
		this.context = context;
		this.parent = parent;
		init();
		
		
	}

	/**
	 * This constructor skips init, so panel stays null and getView returns null.
	 */
	public AdPanel(Context context) {
		super(context);
	}

	private void init() {
		// Not attached (attachToRoot false), so the caller adds the view; parent only supplies
		// layout params.
		panel = LayoutInflater.from(context).inflate(R.layout.pur_detail_ad_layout, parent, false);
		// The tag lets code holding only the view get back to this panel.
		panel.setTag(this);

		ad_img = (ImageView) panel.findViewById(R.id.detail_ad_img);
		ad_img.setOnClickListener(this);
		
		// Uses whatever adImageUrl holds at this point; when Utils.isNull reports it missing, the
		// whole panel is set to GONE.
		showAdOrSecurityImage(adImageUrl);
	}

	private void showAdOrSecurityImage(String adImageUrl) {
		if (!Utils.isNull(adImageUrl)) {
			panel.setVisibility(View.VISIBLE);
			AQuery aq = new AQuery(context).id(ad_img);
			// The security image shows as the placeholder while the URL loads, and the alpha
			// animation plays when it appears.
			Utils.loadImage(aq, context, adImageUrl, R.drawable.pur_security_image,
					R.anim.pur_imageview_alpha);
			ad_img.setClickable(true);
		} else {
			panel.setVisibility(View.GONE);
		}
	}

	@Override
	public View getView() {
		return panel;
	}

	@Override
	public void close() {
		((ViewGroup) panel).removeAllViews();
		// After close the panel has no children and no context, so it must not be shown again.
		context = null;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.detail_ad_img:
				
				break;

			default:
				break;
		}
	}
}
