package com.prisavia.jalsalia.util.detail;

import android.widget.ImageView;

/**
 * Contract for managers that render one large image, either whole or block by block.
 */
public interface IDetailBitmapManager {

	/**
	 * Show the given iamge.
	 * 
	 * @param imageViewDummy
	 *            The imageView to render.
	 * @param position
	 *            The position of target iamge.
	 */
	void showLargeImage(ImageView imageViewDummy, int position);

	/**
	 * Show the given large iamge block.
	 * 
	 * @param imageView
	 *            The imageView to render.
	 * @param position
	 *            The position of target iamge.
	 * @param blockOffset
	 *            The index of image block.
	 */
	void loadBitmapForBlock(ImageView imageView, int position, int blockOffset);

	/**
	 * Get the block width of the rendering item.
	 * 
	 * @param position
	 *            The position of target iamge.
	 */
	int getBlockWidth(int position);

	/**
	 * Get the block height of the rendering item.
	 * 
	 * @param position
	 *            The position of target iamge.
	 */
	int getBlockHeight(int position);

	/**
	 * Release all resources, like bitmap, decoder.
	 */
	void close();

	/**
	 * Whether is the current bitmap is renderable.
	 */
	boolean isRenderable();

	/**
	 * Get the count of blocks for current bitmap.
	 */
	int getCount();

	/**
	 * Get the bitmap path.
	 */
	String getBitmapPath(int idx);

	/**
	 * Callback the manager uses to report that its bitmap data can now be rendered.
	 */
	interface Consumer {
		public void notifyDataReady();
	}
}
