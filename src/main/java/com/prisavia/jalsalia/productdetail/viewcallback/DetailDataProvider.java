/*
 * Supplies the current product result with its selection context (provideColorSn, origin, brand
 * flag), and lets callers trigger a pattern refresh.
 */
package com.prisavia.jalsalia.productdetail.viewcallback;

import com.prisavia.jalsalia.api.model.product.ProductDetailResult;

public interface DetailDataProvider {
    ProductDetailResult provideProductResult();
    
    String provideColorSn();
    
    String provideOrigin();
    
    boolean provideFromBrand();
    
    void executeRefreshPattern();
}
