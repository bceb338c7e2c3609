/*
 * Drives the product detail bottom bar. It keeps the current sale status, the color pattern list
 * and the Haitao flag, and turns status, color and favourite changes into a single show call on
 * BottomPanelView. updateStatus stores a new status and picks the bar state from it.
 * updateColorIndex then refines an on-sale bar for the chosen color, showing sold out when that
 * color is sold out. updateFavStatus matters only before the sale starts, and onRefreshPattern
 * only swaps the list that later color updates read.
 */
package com.prisavia.jalsalia.productdetail.presenter;

import android.app.Activity;
import android.content.Context;

import com.prisavia.jalsalia.api.model.product.DetailPatternModel;
import com.prisavia.jalsalia.api.model.product.DetailSizeModel;
import com.prisavia.jalsalia.api.model.product.SaleStatus;
import com.prisavia.jalsalia.productdetail.ProductDetailStatusHelper;
import com.prisavia.jalsalia.productdetail.viewcallback.BottomPanelView;
import com.prisavia.jalsalia.productdetail.viewcallback.IBottomBarPresenter;
import com.prisavia.jalsalia.productdetail.viewcallback.RefreshPatternPresenter;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.List;

/**
 * 商品详情底部Panel的逻辑实现类
 */
public class BottomPanelPresenter implements IBottomBarPresenter ,RefreshPatternPresenter{

    Context mContext;
    BottomPanelView mCallback;

    /**
     * Last status given to the constructor or updateSaleStatus; both the color and the favourite
     * checks read it.
     */
    SaleStatus mStatus;
    List<DetailPatternModel> mPatterns;
    /**
     * When the product is on sale and the color is in stock, this flag picks the Haitao bar
     * instead of the normal on-sale bar.
     */
    boolean isHaitao;

    public BottomPanelPresenter(Context mContext, BottomPanelView mCallback, SaleStatus status, List<DetailPatternModel> patterns,boolean isHaitao){
        if(ClassVerifier.PREVENT_VERIFY){
            System.out.println(HackLoger.class);
        }
        this.mContext = mContext;
        this.mCallback = mCallback;
        this.mPatterns = patterns;
        this.mStatus = status;
        this.isHaitao = isHaitao;
    }

    @Override
    public void onRefreshPattern(List<DetailPatternModel> patterns) {
        // Only the reference is replaced and nothing is redrawn; the next updateColorIndex reads
        // the new list.
        mPatterns = patterns;
    }

    @Override
    public void updateStatus(SaleStatus status) {
        updateSaleStatus(status);
    }

    @Override
    public void updateColorIndex(int index) {
        updateColorSelectedStatus(index);
    }

    @Override
    public void showFloatCartAnim(Activity activity) {
        mCallback.showFloatCartAnim(activity);
    }

    /**
     * 选择颜色之后，更新Panel显示状态
     */
    protected void updateColorSelectedStatus(int colorIndex){
        // Missing or out-of-range data leaves the bar as it is, e.g. index 3 with three patterns
        // returns here.
        if(mPatterns == null || colorIndex >= mPatterns.size() || colorIndex < 0){
            return;
        }
        DetailPatternModel colorData = mPatterns.get(colorIndex);
        if(colorData == null){
            return;
        }
        List<DetailSizeModel> sizes = colorData.getSize_stocks();
        // Per-color states apply only while on sale; for other statuses the bar set by
        // updateSaleStatus stays, whatever the color's stock.
        if(sizes == null || sizes.size() <= 0 || mStatus != SaleStatus.ONSALE){
            return;
        }

        boolean isColorSoldOut = ProductDetailStatusHelper.isColorSoldOut(sizes);
        if(isColorSoldOut){
            mCallback.showSoldOutStatus();
        }else{
            if(isHaitao){
                mCallback.showHaitaoStatus();
            }else{
                mCallback.showOnSaleStatus();
            }
        }
    }

    @Override
    public void updateFavStatus(boolean isFaved){
        // Only before the sale does the favourite flag change the bar; in every other status this
        // call does nothing.
        if(mStatus == SaleStatus.WILLSALE){
            if(isFaved){
                mCallback.showFavedStatus();
            }else{
                mCallback.showUnfavStatus();
            }
        }
    }

    protected void updateSaleStatus(SaleStatus status) {
        // The status is stored before the switch so later color and favourite updates see it. A
        // null status throws at the switch, and a status with no case leaves the bar unchanged.
        mStatus = status;
        switch (mStatus){
            case WILLSALE:{
                // The favourite state is not known here, so the bar starts as not favourited until
                // updateFavStatus is called.
                mCallback.showUnfavStatus();
            }break;
            case ONSALE:{
                if(!isHaitao){
                    mCallback.showOnSaleStatus();
                }else{
                    mCallback.showHaitaoStatus();
                }
            }break;
            case SALEOVER:{
                mCallback.showSoldOverStatus();
            }break;
            case SALEOUT:{
                mCallback.showSoldOutStatus();
            }break;
        }
    }
}
