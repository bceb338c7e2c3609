/*
 * Row model for the return-goods list: each ReturnGoodsListData pairs a view-type constant with a
 * payload object whose class depends on that type. ReturnGoodsListAdapterDataTransfer builds these
 * rows. It uses SectionData for headers, ReturnableGoodsItemData and UnReturnableGoodsItemData for
 * goods, and null for the empty placeholder and the refund row.
 */
package com.synerel.sdk.returngoods.ui.adapter;

import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.returngoods.model.entity.ReturnGoodsList;

import java.util.List;

/**
 * 商品列表数据模型
 */
public class ReturnGoodsListData
{
    /**
     * The types run from 0 to 6 with no gaps, so TYPE_COUNT equals the number of types. A new type
     * needs the next free value, and TYPE_COUNT must be raised to match.
     */
    public static final int TYPE_RETURNABLE_SECTION = 0;
    public static final int TYPE_RETURNABLE_EMPTY = 1;
    public static final int TYPE_UNRETURNABLE_SECTION = 2;
    public static final int TYPE_GOODS_RETURNABLE = 3;
    public static final int TYPE_GOODS_UNRETURNABLE = 4;
    public static final int TYPE_GOODS_RETURN_MONEY = 5;
    public static final int TYPE_GOODS_SPACEHOLDER = 6;
    public static final int TYPE_COUNT = 7;

    public int type;
    /**
     * Callers cast this field according to type, so a payload that doesn't match its type fails
     * with ClassCastException at the cast.
     */
    public Object data;

    public ReturnGoodsListData()
    {
        if (ClassVerifier.PREVENT_VERIFY)
        {
            System.out.println(HackLoger.class);
        }
    }

    public ReturnGoodsListData(int type, Object data)
    {
        this.type = type;
        this.data = data;
    }

    public static class SectionData
    {
        public String title;

        public SectionData()
        {
            if (ClassVerifier.PREVENT_VERIFY)
            {
                System.out.println(HackLoger.class);
            }
        }

        public SectionData(String title)
        {
            this.title = title;
        }

    }

    public static class ReturnableGoodsItemData
    {
        public SizeInfo productSizeInfo;
        /**
         * Parsed from productSizeInfo.num, with 1 passed as the NumberUtils.getInt fallback.
         */
        public int totalNumber;
        /**
         * Starts equal to totalNumber, so a new row defaults to returning the whole quantity.
         */
        public int returnNumber;
        public List<ReturnGoodsList.ReturnReason> reasonList;
        /**
         * Stays null until a reason is chosen; hasSelectedReturnableGoods counts any non-null
         * value as a selection.
         */
        public ReturnGoodsList.ReturnReason returnReason;

        public ReturnableGoodsItemData()
        {
            if (ClassVerifier.PREVENT_VERIFY)
            {
                System.out.println(HackLoger.class);
            }
        }

        public ReturnableGoodsItemData(SizeInfo sizeInfo, List<ReturnGoodsList.ReturnReason> reasonList)
        {
            this.productSizeInfo = sizeInfo;
            this.reasonList = reasonList;
            // productSizeInfo must be non-null here, because num is read from it.
            totalNumber = NumberUtils.getInt(productSizeInfo.num, 1);
            returnNumber = totalNumber;
        }
    }

    public static class UnReturnableGoodsItemData
    {
        public SizeInfo productSizeInfo;

        public UnReturnableGoodsItemData()
        {
            if (ClassVerifier.PREVENT_VERIFY)
            {
                System.out.println(HackLoger.class);
            }
        }

        public UnReturnableGoodsItemData(SizeInfo sizeInfo)
        {
            this.productSizeInfo = sizeInfo;
        }
    }
}
