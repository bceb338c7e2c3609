/*
 * Adapts a flat list of cart rows for a list view, choosing one of several layouts per row from
 * its numeric type: an order title, a product line, a coupon bar, an advert and an order total.
 * Product rows turn quantity-stepper and delete actions into presenter requests identified by
 * integer task codes, and coupon rows open coupon selection or cancel a chosen coupon. The coupon
 * chosen for each supplier lives in the shared SelectCouponController singleton, keyed by supplier
 * id; rows read it when bound, and a quantity change made through the confirm dialog, a delete or
 * a cancel clears it. Tracking events for quantity and delete actions are created lazily and
 * stored on the owning fragment, so every product row reuses the same event objects.
 */
package com.prisavia.jalsalia.view.newadapter;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.fragment.CartNativeFragment;
import com.prisavia.jalsalia.manage.db.CacheManager;
import com.prisavia.jalsalia.presenter.AdvertPresenter;
import com.prisavia.jalsalia.presenter.CartNativePresenter;
import com.prisavia.jalsalia.productdetail.ProductDetailActivity;
import com.prisavia.jalsalia.purchasenew.GlideUtils;
import com.prisavia.jalsalia.purchasenew.SelectCouponActivity;
import com.prisavia.jalsalia.purchasenew.SelectCouponController;
import com.prisavia.jalsalia.purchasenew.widget.AdvertView;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.factory.ImageUrlFactory;
import com.prisavia.jalsalia.util.log.Cp;
import com.prisavia.jalsalia.view.DialogListener;
import com.prisavia.jalsalia.view.DialogViewer;
import com.prisavia.jalsalia.view.VariableTextView;
import com.jalsalia.sdk.middleware.model.NewCartlist;
import com.jalsalia.sdk.middleware.model.cart.CartNativeResult;
import com.jalsalia.sdk.middleware.model.cart.ManualPmsCoupons;
import com.jalsalia.sdk.util.SdkConfig;
import com.jalsalia.sdk.viplog.CpEvent;

import java.util.ArrayList;

/**
 * Builds the cart list view and also acts as the click listener for every coupon-bar button,
 * telling buttons apart by view id and by the row position stored in each button's tag.
 */
public class CartNativeAdapter extends BaseAdapter implements AbsListView.OnScrollListener, View.OnClickListener{

	/**
	 * Backing rows, held by reference; each row's type picks its layout and its data field holds a
	 * type-specific payload.
	 */
	private ArrayList<NewCartlist> cartlists;
	/**
	 * Used to inflate views, read resources and colors, build dialogs and start activities, so it
	 * has to be a context that can show dialogs.
	 */
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Receives cart changes as numbered tasks (12, 14, 15, 16), each with a row-specific argument
	 * list.
	 */
	private CartNativePresenter cartNativePresenter;
	/**
	 * Holds the tracking-event objects that the row callbacks create on first use and then reuse.
	 */
	private CartNativeFragment nativeFragment;

	/**
	 * The list view argument is used only to register this adapter as its scroll listener; the
	 * rows come from the list argument.
	 */
	public CartNativeAdapter(Context mContext, ArrayList<NewCartlist> list, ListView listview,
							 CartNativePresenter cartNativePresenter, CartNativeFragment nativeFragment) {
		super();
		this.mContext = mContext;
		this.cartNativePresenter = cartNativePresenter;
		this.nativeFragment = nativeFragment;
		// Stores the list reference as given, with no copy and no change notification.
		setList(list);	
		this.inflater = LayoutInflater.from(mContext);
		// AQuery selects the list view and attaches this adapter's onScroll callbacks to it.
		AQuery aq = new AQuery(mContext);
		aq.id(listview).scrolled(this);
	}

	/**
	 * Swaps the row list without calling notifyDataSetChanged, so the caller must notify the list
	 * view afterwards.
	 */
	public void setList(ArrayList<NewCartlist> lists) {
		this.cartlists = lists;
	}

	public ArrayList<NewCartlist> getList() {
		return cartlists;
	}

	/**
	 * A null list counts as empty, so the list view shows no rows before data arrives.
	 */
	@Override
	public int getCount() {
		return cartlists == null?0:cartlists.size();
	}

	/**
	 * Returns the row's data payload rather than the row, or null when the list is empty or the
	 * position is past its end.
	 */
	@Override
	public Object getItem(int position) {
		return (cartlists != null && cartlists.size() > 0 && position < cartlists.size())?cartlists.get(position).data:null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * No null or range check here; Android requires the returned value to lie in 0 to
	 * getViewTypeCount() - 1, so row types must stay within 0..4.
	 */
	@Override
	public int getItemViewType(int position) {
		return cartlists.get(position).type;
	}
	/**
	 * Must match the number of distinct row types, or Android may hand getView a recycled view
	 * built for another layout.
	 */
	@Override
	public int getViewTypeCount() {
		return 5;
	}
	/**
	 * Dispatches on row type: 0 title, 1 product, 2 coupon bar, 3 advert, 4 order total; the
	 * convertView passed in comes from the pool for that same type.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type=getItemViewType(position);
		switch (type) {
		case 0:
			convertView=initCartTitleView(position, convertView, parent);
			break;
			
		case 1:
			convertView=initCartItemView(position, convertView, parent);
			break;
			
		case 4:
			convertView=initCartItemAccount(position,convertView,parent);
			break;
		case 2:
			convertView=initCartUseCouponView(position,convertView,parent);
			break;
		case 3:
			convertView=initCartADView(position, convertView, parent);
			break;
		// Any other type yields no view.
		default:
			convertView = null;
			break;
		}
		
		return convertView;
	}
	/**
	 * Binds the order header: order number, the supplier that ships it, a free-shipping icon and a
	 * cross-border icon.
	 */
	private View initCartTitleView(int position, View convertView,
			ViewGroup parent) {
		CartTitleViewHolder holder;
		// Inflates and caches child views only on first use; recycled views bring their holder in
		// the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cart_list_title_item, null);
			holder = new CartTitleViewHolder();
			holder.native_cart_title_text=(TextView) convertView.findViewById(R.id.native_cart_title_text);
			holder.native_cart_title_icon=(ImageView) convertView.findViewById(R.id.native_cart_title_icon);
			holder.free_shipping_icon=(ImageView)convertView.findViewById(R.id.free_shipping_icon);
			convertView.setTag(holder);
		}else {
			holder=(CartTitleViewHolder) convertView.getTag();
		}
		NewCartlist newCartlist=cartlists.get(position);
		// Title rows must carry a CartListValue payload; any other payload makes this cast throw.
		CartNativeResult.CartListValue cartListValue=(CartNativeResult.CartListValue) cartlists.get(position).data;
		CartNativeResult.CartListInfo cartListInfo=cartListValue.getInfo();
		String supplier_name = cartListInfo.getSupplier_name();
		// Supplier id "0" replaces the supplier name with a fixed display name.
		if (cartListInfo.getSupplier_id().equals("0")) {
			// 供应商id为0时显示正点购
			supplier_name = "正点购";
		}
		// For order number 2 and supplier name S this reads as the fixed prefix, 2, the joining
		// text, S, then the closing text.
		String title =  "订单" + newCartlist.orderNumber + "-由 " + supplier_name + " 发货";
		holder.native_cart_title_text.setText(title);
		// 显示免运费活动提示
		if (cartlists.get(position).activeShippingFee == 1 || cartlists.get(position).isPolicyShippingFee == 1) {
			holder.free_shipping_icon.setVisibility(View.VISIBLE);
		} else {
			holder.free_shipping_icon.setVisibility(View.GONE);
		}
		// The cross-border flag is a string, and only "1" shows the icon; null or any other value
		// hides it.
		if ("1".equals(cartlists.get(position).isInternational)) {
			holder.native_cart_title_icon.setVisibility(View.VISIBLE);
		} else {
			holder.native_cart_title_icon.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	static class CartTitleViewHolder{
		public TextView native_cart_title_text;
		public ImageView native_cart_title_icon;
		ImageView free_shipping_icon;
	}
	/**
	 * Binds the order total row: the free-shipping icon, the amount still needed to reach free
	 * shipping, and the payable total.
	 */
	private View initCartItemAccount(int position, View convertView,
			ViewGroup parent) {
		CartAccountViewHolder holder;
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.cart_list_account_item, null);
			holder=new CartAccountViewHolder();
			holder.mPriceText=(TextView) convertView.findViewById(R.id.priceText);
			holder.mShippingFree=(ImageView) convertView.findViewById(R.id.shippingFree);
			holder.mNeedBuyFreeText=(TextView) convertView.findViewById(R.id.needBuyFreeText);
			convertView.setTag(holder);
		}else if (convertView.getTag() instanceof CartAccountViewHolder){
			holder=(CartAccountViewHolder) convertView.getTag();
		}else {
			return convertView;
		}
		// The row object itself carries the shipping flags, the policy threshold and the totals
		// here, not its data payload.
		NewCartlist cartListInfo=cartlists.get(position);
		if (cartListInfo.activeShippingFee == 1 || cartListInfo.isPolicyShippingFee == 1) {
			holder.mShippingFree.setVisibility(View.VISIBLE);
			holder.mNeedBuyFreeText.setVisibility(View.GONE);
		} else {
			// The full-amount threshold is fixed at 0, so the amount shown can only come from the
			// policy shipping fee below.
			int into_full_amount=0;
			float policy_shipping_fee=cartListInfo.policyShippingFee;
			float showNeedBuy = 0;
			if (into_full_amount > 0){
				showNeedBuy = into_full_amount;
			} 
			// With into_full_amount at 0 this reduces to policy_shipping_fee > 0.
			if (policy_shipping_fee > 0 && (into_full_amount <= 0 || policy_shipping_fee < into_full_amount)) {
				try {
					// The payable amount comes from the global cache as a string; a null or
					// non-integer value such as "60.5" throws NumberFormatException and the hint
					// is hidden.
					int payable=Integer.parseInt(CacheManager.getInstance().vip_order_money);
					showNeedBuy = policy_shipping_fee - payable;
				} catch (NumberFormatException e) {
					e.printStackTrace();
					showNeedBuy = 0;
				}
			}
			
			// Worked example: policy fee 99 and cached payable "60" give 99 - 60 = 39.0, shown as
			// a float in the text; a payable of 100 gives -1.0, so both views are hidden.
			if (showNeedBuy > 0) {
				holder.mShippingFree.setVisibility(View.GONE);
				holder.mNeedBuyFreeText.setVisibility(View.VISIBLE);
				holder.mNeedBuyFreeText.setText("再购买" + showNeedBuy + "元可免运费");
			} else {
				holder.mShippingFree.setVisibility(View.GONE);
				holder.mNeedBuyFreeText.setVisibility(View.GONE);
			}
		}
		// The total text is set only when ordersValue exists, so a recycled view without it keeps
		// the previous row's total.
		if (cartListInfo.ordersValue!=null) {
			holder.mPriceText.setText("￥"+cartListInfo.ordersValue.getPayTotal());
			
		}
		return convertView;
	}
	static class CartAccountViewHolder{
		private TextView mPriceText;
		private ImageView mShippingFree;
		private TextView mNeedBuyFreeText;
	}
	/**
	 * Binds a product row: promotion header, image, name, brand, size, activity number, prices,
	 * quantity stepper, delete button and divider style; every action goes through the presenter.
	 */
	private View initCartItemView(final int position, View convertView,
			ViewGroup parent) {
		CartItemViewHolder holder;
		if (convertView == null) {
			// 初始化View
			convertView = inflater.inflate(R.layout.cart_list_item, null);
			// 初始化ViewHoder
			holder = new CartItemViewHolder();
			holder.cart_item_title_layout = convertView.findViewById(R.id.cart_item_title_layout);
			holder.cart_item_title_text = (TextView) convertView.findViewById(R.id.cart_item_title_text);
			holder.cart_item_image = (ImageView) convertView.findViewById(R.id.cart_item_image);
			holder.cart_item_product_name = (TextView) convertView.findViewById(R.id.cart_item_product_name);
			holder.cart_item_brand_name = (TextView) convertView.findViewById(R.id.cart_item_brand_name);
			holder.cart_item_size_text = (TextView) convertView.findViewById(R.id.cart_item_size_text);
			holder.cart_item_pms_text = (TextView) convertView.findViewById(R.id.cart_item_pms_text);
			holder.cart_item_jalsalia_price = (TextView) convertView.findViewById(R.id.cart_item_jalsalia_price);
			holder.cart_item_market_price = (TextView) convertView.findViewById(R.id.cart_item_market_price);
			holder.cart_item_bottom_layout = convertView.findViewById(R.id.cart_item_bottom_layout);
			holder.cart_item_bottom_variabletextview = (VariableTextView) convertView.findViewById(R.id.cart_item_bottom_variabletextview);
			holder.cart_item_del_image = (ImageView) convertView.findViewById(R.id.cart_item_del_image);
			holder.cart_item_driver = convertView.findViewById(R.id.cart_item_driver);
			holder.cart_item_dash_driver = convertView.findViewById(R.id.cart_item_dash_driver);
			// Scales the image size from screen width once, when the view is first inflated.
			setItemParamsByDensity(holder.cart_item_image);
			convertView.setTag(holder);
		} else {
			holder = (CartItemViewHolder) convertView.getTag();
		}
		// Captured as final because the click, stepper and dialog callbacks below read it later.
		final NewCartlist cartlist = cartlists.get(position);
		// A missing activity type is reported as "0" in the tracking properties.
		final String active_type;
		if (TextUtils.isEmpty(cartlist.active_type)) {
			active_type = "0";
		} else {
			active_type = cartlist.active_type;
		}
		// Reads pms_type before the null check below, so a null row would already have thrown
		// here.
		int pms_type = cartlist.pms_type;
		// 由pms_type来控制pms名称是否显示灰色
		if (cartlist != null) {
			if (!TextUtils.isEmpty(cartlist.pms)) {
				holder.cart_item_title_layout.setVisibility(View.VISIBLE);
				holder.cart_item_title_text.setText(cartlist.pms);
				if (pms_type == 1) {
					holder.cart_item_title_text.setTextColor(mContext.getResources().getColor(R.color.cart_text_color_red));
				} else if (pms_type == 2) {
					holder.cart_item_title_text.setTextColor(mContext.getResources().getColor(R.color.txt_gray_content));
				}
			} else {
				holder.cart_item_title_layout.setVisibility(View.GONE);
			}

			// Only a CartListListValue payload binds product details and actions; any other
			// payload leaves the rest of the recycled view unchanged.
			if (cartlist.data != null && cartlist.data instanceof CartNativeResult.CartListListValue) {
				final CartNativeResult.CartListListValue cartListListValue = (CartNativeResult.CartListListValue) cartlist.data;
				// A fresh AQuery bound to this row's view, used by loadImage as its fallback
				// loader.
				AQuery aq = new AQuery(convertView);
				loadImage(position, convertView, parent,
						cartListListValue.getProduct_info().getSmall_image(), aq,
						holder.cart_item_image);
				holder.cart_item_product_name.setText(cartListListValue.getProduct_info().getName());
				holder.cart_item_brand_name.setText(cartListListValue.getProduct_info().getBrand_name());
				holder.cart_item_size_text.setText("尺码：" + cartListListValue.getProduct_info().getSize_name());
				if (!TextUtils.isEmpty(cartListListValue.getActive_no())) {
					holder.cart_item_pms_text.setVisibility(View.VISIBLE);
					holder.cart_item_pms_text.setText(cartListListValue.getActive_no());
				} else {
					holder.cart_item_pms_text.setVisibility(View.GONE);
				}
				holder.cart_item_jalsalia_price.setText("￥" + cartListListValue.getProduct_info().getJalsalia_price());
				holder.cart_item_market_price.setText(StringHelper.strikeThrough("￥" + cartListListValue.getProduct_info().getMarket_price()));
				// Tapping anywhere on the row opens the product detail page for this product id.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goToProdcutDetail(cartListListValue.getProduct_id(), cartListListValue.getProduct_info().getFlash_purchase(), cartListListValue.getProduct_info().getName(), 1, 1);
					}
				});
				// Defaults to a quantity of 1 if reading the count throws NumberFormatException.
				int num = 1;
				try {
					num = cartListListValue.getNum();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				//设置最小值和最大值
				holder.cart_item_bottom_variabletextview.setSlection(1, Integer.MAX_VALUE, num);
				// Captured so the presenter can update this stepper once a quantity request
				// completes.
				final VariableTextView variabletextview = holder.cart_item_bottom_variabletextview;
				// An empty listener makes the bottom strip clickable, so taps there are consumed
				// and do not open the product detail through the row's listener.
				holder.cart_item_bottom_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				 // Read once at bind time; if a coupon is chosen or dropped later, these callbacks
				 // keep the old value until the row is bound again.
				 final boolean isCouponSelected = SelectCouponController.getInstance().isCouponSelectedById(cartlist.supplierId);
				// Decrease: with a coupon selected for this supplier, the user must confirm first
				// because the coupon is dropped; without one the request goes straight out.
				holder.cart_item_bottom_variabletextview.setOnNumChangeMinus(new VariableTextView.OnNumChangeMinus() {
					@Override
					public void Minus(final int num) {
						if (isCouponSelected) {
							String editTitle = mContext
									.getString(R.string.native_cart_edit_coupontitle);
							DialogViewer dialogViewer = new DialogViewer(
									mContext, null, 0, editTitle,
									mContext.getString(R.string.native_cart_cancel),
									false,
									mContext.getString(R.string.native_cart_confirm),
									true, new DialogListener() {

										@Override
										public void onDialogClick(Dialog dialog,
												boolean isLeftButonClick,
												boolean isRightButtonClick) {
											// Only the right-hand confirm button goes ahead;
											// cancel leaves both the quantity and the coupon
											// untouched.
											if (isRightButtonClick) {
												// The event is created once and stored on the
												// fragment; the property is 2 for a temporary user
												// or 1 otherwise, then the activity type and product
												// id, joined by underscores.
												if(null== nativeFragment.active_cart_reducenum){
													nativeFragment.active_cart_reducenum = new CpEvent(Cp.event.active_cart_reducenum);
												}
												CpEvent.start(nativeFragment.active_cart_reducenum);
												CpEvent.property(nativeFragment.active_cart_reducenum, (PreferencesUtils.isTempUser(mContext)?2:1)+"_"+ active_type +"_"+ cartListListValue.getProduct_id());
												// Task 15 takes the item's size value, the stepper's
												// number as a string and the stepper view.
												cartNativePresenter.asyncTask(
														15,
														cartListListValue.getSize(), num + "", variabletextview);
												// Clears the supplier's selected coupon after the
												// decrease request has been issued.
												SelectCouponController
														.getInstance()
														.deleteSelectedCouponById(cartlist.supplierId);
											}
										}
									});
							dialogViewer.show();
						} else {
							// Same tracking and task 15 as the confirmed path, without touching
							// the selected coupon.
							if(null== nativeFragment.active_cart_reducenum){
								nativeFragment.active_cart_reducenum = new CpEvent(Cp.event.active_cart_reducenum);
							}
							CpEvent.start(nativeFragment.active_cart_reducenum);
							CpEvent.property(nativeFragment.active_cart_reducenum, (PreferencesUtils.isTempUser(mContext)?2:1)+"_"+ active_type +"_"+ cartListListValue.getProduct_id());
							cartNativePresenter.asyncTask(
									15,
									cartListListValue.getSize(), num + "", variabletextview);
						}
					}
				});
	// Increase never asks for confirmation and never clears the coupon; it records the add event
	// and sends task 16 with the same arguments as a decrease.
	holder.cart_item_bottom_variabletextview.setOnNumChangePlus(new VariableTextView.OnNumChangePlus() {
				
				@Override
				public void Plus(int num) {
					// Lazily creates the add event on the fragment, shared with every product row.
					if(null== nativeFragment.active_cart_addnum){
						nativeFragment.active_cart_addnum = new CpEvent(Cp.event.active_cart_addnum);
					}
					CpEvent.start(nativeFragment.active_cart_addnum);
					CpEvent.property(nativeFragment.active_cart_addnum, (PreferencesUtils.isTempUser(mContext)?2:1)+"_"+ active_type +"_"+ cartListListValue.getProduct_id());
					cartNativePresenter.asyncTask(
							16,
							cartListListValue.getSize(), num + "", variabletextview);
					
				}
			});
				// Delete always asks for confirmation; the prompt text changes when a coupon is
				// selected for this supplier.
				holder.cart_item_del_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String deleteTitle = mContext.getString(R.string.native_cart_del_title);
						if (isCouponSelected) {
							deleteTitle = mContext.getString(R.string.native_cart_del_coupontitle);
						}
						DialogViewer dialogViewer = new DialogViewer(
								mContext, null, 0, deleteTitle,
								mContext.getString(R.string.native_cart_delete),
								false,
								mContext.getString(R.string.native_cart_del_keep),
								true, new DialogListener() {

									@Override
									public void onDialogClick(Dialog dialog,
											boolean isLeftButonClick,
											boolean isRightButtonClick) {
										// Here the left button is delete and the right button is
										// keep, the reverse of the decrease dialog.
										if (isLeftButonClick) {
											if(null== nativeFragment.active_cart_deletegoods){
												// The delete event is given a literal name, and its
												// property is a small JSON object holding the
												// product id.
												nativeFragment.active_cart_deletegoods = new CpEvent("active_weipintuan_del_product");
											}
											CpEvent.start(nativeFragment.active_cart_deletegoods);
											CpEvent.property(nativeFragment.active_cart_deletegoods, "{\"cart_sequence_id\":\"" + cartListListValue.getProduct_id() + "\"}");
											// Task 14 takes only the item's size value.
											cartNativePresenter.asyncTask(
													14,
													cartListListValue.getSize());
											SelectCouponController
													.getInstance()
													.deleteSelectedCouponById(cartlist.supplierId);
										}
									}
								});
						dialogViewer.show();
					}
				});
				// lineTag picks the dashed divider; otherwise the solid one is shown, and each
				// branch hides the other divider.
				if (cartlist.lineTag) {
					holder.cart_item_driver.setVisibility(View.GONE);
					holder.cart_item_dash_driver.setVisibility(View.VISIBLE);
				} else {
					holder.cart_item_driver.setVisibility(View.VISIBLE);
					holder.cart_item_dash_driver.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}
	
	/**
	 * A resource id is used as the tag key because View.setTag(int, Object) requires a key that is
	 * an app resource id.
	 */
	private static final int TAG_ITEM_POSITION = R.id.layout_hasnotuse_coupons;
	/**
	 * Handles every button in the coupon bar, reading the row index back from the tag set at bind
	 * time.
	 */
	@Override
	public void onClick(View v) {
		// The tag holds a boxed Integer, so toString and valueOf turn it back into the position.
		int position = Integer.valueOf(v.getTag(TAG_ITEM_POSITION).toString());
		String supplierId = cartlists.get(position).supplierId;
		String productIds = "";
		// Product ids are sent only when the row carries a CartListValue payload; otherwise an
		// empty string is passed.
		if (cartlists.get(position).data instanceof CartNativeResult.CartListValue){
			CartNativeResult.CartListValue cartListValue = (CartNativeResult.CartListValue) cartlists.get(position).data;
			productIds = cartListValue.getProductIds();
		}
		// The not-used area, the use button and the change button all open coupon selection for
		// this supplier.
		switch (v.getId()) {
		case R.id.layout_hasnotuse_coupons:
		case R.id.use_counpon_btn:
			goToNewCartGiftsActivity(supplierId, productIds);
			break;
		case R.id.alter_btn:
			goToNewCartGiftsActivity(supplierId, productIds);
			break;
		// Cancel drops the selected coupon locally and then asks the presenter for task 12.
		case R.id.cancel_btn:
			SelectCouponController.getInstance().deleteSelectedCouponById(supplierId);
			cartNativePresenter.asyncTask(12);
			break;
		}
	}
	
	/**
	 * Binds the coupon bar: with a coupon chosen for this supplier it shows the used layout with
	 * the coupon amount, otherwise the choose layout.
	 */
	private View initCartUseCouponView(int position, View convertView,
			ViewGroup parent) {
		CartItemUseCouponHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_cartlist_coupon, null);
			holder = new CartItemUseCouponHolder();
			holder.layout_hasused_coupons = convertView.findViewById(R.id.layout_hasused_coupons);
			holder.layout_hasnotuse_coupons = convertView.findViewById(R.id.layout_hasnotuse_coupons);
			holder.use_counpon_btn = (Button) convertView.findViewById(R.id.use_counpon_btn);
			holder.alter_btn = (Button) convertView.findViewById(R.id.alter_btn);
			holder.cancel_btn = (Button) convertView.findViewById(R.id.cancel_btn);
			holder.txt_coupon_content =(TextView) convertView.findViewById(R.id.txt_coupon_content);
			convertView.setTag(holder);
		} else {
			holder = (CartItemUseCouponHolder) convertView.getTag();
		}
		NewCartlist newCartlist=cartlists.get(position);
		
		// Looks up the selection by supplier id, so rows sharing a supplier show the same coupon.
		ManualPmsCoupons pmsCoupon = SelectCouponController.getInstance().getSelectCouponById(newCartlist.supplierId);
		// The amount shown is getCouponFav() with a currency unit appended.
		if (pmsCoupon != null){
			holder.layout_hasused_coupons.setVisibility(View.VISIBLE);
			holder.layout_hasnotuse_coupons.setVisibility(View.GONE);
			holder.txt_coupon_content.setText(pmsCoupon.getCouponFav()+"元");
		}else{
			holder.layout_hasused_coupons.setVisibility(View.GONE);
			holder.layout_hasnotuse_coupons.setVisibility(View.VISIBLE);
		}
		//set listener
		holder.layout_hasnotuse_coupons.setOnClickListener(this);
		// Listeners and position tags are set again on every bind because recycled views may have
		// belonged to another row.
		holder.use_counpon_btn.setOnClickListener(this);
		holder.alter_btn.setOnClickListener(this);
		holder.cancel_btn.setOnClickListener(this);
		 //set position
		holder.layout_hasnotuse_coupons.setTag(TAG_ITEM_POSITION,position);
		// Without refreshing these tags, a click on a recycled view would act on the row it showed
		// before.
		holder.use_counpon_btn.setTag(TAG_ITEM_POSITION,position);
		holder.alter_btn.setTag(TAG_ITEM_POSITION,position);
		holder.cancel_btn.setTag(TAG_ITEM_POSITION,position);
		return convertView;
	}
	/**
	 * Holds both halves of the coupon bar; only one half is visible at a time.
	 */
	static class CartItemUseCouponHolder {
		//NO
		View layout_hasnotuse_coupons;
		Button use_counpon_btn;
		//yes
		View layout_hasused_coupons;
		Button alter_btn;
		Button cancel_btn;
		TextView txt_coupon_content;
		
	}
	/**
	 * Cached child views of a product row, filled once per inflated view and reused on every bind.
	 */
	static class CartItemViewHolder {
		public View cart_item_title_layout;
		public TextView cart_item_title_text;
		public ImageView cart_item_image;
		public TextView cart_item_product_name;
		public TextView cart_item_brand_name;
		public TextView cart_item_size_text;
		public TextView cart_item_pms_text;
		public TextView cart_item_jalsalia_price;
		public TextView cart_item_market_price;
		public View cart_item_bottom_layout;
		public VariableTextView cart_item_bottom_variabletextview;
		public ImageView cart_item_del_image;
		public View cart_item_driver;
		public View cart_item_dash_driver;
	}
	
	private View initCartPriceView(int position, View convertView, ViewGroup parent) {
		CartItemPriceHolder holder;
		if (convertView == null) {
			// 初始化View
			convertView = inflater.inflate(R.layout.cart_list_item_price, null);
			// 初始化ViewHoder
			holder = new CartItemPriceHolder();
			holder.cart_item_price_ht_text = (TextView) convertView.findViewById(R.id.cart_item_price_ht_text);
			holder.cart_item_price_text = (TextView) convertView.findViewById(R.id.cart_item_price_text);
			holder.cart_item_price_pms = (TextView) convertView.findViewById(R.id.cart_item_price_pms);
			holder.cart_item_price_img_pms = (ImageView) convertView.findViewById(R.id.cart_item_price_img_pms);
			holder.cart_item_price_use_bt = (Button) convertView.findViewById(R.id.cart_item_price_use_bt);
			holder.cart_item_price_login_layout = convertView.findViewById(R.id.cart_item_price_login_layout);
			holder.cart_item_price_login_tx_view = (TextView) convertView.findViewById(R.id.cart_item_price_login_tx_view);
			holder.cart_item_price_use_layout = convertView.findViewById(R.id.cart_item_price_use_layout);
			holder.cart_item_price_use_text = (TextView) convertView.findViewById(R.id.cart_item_price_use_text);
			holder.cart_item_price_use_button = (Button) convertView.findViewById(R.id.cart_item_price_use_button);
			holder.cart_item_price_use_list = (LinearLayout) convertView.findViewById(R.id.cart_item_price_use_list);
			holder.cart_item_price_pms_list = (LinearLayout) convertView.findViewById(R.id.cart_item_price_pms_list);
			convertView.setTag(holder);
		} else {
			holder = (CartItemPriceHolder) convertView.getTag();
		}
		final NewCartlist cartlist = cartlists.get(position);
		CartNativeResult.CartListValue cartListValue = (CartNativeResult.CartListValue) cartlists.get(position).data;
		final CartNativeResult.CartListInfo cartListInfo = cartListValue.getInfo();
		holder.cart_item_price_use_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String supplierId = cartlist.supplierId;
				goToNewCartGiftsActivity(supplierId, "");
			}
		});
		holder.cart_item_price_use_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(SdkConfig.self().isAutoUseGift()){
					CpEvent.trig(Cp.event.active_cart_manual_modifyvoucher, PreferencesUtils.getIntByKey("cart_gifts_type") + "_" + PreferencesUtils.getStringByKey("cart_gifts_id"));
				}else{
					try {
						int temp = "0".equals( cartListInfo.getId())?1:2;
						CpEvent.trig(Cp.event.active_cart_change_voucher, temp + "_" +   PreferencesUtils.getStringByKey("cart_gifts_id"));
				
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				String supplierId = cartlist.supplierId;
				goToNewCartGiftsActivity(supplierId, "");
			}
		});
		holder.cart_item_price_login_tx_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CpEvent.trig(Cp.event.active_temporarycart_login);
				cartNativePresenter.goLogin();
			}
		});
		// icon跨
		if ("1".equals(cartlist.isInternational)) {
			holder.cart_item_price_ht_text.setVisibility(View.VISIBLE);
		} else {
			holder.cart_item_price_ht_text.setVisibility(View.GONE);
		}
		String area_freight_id=cartListInfo.getArea_freight_id();
		if ("1".equals(area_freight_id)) {
			holder.cart_item_price_img_pms.setVisibility(View.VISIBLE);
			holder.cart_item_price_pms.setVisibility(View.GONE);
		} else {
			holder.cart_item_price_img_pms.setVisibility(View.GONE);
			holder.cart_item_price_pms.setVisibility(View.VISIBLE);
			holder.cart_item_price_pms.setText(area_freight_id == null ? "" : area_freight_id);
		}
		String tempPayable=CacheManager.getInstance().vip_order_money;
		if (!TextUtils.isEmpty( tempPayable)) {
			holder.cart_item_price_text.setVisibility(View.VISIBLE);
			String strPrice = "<font color='#f02387'>￥" + tempPayable + "</font>";
			if (!tempPayable.equals(tempPayable)) {
				String discount_amount=CacheManager.getInstance().favourablemoney;
				if (!TextUtils.isEmpty(discount_amount)) {
					strPrice = "￥" + tempPayable + " - ￥" + discount_amount + " = " + strPrice;
				}
			}
			holder.cart_item_price_text.setText(Html.fromHtml(strPrice));
		} else {
			holder.cart_item_price_text.setVisibility(View.GONE);
		}

		// 是否已经登录
		if (!PreferencesUtils.isLogin(mContext) ) {
			holder.cart_item_price_use_bt.setVisibility(View.GONE);
			holder.cart_item_price_use_layout.setVisibility(View.GONE);
			holder.cart_item_price_login_layout.setVisibility(View.VISIBLE);
		} 
		// 下面是pms部分的展示
		if (cartlist!=null&&((cartlist.gift_active_msg != null && cartlist.gift_active_msg.size() > 0)||(cartlist.virtual_gift_active_msg!=null&&cartlist.virtual_gift_active_msg.size()>0))) {
			holder.cart_item_price_pms_list.setVisibility(View.VISIBLE);
			holder.cart_item_price_pms_list.removeAllViews();
			if (cartlist.gift_active_msg != null && cartlist.gift_active_msg.size() > 0) {
				for (String msg : cartlist.gift_active_msg) {
					View view = inflater.inflate(R.layout.cart_item_price_pms_list_item, null);
					TextView textView = (TextView) view.findViewById(R.id.cart_item_price_pms_list_item_text);
					textView.setText(msg);
					holder.cart_item_price_pms_list.addView(view);
				}
			}
			if (cartlist.virtual_gift_active_msg != null && cartlist.virtual_gift_active_msg.size() > 0) {
				for (String msg : cartlist.virtual_gift_active_msg) {
					View view = inflater.inflate(R.layout.cart_item_price_pms_list_item, null);
					TextView textView = (TextView) view.findViewById(R.id.cart_item_price_pms_list_item_text);
					textView.setText(msg);
					holder.cart_item_price_pms_list.addView(view);
				}
			}
			
		} else {
			holder.cart_item_price_pms_list.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class CartItemPriceHolder {
		public TextView cart_item_price_ht_text;
		public TextView cart_item_price_text;
		public TextView cart_item_price_pms;
		public ImageView cart_item_price_img_pms;
		public Button cart_item_price_use_bt;
		public View cart_item_price_login_layout;
		public TextView cart_item_price_login_tx_view;
		public View cart_item_price_use_layout;
		public TextView cart_item_price_use_text;
		public Button cart_item_price_use_button;
		public LinearLayout cart_item_price_use_list;
		public LinearLayout cart_item_price_pms_list;
	}
	/**
	 * Builds the advert row once; a recycled advert view is returned unchanged, with no rebinding
	 * for the new position.
	 */
	private View initCartADView(int position, View convertView, ViewGroup parent) {
		final CartADViewHolder holder;
		if (convertView == null) {
			// 初始化View
			convertView = inflater.inflate(R.layout.cart_ad_item, null);
			// 初始化ViewHoder
			holder = new CartADViewHolder();
			holder.ad = (AdvertView) convertView.findViewById(R.id.advert_view);
			holder.ad.setNoneView(R.layout.advert_default_01_layout);
			// The presenter is created with the advert view and fills it itself; the adapter keeps
			// no reference to it.
			new AdvertPresenter(mContext, holder.ad, Integer.parseInt("211"));
			convertView.setTag(holder);
		}
		return convertView;
	}

	static class CartADViewHolder {
		public AdvertView ad;
	}

	/**
	 * Loads a product thumbnail through Glide, falling back to the default list image through
	 * AQuery; any exception is caught and printed so a bad URL cannot break binding.
	 */
	private void loadImage(int position, View convertView, ViewGroup parent,
			String url, AQuery aq, ImageView imageView) {
		try {
			// Selects the target view on the AQuery instance, which the fallback calls below act
			// on.
			aq.id(imageView);
			if (!Utils.isNull(url)) {
				String image_url = ImageUrlFactory.notify(
						Utils.wrapFavorProductsImageUrl(url), 8);
				if (!Utils.isNull(image_url)) {
					// Keeps only the part before the first "@"; a URL without "@" is used whole.
					String [] arrUrl = image_url.split("@");
					int defaultID = R.drawable.default_image_list;// 默认图片
					GlideUtils.loadImage(mContext, imageView, arrUrl[0], defaultID);
				}else{
					// The processed URL came back empty, so the placeholder is shown instead.
					Utils.loadMemoryCachedImageOther(aq, null,
							R.drawable.default_image_list);
				}
			}else{
				Utils.loadMemoryCachedImageOther(aq, null,
						R.drawable.default_image_list);
			}
		} catch (Exception e) {
			e.printStackTrace();
			
		}
	}

	/**
	 * Sizes the image from a 640-wide design: width 172 scaled to the screen, and height keeping
	 * the 172:218 ratio.
	 */
	private void setItemParamsByDensity(ImageView view) {
		float wScale = BaseApplication.screenWidth * 1.0f / 640;
		int width = (int) (172 * wScale);
		// Example: a 1080 screen gives scale 1.6875, width (int) 290.25 = 290 and height 290 * 218
		// / 172 = 367 after integer division.
		int height = width * 218 / 172;
		view.getLayoutParams().width = width;
		view.getLayoutParams().height = height;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Opens the product detail page for goodsId with origin 5; only goodsId is passed on, and a
	 * NumberFormatException from the start call is caught and printed.
	 */
	private void goToProdcutDetail(String goodsId,String goodsType, String goodsTitle,int type, int sku){
		int origin = 5;
	    try {
	    	ProductDetailActivity.startMe(mContext,  goodsId+"", null,true, origin);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Opens coupon selection for one supplier, passing the product ids as given, which may be an
	 * empty string.
	 */
	private void goToNewCartGiftsActivity(String supplierId , String productIds) {
		SelectCouponActivity.startMe(mContext, supplierId, productIds);
	}
}
