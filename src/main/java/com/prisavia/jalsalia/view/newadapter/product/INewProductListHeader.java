/*
 * Contract for a list header: build its views, then fill their data.
 */
package com.prisavia.jalsalia.view.newadapter.product;

public interface INewProductListHeader
{

    public void initHeaderView();

    public void initHeaderData();
}
