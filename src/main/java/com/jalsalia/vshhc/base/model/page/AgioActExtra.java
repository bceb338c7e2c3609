/*
 * Page extra carrying one SalesADDataItem along with the inherited page tag.
 */
package com.jalsalia.vshhc.base.model.page;

import com.jalsalia.vshhc.sale.model.SalesADDataItem;

public class AgioActExtra extends BaseExtra {

    public SalesADDataItem mADataItem;

}
