/*
 * Asks the backend which sizes of each product in a list the user has favorited, working in
 * batches, and reports the result per product. The constructor calls check(), which takes products
 * from nowIndex onward until one more would push the batch past 50 SKU ids. It then starts a
 * FavorTask that sends the ids through MyFavorService in the background and passes the returned
 * id-to-flag map to onProcessData on the UI thread. onProcessData records marks for each product
 * in the batch and calls check() again while products remain. When none remain, it hands favorMaps
 * to the listener. The listener is read only at that final step, so it must be set before the last
 * batch completes.
 */
package com.prisavia.jalsalia.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;

import com.jalsalia.sdk.middleware.model.CheckFavorProductResult;
import com.jalsalia.sdk.middleware.model.coupongou.SkuResult;
import com.jalsalia.sdk.middleware.model.coupongou.SkuResultItem;
import com.jalsalia.sdk.middleware.service.MyFavorService;

import java.util.ArrayList;
import java.util.HashMap;

public class FavorHelper
{

    Context mContext;
    String mUserToken;
    ArrayList<SkuResult> mSkuResults;
    private CheckFavorListen mCheckFavorListen;
    /**
     * Keyed by product id as a string. Each value maps size positions to 1 for favorited sizes,
     * and entries build up across all batches.
     */
    HashMap<String, SparseArray<Integer>> favorMaps;
    /**
     * Positions in mSkuResults whose SKUs belong to the batch in flight. It is cleared at the
     * start of each check().
     */
    ArrayList<Integer> indexs;
    /**
     * The next product position to place in a batch. It only moves forward, and onProcessData
     * compares it with the list size to decide whether to continue.
     */
    private int nowIndex = 0;
    
    public FavorHelper(Context context,ArrayList<SkuResult> skuResults,String token)
    {
    	this.mContext = context;
    	mSkuResults = skuResults;
    	mUserToken = token;
    	favorMaps = new HashMap<String, SparseArray<Integer>>();
    	indexs  = new ArrayList<Integer>();
    	nowIndex = 0;
    	check();
    }
    
    public void check()
    {
    	if(mSkuResults == null)
    	{
    		return;
    	}
    	ArrayList<String> skus = new ArrayList<String>();
    	
    	indexs.clear();
    	while(nowIndex<mSkuResults.size())
    	{
    		SkuResult data = mSkuResults.get(nowIndex);
        	// Null products and products without sizes are skipped, but nowIndex still passes
        	// them. A product is always accepted into an empty batch, even one with more than 50
        	// sizes. Otherwise the loop breaks before the increment, so that product opens the
        	// next batch. Example: with 30 ids collected, a product with 25 sizes gives 55 > 50
        	// and ends the batch.
        	if(data != null && data.getSizes() != null)
        	{
        		// 每次最多查询50个sku
        		if(!skus.isEmpty() && skus.size()+data.getSizes().size() >50)
        		{
        			
        			break;
        			
        		}else
        		{
        			indexs.add(nowIndex);
        			//需要后台查询用户是否收藏这些商品
            		for(SkuResultItem item:data.getSizes())
            		{
            			// Ids are collected as strings so they can be joined into one request
            			// parameter.
            			skus.add(item.getId()+"");
            		}
        		}
        	}
    		nowIndex++;
    	}
    	
    	FavorTask task = new FavorTask();
    	
		// The task is started even when no ids were collected. The chain then continues through
		// onProcessData as usual.
		task.execute(skus);
	}
  	
  	private class FavorTask extends AsyncTask<ArrayList<String>,Void,HashMap<Integer, Boolean>>
  	{

  		@Override
  		protected void onPostExecute(HashMap<Integer, Boolean> result)
  		{
  			super.onPostExecute(result);
  			
  			onProcessData(result);
  		}

  		@Override
  		protected HashMap<Integer, Boolean> doInBackground(ArrayList<String>... params)
  		{
  			
  			ArrayList<String> skus = params[0]; 
  			StringBuilder sb = new StringBuilder();
  			// Each id gets a trailing comma, so ids 11 and 12 become "11,12,".
  			for(int i=0;i<skus.size();i++)
  				sb.append(skus.get(i)).append(',');
			
			CheckFavorProductResult checkFavorResult = new MyFavorService(mContext).isProductFavorMarked(mUserToken,sb.toString());
			
  			 // Stays null when the service returns nothing. onProcessData then records nothing for
  			 // this batch but still moves on.
  			 HashMap<Integer, Boolean> data = null ;
  			if(checkFavorResult != null)
  			{
  				data = checkFavorResult.getData() ; 
  			}
  			
  			return data;
  		}
  		
  	}
  	
  	
  	private void onProcessData(HashMap<Integer, Boolean> result)
  	{
  		// A null or empty result skips recording for this batch, so its products get no favorMaps
  		// entry. Batching still continues below.
  		if(result != null && result.size() >0)
  		{
  			for(Integer integer:indexs)
  			{
  				if(mSkuResults != null && mSkuResults.size()>integer)
  				{
  					SkuResult data = mSkuResults.get(integer);
  					// This local shadows the indexs field. It collects the positions of this
  					// product's favorited sizes.
  					SparseArray<Integer> indexs = new SparseArray<Integer>();
  					
  					
  					if(data != null && data.getSizes() != null)
  				  	{
  						for (int i = 0; i < data.getSizes().size(); i++)
  	                    {
  	                        SkuResultItem item = data.getSizes().get(i) ;
  	                        // A size counts as favorited only when its id is present in the result
  	                        // with the value true.
  	                        Boolean isFavor = result.get(item.getId()) ;
  	                        if(item != null && isFavor != null && isFavor.booleanValue())
  	                        {
  	                        	indexs.put(i, 1) ;
  	                        }
  	                    }
  						
  						// An entry is stored even when no size is favorited; it is then an empty
  						// SparseArray.
  						favorMaps.put(data.getId()+"", indexs) ;
  				  	}
  				}
  				
  			}
  			
  		}
  		// More products left means another batch; otherwise every batch is done and the listener
  		// is notified once.
  		if(nowIndex< mSkuResults.size())
  		{
  			check();
  		}else
  		{
  			if(mCheckFavorListen != null)
  			{
  				mCheckFavorListen.onFinish(favorMaps);
  			}
  		}
  	}
  	
  	
  	/**
  	 * Expands a marks map into the ascending positions 0 to sizeSize - 1 whose mark is 1. It
  	 * returns null for a null map, or for an empty map when sizeSize is above 0. An empty map with
  	 * sizeSize 0 gives an empty list. Example: marks {0:1, 2:1} with sizeSize 3 give [0, 2].
  	 */
  	public static ArrayList<Integer> favorSparse2ArrayList(SparseArray<Integer> mark_index,int sizeSize)
    {
        ArrayList<Integer> indexs = null ;
        if(mark_index != null && !(mark_index.size() == 0 && sizeSize >0))
        {
            indexs = new ArrayList<Integer>() ;
            
            for(int j=0;j<sizeSize;j++)
            {
                Integer mark = mark_index.get(j) ;
                if(mark != null && 1 == mark.intValue())
                {
                    indexs.add(j) ;
                }
            }
        }
        
        return indexs ;
    }
    
    
    /**
     * Reverse of favorSparse2ArrayList: each listed position is marked 1. Duplicate positions
     * collapse into one key, and a null or empty list returns null.
     */
    public static SparseArray<Integer> favorArrayList2Sparse(ArrayList<Integer> mark_index)
    {
        SparseArray<Integer> favor = null ;
        if(mark_index != null && mark_index.size() != 0)
        {
            favor = new SparseArray<Integer>() ;
            
            for(Integer mark:mark_index)
            {
                favor.put(mark,1) ;
            }
            
        }
        
        return favor ;
    }
    
    
    public void setCheckFavorListen(CheckFavorListen checkFavorListen)
    {
    	mCheckFavorListen = checkFavorListen;
    }
    
    
    /**
     * Called once, with the accumulated map, after the last batch has been processed.
     */
    public static interface CheckFavorListen
    {
    	public void onFinish(HashMap<String, SparseArray<Integer>> maps);
    }
}
