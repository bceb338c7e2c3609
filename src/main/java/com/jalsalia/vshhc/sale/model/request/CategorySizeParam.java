/*
 * Serializable request parameters for a category size query that narrows by warehouse, stock,
 * brand, labels, label groups, and category ids and names.
 */
package com.jalsalia.vshhc.sale.model.request;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.base.network.params.BaseRequest;

import java.io.Serializable;

public class CategorySizeParam extends BaseRequest implements Serializable {

    public String warehouse;
    public String hasStock;
    public String brandId;
    public String brandStoreSn;
    public String labelNames;

    public String brandLabelNames;
    public String labelGroupNames;
    public String brandLabelGroupNames;

    public String exhibitionCateIdThree;//搜索主题ID
    /**
     * Category ids run from level three down to level one, and each has a matching name field
     * below.
     */
    public String cateIdThree;
    public String cateIdTwo;
    public String cateIdOne;

    public String cateNameThree;
    public String cateNameTwo;
    public String cateNameOne;

    public CategorySizeParam() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
