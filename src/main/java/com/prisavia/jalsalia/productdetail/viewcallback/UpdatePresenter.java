/*
 * Lets a presenter react when the sale status or the selected color index changes.
 */
package com.prisavia.jalsalia.productdetail.viewcallback;

import com.prisavia.jalsalia.api.model.product.SaleStatus;

public interface UpdatePresenter {
    public void updateStatus(SaleStatus status);

    public void updateColorIndex(int colorIndex);
}
