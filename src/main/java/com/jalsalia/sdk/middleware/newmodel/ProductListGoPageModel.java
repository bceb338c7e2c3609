/*
 * Pairs a list of ProductGoPageModel entries with a list of StockGoPageModel entries. Both are
 * stored by reference and read null until set, and nothing here links or aligns the two lists.
 */
package com.jalsalia.sdk.middleware.newmodel;

import java.util.ArrayList;

public class ProductListGoPageModel {
    private ArrayList<ProductGoPageModel> list;
    private ArrayList<StockGoPageModel> stock;

    public ArrayList<ProductGoPageModel> getList() {
        return list;
    }

    public void setList(ArrayList<ProductGoPageModel> list) {
        this.list = list;
    }

    public ArrayList<StockGoPageModel> getStock() {
        return stock;
    }

    public void setStock(ArrayList<StockGoPageModel> stock) {
        this.stock = stock;
    }
}
