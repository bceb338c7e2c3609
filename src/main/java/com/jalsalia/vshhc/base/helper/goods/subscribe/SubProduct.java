/*
 * One subscription record; GoodsSubscribeHelper parses sizeId as its integer key and drops records
 * whose sendStatus is "2".
 */
package com.jalsalia.vshhc.base.helper.goods.subscribe;

import com.jalsalia.vshhc.base.network.results.BaseResponse;

public class SubProduct extends BaseResponse{
    public String appId;

    public String brandId;

    public String createTime;

    public String goodsId;

    public String id;

    public String sendStatus;

    public String sizeId;

    public String updateTime;

    public String userId;
}
