/*
 * Feeds a ListView that mixes PurchaseThematicResult header rows with product rows, both in a
 * small-image layout. getItemViewType sorts each entry into one of two row kinds. getView then
 * inflates or reuses the matching layout, keeps its child views in a ViewHolder or ViewTuan
 * through the view tag, and binds text and the image on every call. Both row kinds size their
 * image frame with setParamsByDensity, which reads the shared BaseApplication.screenWidth. The
 * fields result, thematicResult and tuanHolder are overwritten on each getView call and hold only
 * what was bound last.
 */
package com.ralvevo.jalsalia.view.adapter.purchase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.ralvevo.jalsalia.manage.model.purchase.PurchaseResult;
import com.ralvevo.jalsalia.manage.model.purchase.PurchaseThematicResult;
import com.jalsalia.sdk.util.MyLog;
import com.prisavia.jalsalia.util.StringHelper;
import com.ralvevo.jalsalia.util.U;
import com.prisavia.jalsalia.util.Utils;
import com.ralvevo.jalsalia.util.factory.ImageUrlFactory;
import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;

import java.util.List;

/**
 * @description 产品列表适配器 @see PurchaseResult
 *              用于小图片模式列表
 */
public class PurchaseSmallAdapter extends BaseAdapter {
    /**
     * TYPE_0 and TYPE_1 are what getItemViewType returns, so they must stay in the range 0 to
     * TYPE_COUNT - 1, as BaseAdapter requires of view types.
     */
    private final int TYPE_0 = 0;//标题为0
    private final int TYPE_1 = 1;//列表为1
    private final int TYPE_COUNT = 2;//类型有2种（标题、列表）
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Stored by reference, so the caller's later changes to this list show up on the next getCount
	 * or getView; getView casts each entry to the class its view type implies.
	 */
	private List<Object> mlistdatas;
	private PurchaseResult result = null;
    private PurchaseThematicResult thematicResult = null;
    /**
     * Unlike listHolder, which is local to getView, this is a field and is reassigned on every
     * header bind.
     */
    private ViewTuan tuanHolder = null;
	/**
	 * 设置数据源
	 * 
	 * @param context
	 * @param listobject
	 */
	public PurchaseSmallAdapter(Context context, List<Object> listobject) {
		mlistdatas = listobject;
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/** @return int : getCount */
	@Override
	public int getCount() {
		return Utils.isNull(mlistdatas) ? 0 : mlistdatas.size();
	}

	/**
	 * @param position
	 * @OverWrite: 根据 position 获取 对象
	 * @return Object : getItem
	 */
	@Override
	public Object getItem(int position) {
		// An empty list yields null without calling get; a position outside a non-empty list still
		// throws from List.get.
		return mlistdatas!=null && mlistdatas.size()>0 ? mlistdatas.get(position) : null;
	}

	/**
	 * @param position
	 * @OverWrite: 获取 position
	 * @return long : getItemId
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

    /**
     * @return 列表类型
     * */
    @Override
    public int getItemViewType(int position) {
        // Only PurchaseThematicResult entries become header rows (TYPE_0); PurchaseResult entries,
        // entries of any other class, null entries and an empty list all give the product row type
        // (TYPE_1).
        if(mlistdatas!=null && mlistdatas.size()>0){
            Object obect= mlistdatas.get(position);
            if(obect instanceof  PurchaseResult){
                return TYPE_1;
            }else if(obect instanceof PurchaseThematicResult){
                return TYPE_0;
            }else{
                return TYPE_1;
            }
        }else{
            return TYPE_1;
        }

    }

    /**
     * This must equal the number of distinct values getItemViewType returns, so the ListView keeps
     * one recycle pool per type; that is what lets getView cast a reused row's tag to the holder
     * class of its type.
     */
    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    /**
     * Sizes the image frame to 40% of the screen width at a 222:149 ratio in int arithmetic: a
     * 1080 px screen gives 1080 / 2.5 = 432 wide and 432 * 149 / 222 = 289 tall. It edits the
     * frame's existing LayoutParams, so the frame must already have params from its layout file.
     */
    private void setParamsByDensity(ViewGroup frameLayout){
        android.view.ViewGroup.LayoutParams layoutParams=frameLayout.getLayoutParams();
        int imageWidht=(int)(BaseApplication.screenWidth/2.5);
        layoutParams.height=imageWidht*149/222;
        layoutParams.width=imageWidht;
        frameLayout.setLayoutParams(layoutParams);
    }
	/**
	 * @param position
	 * @param convertView
	 * @param parent
	 * @OverWrite: 初始化 列表 item 内容 。
	 * @return View : getView
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder listHolder = null;
        int type = getItemViewType(position);
		// A new row inflates the layout for its type, looks up its children once and stores the
		// holder in the view tag; a reused row comes from the same type's pool, so its tag is cast
		// back to the matching holder.
		if (convertView == null) {
            switch (type){
                case TYPE_0:
                    // The layout is inflated with no parent, so its root layout attributes from
                    // the XML are not applied and the ListView gives the row its default params.
                    convertView = mInflater.inflate(R.layout.purchase_group_item, null);
                    tuanHolder = new ViewTuan();
                    tuanHolder.txt_thematic_name = (TextView) convertView.findViewById(R.id.txt_thematic_name);
                    tuanHolder.img_thematic_tuan = (ImageView) convertView.findViewById(R.id.img_thematic_tuan);
                    FrameLayout tframeLayout = (FrameLayout) convertView.findViewById(R.id.img_thematic_layout);
                    tuanHolder.thmatic_layout = (LinearLayout) convertView.findViewById(R.id.thmatic_layout);
                    setParamsByDensity(tframeLayout);
                    convertView.setTag(tuanHolder);
                    break;
                case TYPE_1:
        			convertView = mInflater.inflate(R.layout.purchase_listitem,
        					null);
        			listHolder = new ViewHolder();
        			listHolder.intro = (TextView) convertView.findViewById(R.id.txt_intro);
        			listHolder.price = (TextView) convertView.findViewById(R.id.txt_price);
        			listHolder.txt_market_price = (TextView) convertView.findViewById(R.id.txt_market_price);
        			listHolder.txt_buy_num = (TextView) convertView.findViewById(R.id.txt_buy_num);
        			listHolder.img = (ImageView) convertView.findViewById(R.id.img_product);
        			listHolder.pro_loading = (ProgressBar) convertView.findViewById(R.id.pro_loading);
        			listHolder.txt_percent = (TextView) convertView.findViewById(R.id.txt_percent);
        			FrameLayout frameLayout = (FrameLayout) convertView.findViewById(R.id.img_layout);
        			setParamsByDensity(frameLayout);
        			convertView.setTag(listHolder);
                    break;
            }
		} else {
            MyLog.debug(getClass(),"i am old "+position);
            switch (type){
                case TYPE_0:
                    tuanHolder = (ViewTuan) convertView.getTag();
                    break;
                case TYPE_1:
        			listHolder = (ViewHolder) convertView.getTag();
                    break;
            }
		}
		// Binding runs on every call, new or reused, so each value set here overwrites what an
		// earlier item left in a recycled row.
		switch (type){
            case TYPE_0:
                thematicResult = (PurchaseThematicResult) mlistdatas.get(position);
                if(thematicResult==null){
                    tuanHolder.thmatic_layout.setVisibility(View.GONE);
                }else{
                    tuanHolder.thmatic_layout.setVisibility(View.VISIBLE);
                }
                if(!Utils.isNull(thematicResult)){
                    tuanHolder.txt_thematic_name.setText(thematicResult.getBrand_name());
                    AQuery aq = new AQuery(convertView);
                    aq.id(tuanHolder.img_thematic_tuan);
                    // The image field goes through ImageUrlFactory.notify with the argument 2, and
                    // the result is split on '@'. Its first two parts go to U.loadImage together
                    // with the loading placeholder and the fade animation.
                    String imageUrl = ImageUrlFactory.notify(thematicResult.getMobile_merchandise_image(), 2); //处理图片的url

                    if (!Utils.isNull(imageUrl)) {
                        String[] images = imageUrl.split("@");
                        // AQuery's shouldDelay reports when the list is scrolling fast; then only
                        // the placeholder is set and the real load is left to a later getView for
                        // this position.
                        if (!aq.shouldDelay(position,convertView, parent,
                                thematicResult.getMobile_merchandise_image())) {
                            U.loadImage(aq, mContext, images[0],
                                    images[1], R.drawable.vp_purchase_sg_loading, R.anim.imageview_alpha);
                        } else {
                            aq.image(R.drawable.vp_purchase_sg_loading);
                        }
                    } else {
                        aq.image(R.drawable.vp_purchase_sg_loading);
                    }
                }
                break;
            case TYPE_1:
                result = (PurchaseResult) mlistdatas.get(position);
                if(!Utils.isNull(result)){
                    listHolder.intro.setText(result.title_small);
                    listHolder.price.setText(result.jalsalia_price);
                    listHolder.txt_market_price.setText(StringHelper
                            .strikeThrough("￥" + result.market_price + " "));
                    // The sold count is sell_num divided by jalsalia_price in int arithmetic, e.g.
                    // 3000 / 150 = 20. An empty price skips the division. A non-numeric string or
                    // a zero price throws, the exception is swallowed, and 0 is shown.
                    int num = 0;
                    try {
                        if (result.jalsalia_price != null
                                && !result.jalsalia_price.equals(""))
                            num = (Integer.parseInt(result.getSell_num()) / Integer
                                    .parseInt(result.jalsalia_price));
                    } catch (Exception e) {
                    }
                    listHolder.txt_buy_num.setText("已售 " + num);
                    AQuery aq = new AQuery(convertView);
                    aq.id(listHolder.img);
                    String imageUrl = ImageUrlFactory.notify(result.getMobile_merchandise_image(),
                            2);
                    // A missing processed URL sets the default product drawable, so a recycled row
                    // does not keep the previous product's picture.
                    if (!Utils.isNull(imageUrl)) {
                        String[] images = imageUrl.split("@");
                        MyLog.error(getClass(), images[0]);
                        MyLog.error(getClass(), images[1]);
                        if (!aq.shouldDelay(position,convertView, parent,
                                result.getMobile_merchandise_image())) {
                            U.loadImage(aq, mContext, images[0],
                                    images[1], R.drawable.vp_default_product_list, R.anim.imageview_alpha);
                        } else {
                            aq.image(R.drawable.vp_default_product_list);
                        }
                    } else {
                        aq.image(R.drawable.vp_default_product_list);
                    }
                }
                break;
        }
		return convertView;
	}
	
	public void onDestroy(){
		
	}

	/**
	 * Holds the product row's child views, which are looked up once per inflated row and reached
	 * again through the view tag.
	 */
	public static class ViewHolder {
        public TextView intro;
        public TextView price;
        public TextView txt_market_price;
        public TextView txt_buy_num;
        public ImageView img;
        public ProgressBar pro_loading;
        public TextView txt_percent;
    }

    /**
     * Holds the header row's views; the tuanHolder field points at the instance of whichever
     * header row was bound last.
     */
    public static class ViewTuan{
	    public TextView txt_thematic_name;
        public ImageView img_thematic_tuan;
        public LinearLayout thmatic_layout;
    }
	
}
