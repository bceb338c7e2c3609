/*
 * Carries a share URL, saving total and image for the pay-by-friend share screens.
 */
package com.jalsalia.vshhc.sdk.cart.model.cachebean;

import com.jalsalia.vshhc.base.model.CacheBean;

public class CheckoutCachebean extends CacheBean {
    public String shareUrl;
    public String savingGoodsTotal;
    public String image;
}
