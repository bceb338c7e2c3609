/*
 * Base for a product list that serves as its own page processor: initLoader builds a NetLoader
 * around this object, and load, refresh and addLoaderCallBack forward to it, so initLoader must
 * run first. The default execute sends no request and calls no callback, and onPostExecute returns
 * state 0. getDataSize and getData read mItemDataList by position.
 */
package com.prisavia.jalsalia.home;

import com.prisavia.jalsalia.api.model.productlist.LabelListWithCountResult;
import com.prisavia.jalsalia.api.model.productlist.VariableData;
import com.synerel.sdk.api.VipAPICallback;
import com.jalsalia.netcontainer.recyclerview.loadmore.LoadMore;
import com.jalsalia.netcontainer.vary.VaryHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class ProductExhibitionManager implements NetLoader.PageProcessor<LabelListWithCountResult> {

    NetLoader<LabelListWithCountResult> mDataNetLoader;

    List<VariableData> mItemDataList = new ArrayList<>();

    public void load() {
        mDataNetLoader.load();
    }

    public void refresh() {
        mDataNetLoader.refresh();
    }

    public void initLoader(LoadMore loadMore, VaryHelper variableContainer){
        mDataNetLoader = new NetLoader<LabelListWithCountResult>(this, loadMore, variableContainer);
    }

    public void addLoaderCallBack(NetLoader.PagedLoaderCallBack pagedLoaderCallBack) {
        mDataNetLoader.addLoaderCallBack(pagedLoaderCallBack);
    }

    @Override
    public void onPreExecute(Integer integer) {

    }

    @Override
    public void execute(Integer integer, VipAPICallback callback) throws Exception {

    }

    @Override
    public int onPostExecute(Integer integer, LabelListWithCountResult LabelListWithCountResult) throws Exception {
        return 0;
    }


    public int getDataSize(){
        return mItemDataList.size();
    }

    /**
     * position must lie between 0 and getDataSize() - 1, or List.get throws.
     */
    public VariableData getData(int position){
        return mItemDataList.get(position);
    }
}
