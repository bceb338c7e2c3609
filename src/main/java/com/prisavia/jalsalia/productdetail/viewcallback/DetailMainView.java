/*
 * Contract for the detail host screen. It receives the BottomPanelPresenter, switches between
 * content, error and loading states, and adds content fragments. It also relays countdown ticks
 * and the countdown end, and returns the BottomPanelView that presenters drive.
 */
package com.prisavia.jalsalia.productdetail.viewcallback;

import android.support.v4.app.Fragment;

import com.prisavia.jalsalia.api.model.product.DetailPatternModel;
import com.prisavia.jalsalia.productdetail.presenter.BottomPanelPresenter;

import java.util.List;

public interface DetailMainView {
    void initBottomPanelPresenter(BottomPanelPresenter bottomPresenter);
    
    void onShowDetail();

    void onShowError();

    void onShowLoading();
    
    void onRefreshDataSuccess(List<DetailPatternModel> modelList);
    
    void onClearView();

    void onAddDetailMore(Fragment fragment);
    
    void onAddDetailContent(Fragment fragment);

    void onCountDownEnd();

    void onTick(long millisUntilFinished);
    
    BottomPanelView provideBottomView();
}
