/*
 * Wrapper model that carries the backend-configured ad item alongside the goods list.
 */
package com.jalsalia.vshhc.sale.holder;

import com.jalsalia.vshhc.sale.model.SalesADDataItem;

public class MainExposedGoodModel extends WrapperModel{
    public SalesADDataItem salesADDataItem;//表示后台配置的数据
}
