/*
 * Holds one purchase item's detail as plain Serializable fields: sale state, name, two prices, a
 * sale time window, a preview image, a description and its images. Every value, prices and times
 * included, is a String, so callers must parse them before use.
 */
package com.prisavia.jalsalia.model;

import java.io.Serializable;

public class PurchaseDetailResult implements Serializable
{
    /**
     * Fixed at 1, so serialized instances stay readable across builds only while the field set
     * remains compatible.
     */
    private static final long serialVersionUID = 1L;

    private String sale_out;
    private String product_name;
    /**
     * Prices arrive as text; nothing here checks that they are numeric or non-null.
     */
    private String jalsalia_price;
    private String market_price;
    private String sell_time_from;
    private String sell_time_to;
    private String little_image;// 预览图片
    private String descript;
    /**
     * The setter keeps, and the getter returns, the very array passed in, so changing its elements
     * changes this object too.
     */
    private String[] descript_image;

    public String getSale_out()
    {
        return sale_out;
    }

    public void setSale_out(String sale_out)
    {
        this.sale_out = sale_out;
    }

    public String getProduct_name()
    {
        return product_name;
    }

    public void setProduct_name(String product_name)
    {
        this.product_name = product_name;
    }

    public String getJalsalia_price()
    {
        return jalsalia_price;
    }

    public void setJalsalia_price(String jalsalia_price)
    {
        this.jalsalia_price = jalsalia_price;
    }

    public String getMarket_price()
    {
        return market_price;
    }

    public void setMarket_price(String market_price)
    {
        this.market_price = market_price;
    }

    public String getSell_time_from()
    {
        return sell_time_from;
    }

    public void setSell_time_from(String sell_time_from)
    {
        this.sell_time_from = sell_time_from;
    }

    public String getSell_time_to()
    {
        return sell_time_to;
    }

    public void setSell_time_to(String sell_time_to)
    {
        this.sell_time_to = sell_time_to;
    }

    public String getLittle_image()
    {
        return little_image;
    }

    public void setLittle_image(String little_image)
    {
        this.little_image = little_image;
    }

    public String getDescript()
    {
        return descript;
    }

    public void setDescript(String descript)
    {
        this.descript = descript;
    }

    public String[] getDescript_image()
    {
        return descript_image;
    }

    public void setDescript_image(String[] descript_image)
    {
        this.descript_image = descript_image;
    }

}
