package com.jalsalia.vshhc.sale.holder;

/**
 * 主会场中 单个item holder 需要的wrapper
 */
public class MainSingleWrapperModel extends WrapperModel {

    public boolean hasExposedGood;//是否已经添加了曝光商品数据
}
