/*
 * Category tree node that holds display fields, an advertisement item and a nested list of child
 * nodes of this same type.
 */
package com.prisavia.jalsalia.api.model;

import com.synerel.sdk.advertise.model.entity.AdvertisementItem;

import java.util.List;

public class CategoryEntity {
    public String categoryId;
    public String parentName;
    public String name;
    public String imageURL;
    public String desc;
    public String link;
    public AdvertisementItem ad;
    public List<CategoryEntity> subCategories;
}
