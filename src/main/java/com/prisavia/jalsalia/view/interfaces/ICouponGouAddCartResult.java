/*
 * Callbacks for each stage of an add-to-cart flow: no sku chosen, in progress, success with a
 * goods count, failure message, login needed and sku refresh.
 */
package com.prisavia.jalsalia.view.interfaces;

public interface ICouponGouAddCartResult {
	public void clickFirstItem();

	public void notSelectSku();

	public void addCartIng();

	public void addCartSuccess(int goods_number);

	public void addCartFail(String error);

	public void toLogin();

	public void refreshSku(boolean reSize);
}
