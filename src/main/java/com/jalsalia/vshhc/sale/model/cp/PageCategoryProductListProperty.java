package com.jalsalia.vshhc.sale.model.cp;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * The 1-6 weizhi_id codes are sent as text; both fenlei ids may stay null.
 */
public class PageCategoryProductListProperty {
    // 二级分类的ID  模块版下可填null
    public String fenlei_id;
    // 三级分类的ID  模块版下可填null
    public String fenlei3_id;
    // 位置ID 1（今日推荐） 2（今日上新） 3（精选套餐） 4（特价清仓） 5列表形式， 6宫格为形式
    public String weizhi_id;

    public PageCategoryProductListProperty() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
