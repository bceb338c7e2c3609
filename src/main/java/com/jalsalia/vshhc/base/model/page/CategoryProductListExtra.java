/*
 * Generic page extra whose payload type T is bounded to Serializable, so the payload can be
 * serialized with the rest of the extra. It also carries a flat category list, a list of category
 * lists, an int from code and two int positions.
 */
package com.jalsalia.vshhc.base.model.page;

import com.jalsalia.vshhc.base.network.results.CategoryListModel;

import java.io.Serializable;
import java.util.List;

public class CategoryProductListExtra<T extends Serializable> extends BaseExtra{

    public T object;

    public List<CategoryListModel> categoryListOne;

    public List<List<CategoryListModel>> categoryListThree;

    public int from;

    public int positionOne;

    public int positionThree;
}
