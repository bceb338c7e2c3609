package com.ralvevo.jalsalia.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Keywords scattered over the view: feedKeyword collects them, go2Show places each as a tappable
 * text at a random spot and size (growing in for type 1, shrinking in otherwise), rubKeywords
 * clears the collected ones. A tap hands the keyword's TextView to the item click listener.
 */
public class KeywordsFlow extends FrameLayout {

	public static final int MAX = 10;

	private final List<String> keywords = new ArrayList<String>();
	private final Random random = new Random();
	private long duration = 800;
	private View.OnClickListener itemClickListener;

	public KeywordsFlow(Context context) {
		super(context);
	}

	public KeywordsFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setOnItemClickListener(View.OnClickListener listener) {
		this.itemClickListener = listener;
	}

	/** Collects one keyword for the next go2Show; false once MAX are collected. */
	public boolean feedKeyword(String keyword) {
		if (keywords.size() >= MAX) {
			return false;
		}
		keywords.add(keyword);
		return true;
	}

	public void rubKeywords() {
		keywords.clear();
	}

	public boolean go2Show(int animType) {
		removeAllViews();
		int width = Math.max(getWidth(), 1);
		int height = Math.max(getHeight(), 1);
		for (String keyword : keywords) {
			TextView text = new TextView(getContext());
			text.setText(keyword);
			text.setTextSize(14 + random.nextInt(8));
			text.setTextColor(Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160)));
			text.setOnClickListener(itemClickListener);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.leftMargin = random.nextInt(Math.max(width * 2 / 3, 1));
			params.topMargin = random.nextInt(Math.max(height * 5 / 6, 1));
			addView(text, params);
			AnimationSet show = new AnimationSet(true);
			show.addAnimation(new AlphaAnimation(0f, 1f));
			float from = animType == 1 ? 0f : 2f;
			show.addAnimation(new ScaleAnimation(from, 1f, from, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f));
			show.setDuration(duration);
			text.startAnimation(show);
		}
		return !keywords.isEmpty();
	}
}
