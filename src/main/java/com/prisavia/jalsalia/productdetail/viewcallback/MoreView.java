/*
 * Single callback telling the view whether more content exists.
 */
package com.prisavia.jalsalia.productdetail.viewcallback;

public interface MoreView {
    void onShowMore(boolean more);
}
