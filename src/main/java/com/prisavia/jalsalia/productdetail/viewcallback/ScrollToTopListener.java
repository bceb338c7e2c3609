/*
 * One callback asking the implementer to scroll its content back to the top.
 */
package com.prisavia.jalsalia.productdetail.viewcallback;

public interface ScrollToTopListener {
    void scrollToTop();
}
