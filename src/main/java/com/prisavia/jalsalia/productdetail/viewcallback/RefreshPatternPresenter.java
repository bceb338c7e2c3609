/*
 * Receives a refreshed list of DetailPatternModel entries to apply.
 */
package com.prisavia.jalsalia.productdetail.viewcallback;

import com.prisavia.jalsalia.api.model.product.DetailPatternModel;

import java.util.List;

public interface RefreshPatternPresenter {
    void onRefreshPattern(List<DetailPatternModel> modelList);
}
