/*
 * Presenter for the bottom bar. Because it extends UpdatePresenter, implementations also handle
 * sale status and color index changes, beside favourite state and the cart animation.
 */
package com.prisavia.jalsalia.productdetail.viewcallback;

import android.app.Activity;

public interface IBottomBarPresenter extends UpdatePresenter {
    /**
     * 商品是否已经收藏
     * 
     * @param fav true表示收藏,false表示不收藏
     */
    public void updateFavStatus(boolean fav);

    /**
     * 加入购物车时,显示升向所购物车的动画.
     */
    public void showFloatCartAnim(Activity parentActivity);

}
