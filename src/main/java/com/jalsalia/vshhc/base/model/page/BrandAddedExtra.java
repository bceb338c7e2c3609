/*
 * Page extra that passes a list of FavModel entries along with the inherited tag.
 */
package com.jalsalia.vshhc.base.model.page;

import com.jalsalia.vshhc.mine.model.model.FavModel;

import java.util.ArrayList;

public class BrandAddedExtra extends BaseExtra {

    public ArrayList<FavModel> mFavList;
}
