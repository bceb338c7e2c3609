/*
 * Loads the category list from ProductService, keeps only the first-level names that have a
 * bundled icon, and reports the outcome to up to two listeners. asyncLoadCategories sets the state
 * to LOADING and starts the request. The callback either fails through dispatchLoadError or passes
 * the models to dealAssortmentData, which filters the names, compares them with the previous list
 * and replaces that list only when they differ. Listeners then get onLoadFinish with an unchanged
 * flag, or onLoadError, and the getters read the current names by position.
 */
package com.prisavia.jalsalia.home;

import android.content.Context;
import android.text.TextUtils;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.api.model.productlist.FirstThirdCategoryModel;
import com.prisavia.jalsalia.api.service.ProductService;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CategorySelectManager
{
    /**
     * Values held in mState: UNLOAD until the first request, LOADING while a request is in flight,
     * then LOADED or LOAD_FAILED.
     */
    public static final int STATE_UNLOAD = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_LOAD_FAILED = 3;

    /**
     * Static, but rebuilt with the same entries by every constructor. Its keys decide which
     * category names survive filtering.
     */
    private static Map<String, Integer> mIconMap;

    /**
     * Filtered first-level names in server order. It is null until the first successful load, and
     * the previous list object is kept when the new names compare equal.
     */
    List<String> mCategoryModelList;
    /**
     * Set from every onSuccess result, including a null or empty one, before that result is
     * checked.
     */
    List<FirstThirdCategoryModel> mFirstThirdCategoryModels;
    
     public List<FirstThirdCategoryModel> getmFirstThirdCategoryModels() {
		return mFirstThirdCategoryModels;
	}

	OnCategoryLoadListener mOnCategoryLoadListener;
     private OnCategoryLoadListener mMainOnCategoryLoadListener;
    int mState;

    public void setMainOnCategoryLoadListener(OnCategoryLoadListener mMainOnCategoryLoadListener) {
		this.mMainOnCategoryLoadListener = mMainOnCategoryLoadListener;
	}

	public CategorySelectManager(Context context)
    {
    	 if (ClassVerifier.PREVENT_VERIFY) {
    		 System.out.println(HackLoger.class);
    	 }
    	 mState = STATE_UNLOAD;
         initIconMap();
    }

    public void asyncLoadCategories()
    {
        // 避免重复同步
    	if (mState != STATE_LOADING) {
	        mState = STATE_LOADING;
	        ProductService.getFirstThirdCategoryList(new VipAPICallback()
	        {
	            {
	                if (ClassVerifier.PREVENT_VERIFY) {
	                    System.out.println(HackLoger.class);
	                }
	            }

	            @Override
	            public void onSuccess(Object result)
	            {
	                super.onSuccess(result);
	                mFirstThirdCategoryModels=(List<FirstThirdCategoryModel>) result;
	                if (mFirstThirdCategoryModels == null || mFirstThirdCategoryModels.isEmpty()) {
	                	dispatchLoadError();
	                } else {
                    	dealAssortmentData(mFirstThirdCategoryModels);
                   	}
	            }



				@Override
	            public void onFailed(VipAPIStatus error)
	            {
	                super.onFailed(error);
	                dispatchLoadError();
	            }

	            @Override
	            public void onNoResult()
	            {
	                super.onNoResult();
	                dispatchLoadError();
	            }
	        });
    	}
    }

    public void setOnCategoryLoadListener(OnCategoryLoadListener listener)
    {
        mOnCategoryLoadListener = listener;
    }

    public List<String> getCategoryModelList()
    {
        return mCategoryModelList;
    }

    public int getCategoryCount()
    {
    return mCategoryModelList == null ? 0 : mCategoryModelList.size();
    }

    /**
     * position must be below getCategoryCount(). The list is not null-checked here, so a load must
     * have succeeded first.
     */
    public String getCategoryName(int position)
    {
    return mCategoryModelList.get(position);
    }

    public int getAssortmentIcon(int position)
    {
    // Every name in the list passed verifyCategoryData against this map, so the lookup finds an
    // entry to unbox.
    return mIconMap.get(mCategoryModelList.get(position));
    }

    public int getState()
    {
        return mState;
    }

    private void initIconMap()
    {
        mIconMap = new HashMap<String, Integer>();
        mIconMap.put("女装", R.mipmap.icon_assortment_nvzhuang);
        mIconMap.put("男装", R.mipmap.icon_assortment_nanzhuang);
        mIconMap.put("内衣", R.mipmap.icon_assortment_neiyi);
        mIconMap.put("美妆", R.mipmap.icon_assortment_meizhuang);
        mIconMap.put("家居", R.mipmap.icon_assortment_jiaju);
        mIconMap.put("寝具", R.mipmap.icon_assortment_qinju);
        mIconMap.put("鞋履", R.mipmap.icon_assortment_xielv);
        mIconMap.put("箱包", R.mipmap.icon_assortment_xiangbao);
        mIconMap.put("食品", R.mipmap.icon_assortment_shipin);
        mIconMap.put("数码", R.mipmap.icon_assortment_shuma);
        mIconMap.put("电器", R.mipmap.icon_assortment_dianqi);
        mIconMap.put("配饰", R.mipmap.icon_assortment_peishi);
        mIconMap.put("日化", R.mipmap.icon_assortment_rihua);
        mIconMap.put("母婴", R.mipmap.icon_assortment_muying);
        mIconMap.put("运动", R.mipmap.icon_assortment_yundong);
    }

    public Map<String, Integer> getIconMap()
    {
        return mIconMap;
    }
    
    final void dealAssortmentData(List<FirstThirdCategoryModel> categoryModels)
    {
    	// The success path has already checked this, but the check is repeated so that a null or
    	// empty argument also ends in dispatchLoadError.
    	if (categoryModels != null && !categoryModels.isEmpty()) {
	        List<String> assortmentModels = new ArrayList<String>();
	        for (FirstThirdCategoryModel categoryModel : categoryModels)
	        {
	            if (!TextUtils.isEmpty(categoryModel.getFirstCategoryName())) {
	            	assortmentModels.add(categoryModel.getFirstCategoryName());
	            }
	        }

	        verifyCategoryData(assortmentModels);
	        // Example: old [女装, 男装] and new [女装, 男装] compare equal, so the old list is kept and
	        // listeners get isSame true. New [男装, 女装] differs in order, so it replaces the old
	        // list.
	        boolean isSame = compare(mCategoryModelList, assortmentModels);

	        if (!isSame) {
	        	mCategoryModelList = assortmentModels;
	        }

        
	        // From here on the stored list is never null. It is empty only when no server name had
	        // an icon, and that case is reported as a load error.
	        boolean isLoadSuccess = !mCategoryModelList.isEmpty();
	        if (!isLoadSuccess) {
	            dispatchLoadError();
	        } else {
	        	dispatchLoadFinished(isSame);
	        }
        
    	} else {
    		dispatchLoadError();
    	}
    }

    /**
     * Filters in place. Names without an icon key are collected first and removed afterwards, so
     * the list is not changed while it is being iterated. removeAll also drops every duplicate of
     * a collected name.
     */
    private void verifyCategoryData(List<String> assortmentList)
    {
        List<String> redundantAssortment = new ArrayList<String>();
        Set<String> iconKeySet = mIconMap.keySet();
        for (String assortment : assortmentList)
        {
        	if (!iconKeySet.contains(assortment)) {
            	redundantAssortment.add(assortment);
            }
        }
        assortmentList.removeAll(redundantAssortment);
    }

    private void dispatchLoadFinished(boolean isSame)
    {
    // The state is set before the callbacks run, so a listener that calls getState sees LOADED.
    mState = STATE_LOADED;
    
    if (mOnCategoryLoadListener != null){
    	mOnCategoryLoadListener.onLoadFinish(isSame);
    }
    if (mMainOnCategoryLoadListener != null){
    	mMainOnCategoryLoadListener.onLoadFinish(isSame);
    }
    }

    final void dispatchLoadError()
    {
    // Both listeners receive an empty message; no failure reason is passed on.
    mState = STATE_LOAD_FAILED;
    if (mOnCategoryLoadListener != null) {
    	mOnCategoryLoadListener.onLoadError("");
    }
    if (mMainOnCategoryLoadListener != null){
  	  mMainOnCategoryLoadListener.onLoadError("");
  }
    }

    public interface OnCategoryLoadListener
    {
        /**
         * isSame is true when the filtered names equal the previous list element by element,
         * meaning the names are unchanged.
         */
        void onLoadFinish(boolean isSame);

        void onLoadError(String msg);
    }

    // Mock assortment data
    private List<String> mockData()
    {
    	// Returns the same fifteen names as the icon map keys, in the same order.
    	List<String> tmpCat = new ArrayList<String>(15);
    	tmpCat.add("女装");
    	tmpCat.add("男装");
    	tmpCat.add("内衣");
    	tmpCat.add("美妆");
    	tmpCat.add("家居");
    	tmpCat.add("寝具");
    	tmpCat.add("鞋履");
    	tmpCat.add("箱包");
    	tmpCat.add("食品");
    	tmpCat.add("数码");
    	tmpCat.add("电器");
    	tmpCat.add("配饰");
    	tmpCat.add("日化");
    	tmpCat.add("母婴");
    	tmpCat.add("运动");
    	return tmpCat;
    }

    /**
     * Order-sensitive equality: two nulls are equal and one null is different. Otherwise the sizes
     * are compared, then each pair with equals. compareTo is never called despite the Comparable
     * bound.
     */
    public static <T extends Comparable<T>> boolean compare(List<T> oldList, List<T> newList)
    {
    	if (oldList == null && newList == null) {
    		return true;
    	}
    	if (oldList == null || newList == null) {
	        return false;// 其中一方为null和其他不为null
	    }
    	if (oldList.size() != newList.size()) {
	        return false;// 新老列表大小不一致，有变化
	    }
    	for (int i = 0; i < oldList.size(); i++) {
	        if (!oldList.get(i).equals(newList.get(i))) {
	        	return false;// 某条数据不一致，有变化
	        }
    	}
    	return true;
    }

    /**
     * 根据类别名获取对应分类对象
     */
    public FirstThirdCategoryModel getFirstThirdCategoryModelByCatName(String catName) {
    	FirstThirdCategoryModel categoryModel = null;
		if (mFirstThirdCategoryModels != null && !mFirstThirdCategoryModels.isEmpty()) {
			for (FirstThirdCategoryModel cat : mFirstThirdCategoryModels) {
				// Models with a null name are skipped. catName must not be null, and the first
				// match in server order wins.
				if (cat.getFirstCategoryName() != null && catName.contentEquals(cat.getFirstCategoryName())) {
					categoryModel = cat;
					break;
				}
			}
		}
		return categoryModel;
	}
    
    
    
}
