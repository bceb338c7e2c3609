/*
 * Turns a list of dated brand groups into ListView rows and lets the user toggle a favorite mark
 * on each brand. Each group becomes a title row followed by rows that hold two or three brands.
 * The constructor builds the rows and seeds subscribe_list with the ids of brands that the check
 * result reports with status "1". getView binds each row and stores tags on every clickable brand
 * cell: the brand, its current mark state, and the view and ids used to find its heart icon and
 * label. The shared clickListener reads those tags. A logged-out user is sent to login and the
 * clicked cell is kept for pendingSubcribe. Otherwise a SubcribeTask adds or deletes the favorite
 * off the UI thread, then updates subscribe_list, the cell's mark and the tips, and posts a sticky
 * refresh event.
 */
package com.prisavia.jalsalia.view.newadapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.event.Events;
import com.prisavia.jalsalia.newactivity.LoginAndRegisterActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.factory.ImageUrlFactory;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.jalsalia.sdk.middleware.model.AddFavorBrandResult;
import com.jalsalia.sdk.middleware.model.BrandDateResult;
import com.jalsalia.sdk.middleware.model.CheckFavorBrandResult;
import com.jalsalia.sdk.middleware.model.DateOfJalsaliaResult;
import com.jalsalia.sdk.middleware.model.DeleteFavorBrandResult;
import com.jalsalia.sdk.middleware.model.FavorBrandActionResult;
import com.jalsalia.sdk.middleware.model.NewPreViewResult;
import com.jalsalia.sdk.middleware.service.MyFavorService;
import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.viplog.CpEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class NewPreListAdapter extends BaseAdapter{

	private Context mContext;
	/**
	 * Rows built once by the constructor. Each row's item_type is TYPE_1, TYPE_2 or TYPE_3, and
	 * getItemViewType returns it directly, so every type must stay within 0 to VIEW_TYPE - 1.
	 */
	private ArrayList<NewPreViewResult> results = new ArrayList<NewPreViewResult>();
	private LayoutInflater inflater;
	/**
	 * Set to true by the constructor. It gates both the click handler and the mark shown by
	 * setMarkStatus.
	 */
	private boolean storeable;// 是否支持收藏
	/**
	 * A layout resource id reused as a view tag key. SubcribeTask stores the brand id under it on
	 * the clicked cell, so onPostExecute can check that the cell still refers to the same brand.
	 */
	private static final int SUBCRIBE = R.layout.new_preview_item2;
	private Fragment fragment;
	/**
	 * Keys are ids of favorited brands. The Long value is always 0, and only the presence of a key
	 * is checked.
	 */
	private SparseArray<Long> subscribe_list;
	/**
	 * When this is 13, the first groups use two columns and later groups use three, and two-column
	 * rows use index_advance_image and a different aspect ratio. Any other value always gives two
	 * columns.
	 */
	private int mType;
	private static final int TYPE_1 = 0;// 名称类型
	private static final int TYPE_2 = 1;// 两个品牌收藏item
	private static final int TYPE_3 = 2;// 三个品牌列表item
	/**
	 * Must equal the number of distinct TYPE values, because the ListView keeps one recycle pool
	 * per view type.
	 */
	private static final int VIEW_TYPE = 3;
	/**
	 * The cell clicked while the user was logged out, kept so pendingSubcribe can repeat that
	 * toggle.
	 */
	private View preSubscribeItem;

	public NewPreListAdapter(Context context, Fragment fragment, ArrayList<BrandDateResult.BrandDateItemResult> list,
			CheckFavorBrandResult checkFavorBrandResult, int type) {
		this.mContext = context;
		this.fragment = fragment;
		mType = type;
		// results must be filled before the favorite check below, because that check matches
		// favorites against the rows already built.
		initDatas(list);
		inflater = LayoutInflater.from(context);
		storeable = true;// 只要展示就支持收藏
		subscribe_list = new SparseArray<Long>();
		// 检查已收藏的所有
		if (null != checkFavorBrandResult) {
			// Any exception here is printed and swallowed, so a failure partway leaves
			// subscribe_list holding only the matches found so far.
			try {
				if (null != checkFavorBrandResult.getData() && checkFavorBrandResult.getData().size() > 0) {
					for (FavorBrandActionResult f : checkFavorBrandResult.getData()) {
						// Each favorite with status "1" is tested against every row and each of
						// its up to three brands, so the cost is favorites times rows.
						if ("1".equals(f.getStatus())) {// 已收藏
							for (NewPreViewResult n : results) {
								if (null != n.getBrand_1() && f.getBrand_sn().equals(n.getBrand_1().getBrand_store_sn())) {
									subscribe_list.put(n.getBrand_1().getBrand_id(), 0l);
									// Moves on to the next row, so a favorite that matched brand_1
									// is not also tested against brand_2 or brand_3 of the same
									// row.
									continue;
								}
								if (null != n.getBrand_2() && f.getBrand_sn().equals(n.getBrand_2().getBrand_store_sn())) {
									subscribe_list.put(n.getBrand_2().getBrand_id(), 0l);
									continue;
								}
								if (null != n.getBrand_3() && f.getBrand_sn().equals(n.getBrand_3().getBrand_store_sn())) {
									subscribe_list.put(n.getBrand_3().getBrand_id(), 0l);
								}
							}

						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Packs brands into rows. Example with mType 13: group 0 with 5 brands gives a title row and
	 * three TYPE_2 rows, (0,1), (2,3) and (4) alone. Group 2 with 4 brands gives a title row and
	 * two TYPE_3 rows, (0,1,2) and (3) alone.
	 */
	private void initDatas(ArrayList<BrandDateResult.BrandDateItemResult> list){
		if (!Utils.isNull(list) && list.size() > 0) {
			// These holders persist across j, so the brand at an odd index, or at a nonzero
			// remainder of 3, fills the row started at an earlier index.
			NewPreViewResult type_one = null;
			NewPreViewResult type_two = null;
			NewPreViewResult type_three = null;
			for (int i = 0; i < list.size(); i++) {
				type_one = new NewPreViewResult();
				type_one.setItem_type(TYPE_1);
				type_one.setTitle(list.get(i).getTitle());
				type_one.setNightFlag(list.get(i).getNightFlag());
				// A group with a null or empty brand list adds nothing, not even its title row.
				if (!Utils.isNull(list.get(i).getBrands()) && list.get(i).getBrands().size() > 0) {
					results.add(type_one);
					for (int j = 0; j < list.get(i).getBrands().size(); j++) {
						DateOfJalsaliaResult dResult = list.get(i).getBrands().get(j);
						// Two columns are used for group 0, and for group 1 only when its
						// nightFlag is 1; every later group uses three columns.
						if (mType == 13) {
							// 判断是否是早场
							if ((i == 0) || (i == 1 && list.get(i).getNightFlag() == 1)) {
								// 在早场/晚早 使用两列展示
								if (j % 2 == 0) {
									type_two = new NewPreViewResult();
									type_two.setItem_type(TYPE_2);
									type_two.setBrand_1(dResult);
									// A row is added when its last slot fills or when j is the
									// last brand. A trailing partial row is therefore kept with
									// brand_2 left null.
									if(j == list.get(i).getBrands().size()-1){
										results.add(type_two);
									}
								} else {
									type_two.setBrand_2(dResult);
									results.add(type_two);
								}
							} else {// 在其他时间使用三列展示
								if (j % 3 == 0) {
									type_three = new NewPreViewResult();
									type_three.setItem_type(TYPE_3);
									type_three.setBrand_1(dResult);
									// A trailing triple with only one or two brands is added here
									// or at the next check, with the unused slots left null.
									if(j == list.get(i).getBrands().size()-1){
										results.add(type_three);
									}
								} else if (j % 3 == 1) {
									type_three.setBrand_2(dResult);
									if(j == list.get(i).getBrands().size()-1){
										results.add(type_three);
									}
								} else {
									type_three.setBrand_3(dResult);
									results.add(type_three);
								}
							}
						} else {// 其他场
							// For any mType other than 13, every group is packed in pairs.
							if (j % 2 == 0) {
								type_two = new NewPreViewResult();
								type_two.setItem_type(TYPE_2);
								type_two.setBrand_1(dResult);
								if(j == list.get(i).getBrands().size()-1){
									results.add(type_two);
								}
							} else {
								type_two.setBrand_2(dResult);
								results.add(type_two);
							}
						}
					}

				}
			}
		}
	}
	
	@Override
	public int getCount() {
		// results is created with the field, so this returns its size, which is 0 when no group
		// had brands.
		if (results != null && results.size() > 0) {
			return results.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end return null instead of throwing.
		if (results != null && results.size() > 0 && position < results.size()) {
			return results.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The row's item_type is used as the view type, so a recycled convertView always comes
		// from a row with the same layout.
		return results.get(position).getItem_type();
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE;
	}

	static class viewHolder1{
		// 标题item
		View preview_line_view;
		TextView preview_text_time;
		TextView preview_text_tx;
	}
	
	/**
	 * view_2_1 and view_2_2 are the clickable cell roots; the fields ending in 1 and 2 mirror each
	 * other by cell.
	 */
	static class viewHolder2 {
		// 两个品牌列表item
		View view_2_1;
		RelativeLayout view_2_image_layout_1;
		ImageView view_2_item_image_1;
		View view_2_item_mark_1;
		ImageView view_2_item_mark_icon_1;
		TextView view_2_item_mark_text_1;
		TextView view_2_item_name_1;
		View view_2_2;
		RelativeLayout view_2_image_layout_2;
		ImageView view_2_item_image_2;
		View view_2_item_mark_2;
		ImageView view_2_item_mark_icon_2;
		TextView view_2_item_mark_text_2;
		TextView view_2_item_name_2;
	}
	
	/**
	 * Same layout as viewHolder2, with a third cell and logo images in place of the two-column
	 * images.
	 */
	static class viewHolder3{
		// 三个品牌列表item
		View view_3_1;
		RelativeLayout view_3_image_layout_1;
		ImageView view_3_item_logo_1;
		View view_3_item_mark_1;
		ImageView view_3_item_mark_icon_1;
		TextView view_3_item_mark_text_1;
		TextView view_3_item_name_1;
		View view_3_2;
		RelativeLayout view_3_image_layout_2;
		ImageView view_3_item_logo_2;
		View view_3_item_mark_2;
		ImageView view_3_item_mark_icon_2;
		TextView view_3_item_mark_text_2;
		TextView view_3_item_name_2;
		View view_3_3;
		RelativeLayout view_3_image_layout_3;
		ImageView view_3_item_logo_3;
		View view_3_item_mark_3;
		ImageView view_3_item_mark_icon_3;
		TextView view_3_item_mark_text_3;
		TextView view_3_item_name_3;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder1 holder1 = null;
		viewHolder2 holder2 = null;
		viewHolder3 holder3 = null;
		int type = getItemViewType(position);
		// Holders are created only on inflation. A recycled view is assumed to carry the holder of
		// its own type, which the view-type pooling guarantees.
		if (convertView == null) {
			switch (type) {
			case TYPE_1:
				// Inflated without a parent, so the root element's layout_* attributes are not
				// applied.
				convertView = inflater.inflate(R.layout.new_preview_item1, null);
				holder1 = new viewHolder1();
				holder1.preview_line_view = convertView.findViewById(R.id.preview_line_view);
				holder1.preview_text_time = (TextView) convertView.findViewById(R.id.preview_text_time);
				holder1.preview_text_tx = (TextView) convertView.findViewById(R.id.preview_text_tx);
				convertView.setTag(holder1);
				break;
			case TYPE_2:
				convertView = inflater.inflate(R.layout.new_preview_item2, null);
				holder2 = new viewHolder2();
				holder2.view_2_1 = convertView.findViewById(R.id.view_2_1);
				holder2.view_2_image_layout_1 = (RelativeLayout) convertView.findViewById(R.id.view_2_image_layout_1);
				holder2.view_2_item_image_1 = (ImageView) convertView.findViewById(R.id.view_2_item_image_1);
				holder2.view_2_item_mark_1 = convertView.findViewById(R.id.view_2_item_mark_1);
				holder2.view_2_item_mark_icon_1 = (ImageView) convertView.findViewById(R.id.view_2_item_mark_icon_1);
				holder2.view_2_item_mark_text_1 = (TextView) convertView.findViewById(R.id.view_2_item_mark_text_1);
				holder2.view_2_item_name_1 = (TextView) convertView.findViewById(R.id.view_2_item_name_1);

				holder2.view_2_2 = convertView.findViewById(R.id.view_2_2);
				holder2.view_2_image_layout_2 = (RelativeLayout) convertView.findViewById(R.id.view_2_image_layout_2);
				holder2.view_2_item_image_2 = (ImageView) convertView.findViewById(R.id.view_2_item_image_2);
				holder2.view_2_item_mark_2 = convertView.findViewById(R.id.view_2_item_mark_2);
				holder2.view_2_item_mark_icon_2 = (ImageView) convertView.findViewById(R.id.view_2_item_mark_icon_2);
				holder2.view_2_item_mark_text_2 = (TextView) convertView.findViewById(R.id.view_2_item_mark_text_2);
				holder2.view_2_item_name_2 = (TextView) convertView.findViewById(R.id.view_2_item_name_2);
				convertView.setTag(holder2);

				break;
			case TYPE_3:
				convertView = inflater.inflate(R.layout.new_preview_item3, null);
				holder3 = new viewHolder3();
				holder3.view_3_1 = convertView.findViewById(R.id.view_3_1);
				holder3.view_3_image_layout_1 = (RelativeLayout) convertView.findViewById(R.id.view_3_image_layout_1);
				holder3.view_3_item_logo_1 = (ImageView) convertView.findViewById(R.id.view_3_item_logo_1);
				holder3.view_3_item_mark_1 = convertView.findViewById(R.id.view_3_item_mark_1);
				holder3.view_3_item_mark_icon_1 = (ImageView) convertView.findViewById(R.id.view_3_item_mark_icon_1);
				holder3.view_3_item_mark_text_1 = (TextView) convertView.findViewById(R.id.view_3_item_mark_text_1);
				holder3.view_3_item_name_1 = (TextView) convertView.findViewById(R.id.view_3_item_name_1);
				holder3.view_3_2 = convertView.findViewById(R.id.view_3_2);
				holder3.view_3_image_layout_2 = (RelativeLayout) convertView.findViewById(R.id.view_3_image_layout_2);
				holder3.view_3_item_logo_2 = (ImageView) convertView.findViewById(R.id.view_3_item_logo_2);
				holder3.view_3_item_mark_2 = convertView.findViewById(R.id.view_3_item_mark_2);
				holder3.view_3_item_mark_icon_2 = (ImageView) convertView.findViewById(R.id.view_3_item_mark_icon_2);
				holder3.view_3_item_mark_text_2 = (TextView) convertView.findViewById(R.id.view_3_item_mark_text_2);
				holder3.view_3_item_name_2 = (TextView) convertView.findViewById(R.id.view_3_item_name_2);
				holder3.view_3_3 = convertView.findViewById(R.id.view_3_3);
				holder3.view_3_image_layout_3 = (RelativeLayout) convertView.findViewById(R.id.view_3_image_layout_3);
				holder3.view_3_item_logo_3 = (ImageView) convertView.findViewById(R.id.view_3_item_logo_3);
				holder3.view_3_item_mark_3 = convertView.findViewById(R.id.view_3_item_mark_3);
				holder3.view_3_item_mark_icon_3 = (ImageView) convertView.findViewById(R.id.view_3_item_mark_icon_3);
				holder3.view_3_item_mark_text_3 = (TextView) convertView.findViewById(R.id.view_3_item_mark_text_3);
				holder3.view_3_item_name_3 = (TextView) convertView.findViewById(R.id.view_3_item_name_3);
				convertView.setTag(holder3);
				break;
			default:
				break;
			}
		}else {
			switch (type) {
			case TYPE_1:
				holder1 = (viewHolder1) convertView.getTag();
				break;
			case TYPE_2:
				holder2 = (viewHolder2) convertView.getTag();
				break;
			case TYPE_3:
				holder3 = (viewHolder3) convertView.getTag();
				break;
			default:
				break;
			}
			
		}

		NewPreViewResult result = results.get(position);
		// Wraps the row so loadImage can target each ImageView and ask whether loading should be
		// delayed for this position.
		AQuery aq = new AQuery(convertView);
		switch (type) {
		case TYPE_1:
			holder1.preview_text_time.setText(result.getTitle());
			// The divider line is hidden only above the first title row.
			if(position ==0){
				holder1.preview_line_view.setVisibility(View.GONE);
			}else{
				holder1.preview_line_view.setVisibility(View.VISIBLE);
			}
			// A nightFlag of 1 selects the evening sale text; any other value selects the morning
			// text.
			if(result.getNightFlag() == 1){
				holder1.preview_text_tx.setText("晚上8:00开售");
			}else{
				holder1.preview_text_tx.setText("上午10:00开售");
			}
			break;
		case TYPE_2:
			// Sizes are recomputed on every bind because a recycled layout keeps whatever sizes it
			// had.
			setParamsByDensity(holder2.view_2_image_layout_1, TYPE_2);
			setParamsByDensity(holder2.view_2_image_layout_2, TYPE_2);
			holder2.view_2_item_name_1.setText(result.getBrand_1().getBrand_name());
			// A brand without a store sn gets its mark hidden by setMarkStatus, and clicks on it
			// are ignored by onClick.
			boolean snExist21 = false;
			if (!Utils.isNull(result.getBrand_1().getBrand_store_sn())) {
				snExist21 = true;
			}
			// The mark state is also stored as the select_view_sub tag, which launchSubcribe reads
			// to choose between delete and add.
			if (null != subscribe_list.get(result.getBrand_1().getBrand_id())) {
				setMarkStatus(true, holder2.view_2_item_mark_1, holder2.view_2_item_mark_icon_1,
						holder2.view_2_item_mark_text_1, snExist21);
				holder2.view_2_1.setTag(R.id.select_view_sub, true);
			} else {
				setMarkStatus(false, holder2.view_2_item_mark_1, holder2.view_2_item_mark_icon_1,
						holder2.view_2_item_mark_text_1, snExist21);
				holder2.view_2_1.setTag(R.id.select_view_sub, false);
			}
			if (mType == 13) {
				loadImage(position, convertView, parent, result.getBrand_1().getIndex_advance_image(), aq,
						holder2.view_2_item_image_1);
			} else {
				loadImage(position, convertView, parent, result.getBrand_1().getMobile_image_two(), aq,
						holder2.view_2_item_image_1);
			}
			// These tags let onPostExecute find and update this cell's heart icon and label
			// without rebinding the row.
			holder2.view_2_1.setTag(R.id.select_obj, result.getBrand_1());
			holder2.view_2_1.setTag(R.id.select_view, holder2.view_2_item_mark_1);
			holder2.view_2_1.setTag(R.id.select_view_icon_id, R.id.view_2_item_mark_icon_1);
			holder2.view_2_1.setTag(R.id.select_view_text_id, R.id.view_2_item_mark_text_1);
			holder2.view_2_1.setOnClickListener(clickListener);

			// INVISIBLE, not GONE, keeps the empty second slot's space in the layout.
			if (!Utils.isNull(result.getBrand_2())) {
				holder2.view_2_2.setVisibility(View.VISIBLE);
				holder2.view_2_item_name_2.setText(result.getBrand_2().getBrand_name());
				// Shown here and then hidden again by setMarkStatus when the brand has no store
				// sn.
				holder2.view_2_item_mark_2.setVisibility(View.VISIBLE);
				boolean snExist22 = false;
				if(!Utils.isNull(result.getBrand_2().getBrand_store_sn())){
					snExist22 = true;
				}
				if (null != subscribe_list.get(result.getBrand_2().getBrand_id())) {
					setMarkStatus(true, holder2.view_2_item_mark_2, holder2.view_2_item_mark_icon_2,
							holder2.view_2_item_mark_text_2, snExist22);
					holder2.view_2_2.setTag(R.id.select_view_sub, true);
				} else {
					setMarkStatus(false, holder2.view_2_item_mark_2, holder2.view_2_item_mark_icon_2,
							holder2.view_2_item_mark_text_2, snExist22);
					holder2.view_2_2.setTag(R.id.select_view_sub, false);
				}
				if (mType == 13) {
					loadImage(position, convertView, parent, result.getBrand_2().getIndex_advance_image(), aq,
							holder2.view_2_item_image_2);
				} else {
					loadImage(position, convertView, parent, result.getBrand_2().getMobile_image_two(), aq,
							holder2.view_2_item_image_2);
				}
				holder2.view_2_2.setTag(R.id.select_obj, result.getBrand_2());
				// Here the whole row is stored as select_view, and the icon and label are found
				// inside it by the ids below.
				holder2.view_2_2.setTag(R.id.select_view, convertView);
				holder2.view_2_2.setTag(R.id.select_view_icon_id, R.id.view_2_item_mark_icon_2);
				holder2.view_2_2.setTag(R.id.select_view_text_id, R.id.view_2_item_mark_text_2);
				holder2.view_2_2.setOnClickListener(clickListener);
			} else {
				holder2.view_2_2.setVisibility(View.INVISIBLE);
			}
			break;
		case TYPE_3:
			setParamsByDensity(holder3.view_3_image_layout_1, TYPE_3);
			setParamsByDensity(holder3.view_3_image_layout_2, TYPE_3);
			setParamsByDensity(holder3.view_3_image_layout_3, TYPE_3);
			holder3.view_3_item_name_1.setText(result.getBrand_1().getBrand_name());
			boolean snExist31 = false;
			if (!Utils.isNull(result.getBrand_1().getBrand_store_sn())) {
				snExist31 = true;
			}
			if (null != subscribe_list.get(result.getBrand_1().getBrand_id())) {
				setMarkStatus(true, holder3.view_3_item_mark_1, holder3.view_3_item_mark_icon_1,
						holder3.view_3_item_mark_text_1, snExist31);
				holder3.view_3_1.setTag(R.id.select_view_sub, true);
			} else {
				setMarkStatus(false, holder3.view_3_item_mark_1, holder3.view_3_item_mark_icon_1,
						holder3.view_3_item_mark_text_1, snExist31);
				holder3.view_3_1.setTag(R.id.select_view_sub, false);
			}
			// Three-column rows always use brand_self_logo, whatever mType is.
			loadImage(position, convertView, parent, result.getBrand_1().getBrand_self_logo(), aq,
					holder3.view_3_item_logo_1);
			holder3.view_3_1.setTag(R.id.select_obj, result.getBrand_1());
			holder3.view_3_1.setTag(R.id.select_view, convertView);
			holder3.view_3_1.setTag(R.id.select_view_icon_id, R.id.view_3_item_mark_icon_1);
			holder3.view_3_1.setTag(R.id.select_view_text_id, R.id.view_3_item_mark_text_1);
			holder3.view_3_1.setOnClickListener(clickListener);

			if (!Utils.isNull(result.getBrand_2())) {
				holder3.view_3_2.setVisibility(View.VISIBLE);
				holder3.view_3_item_name_2.setText(result.getBrand_2().getBrand_name());
				boolean snExist32 = false;
				if (!Utils.isNull(result.getBrand_2().getBrand_store_sn())) {
					snExist32 = true;
				}
				if (null != subscribe_list.get(result.getBrand_2().getBrand_id())) {
					setMarkStatus(true, holder3.view_3_item_mark_2, holder3.view_3_item_mark_icon_2,
							holder3.view_3_item_mark_text_2, snExist32);
					holder3.view_3_2.setTag(R.id.select_view_sub, true);
				} else {
					setMarkStatus(false, holder3.view_3_item_mark_2, holder3.view_3_item_mark_icon_2,
							holder3.view_3_item_mark_text_2, snExist32);
					holder3.view_3_2.setTag(R.id.select_view_sub, false);
				}
				loadImage(position, convertView, parent, result.getBrand_2().getBrand_self_logo(), aq,
						holder3.view_3_item_logo_2);
				holder3.view_3_2.setTag(R.id.select_obj, result.getBrand_2());
				holder3.view_3_2.setTag(R.id.select_view, convertView);
				holder3.view_3_2.setTag(R.id.select_view_icon_id, R.id.view_3_item_mark_icon_2);
				holder3.view_3_2.setTag(R.id.select_view_text_id, R.id.view_3_item_mark_text_2);
				holder3.view_3_2.setOnClickListener(clickListener);

			} else {
				holder3.view_3_2.setVisibility(View.INVISIBLE);
			}

			// Handles the optional third slot the same way as the second, hiding it when initDatas
			// left brand_3 null.
			if (!Utils.isNull(result.getBrand_3())) {
				holder3.view_3_3.setVisibility(View.VISIBLE);
				holder3.view_3_item_name_3.setText(result.getBrand_3().getBrand_name());
				boolean snExist33 = false;
				if (!Utils.isNull(result.getBrand_3().getBrand_store_sn())) {
					snExist33 = true;
				}
				if (null != subscribe_list.get(result.getBrand_3().getBrand_id())) {
					setMarkStatus(true, holder3.view_3_item_mark_3, holder3.view_3_item_mark_icon_3,
							holder3.view_3_item_mark_text_3, snExist33);
					holder3.view_3_3.setTag(R.id.select_view_sub, true);
				} else {
					setMarkStatus(false, holder3.view_3_item_mark_3, holder3.view_3_item_mark_icon_3,
							holder3.view_3_item_mark_text_3, snExist33);
					holder3.view_3_3.setTag(R.id.select_view_sub, false);
				}
				loadImage(position, convertView, parent, result.getBrand_3().getBrand_self_logo(), aq,
						holder3.view_3_item_logo_3);
				holder3.view_3_3.setTag(R.id.select_obj, result.getBrand_3());
				holder3.view_3_3.setTag(R.id.select_view, convertView);
				holder3.view_3_3.setTag(R.id.select_view_icon_id, R.id.view_3_item_mark_icon_3);
				holder3.view_3_3.setTag(R.id.select_view_text_id, R.id.view_3_item_mark_text_3);
				holder3.view_3_3.setOnClickListener(clickListener);
			} else {
				holder3.view_3_3.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			break;
		}

		return convertView;
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Does nothing unless favorites are enabled and the clicked brand has a store sn.
			if (NewPreListAdapter.this.storeable) {
				DateOfJalsaliaResult dResult = (DateOfJalsaliaResult) v.getTag(R.id.select_obj);
				if (!Utils.isNull(dResult.getBrand_store_sn())) {
					try {
						if (PreferencesUtils.isLogin(mContext)) {
							launchSubcribe(v);
						} else {// 如果没有登录先导向登录界面，登录之后再执行本次操作
							Intent intent = new Intent(mContext, LoginAndRegisterActivity.class);
							intent.putExtra("PreList", mContext.getClass().getSimpleName());
							if (fragment != null) {
								// Started from the fragment when one was given, so the result is
								// delivered to it. Otherwise it is started from the context only
								// when that is a BaseActivity, and if not, no login screen opens.
								fragment.startActivityForResult(intent, 10);
							} else {
								if (mContext instanceof BaseActivity) {
									((BaseActivity) mContext).startActivityForResult(intent, 10);
								}
							}
							// Stored so pendingSubcribe can repeat this toggle; a later logged-out
							// click replaces it.
							preSubscribeItem = v;
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtils.show(mContext, mContext.getString(R.string.subscribe_fail));
					}

				}
			}
		}
	};

	/**
	 * Reads the brand and its current state from the cell's tags. A value of true means the brand
	 * is already favorited, so the task deletes it. Unboxing requires getView to have set
	 * select_view_sub on this cell.
	 */
	private void launchSubcribe(View v) {
		DateOfJalsaliaResult dResult = (DateOfJalsaliaResult) v.getTag(R.id.select_obj);
		if (!Utils.isNull(dResult.getBrand_store_sn())) {
			boolean sub = (Boolean) v.getTag(R.id.select_view_sub);
			new SubcribeTask(v, dResult.getBrand_id(), dResult.getBrand_store_sn(), sub).execute();
		}
		
	}

	/**
	 * One task per toggle. The progress dialog is shown before the network call and dismissed in
	 * onPostExecute, both on the UI thread.
	 */
	private class SubcribeTask extends AsyncTask<Void, Void, Object> {

		String store_sn;
		String userid;
		int subcribeID;// 品牌id，专场id
		View subcribeItem;
		boolean sub;

		public SubcribeTask(View v, int id, String sn, boolean sub) {
			subcribeItem = v;
			subcribeID = id;
			store_sn = sn;
			if (v != null) {
				// A later click on the same cell for another brand overwrites this tag, and
				// onPostExecute then skips updating the mark.
				v.setTag(SUBCRIBE, id);
			}
			this.sub = sub;
		}

		@Override
		protected void onPreExecute() {
			SimpleProgressDialog.show(mContext);
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Void... params) {
			// Stays null when the sn or user_id is empty or the service throws, and isOperateSuc
			// treats null as a failure.
			Object favorite = null;
			if (!Utils.isNull(store_sn)) {
				String user_id = PreferencesUtils.getStringByKey("user_id");
				String user_token = PreferencesUtils.getStringByKey("session_user_token");
				// Kept so that onPostExecute can build the event label.
				userid = user_id;
				if (!Utils.isNull(user_id)) {
					try {
						if (sub) {
							favorite = new MyFavorService(mContext).deleteFavorBrand(user_id, store_sn);
						} else {
							favorite = new MyFavorService(mContext).addFavorBrand(user_id, user_token, 1, 1,
									String.valueOf(subcribeID), store_sn);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			return favorite;
		}

		private String operateTips;
		private String pms;

		/**
		 * An add succeeds when the code is "1". A delete succeeds when the first data item has
		 * status "1". Any other result, including null, fails. The server message and pms text are
		 * cached for the tips.
		 */
		private boolean isOperateSuc(Object result) {
			operateTips = null;
			pms = null;
			if (result instanceof AddFavorBrandResult) {// 收藏
				AddFavorBrandResult dr = (AddFavorBrandResult) result;
				operateTips = dr.getMsg();
				pms = dr.getPms_msg();
				return "1".equals(dr.getCode());
			} else if (result instanceof DeleteFavorBrandResult) {// 取消收藏
				DeleteFavorBrandResult dr = (DeleteFavorBrandResult) result;
				operateTips = dr.getMsg();
				pms = dr.getPms_msg();
				if (null != dr.getData() && dr.getData().size() > 0 && null != dr.getData().get(0)) {
					String status = dr.getData().get(0).getStatus();
					if ("1".equals(status)) {
						return true;
					}
				}
			}
			return false;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The dialog is dismissed before anything else, so it closes on both success and
			// failure.
			SimpleProgressDialog.dismiss();
			boolean isSuc = isOperateSuc(result);
			if (isSuc) {
				if (sub) {// 取消收藏
					// For example, brand 42 and user "u7" give the label "42_u7_1".
					CpEvent.trig("active_brand_like_cancel", subcribeID + "_" + userid+ "_1");
					remove_subscribe(subcribeID);
				} else {// 收藏
					CpEvent.trig("active_brand_like", subcribeID + "_" + userid+ "_1");
					add_subscribe(subcribeID);
				}
				// !sub is true when the action was an add.
				performMarkTips(mContext, !sub, isSuc, pms, operateTips, result); // 显示提示
				View v = subcribeItem;
				if (v != null) {
					// Set in this task's constructor, so unboxing is safe unless another click has
					// replaced the tag.
					int id = (Integer) v.getTag(SUBCRIBE);
					if (id == subcribeID) {
						View cView = (View) v.getTag(R.id.select_view);
						int icon_id = (Integer) v.getTag(R.id.select_view_icon_id);
						int text_id = (Integer) v.getTag(R.id.select_view_text_id);
						ImageView icon = (ImageView) cView.findViewById(icon_id);
						TextView text = (TextView) cView.findViewById(text_id);
						if (sub) {// 取消收藏
							// A null marker means only the icon and label change. snExist is true
							// because the click already required a store sn.
							setMarkStatus(false, null, icon, text, true); // 更新收藏标记
							v.setTag(R.id.select_view_sub, false);
						} else {
							setMarkStatus(true, null, icon, text, true); // 更新收藏标记
							v.setTag(R.id.select_view_sub, true);
						}
					}
				}
			} else {
				// 操作失败
				performMarkTips(mContext, !sub, false, null, null, null); // 显示提示
			}
			super.onPostExecute(result);
		}

		/**
		 * For an add, the server message is preferred over the default strings. A coupon dialog is
		 * shown only when the add succeeded, pms is non-empty, the coupon text is non-null and
		 * pms_status is "1". The casts require the context to be a BaseActivity on these paths.
		 */
		private void performMarkTips(Context context, boolean isMark, boolean status, String pms, String message,
				Object obj) {
			String msg = null;
			if (isMark) {// 收藏
				msg = message;
				if (Utils.isNull(msg)) {
					msg = context.getString(status ? R.string.collect_status_tip_success
							: R.string.collect_status_tip_fail);
				}
				if (status && !Utils.isNull(pms) && obj instanceof AddFavorBrandResult) {// 显示送优惠券信息
					String pms_status = ((AddFavorBrandResult) obj).getPms_status();
					String d_pms = Utils.getCollectCouponTips(context, pms, 2, "", (AddFavorBrandResult) obj);
					if (null != d_pms && "1".equals(pms_status)) {
						// Html.fromHtml followed by toString drops the markup and keeps plain
						// text.
						d_pms = Html.fromHtml(d_pms).toString();
						((BaseActivity) context).newShowDialog(NewPreListAdapter.this.mContext.getResources().getString(R.string.collect_text_head), d_pms,
								"好", "", null, true, 2);
					} else {
						((BaseActivity) context).showHeartAnimation();// 动画
						ToastUtils.show(context, msg);
					}
				} else {
					if (status) {
						((BaseActivity) context).showHeartAnimation();// 动画
					}
					ToastUtils.show(context, msg);
				}
			} else {
				// 取消收藏
				msg = context.getString(status ? R.string.un_collect_status_tip_success
						: R.string.un_collect_status_tip_fail);
				// Removal always uses the fixed strings and ignores the server message.
				ToastUtils.show(context, msg);
			}
			// 刷新我的收藏品牌列表
			if (status) {
				notifyMyFavor();
			}
		}
	}
	// 通知我的收藏页面刷新
	private void notifyMyFavor() {
		Events.RefreshFavorBrands refresh2 = new Events.RefreshFavorBrands();
		refresh2.refreshFavorBrands = true;
		// Posted sticky, so a subscriber that registers later still receives the last refresh
		// event.
		EventBus.getDefault().postSticky(refresh2);
	}

	/**
	 * The marker is shown only when favorites are enabled and the brand has a store sn. A red
	 * heart with the cancel text means marked, and a white heart with the select text means
	 * unmarked. setTextSize(9) is in sp.
	 */
	private void setMarkStatus(boolean isMark, View marker, ImageView ic, TextView label, boolean snExist) {
		if (storeable && snExist) {
			if (marker != null)
				marker.setVisibility(View.VISIBLE);
			if (isMark) {
				ic.setVisibility(View.VISIBLE);
				ic.setBackgroundResource(R.drawable.icon_heart_red_big);
				label.setText(R.string.mark_btn_cancel);
				label.setTextSize(9);
			} else {
				ic.setVisibility(View.VISIBLE);
				ic.setBackgroundResource(R.drawable.icon_heart_white_big);
				label.setText(R.string.mark_btn_select);
				label.setTextSize(9);
			}
		} else {
			if (marker != null)
				marker.setVisibility(View.GONE);
		}
	}
	private void add_subscribe(int id) {
		// Adding an id that is already present simply overwrites the same key.
		subscribe_list.put(id, 0l);
	}

	private void remove_subscribe(int id) {
		// Removing an id that is not present has no effect.
		subscribe_list.remove(id);
	}

	/**
	 * Converts the screen width to dp and subtracts the side spacing: 30dp for two columns, or
	 * 40.5dp for three. The result is converted back to px and split evenly. If dip2px returns 990
	 * for 330dp, each TYPE_2 cell is 495 px wide. Its height is then 287 when mType is 13
	 * (495*180/310) and 456 otherwise (495*296/321).
	 */
	private void setParamsByDensity(RelativeLayout relativeLayout, int type) {
		ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
		int widht_dp = Utils.px2dip(mContext, BaseApplication.screenWidth);
		int imageWidht;
		int imageHeight;
		if (type == TYPE_2) {
			imageWidht = Utils.dip2px(mContext, (widht_dp - 30)) / 2;
			if (mType == 13) {
				imageHeight = imageWidht * 180 / 310;
			} else {
				imageHeight = imageWidht * 296 / 321;
			}
		} else {
			imageWidht = Utils.dip2px(mContext, (float) (widht_dp - 40.5)) / 3;
			// Three-column cells always use a 212:138 ratio, with integer division rounding the
			// height down.
			imageHeight = imageWidht * 138 / 212;
		}
		layoutParams.height = imageHeight;
		layoutParams.width = imageWidht;
		relativeLayout.setLayoutParams(layoutParams);
	}

	private void loadImage(int position, View convertView, ViewGroup parent, String url, AQuery aq, ImageView view) {
		try {
			// Selects the target ImageView for the AQuery calls that follow.
			aq.id(view);
			if (!Utils.isNull(url)) {
				String imageUrl = ImageUrlFactory.notify(url, 0);
				if (!Utils.isNull(imageUrl)) {
					// While AQuery says loading should be delayed for this row, as during a fling,
					// only memory-cached images are used.
					if (!aq.shouldDelay(position, convertView, parent, imageUrl)) {
						MyLog.debug(getClass(), "imageUrl.split[1]:" + imageUrl.split("@")[1]);
						MyLog.debug(getClass(), "imageUrl.split[0]:" + imageUrl.split("@")[0]);
						// The URL from ImageUrlFactory is split at '@' into two parts. A URL
						// without '@' throws at index 1, and the catch below leaves the image as
						// it was.
						Utils.loadImage(aq, mContext, imageUrl.split("@")[0], imageUrl.split("@")[1],
								R.drawable.new_image_default);
					} else {
						Utils.loadMemoryCachedImageOther(aq, imageUrl, R.drawable.new_image_default);
					}
				} else {
					// A missing URL falls back to the default drawable.
					Utils.loadMemoryCachedImageOther(aq, null, R.drawable.new_image_default);
				}
			} else {
				Utils.loadMemoryCachedImageOther(aq, null, R.drawable.new_image_default);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Meant to run once login has finished. It replays the stored click and then clears it. The
	 * tags are read now, so if the cell was rebound in the meantime, the brand it currently shows
	 * is the one toggled.
	 */
	public void pendingSubcribe(){
		if(preSubscribeItem !=null){
			launchSubcribe(preSubscribeItem);
			preSubscribeItem = null;
		}
	}
}
