/*
 * Fragment-side view contract with size, countdown, refresh and share hooks. Because it extends
 * ScrollToTopListener, every implementation must also supply scrollToTop.
 */
package com.prisavia.jalsalia.productdetail.viewcallback;

import com.prisavia.jalsalia.api.model.product.DetailPatternModel;

import java.util.List;

public interface DetailFragmentView extends ScrollToTopListener{
    boolean hasSelectSize();

    void onCountDownEnd();
    
    void onTick(long timer);
    
    void onRefreshPattern(List<DetailPatternModel> modelList);
    
    void startToShare();
}
