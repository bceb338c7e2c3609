/*
 * Holds the user's stock-subscription products in one SparseArray keyed by numeric size id.
 * loadSubscribeList fetches the server list only when the array is empty and no fetch is in
 * flight, while refreshSubscribeList always fetches. Both pass the result to SubResponseHandler,
 * which filters the list on a new thread and then posts to the main handler to merge it and
 * broadcast a refresh. addSubProduct, cancelSubProduct and resetData edit the array directly.
 */
package com.jalsalia.vshhc.base.helper.goods.subscribe;

import android.util.SparseArray;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;
import com.jalsalia.vshhc.base.network.networks.SubscribeNetworks;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class GoodsSubscribeHelper{
    private static final GoodsSubscribeHelper sInstance = new GoodsSubscribeHelper();

    public static GoodsSubscribeHelper getInstance(){
        return sInstance;
    }

    private final SparseArray<SubProduct> mSubProducts;
    private GoodsSubscribeHelper(){
        mSubProducts = new SparseArray<SubProduct>();
        // sLocked has no initializer of its own, so the value set here while sInstance is created
        // is the one that stays.
        sLocked = new AtomicBoolean(false);
    }

    public SparseArray<SubProduct> getSubscribeProducts(){
        return mSubProducts;
    }

    static AtomicBoolean sLocked;
    /**
     * Returns the current array at once; fetched items are merged into it later, on the handler.
     */
    public SparseArray<SubProduct> loadSubscribeList(String appId){
        if(check() && sLocked.get() == false){
            sLocked.set(true);
            SubscribeNetworks.subscribeList(appId, new VipAPICallback(){
                @Override
                public void onSuccess(Object data) {
                    // The flag is cleared on both success and failure, so a later call can fetch
                    // again.
                    sLocked.set(false);

                    if(data != null){
                        @SuppressWarnings("unchecked")
                        ArrayList<SubProduct> subListResult = (ArrayList<SubProduct>)data;
                        new Thread(new SubResponseHandler(subListResult)).start();
                    }
                }

                @Override
                public void onFailed(VipAPIStatus error) {
                    sLocked.set(false);
                }
            });
        }

        return mSubProducts;
    }

    public void refreshSubscribeList(String appId){
        SubscribeNetworks.subscribeList(appId, new VipAPICallback(){
            @Override
            public void onSuccess(Object data) {

                if(data != null){
                    @SuppressWarnings("unchecked")
                    ArrayList<SubProduct> subListResult = (ArrayList<SubProduct>)data;
                    new Thread(new SubResponseHandler(subListResult)).start();
                }
            }

            @Override
            public void onFailed(VipAPIStatus error) {

            }
        });
    }

    public void addSubProduct(SubProduct subProduct){
        // add to map
        if(subProduct != null){
            try{
                // A sizeId that is not an integer is printed and the product is not added.
                mSubProducts.put(Integer.parseInt(subProduct.sizeId), subProduct);
            }catch(Throwable tr){
                tr.printStackTrace();
            }

        }
    }

    public void cancelSubProduct(int sizeId){
        mSubProducts.delete(sizeId);
    }

    /**
     * 返回true，表示未加载过
     */
    private boolean check(){
        // While the array is empty, loadSubscribeList keeps fetching, including after a fetch
        // whose items were all filtered out.
        return (mSubProducts.size() <= 0);
    }

    class SubResponseHandler implements Runnable{
        private final ArrayList<SubProduct> subListResult;
        private final SparseArray<SubProduct> parsed = new SparseArray<SubProduct>();
        public SubResponseHandler(ArrayList<SubProduct> subListResult){
            this.subListResult = subListResult;
        }

        @Override
        public void run() {
            // Filtering runs on the worker thread; the merge into mSubProducts runs on the
            // handler's thread.
            handle();
            BaseApplication.getHandler().post(new Runnable(){
                @Override
                public void run() {
                    for(int i = 0; i < parsed.size(); i++){
                        // New entries are added or overwrite existing keys; entries missing from
                        // the new list are kept.
                        mSubProducts.put(parsed.keyAt(i), parsed.valueAt(i));
                    }
                    LocalBroadcasts.sendLocalBroadcast("action_goods_stock_subscribe_refresh");
                }
            });
        }

        private void handle(){
            if(subListResult != null){
                // The try wraps the whole loop, so a non-numeric sizeId stops parsing at that item
                // and keeps the items parsed before it.
                try{
                    for(SubProduct subProduct : subListResult){
                        if(subProduct != null){
                            String sendStatus = subProduct.sendStatus;
                            // Items whose sendStatus is "2" are left out of the parsed set.
                            if(! "2".equals(sendStatus)){
                                parsed.put(Integer.parseInt(subProduct.sizeId), subProduct);
                            }
                        }
                    }
                }catch(Throwable tr){
                    tr.printStackTrace();
                }
            }
        }
    }

    /**
     * 重置存储数据
     **/
    public void resetData(){
        mSubProducts.clear();
    }
}
