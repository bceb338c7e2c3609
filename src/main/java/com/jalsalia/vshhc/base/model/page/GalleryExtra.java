/*
 * Page extra holding a list of URL strings and an int position.
 */
package com.jalsalia.vshhc.base.model.page;

import java.util.List;

public class GalleryExtra extends BaseExtra {

    public List<String> mUrls;
    public int mPosition;
}
