package com.synerel.sdk.cart.model.entity.cart;

import android.text.TextUtils;

import java.util.List;

/**
 * @description 购物车售卖单元
 */
public class SizeInfo {

    public String gangAoTai;//是否为港奥台商品 必须, 0：非港奥台 1：港台 2：海淘 3 ：保税
    public String brandGangAoTai;//是否高端或海淘品牌必须, 0：非高端 1：高端 2：海淘,
    public String brandId;//品牌ID 必须
    public String areaFreightId;//地区运费Id
    public String cartId;//购物车ID
    public String userId;//用户ID
    public String sizeId;//商品尺码ID 必须
    public String productId;//商品ID
    public String num;//商品购买数量
    public String warehouse;
    public String endPrice;//结束价格 必须
    public String activePrice;//活动价格 必须
    public String addTime;//添加购物车时间
    public String addType;//添加购物车方式
    public GoodsModel productInfo;//商品信息 *
    public String miaosha;//是否是秒杀商品：0表示普通商品，1表示秒杀商品
    public String activeId;//活动ID
    public String activeNo;//参与哪个组活动编号
    public String activeLimitId;//限购ID
    public String weight; //毛重 必须
    public String isGift; //0:普通购买，1:赠品购买
    public String size;//不同色彩不同尺寸描述 必须
    public String returnedGood;//退货描述
    public String stockType;//是否可以再次购买的标识
    public String id;//购物车推荐的SPUId
    public String suiteId;//套装ID
    /**
     * This is a primitive boolean, so it reads false when the field is absent.
     */
    public boolean isFixedPrice;// 是否为锁价商品(true:是)

    public List<PMSModel> activeTipList;//PMS活动类型标签

    /**
     * Only stockType "0" allows buying again. Null or any other value returns false.
     */
    public boolean canReBuy() {
        return "0".equals(stockType);
    }

    /**
     * Any non-empty returnedGood shows the return state; its content is not checked.
     */
    public boolean showReturnState() {
        return !TextUtils.isEmpty(returnedGood);
    }
}
