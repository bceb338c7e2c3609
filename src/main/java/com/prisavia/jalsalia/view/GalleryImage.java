/*
 * Stacks a full-size ScalableImage under a centered ProgressBar, so a loading spinner shows until
 * hideProgress takes it out of the layout. Click listeners are attached to the inner image but
 * report this layout as the clicked view.
 */
package com.prisavia.jalsalia.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * Layout for Picture view.
 */
public class GalleryImage extends RelativeLayout {
	private ScalableImage img;

	private ProgressBar progress;

	public GalleryImage(Context context) {
		super(context);

		img = new ScalableImage(context);
		addView(img, new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		progress = new ProgressBar(context);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(progress, p);
	}

	public ImageView getImage() {
		return img;
	}

	public ProgressBar getProgress() {
		return progress;
	}

	public void hideProgress() {
		progress.setVisibility(View.GONE);
	}

	@Override
	public void setOnClickListener(final View.OnClickListener l) {
		// A null listener is ignored, so any listener already set on the image stays in place.
		if (l != null) {
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					l.onClick(GalleryImage.this);
				}
			});
		}
	}

}
