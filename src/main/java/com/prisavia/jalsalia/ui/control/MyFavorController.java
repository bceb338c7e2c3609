/*
 * Backs the favorites list. A NetLoader drives paging and calls back into this class as its
 * PageProcessor, which fetches each page through FavManager and merges on-sale items, then
 * upcoming ones, into mItemDataList. initLoader must run before load, refresh or
 * addLoaderCallBack, because mLoader is null until then. unFavor asks for confirmation in a
 * dialog, then cancels the favorite by the item's size id; on success it removes the item from the
 * list and hands it to the caller's callback.
 */
package com.prisavia.jalsalia.ui.control;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.prisavia.jalsalia.api.model.FavorListEntity;
import com.prisavia.jalsalia.api.service.FavManager;
import com.prisavia.jalsalia.home.Go.NetLoader;
import com.prisavia.jalsalia.utility.exception.ServerErrorException;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.jalsalia.netcontainer.recyclerview.loadmore.LoadMore;
import com.jalsalia.netcontainer.vary.VaryHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏controller
 */
public class MyFavorController implements NetLoader.PageProcessor<FavorListEntity> {
	
	/**
	 * Grows by one page per onPostExecute, starts again with a first page (load or refresh) and
	 * shrinks on a successful cancel. Positions passed to getItem and unFavor index into this list.
	 */
	List<FavorListEntity.FavorItemEntity> mItemDataList = new ArrayList<FavorListEntity.FavorItemEntity>();
    /**
     * Created in initLoader and null before that call.
     */
    NetLoader<FavorListEntity> mLoader;
    
    Context mContext;
    public MyFavorController(Context context){
    	mContext = context;
    }
    
	/**
	 * 加载
	 */
	public void load() {
		mLoader.load();
	}

	/**
	 * 刷新数据
	 */
	public void refresh() {
		mLoader.refresh();
	}
	
	/**
	 * 初始化
	 */
    public void initLoader(LoadMore pagedView, VaryHelper varyHelper) {
	   mLoader = new NetLoader<FavorListEntity>(this, pagedView, varyHelper);
    }
    public void addLoaderCallBack(NetLoader.PagedLoaderCallBack callBack){
	    mLoader.addLoaderCallBack(callBack);
    }
    
    public int getCount() {
	    return mItemDataList==null?0:mItemDataList.size();
    }
    public FavorListEntity.FavorItemEntity getItem(int position) {
	    // Throws IndexOutOfBoundsException for any position outside 0 to getCount() - 1.
	    return mItemDataList.get(position);
    }
    
    public void unFavor(final int pos,final VipAPICallback callback){
		 CustomDialogBuilder dialog = new CustomDialogBuilder(mContext);
		 dialog.text("确定删除该商品吗");
		 // The cancel button has no listener attached.
		 dialog.leftBtn("取消", null);
		 dialog.rightBtn("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Errors from looking up pos or from starting the cancel request are caught
					// and printed, so a stale position cannot crash the dialog click.
					try{
					cancelFav(pos, String.valueOf(getItem(pos).getSizeId()),callback);
					}catch(Exception e){
						e.printStackTrace();
					}
				}

		 }).build().show();

    }

	@Override
	public void onPreExecute(Integer page) {
		
	}

	@Override
	public void execute(Integer page, VipAPICallback callback) throws Exception {
		// The page number goes straight to FavManager, and the loaded entity returns through the
		// callback to onPostExecute.
		FavManager.getFavList(page, callback);
	}

	@Override
	public int onPostExecute(Integer page, FavorListEntity favorListEntity) throws Exception {
		if (favorListEntity == null) {
			// A null response becomes a ServerErrorException, so the loader treats it as a failed
			// page.
			throw new ServerErrorException("网络出错，未能请求到数据");
		}
		List<FavorListEntity.FavorItemEntity> datas = new ArrayList<FavorListEntity.FavorItemEntity>();
		if(favorListEntity.getOnSale()!=null) datas.addAll(favorListEntity.getOnSale());
		if(favorListEntity.getFuture()!=null) datas.addAll(favorListEntity.getFuture());
		// The list is cleared before the empty check. A first page that returns nothing therefore
		// empties the list and returns 273.
		if (page == NetLoader.START_PAGE) {
			mItemDataList.clear();
		}

		// 273: no data, 272: data loaded
		if (datas.isEmpty()) {
			return 273;
		}
		// Only non-empty pages are appended, so an empty later page leaves the list as it was.
		mItemDataList.addAll(datas);
		return 272;
    }

	private void cancelFav(final int pos,String skuId,final VipAPICallback callback){
		if(!TextUtils.isEmpty(skuId)){
			SDKSupport.getSDKSupport().showProgress(mContext);
			FavManager.cancelFav(mContext, skuId,new VipAPICallback(){
				@Override
				public void onFailed(VipAPIStatus status) {
					SDKSupport.getSDKSupport().hideProgress(mContext);
					// Shows the server's message, or a fixed fallback when that message is empty.
					ToastUtils.showToast(TextUtils.isEmpty(status.getMessage())?"取消收藏失败":status.getMessage());
				}
				@Override
				public void onSuccess(Object data) {
					SDKSupport.getSDKSupport().hideProgress(mContext);
					// The entity is read before removal so that the callback receives the removed
					// item.
					FavorListEntity.FavorItemEntity favorItemEntity = mItemDataList.get(pos);
					mItemDataList.remove(pos);
					if(callback!=null){
						callback.onSuccess(favorItemEntity);
					}
					ToastUtils.showToast("取消收藏成功");
				}
			});
		}else{
			// Without a size id no request is sent; only a toast is shown.
			ToastUtils.showToast("没有找到可取消订阅的尺码");
		}
	}
}
