/*
 * Wraps a NetLoader that uses this object as the page processor for LabelListWithCountResult
 * pages. It passes load, refresh and listener registration on to the loader, and it exposes an
 * item list by size and position. initLoader must be called before load, refresh or
 * addLoaderCallBack, because mDataNetLoader is null until then. The three processor methods are
 * empty defaults for subclasses to override.
 */
package com.prisavia.jalsalia.home.Go;

import com.prisavia.jalsalia.api.model.productlist.LabelListWithCountResult;
import com.prisavia.jalsalia.api.model.productlist.VariableData;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.netcontainer.recyclerview.loadmore.LoadMore;
import com.jalsalia.netcontainer.vary.VaryHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class ProductListManager implements NetLoader.PageProcessor<LabelListWithCountResult> {

    NetLoader<LabelListWithCountResult> mDataNetLoader;
    List<VariableData> mItemDataList = new ArrayList<VariableData>();

    public ProductListManager() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    public void load() {
        mDataNetLoader.load();
    }

    public void refresh() {
        mDataNetLoader.refresh();
    }

    public void initLoader(LoadMore loadMore, VaryHelper variableContainer) {
        // Passes itself as the processor, so NetLoader calls back into this object's onPreExecute,
        // execute and onPostExecute.
        mDataNetLoader = new NetLoader<LabelListWithCountResult>(this, loadMore, variableContainer);
    }

    public void addLoaderCallBack(NetLoader.PagedLoaderCallBack pagedLoaderCallBack) {
        mDataNetLoader.addLoaderCallBack(pagedLoaderCallBack);
    }

    public void onPreExecute(Integer integer) {

    }

    public void execute(Integer integer, VipAPICallback apiCallback) throws Exception {

    }

    public int onPostExecute(Integer integer, LabelListWithCountResult model) throws Exception {
        // The default state 0 is neither the 274 error state nor 272 or 273, which are the states
        // that clear NetLoader's first-page retry flag.
        return 0;
    }

    public int getDataSize() {
        return mItemDataList.size();
    }

    public VariableData getData(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getDataSize()-1.
        return mItemDataList.get(position);
    }
}
