/*
 * Same shape as ProductListGoPageModel, but its product list holds ProductMainPageModel entries
 * while stock shares the StockGoPageModel type. Both lists are stored by reference and start null.
 */
package com.jalsalia.sdk.middleware.newmodel;

import java.util.ArrayList;

public class ProductListMainPageModel {
    private ArrayList<ProductMainPageModel> list;
    private ArrayList<StockGoPageModel> stock;

    public ArrayList<ProductMainPageModel> getList() {
        return list;
    }

    public void setList(ArrayList<ProductMainPageModel> list) {
        this.list = list;
    }

    public ArrayList<StockGoPageModel> getStock() {
        return stock;
    }

    public void setStock(ArrayList<StockGoPageModel> stock) {
        this.stock = stock;
    }
}
