/*
 * One-method contract asking the implementer to load further content.
 */
package com.prisavia.jalsalia.productdetail.viewcallback;

public interface DetailLoadMoreView {
    void loadMore();
}
