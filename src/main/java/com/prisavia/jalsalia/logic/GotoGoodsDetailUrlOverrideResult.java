/*
 * Result identifying a goods item by brand id, goods id and goods type, and also carrying a title
 * and optional from and ware values. equals and hashCode use only the three ints, so results that
 * differ only in title, from or ware compare equal and share a hash.
 */
package com.prisavia.jalsalia.logic;

public class GotoGoodsDetailUrlOverrideResult implements UrlOverrideResult {

    private int brandId;

    private int goodsId;

    private int goodsType;

    private String goodsTitle;

    private String from;

    private String ware;

    public GotoGoodsDetailUrlOverrideResult(int brandId, int goodsId, int goodsType, String goodsTitle) {
        // The four-argument form leaves from and ware null.
        this(brandId, goodsId, goodsType, goodsTitle, null, null);
    }

    public GotoGoodsDetailUrlOverrideResult(int brandId, int goodsId, int goodsType, String goodsTitle, String from, String ware) {
        this.brandId = brandId;
        this.goodsId = goodsId;
        this.goodsType = goodsType;
        this.goodsTitle = goodsTitle;
        this.from = from;
        this.ware = ware;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getWare() {
        return ware;
    }

    public void setWare(String ware) {
        this.ware = ware;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GotoGoodsDetailUrlOverrideResult)) return false;

        GotoGoodsDetailUrlOverrideResult that = (GotoGoodsDetailUrlOverrideResult) o;

        // Compares only the three ints; goodsTitle, from and ware play no part in equality.
        if (brandId != that.brandId) return false;
        if (goodsId != that.goodsId) return false;
        if (goodsType != that.goodsType) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Example: brandId 1, goodsId 2, goodsType 3 gives 1, then 31 * 1 + 2 = 33, then 31 * 33 +
        // 3 = 1026.
        int result = brandId;
        result = 31 * result + goodsId;
        result = 31 * result + goodsType;
        return result;
    }
}
