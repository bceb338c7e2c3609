package com.prisavia.jalsalia.view;

/**
 * All FlowIndicator must implement this interface to receive switch and scroll
 * events.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	/**
	 * Set the new ViewFlow
	 */
	public void setViewFlow(ViewFlow view);

	/**
	 * The flow is scrolled to a new position.
	 * 
	 * @param h
	 *            the current horizontal scroll origin. 当前图片的偏移量，范围为0倍的宽度-1倍的宽度之间
	 * @param v
	 *            the current vertical scroll origin. 当前图片的偏移量，范围为0倍的长度-1倍的长度之间
	 * @param oldh
	 *            previous horizontal scroll origin. 上一张图片的偏移量，范围为0倍的宽度-1倍的宽度之间
	 * @param oldv
	 *            previous vertical scroll origin. 上一张图片的偏移量，范围为0倍的长度-1倍的长度之间
	 * 
	 *            h 和 oldh 共同组合成当前滚动的位置 此处需要根据本工程的具体情况，设定不同实现
	 */
	public void onScrolled(int h, int v, int oldh, int oldv);
}
