/*
 * Builds and tracks the color selector on the product detail page. showColorView fills
 * ColorPanelView with one item per pattern, greys out colors that can't be chosen, picks a
 * starting color and reports it through the select listener. It hides the panel when there is no
 * list or only one color. Clicks come back to onClick, which moves the highlight, stores
 * mCurrentIndex and reports the switch from the previous color sn to the new one. mCurrentIndex
 * and mFromColorSn are the state shared by rendering, status updates and click statistics.
 */
package com.prisavia.jalsalia.productdetail.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.prisavia.jalsalia.api.model.product.DetailPatternModel;
import com.prisavia.jalsalia.api.model.product.SaleStatus;
import com.prisavia.jalsalia.productdetail.ProductDetailCPHelper;
import com.prisavia.jalsalia.productdetail.ProductDetailStatusHelper;
import com.prisavia.jalsalia.productdetail.viewcallback.ColorPanelView;
import com.prisavia.jalsalia.productdetail.viewcallback.RefreshPatternPresenter;
import com.prisavia.jalsalia.productdetail.viewcallback.UpdatePresenter;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.List;

/**
 * 商品详情中颜色Panel的逻辑控制类
 */
public class ColorPanelPresenter implements View.OnClickListener, UpdatePresenter, RefreshPatternPresenter{
    Context mContext;
    ColorPanelView mCallback;

    SaleStatus mStatus;
    List<DetailPatternModel> mPatterns;
    /**
     * Index of the color last reported to the select listener; updateStatus redraws the panel with
     * it.
     */
    int mCurrentIndex = 0;
    /**
     * Sn of the currently selected color, used as the from side of the next color switch report.
     */
    String mFromColorSn;

    public ColorPanelPresenter(Context context, ColorPanelView callback, List<DetailPatternModel> patterns, SaleStatus status){
        if(ClassVerifier.PREVENT_VERIFY){
            System.out.println(HackLoger.class);
        }
        this.mContext = context;
        this.mCallback = callback;
        this.mPatterns = patterns;
        this.mStatus = status;
    }

    @Override
    public void onRefreshPattern(List<DetailPatternModel> models) {
        this.mPatterns = models;
    }

    @Override
    public void updateStatus(SaleStatus status) {
        mStatus = status;
        // The whole panel is rebuilt so that disabled items follow the new status.
        showColorView(mCurrentIndex);
    }

    @Override
    public void updateColorIndex(int index) {
    }

    protected int findColorIndexBySn(String colorSn){
        // Stays -1 when the sn is empty, the list is missing or empty, or no pattern matches;
        // showColorView then keeps its default color.
        int findColorIndex = -1;
        if(!TextUtils.isEmpty(colorSn) && mPatterns != null && !mPatterns.isEmpty()){
            for(int i = 0;i<mPatterns.size();i++){
                DetailPatternModel color = mPatterns.get(i);
                if(color != null && colorSn.equals(color.getSn())){
                    findColorIndex = i;
                    break;
                }
            }
        }
        return findColorIndex;
    }

    public void showColorView(String colorSn){
        int initColorIndex = findColorIndexBySn(colorSn);
        showColorView(initColorIndex);
    }

    public void showColorView(int colorIndex) {
        boolean showColorPanel = mPatterns != null;
        if(!showColorPanel){
            mCallback.setVisible(false);
        }else if(mPatterns.size() > 1){
            mCallback.clearViews();
            mCallback.setVisible(true);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each item is capped at a third of the screen width minus 60dp, e.g. a 1080px screen
            // at 3x density gives (1080 - 180) / 3 = 300px.
            int maxWidth = (AndroidUtils.getDisplayWidth() - Utils.dip2px(mContext, 60)) / 3;
            boolean isPreColorSoldOut = true;
            boolean findValidIndex = false;
            int validIndex = 0;
            for (int i = 0; i < mPatterns.size(); ++i) {
                boolean isColorSoldOut = ProductDetailStatusHelper.isColorSoldOut(mPatterns.get(i).getSize_stocks());

                // Sold-out colors stay selectable before the sale starts, and once the sale is
                // over every color is disabled.
                boolean disableColor = (isColorSoldOut && mStatus != SaleStatus.WILLSALE) || mStatus == SaleStatus.SALEOVER;

                mCallback.addSizeItem(mPatterns.get(i).getColor(), i, this, lp, maxWidth, disableColor);

                if(mStatus == SaleStatus.ONSALE) {
                    // While on sale this picks the first color that is not sold out, since every
                    // color before it is sold out and isPreColorSoldOut is still true there. For
                    // example, [sold out, sold out, in stock] gives 2. If all are sold out, or the
                    // status is not ONSALE, the default stays 0.
                    if (!isColorSoldOut && isPreColorSoldOut && validIndex == 0 && !findValidIndex) {
                        validIndex = i;
                        findValidIndex = true;
                    }
                }
                isPreColorSoldOut = isColorSoldOut;
            }

            // A requested index replaces the default only when it is above 0 and in range, so 0
            // and the -1 of an unknown sn both keep the computed default.
            if(colorIndex > 0 && colorIndex < mPatterns.size()){
                validIndex = colorIndex;
            }
            callbackColorSelectListener(validIndex);
            mCallback.setSelectState(validIndex);
            saveLastColorSn(validIndex);
        }else if(mPatterns.size() == 1){
            // A single color needs no choice, so the panel is hidden but color 0 is still
            // reported. An empty list matches no branch and changes nothing.
            mCallback.setVisible(false);
            callbackColorSelectListener(0);
            saveLastColorSn(0);
        }
    }

    /**
     * Both rendering and clicks select through here, so mCurrentIndex always matches the color
     * last reported.
     */
    protected void callbackColorSelectListener(int index) {
        mCurrentIndex = index;
        mCallback.callSelectListener(index);
    }

    protected void saveLastColorSn(int index) {
        // Callers reach this only with a non-empty list, so only the upper bound is checked.
        if(index < mPatterns.size()){
            mFromColorSn = mPatterns.get(index).getSn();
        }
    }

    @Override
    public void onClick(View v) {
        // Only views tagged with an Integer index count as color items; any other tag is ignored.
        if(v.getTag() instanceof Integer){
            int nowIndex = (Integer)v.getTag();
            int preIndex  =  mCurrentIndex;
            // A click on the color already selected does nothing and sends no statistics.
            if(nowIndex != preIndex){
                mCallback.updateLastSelectStatus(preIndex);
                mCallback.updateNowSelectStatus( nowIndex);
                callbackColorSelectListener(nowIndex);

                if(mPatterns != null && nowIndex < mPatterns.size()){
                    String toColorSn = mPatterns.get(nowIndex).getSn();
                    // Reports the switch from the previous color sn to the new one, then makes the
                    // new sn the from side of the next switch.
                    ProductDetailCPHelper.getInstance().selectColor(mFromColorSn, toColorSn);
                    mFromColorSn = toColorSn;
                }
            }
        }
    }
}
