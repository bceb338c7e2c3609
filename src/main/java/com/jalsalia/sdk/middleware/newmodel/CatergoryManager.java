/*
 * Keeps one shared category list that starts with a default entry of id 0 and fills the rest in
 * the background from GoodsService the first time it is needed. getInstance creates the singleton
 * once and keeps only the first Context it is given. getCatergory hands back the list and starts
 * the fetch task while only that default entry is present.
 */
package com.jalsalia.sdk.middleware.newmodel;

import android.content.Context;
import android.os.AsyncTask;

import com.jalsalia.sdk.middleware.service.GoodsService;

import java.util.ArrayList;

public class CatergoryManager{
	private static ArrayList<CatergoryModel> mCatergoryList = new ArrayList<CatergoryModel>();
	private static Context mContext;
	private static CatergoryManager instance;
	private static boolean mLoading = false;
	private CatergoryManager(){
		
	}
	public static synchronized CatergoryManager getInstance(Context context){
		if(instance == null){
			instance = new CatergoryManager();
			mContext = context;
			CatergoryModel model = new CatergoryModel();
			model.setCategory_id(0);
			model.setCategory_name("全部");
			model.setOn_sell_num(0);
			mCatergoryList.add(model);
		}
		return instance;
	}
	
	/**
	 * Returns the live list, so callers see fetched entries appear once onPostExecute runs. If the
	 * fetch fails or comes back empty, mLoading is cleared and the list stays at one entry, so the
	 * next call starts another fetch.
	 */
	public ArrayList<CatergoryModel> getCatergory(){
		// only the default entry is present, so load the rest in the background
		if(mCatergoryList.size() == 1 && !mLoading){
			mLoading = true;
			new SortTask().execute();
		}
		return mCatergoryList;
	}
	
	private class SortTask extends AsyncTask<Object , Void, Object>{

		@Override
		protected Object doInBackground(Object... params) {
			try {
				ArrayList<CatergoryModel> list = GoodsService.getGoodsCatergoryList(mContext);
				return list;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
	    protected void onPostExecute(Object object) {
			super.onPostExecute(object);
			mLoading = false;
			@SuppressWarnings("unchecked")
			ArrayList<CatergoryModel> list = (ArrayList<CatergoryModel>) object;
			if(list != null && list.size() > 0)
				mCatergoryList.addAll(list);
		}
	}
}
