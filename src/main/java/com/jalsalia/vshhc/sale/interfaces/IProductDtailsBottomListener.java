/*
 * Declares three callbacks for a listener to implement: a button click, an activity-timer end, and
 * an icon click.
 */
package com.jalsalia.vshhc.sale.interfaces;

public interface IProductDtailsBottomListener{
	
	/**
	 * 加车按钮点击回调
	 */
	public void onButtonClicked();
	
	/**
	 * 活动时间到结束回调
	 */
	public void onTimeFinish();

	public void omIconClicked();
}
