/*
 * Page extra that pairs a CorpScheme with a title string.
 */
package com.jalsalia.vshhc.base.model.page;

import com.jalsalia.vshhc.base.model.CorpScheme;

public class EnterpriseItemListExtra extends BaseExtra {
    public CorpScheme mCorpScheme;
    public String mTitle;
}
