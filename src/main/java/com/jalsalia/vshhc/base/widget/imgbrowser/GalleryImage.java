/*
 * A gallery cell that stacks a scalable image under a centered progress spinner. The spinner can
 * be hidden once loading ends, and clicks on the image are passed on as clicks on the whole cell.
 */
package com.jalsalia.vshhc.base.widget.imgbrowser;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.prisavia.jalsalia.view.ScalableImage;

public class GalleryImage extends RelativeLayout {
	private ProgressBar progress;
	private ScalableImage img;
	public GalleryImage(Context context) {
		super(context);
		img = new ScalableImage(context);
		// The image fills the cell. The spinner is added after it, so it is drawn on top in the
		// center.
		addView(img, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		progress = new ProgressBar(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(progress, params);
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

	/**
	 * The listener is set on the inner image, not on this layout. Callers get this GalleryImage as
	 * the clicked view. A null listener is ignored, so any earlier listener stays on the image.
	 */
	@Override
	public void setOnClickListener(final View.OnClickListener l) {
	    if (l != null) {
           img.setOnClickListener(new View.OnClickListener() {
			   @Override
			   public void onClick(View view) {
				   l.onClick(GalleryImage.this);
			   }
		   });
        }
	}
}
