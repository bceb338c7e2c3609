/*
 * Base for favourites-list adapters whose rows are either section titles or item rows, with
 * subclasses supplying the item view and filling each cell. The positions of title rows are
 * collected into headsIndex, which is built lazily in getView and rebuilt on every
 * notifyDataSetChanged. The section indexer and the sticky-header methods all search that list.
 * Images load through AQuery with this adapter registered as the list's scroll listener, and loads
 * deferred during scrolling mark the list for a redraw once scrolling stops.
 */
package com.prisavia.jalsalia.view.newadapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.newactivity.NewProductListActivity;
import com.prisavia.jalsalia.util.DateHelper;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.factory.ImageUrlFactory;
import com.prisavia.jalsalia.view.interfaces.CouponStatusInquiry;
import com.prisavia.jalsalia.view.interfaces.IFavorItemActionExecutor;
import com.prisavia.jalsalia.view.interfaces.IMultipleFavorCleaner;
import com.prisavia.jalsalia.view.stickylistheaders.StickyListHeadersAdapter;
import com.jalsalia.sdk.middleware.model.BrandResult;
import com.jalsalia.sdk.middleware.model.ListModel;
import com.jalsalia.sdk.viplog.CpEvent;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public abstract class  MyFavorBaseAdapter extends BaseAdapter implements View.OnClickListener, StickyListHeadersAdapter,SectionIndexer, CouponStatusInquiry.CouponStatusObserver, AbsListView.OnScrollListener {
	public interface IFavorActionBaseExecutor {
		public void deleteFavorItem(DeleteInfo info);
	}

	public static class DeleteInfo {
		public String product_id;
		public String brand_id;
		public String sn;
		public int status;
	}
	/**
	 * Two-column item views carry this as their tag; left and right each receive one model entry,
	 * and center is not filled here.
	 */
	protected static class ViewHolder {
		public View left;
		public View center;
		public View right;
	}
	public static class TitleViewHolder {
		public TextView title;
	}

	protected ArrayList<ListModel> data = new ArrayList<ListModel>();
	protected Context context;
	protected IFavorItemActionExecutor executor;
	protected IMultipleFavorCleaner cleaner;
	
	static final int DUO=0;
	static final int SOLO=4;
	static final String agio="折";
	static final String MONEY_FORMAT = "%s元";


	/**
	 * Defaults to one column; in two-column mode each item row needs at least two entries in its
	 * model array.
	 */
	int column_type=SOLO;
	protected abstract View makeItem(ViewGroup parent);
	/**
	 * Called once per cell with the cell view, the whole row view, that cell's model entry, and
	 * the row's title and flags.
	 */
	protected abstract <T> void initViewContent(View targetView, View wholeItem, T result, String title, String hasDetail, String isSelling, ViewGroup listView, int position);
    boolean needInvalidate = false;
	boolean editable;
	LayoutInflater inflater;
	public MyFavorBaseAdapter(Context context, ArrayList<ListModel> data, IFavorItemActionExecutor executor) {
		this.context = context;
		this.data = data;
		this.executor = executor;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Invalidation makes rows rebuild for the new mode. Leaving edit mode clears the cleaner, so
	 * setIMultipleFavorCleaner must have been called first.
	 */
	public void setEditMode(boolean edit) {
		editable = edit;
		notifyDataSetInvalidated();

		if (!edit) {
			cleaner.clear();
		}
	}
	CouponStatusInquiry inquiry;
	/**
	 * Registers this adapter so that notifyCouponStatusChanged redraws the list when coupon state
	 * changes.
	 */
	public void setCouponStatusInquiry(CouponStatusInquiry inquiry){
		this.inquiry=inquiry;
		inquiry.addCouponStatusObserver(this);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Builds the header index lazily when notifyDataSetChanged has not yet run for this data.
		if ((headsIndex == null||headsIndex.size() == 0)) {
			initHeadsIndex();
		}
		ListModel model = data.get(position);
		if (convertView == null) {
			if (model.isTitle) {//根据title是否是可售判断inflate那个layout
                if("1".equals(model.isSelling)) {
                    convertView = View.inflate(context, R.layout.favor_list_header_with_driver, null);
                } else {
                    convertView = View.inflate(context, R.layout.favor_list_group_header_with_driver, null);
                }
                TitleViewHolder holder = new TitleViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.title_txt);
                convertView.setTag(holder);
			} else {
				convertView = makeItem(parent);
			}
		}
		// For on-sale sections, a description set through setDescription overrides the row's own
		// title; other sections show the title formatted as a preheat sale time.
		if (model.isTitle) {
			TitleViewHolder holder = (TitleViewHolder) convertView.getTag();
            if("1".equals(model.isSelling)) { //1:特卖
                holder.title.setText(description!=null ? description : model.title);
            } else {
                holder.title.setText(DateHelper.parseDateToPreHeatSellTime(model.title));
            }

		} else if (model.model != null) {
			Object model_item[]=model.model;
			int model_size = model_item.length;
			if (model_size >0) {
				//Type=0 则按照两列处理
				if (column_type == DUO) {
					ViewHolder holder = (ViewHolder) convertView.getTag();
					initViewContent(holder.left,convertView, model_item[0], model.title, model.hasDetail, model.isSelling, parent, position);
					initViewContent(holder.right,convertView, model_item[1], model.title, model.hasDetail,model.isSelling, parent, position);
				} else {
					initViewContent(convertView,convertView, model_item[0], model.title, model.hasDetail, model.isSelling, parent, position);
				}
			}
		}
		return convertView;
	}

	
	/**
	 * Registers this adapter as the list's scroll listener, and clears the image first so a
	 * recycled view shows nothing stale.
	 */
	protected void fetchImage(String downUrl, View whole_item, ImageView targetImage, final ViewGroup listView, final int position) {
		try {
			final AQuery aq = new AQuery(context);
			targetImage.setImageBitmap(null);
			//这种图片加载方式需要使用特定scroll监听器响应事件
			aq.id(listView).scrolled(this);
			//各种情况的判断
			if (!Utils.isNull(downUrl)) {
				String tempImg = ImageUrlFactory
						.notify(
								downUrl,
								1);
				if (!Utils.isNull(tempImg)) {
					
					// When AQuery says to defer, only a memory-cached image or the default
					// drawable is shown and needInvalidate is set. onScrollStateChanged then
					// redraws the list once scrolling settles, and the full load happens on that
					// pass.
					boolean delay = aq.shouldDelay(position, whole_item, listView, tempImg);
	        		if(!delay){
	        			aq.id(targetImage);
	        			// The transformed URL must hold two parts separated by '@', and both are
	        			// passed to Utils.loadImage.
	        			Utils.loadImage(aq, context,
	    						tempImg.split("@")[0], tempImg.split("@")[1], R.drawable.new_list_image_default);
	        		}else{
	        			needInvalidate = true;
		    			aq.id(targetImage);
		    			Utils.loadMemoryCachedImageOther(aq, null, R.drawable.new_list_image_default);
	        		}
					
				} else {
					aq.id(targetImage);
	    			Utils.loadMemoryCachedImageOther(aq, null, R.drawable.new_list_image_default);
				}
			} else {
				aq.id(targetImage);
    			Utils.loadMemoryCachedImageOther(aq, null, R.drawable.new_list_image_default);
			}
			
		} catch (Exception ex) {
			// Exceptions are printed and not rethrown, so the caller still gets its row back.
			ex.printStackTrace();
		}
	}
	
	public void notifyDataSetChanged() {
		// The index is rebuilt before observers are told, so sticky headers and sections see the
		// new title positions.
		initHeadsIndex();
		super.notifyDataSetChanged();
	}



	protected void initHeadsIndex() {
		final int size = data.size();
		// With empty data the previous index is kept rather than cleared.
		if (size > 0) {
			headsIndex = new ArrayList<Integer>();
			for (int i = 0; i < size; i++) {
				ListModel dm = data.get(i);
				if (dm.isTitle) {
					headsIndex.add(i);
				}
			}
		}
	}

	/**
	 * Clearing empties the caller's list too, since the adapter holds that same reference.
	 * Afterwards getCount and getView would dereference null, so the list must no longer use this
	 * adapter.
	 */
	public 	void close(){
		if (data != null) {
			data.clear();
		}
		data=null;
		inquiry=null;
		if(headsIndex !=null)
		{
			headsIndex.clear();
			headsIndex = null;
		}
		
		executor = null;
		context = null;
	}
	
	static final int ItemViewTypeCount = 3;
	@Override
	public int getItemViewType(int position) {
		ListModel model = data.get(position);
		// Returns 0 for on-sale titles, 1 for other titles and 2 for item rows, matching the count
		// of 3.
		return model.isTitle ? "1".equals(model.isSelling) ? 0:1 : 2;
	}

	@Override
	public int getViewTypeCount() {
		return ItemViewTypeCount;
	}
	//--------------------------- Indexer-----------------------------------
	
	@Override
	public Object[] getSections() {
		return new Object[0];
	}

	@Override
	public int getPositionForSection(int section) {
		// Out-of-range sections clamp to the nearest header: with headsIndex [0, 5, 9], section 7
		// returns 9 and section -1 returns 0.
		if (section >= headsIndex.size()) {
			section = headsIndex.size() - 1;
		} else if (section < 0) {
			section = 0;
		}
		return headsIndex.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the slot of the last header at or before position: with [0, 5, 9], position 6
		// first meets 9 at i = 2 and gives 1. A position before the first header gives -1.
		for (int i = 0; i < headsIndex.size(); i++) {
			if (position < headsIndex.get(i)) {
				return i - 1;
			}
		}
		return headsIndex.size() - 1;
	}
	
	//--------------------------- StickyListHeadersAdapter-----------------------------------
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// A new header view is inflated on every call; convertView is not reused.
		int headIndex = getHeaderIndexForPosition(position);
		ListModel model = data.get(headIndex);

		if ("1".equals(model.isSelling)) {//"1":特卖
			convertView = View.inflate(context, R.layout.favor_list_header, null);
		} else {
			convertView = View.inflate(context, R.layout.favor_list_group_header, null);
		}
		TitleViewHolder holder = new TitleViewHolder();
		holder.title = (TextView) convertView.findViewById(R.id.title_txt);
		convertView.setTag(holder);
		setHeaderParamsByDensity(convertView);

        // Recommendation sections show their raw title, which takes priority over the on-sale
        // check.
        if(model.isRecommend){
            holder.title.setText(model.title);
        } else if ("1".equals(model.isSelling)) {
			holder.title.setText(description!=null ? description : model.title);
		} else {
			holder.title.setText(DateHelper.parseDateToPreHeatSellTime(model.title));
		}

		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// The id is the header row's position, so all rows under one title share an id and a
		// header.
		int sectionIndex = getHeaderIndexForPosition(position);
		return sectionIndex;
	}
	
	private int getHeaderIndexForPosition(int position) {
		// Unlike the indexer, this clamps to the first slot and returns a row position: with [0,
		// 5, 9], position 6 gives 5 and position 12 gives 9. The index must hold at least one
		// title.
		int headerSlot = headsIndex.size() - 1;
		for (int i = 0; i < headsIndex.size(); i++) {
			if (position < headsIndex.get(i)) {
				headerSlot = Math.max(0, i - 1);
				break;
			}
		}
		return headsIndex.get(headerSlot);
	}
	
	protected void setTitleParamsByDensity(View title_container){}

	ArrayList<Integer> headsIndex;
	String description;
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * Only sets a fixed background colour on the header.
	 */
	private void setHeaderParamsByDensity(View title_container){
		title_container.setBackgroundColor(Color.parseColor("#e5ffffff"));
	}
	
	//------------coupon event--------------
	@Override
	public void notifyCouponStatusChanged() {
		// Triggered through the inquiry registered in setCouponStatusInquiry.
		notifyDataSetInvalidated();
	}
	
	public void showBrandDetail(BrandResult brandResult){
        // Logs the recommendation click, then opens the brand's product list. The brand id must be
        // numeric, because Integer.valueOf parses it before it goes into the intent.
        CpEvent.trig("active_te_collect_brands_recommendclick", brandResult.getBrand_id());
        Intent intent=new Intent(context, NewProductListActivity.class);
		intent.putExtra("brand_id", Integer.valueOf(brandResult.getBrand_id()));
		context.startActivity(intent);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Redraws only after scrolling stops and only if fetchImage deferred a load, then clears
		// the flag.
		if (this.needInvalidate && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			view.invalidateViews();
			needInvalidate = false;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	public void setIMultipleFavorCleaner(IMultipleFavorCleaner cleaner) {
		this.cleaner = cleaner;
	}
}
