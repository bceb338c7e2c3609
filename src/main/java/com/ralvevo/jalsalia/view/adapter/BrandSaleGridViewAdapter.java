/*
 * Binds product results to grid cells showing the name, formatted sale price, struck-through
 * market price, a sold-out badge and a product image. The image is loaded through an ImageLoader
 * given half the configured screen width. The image URL from ImageUrlFactory is split on "@", and
 * the part before it is loaded first. If that load reports failure, the part after it is tried,
 * and if that also fails the product_error drawable is shown. addAllDataList replaces the rows,
 * destory releases the loaders, and the two onImageLoaded methods serve the image cache listener
 * interfaces.
 */
package com.ralvevo.jalsalia.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisavia.jalsalia.common.Configure;
import com.jalsalia.sdk.middleware.model.VipProductResult;
import com.ralvevo.jalsalia.trinea.cache.ImageCache;
import com.ralvevo.jalsalia.trinea.cache.ImageSDCardCache;
import com.ralvevo.jalsalia.trinea.util.ImageUtils;
import com.jalsalia.sdk.util.MyLog;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.util.Utils;
import com.ralvevo.jalsalia.util.bitmap.ImageLoader;
import com.ralvevo.jalsalia.util.bitmap.ProgressBitmapDown;
import com.ralvevo.jalsalia.util.factory.ImageUrlFactory;
import com.prisavia.jalsalia.R;

import java.util.ArrayList;

public class BrandSaleGridViewAdapter extends BaseAdapter  implements ImageSDCardCache.OnImageSDCallListener,ImageCache.OnImageCallListener{
    private static final long serialVersionUID = 1L;

    private ImageLoader imageLoader;
    
    private ProgressBitmapDown bitmapDown;
    /** 上下文 */
    private Context mContext;

    private ArrayList<VipProductResult> mProductFilterList;

    private int mTotalCount;
    
    private int sortType = 0;

    
    public BrandSaleGridViewAdapter(Context context) {
        mContext = context;
        mProductFilterList = new ArrayList<VipProductResult>();
        // The loader gets half the screen width and the product_default drawable.
        imageLoader = new ImageLoader(mContext,Configure.pxWidth/2,R.drawable.product_default);
    }

    public void addAllDataList(ArrayList<VipProductResult> data) {
        // Old rows are cleared only when the new data is non-empty, so passing an empty list keeps
        // the current rows and only triggers a redraw.
        if ((null != data) && (data.size() > 0)&&mProductFilterList!=null&&mProductFilterList.size()>0) {
            mProductFilterList.clear();
        }
        mProductFilterList.addAll(data);
        this.notifyDataSetChanged();
    }

    /**
     * The null check covers only a missing list; an out-of-range position still throws.
     */
    public VipProductResult getProductDataItem(int position) {
        return mProductFilterList == null ? null : mProductFilterList.get(position);
    }
    
    public void stopDown() {
    }

    public void startDown() {
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewCache vc;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.club_products_girdview_item, null);
            vc = new ViewCache();
            vc.rebateNameView = (TextView) convertView.findViewById(R.id.rebate_name);
            vc.rebatePriceView = (TextView) convertView.findViewById(R.id.rebate_price);
            vc.marketPriceView = (TextView) convertView.findViewById(R.id.rebate_market);
            vc.imageView = (ImageView) convertView.findViewById(R.id.brand_item_image);
            vc.sellOutView = (ImageView)convertView.findViewById(R.id.sell_flag_image);
            vc.pro_loading = (ProgressBar) convertView.findViewById(R.id.pro_loading);
            vc.txt_percent = (TextView) convertView.findViewById(R.id.txt_percent);
            vc.viewHolder = new ProgressBitmapDown.DownViewHolder();
            vc.viewHolder.imageView = vc.imageView;
            vc.viewHolder.progressBar = vc.pro_loading;
            vc.viewHolder.textView = vc.txt_percent;
            
            convertView.setTag(vc);
        } else {
            vc = (ViewCache) convertView.getTag();
        }
        // getBrandSale reads the same list as getItem.
        VipProductResult vipProductResult = this.getBrandSale(position);        
        // Example: a market price of 99 becomes "￥99 " drawn with a strike-through.
        vc.marketPriceView.setText(StringHelper.strikeThrough("￥" + vipProductResult.getMarket_price()+" "));

        String vipPrice = vipProductResult.getJalsalia_price();
        vipProductResult.getAgio();
        String vipName = vipProductResult.getProduct_name();
        String rebatePriceMsg = mContext.getString(R.string.brand_item_rebate_price);
        // jalsalia_price must be a non-null numeric string; Float.parseFloat throws otherwise.
        rebatePriceMsg = String.format(rebatePriceMsg,Float.parseFloat(vipPrice));
        // The text holds the brand_item_rebate_price pattern filled with the price as a float.
        vc.rebatePriceView.setText(rebatePriceMsg);
        vc.rebateNameView.setText(vipName);
        String saleout = vipProductResult.getSale_out();
        // Visibility changes only when it differs, so a recycled cell from a sold-out product
        // loses the badge, and the reverse.
        if("1".equals(saleout)){
            if(vc.sellOutView.getVisibility()==View.GONE)
            vc.sellOutView.setVisibility(View.VISIBLE);
        }else{
            if(vc.sellOutView.getVisibility()==View.VISIBLE)
            vc.sellOutView.setVisibility(View.GONE);
        }
		 // The URL must contain "@", since the logging and the fallback both read index 1 of the
		 // split.
		 final String imageUrl =  ImageUrlFactory.notify(vipProductResult.getSmall_image(),0);
		 
		 // Final copy of the holder so the anonymous callbacks below can reach its image view.
		 final ViewCache cache = vc;
        System.out.println("imageUrl.split()[0]:"+imageUrl.split("@")[0]);
        System.out.println("imageUrl.split()[1]:"+imageUrl.split("@")[1]);

		 // 先加载第一个地址，失败时改用"@"后的备用地址
		 imageLoader.DisplayImage(imageUrl.split("@")[0],vc.imageView,new ImageLoader.DownImageCallback() {
            
            @Override
            public void downCallback(String url, boolean result) {
                // On success the URL is only logged.
                if(result){
                    MyLog.info(getClass(), url);
                }else{
                    MyLog.error(getClass(), url);
                    // Exceptions from the second load are caught and dropped, leaving the image
                    // view as the first attempt left it.
                    try {
                        String	longImageUrl = imageUrl.split("@")[1];
                        imageLoader.DisplayImage(longImageUrl,cache.viewHolder.imageView, new ImageLoader.DownImageCallback() {
                            @Override
                            public void downCallback(String url, boolean result) {
                                if(result){
                                    MyLog.debug(getClass(), url);
                                }else{
                                    MyLog.error(getClass(), url);
                                    // Both URLs failed, so the error drawable is decoded and
                                    // shown.
                                    cache.viewHolder.imageView.setImageBitmap(ImageUtils.readBitMap(mContext,R.drawable.product_error));
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Empty means there is no list or the list holds no product.
     */
    public  boolean isEmpty() {
        return 0 == getProductSize();
    }
   
    public int getProductSize() {
        return mProductFilterList == null ? 0 : mProductFilterList.size();
    }
    
    public int getTotalCount() {
    	return mTotalCount;
    }
   
    /**
     * Releases bitmapDown when it is set, and the image loader when Utils.isNull does not report
     * it missing; the data list is kept.
     */
    public void destory() {
        if(bitmapDown!=null){
            bitmapDown.destroy();
            bitmapDown=null;
        }
        if (!Utils.isNull(imageLoader)) {
            imageLoader.destory();
        }
    }
    
    /**
     * Returns the stored agio string as is, without formatting.
     */
    public String getBrandSaleAgio(int position){
    	VipProductResult vipProductResult = mProductFilterList.get(position);
        String agio = vipProductResult.getAgio();  
        return agio;
    }
    
    /**
     * Returns the row's jalsalia price string.
     */
    public String getBrandSalePrice(int position){
    	VipProductResult vr = mProductFilterList.get(position);
        String agio = vr.getJalsalia_price(); 
        return agio;
    }
    
    public VipProductResult getBrandSale(int position){
    	return mProductFilterList.get(position);
    }
    
    /**
     * Returns the live list rather than a copy, so changes made by callers change what getView
     * binds.
     */
    public ArrayList<VipProductResult> getBrandSaleSortList() {
    	return this.mProductFilterList;
    }
 
    public int getSortType() {
        return sortType;
    }

    /** item中的页面ui显示控制类 */
    private class ViewCache {
        TextView rebateNameView;
        TextView marketPriceView;
        TextView rebatePriceView;
        ImageView imageView;
        ImageView sellOutView;
        ProgressBar pro_loading;
        TextView txt_percent;
        ProgressBitmapDown.DownViewHolder viewHolder;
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
    
	/**
	 * ImageCache callback: sets the loaded drawable on the given view, which must be an ImageView.
	 */
	public void onImageLoaded(String imageUrl, Drawable bd, View view) {
		MyLog.debug(getClass(), imageUrl);
		((ImageView)view).setImageDrawable(bd);
	}

	/**
	 * SD-card cache callback; its result is ignored.
	 */
	public void onImageLoaded(String imagePath, String status, View view) {
	}

}
