/*
 * Two stock filter states used by StockCondition, which starts at DEFAULT.
 */
package com.jalsalia.vshhc.sale.subcategory;

public enum StockType {HAS, DEFAULT}
