/*
 * Binds a mixed list of favorite-brand rows into Android list views: title rows, single-brand rows
 * from the user's favorites, and two-column recommendation rows. getView picks a layout per row,
 * creates holders through makeItem, then initViewContent sends each brand cell to mockDataForFavor
 * or mockDataForRecommend depending on which holder fields were filled. The editable flag is
 * shared between binding and click handling, switching favorite rows between opening brand detail
 * and toggling a delete checkbox whose state lives in cleaner. Recycled views whose tag type does
 * not match the row kind are inflated again rather than reused.
 */
package com.prisavia.jalsalia.view.newadapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.util.DateHelper;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.interfaces.IFavorItemActionExecutor;
import com.jalsalia.sdk.middleware.model.BrandResult;
import com.jalsalia.sdk.middleware.model.ListModel;
import com.jalsalia.sdk.viplog.CpEvent;

import java.util.ArrayList;

public class MyFavorBrandAdapter extends MyFavorBaseAdapter {

    /**
     * Scale factor from a 720-pixel-wide reference to the real screen width, used to size
     * thumbnails in the non-zero column_type layout.
     */
    protected float ratio;

    public MyFavorBrandAdapter(Context context, ArrayList<ListModel> data,
    		IFavorItemActionExecutor executor) {
    	super(context, data, executor);
        this.context = context;
        this.data = data;
        this.executor = executor;
        // Multiplying by 1.0f forces float division; for example a 1080-pixel screen gives 1080 /
        // 720 = 1.5, whereas integer division of 540 / 720 would give 0.
        ratio = BaseApplication.screenWidth * 1.0f / 720;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// The heads index is built lazily on the first call, or again whenever it is empty.
    	if (headsIndex == null || headsIndex.size() == 0) initHeadsIndex();

        ListModel model = data.get(position);
        // Only a brand-new view is inflated here; for item rows a recycled view is checked again
        // below, because its tag type may belong to the other row kind.
        if (convertView == null) {
            if (model.isTitle) {
                // isSelling "1" selects the selling header layout; any other value selects the
                // group header layout.
                if ("1".equals(model.isSelling)) {
                    convertView = View.inflate(context, R.layout.favor_list_header_with_driver, null);
                } else {
                    convertView = View.inflate(context, R.layout.favor_list_group_header_with_driver, null);
                }
                TitleViewHolder holder = new TitleViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.title_txt);
                convertView.setTag(holder);
            } else {
                convertView = makeItem(parent, model.isRecommend);
            }
        }

        if (model.isTitle) {
            TitleViewHolder holder = (TitleViewHolder)convertView.getTag();
            // Recommendation titles show the raw title, selling titles prefer description when it
            // is set, and every other title is treated as a date and formatted as a pre-heat sell
            // time.
            if (model.isRecommend) {
                holder.title.setText(model.title);
            } else if ("1".equals(model.isSelling)) {
                holder.title.setText(this.description != null ? this.description : model.title);
            } else {
                holder.title.setText(DateHelper.parseDateToPreHeatSellTime(model.title));
            }
        } else {
            if (model.model != null) {
                int length = model.model.length;

                // A row whose model array is empty is returned without binding any brand.
                if (length > 0) {
                    if (model.isRecommend) {
                        // A recycled single-brand view (tagged ViewHalfHolder) has no left and
                        // right cells, so a two-column row needs a fresh view.
                        if (convertView.getTag() instanceof ViewHalfHolder) {
                            convertView = makeItem(parent, model.isRecommend);
                        }
                        ViewHolder holder = (ViewHolder)convertView.getTag();
                        initViewContent(holder.left, convertView, model.model[0], model.title, model.hasDetail, model.isSelling, parent, position);
                        // The right cell is bound from the second entry; a null entry there is
                        // shown as the default tip by mockDataForRecommend.
                        initViewContent(holder.right, convertView, model.model[1], model.title, model.hasDetail, model.isSelling, parent, position);
                        // Both cell heights are recomputed on every bind so they track the current
                        // screen width.
                        setItemParamsByDensity(holder.left);
                        setItemParamsByDensity(holder.right);
                    } else {
                        // A recycled two-column view (tagged ViewHolder) cannot serve a
                        // single-brand row, so a fresh one is made.
                        if (convertView.getTag() instanceof ViewHolder) {
                            convertView = makeItem(parent, model.isRecommend);
                        }
                        // In a single-brand row the cell is the whole row, so the same view is
                        // passed as both the half and the whole item.
                        initViewContent(convertView, convertView, model.model[0], model.title, model.hasDetail, model.isSelling, parent, position);
                    }
                }
            }
        }

        return convertView;
    }

    /**
     * Binds only the first element, using one view as both the cell and the row.
     */
    private <T> void initItem(final View whole_item, T[] result, String title, String hasDetail, String isSelling, ViewGroup listView, int position) {
        initViewContent(whole_item, whole_item, result[0], title, hasDetail, isSelling, listView, position);
    }

    /**
     * Caches child views of one brand cell. makeViewHolder fills the favorite subset and
     * makeViewHolderForRecommend fills the recommendation subset; fields the other builder sets
     * stay null, and a non-null favor_tv is what marks a recommendation cell.
     */
    public static class ViewHalfHolder {
        public TextView discount;
        public TextView activeTip;
        public ImageView thumbnail, on_sell;
        public TextView name, vipPrice, on_road, only_for_mobile;
        public View hongbao_iv;
        public View brand_mask2, default_tip;
        public TextView remaining_time, favor_tv, favor_people_text;
        private LinearLayout favor_rl;
        public CheckBox delete_cb;
        public TextView hongbao_tv;
    }
    
    /**
     * Span pair passed to Utils.getAgioSpannable to color the discount text of browsable
     * recommendation cells.
     */
    ForegroundColorSpan red = new ForegroundColorSpan(Color.parseColor("#f02387"));
    ForegroundColorSpan black = new ForegroundColorSpan(Color.parseColor("#858585"));
    
    /**
     * Handles clicks on favorite rows only; recommendation cells install their own anonymous
     * listeners in mockDataForRecommend.
     */
    @Override
    public void onClick(View v) {
    	switch(v.getId()) {
    	case R.id.favor_brands_item:
    		// In edit mode a row tap flips the checkbox, whose listener then adds or removes the
    		// brand's store sn in cleaner.
    		if (editable) {
    			ViewHalfHolder vh = (ViewHalfHolder)v.getTag();
    			vh.delete_cb.setChecked(!vh.delete_cb.isChecked());
    		} else {
    			// The row's own tag holds the ViewHalfHolder, so the brand is read from the
    			// on_sell child, whose tag mockDataForFavor sets on every bind with a brand.
    			BrandResult brand = (BrandResult)v.findViewById(R.id.on_sell).getTag();
    			if (brand != null){
    				executor.showBrandDetail(brand.getBrand_id());
    				CpEvent.trig("active_brand_id", brand.getBrand_id() +"_-99");
    			}
    		}
    		break;
    	case R.id.on_sell:
    		// Taps on on_sell do nothing in edit mode, leaving the row to handle selection.
    		if (!editable) {
    			BrandResult brand = (BrandResult)v.getTag();
    			if (brand != null){
    				executor.showBrandDetail(brand.getBrand_id());
    				CpEvent.trig("active_brand_id", brand.getBrand_id() +"_-99");
    			}
    		}
    		break;
    	}
    	
    }
    
    @Override
    protected <T> void initViewContent(View half, View whole_item, final T result, String title, String hasDetail, String isSelling, ViewGroup listView, int position) {
        // The cell's tag must be a ViewHalfHolder, as set up by makeItem.
        ViewHalfHolder holder = (ViewHalfHolder)half.getTag();
        // only recommend item holders have favor_tv
        if (holder.favor_tv != null) {
        	mockDataForRecommend(half, result, holder, listView, position);
        } else {
        	mockDataForFavor(half, whole_item, result, title, hasDetail, isSelling, listView, position, holder);
        }
    }

	/**
	 * Fills a favorite cell. Every visibility is set on both branches because views are recycled,
	 * and a leftover value from a previous brand would otherwise show through.
	 */
	private <T> void mockDataForFavor(View half, View whole_item, final T result, String title, String hasDetail, String isSelling, ViewGroup listView, int position, ViewHalfHolder holder) {
		if (result != null) {
		    // Set first so the cell is clickable by default; the selling branch below may clear it
		    // again.
		    half.setOnClickListener(this);
		    BrandResult brand = (BrandResult)result;
		    holder.name.setText(brand.getBrand_name());
		    
		    if (Utils.isNull(brand.getPms_activetips())) {
		    	holder.activeTip.setVisibility(View.GONE);
		    } else {
		    	holder.activeTip.setVisibility(View.VISIBLE);
		    	holder.activeTip.setText(brand.getPms_activetips());
		    }
		    
			// Hidden first so a recycled cell never keeps a previous brand's coupon; it is shown
			// only when inquiry returns a non-null amount, which is suffixed with "元".
			holder.hongbao_tv.setVisibility(View.GONE);
		    if (inquiry != null) {
				String coupon = inquiry.inquiryCouponStatus(brand.getBrand_id());
		    	if (coupon != null) {
		    		holder.hongbao_tv.setText(coupon+"元");
		    		holder.hongbao_tv.setVisibility(View.VISIBLE);
		    	}
		    }
		    
		    if (!Utils.isNull(brand.getAgio())) {
		        holder.discount.setVisibility(View.VISIBLE);
		        holder.discount.setText(Utils.formatAgio(brand.getAgio()));
		    } else {
		        holder.discount.setVisibility(View.GONE);
		    }
		
		    // The subscriber count line appears only for a positive like count.
		    if (brand.getLike_count() > 0) {
		        holder.favor_people_text.setText(brand.getLike_count() + "人订阅");
		        holder.favor_people_text.setVisibility(View.VISIBLE);
		    } else {
		        holder.favor_people_text.setVisibility(View.GONE);
		    }
		    // A cell opens detail when the brand is selling, or when detail exists and the brand
		    // is in pre-heat (getPreHeat() == 1). Otherwise it shows the "still on the way" text
		    // and stays clickable only in edit mode, so checkbox toggling still works.
		    if ("1".equals(isSelling)) {
		        holder.on_road.setVisibility(View.GONE);
		        holder.on_sell.setVisibility(View.VISIBLE);
		        half.setOnClickListener(this);
		    } else {
		        if ("1".equals(hasDetail) && brand.getPreHeat() == 1) {
		            holder.on_road.setVisibility(View.GONE);
		            holder.on_sell.setVisibility(View.VISIBLE);
		            half.setOnClickListener(this);
		        } else {
		            holder.on_sell.setVisibility(View.GONE);
		            holder.on_road.setVisibility(View.VISIBLE);
		            holder.on_road.setText("商品还在路上");
		            if (editable) {
		                half.setOnClickListener(this);
		            } else {
		                half.setOnClickListener(null);
		            }
		        }
		    }

		
		    // onClick reads this tag to find the brand, so it must be refreshed on every bind.
		    holder.on_sell.setTag(brand);
		    fetchImage(brand.getMobile_image_two(), whole_item, holder.thumbnail, listView, position);

		    // Edit mode shows the checkbox and hides on_sell, overriding the visibility chosen
		    // above.
		    if (editable) {
		        holder.delete_cb.setVisibility(View.VISIBLE);
		        final String sn = brand.getBrand_store_sn();
		        // The old listener is cleared before setChecked so that restoring state from
		        // cleaner does not fire add or remove for this or a recycled brand.
		        holder.delete_cb.setOnCheckedChangeListener(null);
		        holder.delete_cb.setChecked(cleaner.isAdded(sn));
		        holder.delete_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		
		            @Override
		            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		                if (isChecked) {
		                    cleaner.add(sn);
		                } else {
		                    cleaner.remove(sn);
		                }
		            }
		        });
		        holder.on_sell.setVisibility(View.GONE);
		
		    } else {
		        // Leaving edit mode also detaches the listener, so later state changes cannot
		        // reach cleaner.
		        holder.delete_cb.setVisibility(View.GONE);
		        holder.delete_cb.setOnCheckedChangeListener(null);
		    }
		} else {
			// A null brand clears the image and tip and disables clicks; other text fields keep
			// whatever the recycled view last showed.
			holder.thumbnail.setImageBitmap(null);
			holder.activeTip.setTag(null);
			holder.activeTip.setVisibility(View.GONE);
			half.setOnClickListener(null);
		}
	}

    /**
     * Fills a recommendation cell; a null result shows the default tip instead.
     */
    protected <T> void mockDataForRecommend(View half, final T result, final ViewHalfHolder holder, ViewGroup listView, int position) {
    	Resources rs = context.getResources();
        if (result != null) {
        	final BrandResult brand = (BrandResult)result;
        	holder.default_tip.setVisibility(View.GONE);
            fetchImage(brand.getMobile_image_two(), half, (ImageView)half.findViewById(R.id.favor_item_image), listView, position);
            holder.name.setText(brand.getBrand_name());

            TextView remaining_time = holder.remaining_time;
            int sellMark = brand.getSell_mark();
            // Both sell times must be present and are parsed as long values. A positive sellMark
            // shows "剩" plus the day count from start to end, with a 26-by-26 clock icon.
            // Otherwise the icon is removed and the formatted start time is shown.
            if (!Utils.isNull(brand.getSell_time_to()) && !Utils.isNull(brand.getSell_time_from())) {
                remaining_time.setVisibility(View.VISIBLE);
                if (sellMark > 0) {
                    remaining_time.setText("剩" + DateHelper.getDayCount(Long.parseLong(brand.getSell_time_from()), Long.parseLong(brand.getSell_time_to())));
                    Drawable brand_detail_yx = rs.getDrawable(R.drawable.icon_clock_white);
                    brand_detail_yx.setBounds(0, 0, 26, 26);
                    remaining_time.setCompoundDrawables(brand_detail_yx, null, null, null);

                } else {
                    remaining_time.setCompoundDrawables(null, null, null, null);
                    remaining_time.setText(DateHelper.parseDateToSellForRecommend(brand.getSell_time_from()));
                }
            } else {
                remaining_time.setVisibility(View.GONE);
            }

            final TextView favorTv = holder.favor_tv;
            favorTv.setText(context.getResources().getString(R.string.mark_btn_select));
            // Browsable means selling (sellMark > 0), or detail viewable ("1") while in pre-heat
            // (getPreHeat() == 1); it decides click behaviour, discount styling and text color.
            boolean browsable = (sellMark > 0 || ("1".equals(brand.getAvailable_view_detail()) && brand.getPreHeat() == 1));
            // Browsable cells hide the favorite button, and a tap logs the click and opens brand
            // detail.
            if (browsable) {
            	holder.favor_rl.setVisibility(View.GONE);
            	half.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	CpEvent.trig("active_te_collect_brands_recommendclick",brand.getBrand_id());
                        executor.showBrandDetail(brand.getBrand_id());
                    }
                });
            } else {
	            half.setOnClickListener(null);
	            // Non-browsable cells get a favorite button only when the store sn is non-empty;
	            // the cell itself is not clickable.
	            if (brand.getBrand_store_sn() != null && !brand.getBrand_store_sn().equals("")) {
		            holder.favor_rl.setVisibility(View.VISIBLE);
	            	holder.favor_rl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        	// Whether favor_rl carries a tag decides between favoring and
                        	// cancelling the favorite; both executor calls receive favor_rl.
                        	if (holder.favor_rl.getTag() == null)
                        	{
                        		executor.favor(brand, holder.favor_rl);
                        	} else {
                        		executor.cancelFavor(brand, holder.favor_rl);
                        	}

                        }
                    });
	            	
	            } else {
	            	holder.favor_rl.setVisibility(View.GONE);
	            }          
            }

            TextView brand_discount = holder.discount;
            if (!Utils.isNull(brand.getAgio())) {
                brand_discount.setVisibility(View.VISIBLE);
                // Browsable discounts use the red and black spans; others are plain formatted text
                // in gray.
                if (browsable) {
                    brand_discount.setText(Utils.getAgioSpannable(brand.getAgio(), red, black));
                } else {
                    brand_discount.setTextColor(rs.getColor(R.color.app_text_gray));
                    brand_discount.setText(Utils.formatAgio(brand.getAgio()));
                }
            } else {
                brand_discount.setVisibility(View.GONE);
            }

            // The red-packet icon is always hidden in recommendation cells.
            holder.hongbao_iv.setVisibility(View.GONE);
            TextView active_tip = holder.activeTip;
            if (Utils.isNull(brand.getPms_activetips())) {
                active_tip.setVisibility(View.GONE);
            } else {
                active_tip.setVisibility(View.VISIBLE);
                active_tip.setText(brand.getPms_activetips());
            }
            // Applies the text color and mask that match browsable.
            setFavorStyle(holder, browsable, rs);
        } else {
            // With no brand only the default tip is shown, and the time and tip lines are hidden.
            holder.default_tip.setVisibility(View.VISIBLE);
            holder.activeTip.setVisibility(View.GONE);
            holder.remaining_time.setVisibility(View.GONE);
        }
    }
    
	/**
	 * Gives a recommendation cell a fixed height: half the screen width converted with px2dip,
	 * reduced by 12 and converted back with dip2px, plus 70 converted with dip2px; the width fills
	 * the parent.
	 */
	protected void setItemParamsByDensity(View root) {
		ViewGroup.LayoutParams vp = root.getLayoutParams();
		int tempColW2 = Utils.px2dip(context, BaseApplication.screenWidth / 2);
		int VENDUE_DETAIL_ITEM_BOTTOM_HEIGHT = Utils.dip2px(context, 70);
		int VENDUE_DETAIL_ITEM_IMAGE_WIDTH = Utils.dip2px(context, tempColW2 - 12);
		int VENDUE_DETAIL_ITEM_IMAGE_HEIGHT = VENDUE_DETAIL_ITEM_IMAGE_WIDTH + VENDUE_DETAIL_ITEM_BOTTOM_HEIGHT;
		vp.height = VENDUE_DETAIL_ITEM_IMAGE_HEIGHT;
		vp.width = ViewGroup.LayoutParams.MATCH_PARENT;

		root.setLayoutParams(vp);
	}

    private void setFavorStyle(ViewHalfHolder holder, boolean browsable, Resources rs) {
    	if (browsable) {
            holder.name.setTextColor(rs.getColor(R.color.app_text_black));
            holder.brand_mask2.setVisibility(View.GONE);
    	} else {
            holder.name.setTextColor(rs.getColor(R.color.app_text_gray));
            holder.brand_mask2.setVisibility(View.VISIBLE);
        }
        
    }

	/**
	 * This adapter builds rows through the two-argument overload below, which getView calls.
	 */
	@Override
	protected View makeItem(ViewGroup parent) {
		return null;
	}

	/**
	 * Recommendation rows inflate a layout with left and right cells, each tagged with its own
	 * ViewHalfHolder, and the row is tagged with a ViewHolder. Favorite rows inflate one cell
	 * tagged directly with a ViewHalfHolder. getView relies on these two tag types to detect a
	 * mismatched recycled view.
	 */
	protected View makeItem(ViewGroup parent, boolean isRecommend) {
		ViewHolder vh = new ViewHolder();
		View convertView = null;
		ViewHalfHolder holder = null;
		if (isRecommend) {
			convertView = inflater.inflate(R.layout.favor_brands_list_item, parent, false);
            View left = convertView.findViewById(R.id.brands_left_item);
            View right = convertView.findViewById(R.id.brands_right_item);
            holder = makeViewHolderForRecommend(left);
            left.setTag(holder);
            vh.left = left;
            
            holder = makeViewHolderForRecommend(right);
            right.setTag(holder);
            vh.right = right;
            
            convertView.setTag(vh);
		} else {
	        convertView = inflater.inflate(R.layout.favor_brand_item_half, parent, false);
	        // The id is what onClick switches on, so favorite rows must carry it.
	        convertView.setId(R.id.favor_brands_item);
	        holder = makeViewHolder(convertView);
	        vh.left = convertView;
	        convertView.setTag(holder);
	
	        setItemParamsByDensity(convertView, holder.thumbnail);
		}
        return convertView;
	}
	
	/**
	 * Leaves favor_tv null, which makes initViewContent route these cells to mockDataForFavor.
	 */
	private ViewHalfHolder makeViewHolder(View half) {
		ViewHalfHolder holder = new ViewHalfHolder();
        holder.thumbnail = (ImageView)half.findViewById(R.id.favor_item_image);
        holder.name = (TextView)half.findViewById(R.id.favor_name);
        holder.discount = (TextView)half.findViewById(R.id.brand_discount);
        holder.activeTip = (TextView)half.findViewById(R.id.active_tip);
        holder.delete_cb = (CheckBox)half.findViewById(R.id.delete_cb);
        holder.on_sell = (ImageView)half.findViewById(R.id.on_sell);
        holder.on_road = (TextView)half.findViewById(R.id.on_road);
        holder.favor_people_text = (TextView)half.findViewById(R.id.favor_people_text);
        holder.hongbao_tv = (TextView)half.findViewById(R.id.hongbao_tv);
        return holder;
	}

	/**
	 * Sets favor_tv, so initViewContent routes these cells to mockDataForRecommend.
	 */
	protected ViewHalfHolder makeViewHolderForRecommend(View item) {
		ViewHalfHolder holder = new ViewHalfHolder();
		holder.thumbnail = (ImageView)item.findViewById(R.id.favor_item_image);
        holder.name = (TextView)item.findViewById(R.id.favor_name);
        holder.remaining_time = (TextView)item.findViewById(R.id.remaining_time);
        holder.favor_tv = (TextView)item.findViewById(R.id.favor_tv);
        holder.favor_rl = (LinearLayout)item.findViewById(R.id.favor_rl); 
        holder.discount = (TextView)item.findViewById(R.id.brand_discount);
        holder.activeTip = (TextView)item.findViewById(R.id.active_tip);
        holder.hongbao_iv = item.findViewById(R.id.hongbao);
        holder.brand_mask2 = item.findViewById(R.id.brand_mask2);
        holder.default_tip = item.findViewById(R.id.default_tip);
		
		return holder;
	}
	
	/**
	 * With column_type 0 the row gets a minimum height from the same formula as the
	 * single-argument overload. Otherwise the thumbnail is scaled from 172 by 158 reference pixels
	 * by ratio; for example, at ratio 1.5 it becomes 258 wide and 237 high.
	 */
	private void setItemParamsByDensity(View convertView, ImageView thumbnail) {
        if (column_type == 0) {
            int tempColW2 = Utils.px2dip(context, BaseApplication.screenWidth / 2);
            int VENDUE_DETAIL_ITEM_BOTTOM_HEIGHT = Utils.dip2px(context, 70);
            int VENDUE_DETAIL_ITEM_IMAGE_WIDTH = Utils.dip2px(context, tempColW2 - 12);
            int VENDUE_DETAIL_ITEM_IMAGE_HEIGHT = VENDUE_DETAIL_ITEM_IMAGE_WIDTH + VENDUE_DETAIL_ITEM_BOTTOM_HEIGHT;
            convertView.setMinimumHeight(VENDUE_DETAIL_ITEM_IMAGE_HEIGHT);

        } else {
            int imageheight = (int)(158 * ratio);
            int imagewidth = (int)(172 * ratio);
            thumbnail.getLayoutParams().height = imageheight;
            thumbnail.getLayoutParams().width = imagewidth;

        }
		
	}
}
