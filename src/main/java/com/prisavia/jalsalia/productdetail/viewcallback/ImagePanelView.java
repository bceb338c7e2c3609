/*
 * View contract for the image gallery: showImages takes image URLs plus a thumbnail list, sale
 * icons follow the sale state, and four methods place text at the image corners.
 */
package com.prisavia.jalsalia.productdetail.viewcallback;

import java.util.ArrayList;

public interface ImagePanelView {
    void showImages(ArrayList<String> urls, ArrayList<String> thumb);

    void hideSaleIcon();

    void showSaleOutIcon();

    void showSaleOverIcon();

    void showIndicator(boolean isShow);

    void showLeftTopSuperScript(String desc);

    void showRightTopSuperScript(String desc);

    void showLeftBottomSuperScript(String desc);

    void showRightBottomSuperScript(String desc);
}
