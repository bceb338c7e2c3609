/*
 * Operations a seconds-buy screen asks of its service: load data, add or favourite a list entry at
 * a position given two views, open a rules page, and share a URL with an image and text.
 */
package com.prisavia.jalsalia.seckill;

import android.content.Context;
import android.view.View;

import com.prisavia.jalsalia.api.model.productlist.ProductListEntity;

public interface ISecKillService {

    public void load();

    public void addOrFav(Context context, View panicBuyActiv, View jalsaliaLogo,
                         ProductListEntity data, final int pos);

    public void enterRulePage(Context context, String url, String crowd);

    public void share(final Context context, String url, String imageUrl,
                      String finalStr);
}
