package com.prisavia.jalsalia.purchasenew;

/** 
* @ClassName: SaleStatu 

* @Description: 商品销售状态
 */
public enum SaleStatu {
  /**商品在售中*/ONSALE,
  /**商品未开售*/WILLSALE,
  /**商品已结束*/SALEOVER,
  /**商品已抢光*/SALEOUT
}
