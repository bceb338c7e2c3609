/*
 * Turns a SKU result into parallel arrays of names, stock counts and ids plus a list of mark
 * indexes through the static buildSkuData factory. The sale status is held alongside but is set
 * only through its setter.
 */
package com.prisavia.jalsalia.model;

import com.prisavia.jalsalia.purchasenew.SaleStatu;
import com.jalsalia.sdk.middleware.model.coupongou.SkuResult;
import com.jalsalia.sdk.middleware.model.coupongou.SkuResultItem;

import java.util.ArrayList;

/**
 * Sku展示相关属性及方法
 *
 */
public class SkuDataHolder
{
    /**
     * skuNames, skuLeaves and ids are parallel: index i in each comes from the same size entry.
     */
    String[] skuNames;
    int[] skuLeaves;
    int[] ids;
    ArrayList<Integer> markIndexs;
    SaleStatu saleStatu;

    public String[] getSkuNames()
    {
        return skuNames;
    }

    public void setSkuNames(String[] skuNames)
    {
        this.skuNames = skuNames;
    }

    public int[] getSkuLeaves()
    {
        return skuLeaves;
    }

    public void setSkuLeaves(int[] skuLeaves)
    {
        this.skuLeaves = skuLeaves;
    }

    public int[] getIds()
    {
        return ids;
    }

    public void setIds(int[] ids)
    {
        this.ids = ids;
    }

    public ArrayList<Integer> getMarkIndexs()
    {
        return markIndexs;
    }

    public void setMarkIndexs(ArrayList<Integer> markIndexs)
    {
        this.markIndexs = markIndexs;
    }
    public SaleStatu getSaleStatu()
    {
        return saleStatu;
    }
    public void setSaleStatu(SaleStatu saleStatu)
    {
        this.saleStatu = saleStatu;
    }

    public static SkuDataHolder buildSkuData(SkuResult skuResult)
    {
        SkuDataHolder holder = new SkuDataHolder();
        // A null input, a null size list or an empty one all yield null, so callers must
        // null-check the result instead of expecting an empty holder.
        if (null == skuResult || skuResult.getSizes() == null)
        {
            holder = null;
        }
        else if (skuResult.getSizes().size() == 0)
        {
            holder = null;
        }
        else
        {
            String[] skuNames = new String[skuResult.getSizes().size()];
            int[] skuLeaves = new int[skuNames.length];
            int[] ids = new int[skuNames.length];
            // For three sizes the arrays have length 3, and i = 1 copies the second item's name,
            // stock and id into slot 1 of each.
            for (int i = 0; i < skuNames.length; i++)
            {
                SkuResultItem item = skuResult.getSizes().get(i);
                skuNames[i] = item.getName();
                skuLeaves[i] = item.getStock();
                ids[i] = item.getId();
            }
            holder.setIds(ids);
            holder.setSkuNames(skuNames);
            holder.setSkuLeaves(skuLeaves);
            // The holder keeps this same list object, not a copy, and it may be null; saleStatu is
            // left unset here.
            holder.setMarkIndexs(skuResult.mark_indexs);
        }
        return holder;
    }
}
