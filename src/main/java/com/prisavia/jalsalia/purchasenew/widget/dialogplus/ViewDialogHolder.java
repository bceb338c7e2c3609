package com.prisavia.jalsalia.purchasenew.widget.dialogplus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Holds a ready-made content view, with optional header and footer views around it.
 */
public class ViewDialogHolder implements DialogHolder {

	/**
	 * Stays fixed; header, footer and root can change on each getView call.
	 */
	private final View contentView;
	private View header;
	private View footer;
	private LinearLayout root;
	private View.OnKeyListener keyListener;
	/**
	 * hasBackground marks whether a colour was set, so any colour value, -1 included, can be
	 * applied.
	 */
	private int backgroundColor = -1;
	private boolean hasBackground;

	public ViewDialogHolder(View contentView) {
		this.contentView = contentView;
	}

	@Override
	public View getInflatedView() {
		return contentView;
	}

	@Override
	public View getView(LayoutInflater inflater, ViewGroup parent) {
		// Each call builds a new root, so header, footer and key listener in effect at that moment
		// are used.
		root = new LinearLayout(inflater.getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		if (hasBackground) {
			root.setBackgroundColor(backgroundColor);
		}
		// A view can have only one parent, so the content is taken out of its old one before it is
		// added here.
		if (contentView.getParent() instanceof ViewGroup) {
			((ViewGroup) contentView.getParent()).removeView(contentView);
		}
		if (header != null) {
			root.addView(header);
		}
		root.addView(contentView);
		if (footer != null) {
			root.addView(footer);
		}
		if (keyListener != null) {
			contentView.setOnKeyListener(keyListener);
		}
		return root;
	}

	@Override
	public void setBackgroundColor(int color) {
		backgroundColor = color;
		hasBackground = true;
		// After getView has run the colour also goes straight to the root already shown.
		if (root != null) {
			root.setBackgroundColor(color);
		}
	}

	@Override
	public void setOnKeyListener(View.OnKeyListener listener) {
		keyListener = listener;
	}

	@Override
	public void addHeader(View view) {
		// Only one header is kept: a later call replaces the earlier view.
		header = view;
	}

	@Override
	public void addFooter(View view) {
		footer = view;
	}
}
