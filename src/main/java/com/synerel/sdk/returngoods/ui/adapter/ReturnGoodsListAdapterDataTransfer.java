/*
 * Builds the flat row list for the return-goods screen from a ReturnGoodsList response. transfer
 * clears both buffers, then transferReturnable sorts each backGoods entry into returnable or
 * unreturnable rows. Each row is paired with the matching SizeInfo from the current order, and
 * returnable rows also get a reason list. transfer then lays out section headers, an empty
 * placeholder, a refund row and the goods rows. The buffers keep their contents after transfer, so
 * the getters and hasSelectedReturnableGoods read the state of the last call.
 */
package com.synerel.sdk.returngoods.ui.adapter;

import android.content.Context;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.returngoods.model.entity.ReturnGoodsList;

import java.util.ArrayList;
import java.util.List;

public class ReturnGoodsListAdapterDataTransfer
{
    /**
     * The same list instances are cleared and refilled on every transfer, and the getters return
     * these instances rather than copies.
     */
    public final List<ReturnGoodsListData> mTempReturnableData;
    public final List<ReturnGoodsListData> mTempUnReturnableData;

    public ReturnGoodsListAdapterDataTransfer()
    {
        if (ClassVerifier.PREVENT_VERIFY)
        {
            System.out.println(HackLoger.class);
        }
        mTempReturnableData = new ArrayList<>();
        mTempUnReturnableData = new ArrayList<>();
    }

    public List<ReturnGoodsListData> getReturnableData()
    {
        return mTempReturnableData;
    }

    public List<ReturnGoodsListData> getUnReturnableData()
    {
        return mTempUnReturnableData;
    }

    public void reset()
    {
        mTempReturnableData.clear();
        mTempUnReturnableData.clear();
    }

    /**
     * Returns null when neither buffer gets a row, which includes a null returnGoodsList. Example:
     * 2 returnable and 1 unreturnable goods give [returnable section, r1, r2, refund row,
     * unreturnable section, u1]. 0 returnable and 1 unreturnable give [returnable-empty,
     * unreturnable section, u1].
     */
    public List<ReturnGoodsListData> transfer(Context context, ReturnGoodsList returnGoodsList)
    {
        List<ReturnGoodsListData> result = null;

        // Clearing first keeps rows from an earlier call from piling up, because
        // transferReturnable only appends.
        reset();
        transferReturnable(returnGoodsList);

        if (!getReturnableData().isEmpty() || !getUnReturnableData().isEmpty())
        {
            result = new ArrayList<ReturnGoodsListData>(getReturnableData().size() + getUnReturnableData().size() + 2);
            // Captured once because it decides both whether a header or a placeholder is added and
            // whether the refund row is added.
            boolean flag_returnable_empty = getReturnableData().isEmpty();

            if (!flag_returnable_empty)
            {
                // 可退商品标题
                result.add(new ReturnGoodsListData(ReturnGoodsListData.TYPE_RETURNABLE_SECTION, new ReturnGoodsListData.SectionData(context.getString(R.string.return_goodslist_returnable_section_label))));
                // 可退商品列表
                result.addAll(getReturnableData());
            } else
            {
                // 可退商品列表为空
                result.add(new ReturnGoodsListData(ReturnGoodsListData.TYPE_RETURNABLE_EMPTY, null));
            }
            // 增加退款信息
            if (!flag_returnable_empty && returnGoodsList != null)
            {
                // 退款信息
                result.add(new ReturnGoodsListData(ReturnGoodsListData.TYPE_GOODS_RETURN_MONEY, null));
            }
            // The unreturnable section is left out entirely when it is empty; unlike the
            // returnable side, it gets no placeholder row.
            if (!getUnReturnableData().isEmpty())
            {
                // 不可退商品标题
                result.add(new ReturnGoodsListData(ReturnGoodsListData.TYPE_UNRETURNABLE_SECTION, new ReturnGoodsListData.SectionData(context.getString(R.string.return_goodslist_unreturnable_section_label))));
                // 不可退商品列表
                result.addAll(getUnReturnableData());
            }

        }
        return result;
    }

    /**
     * Returns true as soon as one returnable row has a non-null returnReason, and false for an
     * empty buffer. Each element can be cast because transferReturnable puts only
     * ReturnableGoodsItemData rows into this buffer.
     */
    public boolean hasSelectedReturnableGoods()
    {
        boolean flag = false;
        List<ReturnGoodsListData> returnGoodsListDataList = getReturnableData();
        int goodListCount = returnGoodsListDataList == null ? 0 : returnGoodsListDataList.size();
        for (int i = 0; i < goodListCount; i++)
        {
            ReturnGoodsListData.ReturnableGoodsItemData returnableGoodsItemData = (ReturnGoodsListData.ReturnableGoodsItemData) returnGoodsListDataList.get(i).data;
            if (returnableGoodsItemData.returnReason != null)
            {
                flag = true;
                break;
            }

        }
        return flag;
    }

    /**
     * Adds nothing when the response, its backGoodsList, or that list's contents are null or
     * empty.
     */
    protected void transferReturnable(ReturnGoodsList returnGoodsList)
    {
        if (returnGoodsList != null && returnGoodsList.backGoodsList != null && !returnGoodsList.backGoodsList.isEmpty())
        {
            for (int i = 0; i < returnGoodsList.backGoodsList.size(); i++)
            {
                ReturnGoodsList.BackGoods backGoods = returnGoodsList.backGoodsList.get(i);
                // Looked up before the branch, so both row kinds carry the order's SizeInfo. A goods
                // id that is not in the current order has none and gets no row.
                SizeInfo sizeInfo = findSizeInfo(backGoods.goodsId);
                if (sizeInfo == null)
                {
                    continue;
                }
                if (backGoods.canBackGoods)
                {
                    // Reasons are matched by the product's cateId taken from the SizeInfo, not by
                    // the goods id.
                    mTempReturnableData.add(new ReturnGoodsListData(ReturnGoodsListData.TYPE_GOODS_RETURNABLE, new ReturnGoodsListData.ReturnableGoodsItemData(sizeInfo, findReturnReason(sizeInfo.productInfo.cateId, returnGoodsList))));
                } else
                {
                    mTempUnReturnableData.add(new ReturnGoodsListData(ReturnGoodsListData.TYPE_GOODS_UNRETURNABLE, new ReturnGoodsListData.UnReturnableGoodsItemData(sizeInfo)));
                }
            }
        }
    }

    /**
     * Searches the current order's productList in order and returns the first entry whose
     * productInfo.id equals goodsId. Any exception, such as a missing current order or a null
     * list, makes it return null. An exception on a single entry only skips that entry.
     */
    protected SizeInfo findSizeInfo(String goodsId)
    {
        try
        {
            Order order = OrderCreator.getOrderController().getCurrentOrder();
            List<SizeInfo> sizeInfoList = order.productList;
            SizeInfo sizeInfo = null;
            for (int i = 0; i < sizeInfoList.size(); i++)
            {
                try
                {
                    sizeInfo = sizeInfoList.get(i);
                    if (goodsId.equals(sizeInfo.productInfo.id))
                    {
                        return sizeInfo;
                    }
                } catch (Exception ignored)
                {
                }
            }
        } catch (Exception ignored)
        {
        }
        return null;
    }

    /**
     * Tries oldCateBackReasonList first, then nCateBackReasonList, both matched by category id. If
     * neither matches, it uses the reasonList of the first commonCateBackReasonList entry, and
     * otherwise returns null. Example: a cateId missing from both category lists, with a non-empty
     * common list, gets common[0].reasonList.
     */
    protected List<ReturnGoodsList.ReturnReason> findReturnReason(String cartId, ReturnGoodsList returnGoodsList)
    {
        List<ReturnGoodsList.ReturnReason> ret = findReturnReasonFromTarget(cartId, returnGoodsList.oldCateBackReasonList);
        if (ret == null)
        {
            ret = findReturnReasonFromTarget(cartId, returnGoodsList.nCateBackReasonList);
            if (ret == null)
            {
                if ((returnGoodsList.commonCateBackReasonList != null) && (!returnGoodsList.commonCateBackReasonList.isEmpty()))
                    ret = returnGoodsList.commonCateBackReasonList.get(0).reasonList;
            }
        }
        return ret;
    }

    /**
     * Returns the reasonList of the first entry whose cateId equals cartId. It returns null for a
     * null list, an empty list or no match. A matching entry with a null reasonList also gives
     * null, so findReturnReason falls through to the next source.
     */
    protected List<ReturnGoodsList.ReturnReason> findReturnReasonFromTarget(String cartId, List<ReturnGoodsList.CateBackReasonList> cateBackReasonList)
    {
        ReturnGoodsList.CateBackReasonList cateBackReasonListData = null;
        if (cateBackReasonList != null && !cateBackReasonList.isEmpty())
        {
            for (int i = 0; i < cateBackReasonList.size(); i++)
            {
                cateBackReasonListData = cateBackReasonList.get(i);
                // 按分类id匹配退货原因
                if (cartId.equals(cateBackReasonListData.cateId))
                {
                    return cateBackReasonListData.reasonList;
                }
            }
        }
        return null;
    }
}
