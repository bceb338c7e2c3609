/*
 * Holds one purchase-list product in public fields on top of SimpleTable. Some fields also have
 * getters and setters, but brand_id, product_id, product_name, jalsalia_price, sell_time_from,
 * sell_time_to, market_price, agio and small_image have none, so code reads and writes those
 * directly.
 */
package com.prisavia.jalsalia.model;

import com.jalsalia.sdk.middleware.model.club.ProductImageResult;

import java.io.Serializable;
import java.util.LinkedList;

public class PurchaseResult extends SimpleTable implements Serializable
{
    public String brand_id;
    public String product_id;
    public String product_name;
    public String jalsalia_price;
    /**
     * getImg_pre and setImg_pre pass this same list object, so edits made through either are
     * shared.
     */
    public LinkedList<ProductImageResult> img_pre;
    public String sell_time_from;
    public String sell_time_to;
    public String market_price;
    public String agio;
    public String small_image;
    /**
     * Counts and flags are Strings too; sell_num must be parsed before any arithmetic.
     */
    public String sale_out;
    public String title_small;
    public String sell_num;
    public String mobile_merchandise_image;
    public String single_cover_image;
    public String sequence_top;
    public String seo_keyword;
    /**
     * Kept as a String; its value is not interpreted anywhere in this class.
     */
    public String air_forbit;
    
    
    public String getSale_out()
    {
        return sale_out;
    }

    public void setSale_out(String sale_out)
    {
        this.sale_out = sale_out;
    }

    public String getTitle_small()
    {
        return title_small;
    }

    public void setTitle_small(String title_small)
    {
        this.title_small = title_small;
    }

    public String getSell_num()
    {
        return sell_num;
    }

    public void setSell_num(String sell_num)
    {
        this.sell_num = sell_num;
    }

    public String getSingle_cover_image()
    {
        return single_cover_image;
    }

    public void setSingle_cover_image(String single_cover_image)
    {
        this.single_cover_image = single_cover_image;
    }
    
    public String getMobile_merchandise_image()
    {
        return mobile_merchandise_image;
    }

    public void setMobile_merchandise_image(String mobile_merchandise_image)
    {
        this.mobile_merchandise_image = mobile_merchandise_image;
    }

    
    
    public String getAir_forbit()
    {
        return air_forbit;
    }

    public void setAir_forbit(String air_forbit)
    {
        this.air_forbit = air_forbit;
    }

    public void setSeo_keyword(String seo_keyword)
    {
        this.seo_keyword = seo_keyword;
    }

    public String getSeo_keyword()
    {
        return seo_keyword;
    }
    
    public String getSequence_top()
    {
        return sequence_top;
    }

    /**
     * The parameter is named sequenceTop but writes sequence_top, the field getSequence_top reads.
     */
    public void setSequence_top(String sequenceTop)
    {
        this.sequence_top = sequenceTop;
    }
    
    /**
     *  主图
     * @return
     */
    public LinkedList<ProductImageResult> getImg_pre()
    {
        return img_pre;
    }

    public void setImg_pre(LinkedList<ProductImageResult> img_pre)
    {
        this.img_pre = img_pre;
    }
}
