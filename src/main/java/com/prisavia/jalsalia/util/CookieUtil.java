package com.prisavia.jalsalia.util;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * Cookies of the program's web pages (cart, vouchers), dropped at sign-out.
 */
public class CookieUtil {

	public static void clearAllCookies(Context context) {
		CookieManager.getInstance().removeAllCookies(null);
		CookieManager.getInstance().flush();
	}

	/**
	 * Drops the cart page's session cookies (the voucher picked there), so the next page load
	 * asks the server again.
	 */
	public static void clearFavourableCookies(Context context) {
		CookieManager.getInstance().removeSessionCookies(null);
		CookieManager.getInstance().flush();
	}
}
