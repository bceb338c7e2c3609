/*
 * Serializable holder of a title and three BoxChildModel text entries, each with its own show flag
 * and message, so callers must check each entry separately.
 */
package com.jalsalia.vshhc.sale.model.response;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;

public class BoxCategoryModel implements Serializable {
    public BoxChildModel message1; //支持退货相关文案
    public BoxChildModel message2;//假一赔三相关文案
    public BoxChildModel message3;//不参与分期免息相关文案
    public String title;

    public BoxCategoryModel() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
