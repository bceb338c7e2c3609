/*
 * Holds one image URL string, read with getImageUrl and written with setIImageUrl.
 */
package com.jalsalia.sdk.middleware.newmodel.productdetail.entity;

public class DetailImageModel
{

    private String image_url;

    public String getImageUrl()
    {
        return image_url;
    }

    public void setIImageUrl(String image_url)
    {
        this.image_url = image_url;
    }

}
