/*
 * Binds product results to list rows built from a layout chosen by the caller. Each row has name,
 * sale price, struck-through market price, a sold-out badge, an image loaded through
 * BitmapManager, and a button whose click passes the row position to the ListviewClickListener
 * given at construction. Image views are sized on inflation to a quarter of screen width by a
 * sixth of screen height. stopDown and startDown forward to BitmapManager. destory releases the
 * manager and drops the data list and context, so getCount and getView must not be called
 * afterwards.
 */
package com.ralvevo.jalsalia.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.jalsalia.sdk.middleware.model.VipProductResult;
import com.ralvevo.jalsalia.trinea.util.ImageUtils;
import com.jalsalia.sdk.util.MyLog;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.util.Utils;
import com.ralvevo.jalsalia.util.bitmap.BitmapManager;
import com.ralvevo.jalsalia.util.factory.ImageUrlFactory;
import com.prisavia.jalsalia.R;

import java.util.ArrayList;

public class BrandSaleListViewAdapter extends BaseAdapter  {
    /** 上下文 */
    private Context mContext;
    
    /**
     * Layout inflated for every row; it must contain the view ids looked up in getView.
     */
    private int layoutId;

    private ArrayList<VipProductResult> mProductFilterList;

    public static interface ListviewClickListener{
    	public void btnItemClick(int position);
    }
    
    private ListviewClickListener clicklistener;
    
    private BitmapManager bitManager;
    
    private int mItemWidth;

    private int mItemHeight;

    public BrandSaleListViewAdapter(Context context,int layoutId,ListviewClickListener clicklistener) {
        this.mContext = context;
        this.layoutId = layoutId;
        this.clicklistener = clicklistener;
        // Example: on a 1080 x 1920 screen the image is 270 wide and 320 high.
        this.mItemWidth = Utils.getScreenWidth(mContext)/4;
        this.mItemHeight= Utils.getScreenHeight(mContext)/6;
        bitManager = new BitmapManager();
        mProductFilterList = new ArrayList<VipProductResult>();
        bitManager.setPlaceholder(ImageUtils.readBitMap(mContext,R.drawable.product_default));
        // VIEW_WIDTH comes from BaseApplication.screenWidth rather than the context-based width
        // used for mItemWidth.
        bitManager.VIEW_WIDTH = BaseApplication.screenWidth/4;
    }

    /**
     * Always replaces the rows, even with an empty list; null data throws from addAll.
     */
    public void addAllDataList(ArrayList<VipProductResult> data) {
        if (mProductFilterList!=null&& mProductFilterList.size() > 0) {
            mProductFilterList.clear();
        }
        mProductFilterList.addAll(data);
        this.notifyDataSetChanged();
    }

    public VipProductResult getProductDataItem(int position) {
        return mProductFilterList == null ? null : mProductFilterList.get(position);
    }


    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewCache vc;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(layoutId, null);
            vc = new ViewCache();
            vc.rebateNameView = (TextView) convertView.findViewById(R.id.rebate_name);
            vc.rebatePriceView = (TextView) convertView.findViewById(R.id.rebate_price);
            vc.marketPriceView = (TextView) convertView.findViewById(R.id.rebate_market);
            vc.imageView = (ImageView) convertView.findViewById(R.id.brand_item_image);
            vc.sellOutView = (ImageView) convertView.findViewById(R.id.sell_listview_image); 
            vc.btn = (Button)convertView.findViewById(R.id.btn_bag); 
            // params is null just before the check, so the block always runs and sizes the image
            // of every newly inflated row.
            ViewGroup.LayoutParams params = null;
            if(params == null){
                params = vc.imageView.getLayoutParams();
                params.height = mItemHeight;
                params.width = mItemWidth;
            }
            vc.imageView.setLayoutParams(params);
            convertView.setTag(vc);
        } else {
            vc = (ViewCache) convertView.getTag();
        }
        VipProductResult vipProductResult = mProductFilterList.get(position);

        vc.marketPriceView.setText(StringHelper.strikeThrough(" ￥ " + vipProductResult.getMarket_price() + " "));

        String vipPrice = vipProductResult.getJalsalia_price();
        String agioString = vipProductResult.getAgio();
        String vipName = vipProductResult.getProduct_name();
        String rebatePriceMsg = mContext.getString(R.string.brand_item_rebate_price);
        // When Utils.isNull reports the price missing, the unformatted pattern string is kept.
        if (!Utils.isNull(vipPrice)) {
            rebatePriceMsg = String.format(rebatePriceMsg, Float.parseFloat(vipPrice));
        }

        // The price line is filled only when an agio is present; otherwise it is cleared.
        if ((agioString != null) && !agioString.equals("")) {
            vc.rebatePriceView.setText(rebatePriceMsg);
        } else {
            vc.rebatePriceView.setText("");
        }
        // A null name is shown as empty text so a recycled row does not keep the previous name.
        if (vipName != null) {
            vc.rebateNameView.setText(vipName);
        } else {
            vc.rebateNameView.setText("");
        }
        // Unlike the grid adapter, only the part after "@" is loaded here, so the URL must contain
        // "@".
        String imageUrl =  ImageUrlFactory.notify(vipProductResult.getSmall_image(),1);
        MyLog.debug(getClass(), imageUrl);
        bitManager.loadBitmap(imageUrl.split("@")[1], vc.imageView);
        /**
		 * 售完标志
		 */
        String saleout = vipProductResult.getSale_out();
        if("1".equals(saleout)){
        	if(vc.sellOutView.getVisibility()==View.GONE)
	    	vc.sellOutView.setVisibility(View.VISIBLE);
	    }else{
	    	if(vc.sellOutView.getVisibility()==View.VISIBLE)
	    	vc.sellOutView.setVisibility(View.GONE);
	    }
        // Set again on each bind so the button reports the row's current position.
        vc.btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clicklistener.btnItemClick(position);
			}
		});
        return convertView;
    }
   
    /**
     * The null checks cover a manager already released by destory.
     */
    public  void stopDown () {	
		if(bitManager != null)
			bitManager.stopDown();
	}
    
	public  void startDown () {
		if(bitManager != null)
			bitManager.startDonw();
	}
	
	public void onDestory() {
	}
	
	/**
	 * After this the adapter holds no manager, list or context.
	 */
	public void destory(){
		if(bitManager!=null){
			bitManager.destory();
			bitManager = null;
		}
		if (!Utils.isNull(mProductFilterList)) {
			mProductFilterList.clear();
			mProductFilterList = null;
		}
		mContext=null;
	}
	
    /** item中的页面ui显示控制类 */
    private class ViewCache {
        TextView rebateNameView;
        TextView marketPriceView;
        TextView rebatePriceView;
        ImageView imageView;
        ImageView sellOutView;
        Button btn;
    }
    
    @Override
    public int getCount() {
      return mProductFilterList.size();
    }

    @Override
    public Object getItem(int position) {
      return mProductFilterList.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

}
