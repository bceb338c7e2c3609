/*
 * Plain holder for four strings of item detail text, each with its own getter and setter and no
 * checks. ProductDetailResult.getInfos reads accessory_info and sale_service from it, but only
 * when its item_detail is non-null, to add the accessory and after-sales rows.
 */
package com.jalsalia.sdk.middleware.newmodel.productdetail.entity;

/**
 * 商品说明
 */
public class DetailItemDetailModel
{

    private String description;

    private String sale_service;

    /**
     * An empty or null value here means getInfos adds no accessory row.
     */
    private String accessory_info;

    private String video_url;

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getSale_service()
    {
        return sale_service;
    }

    public void setSale_service(String sale_service)
    {
        this.sale_service = sale_service;
    }

    public String getAccessory_info()
    {
        return accessory_info;
    }

    public void setAccessory_info(String accessory_info)
    {
        this.accessory_info = accessory_info;
    }

    public String getVideo_url()
    {
        return video_url;
    }

    public void setVideo_url(String video_url)
    {
        this.video_url = video_url;
    }

}
