/*
 * Lets the user pick a category and a size for a brand's product list, and returns the choice to
 * the caller as an activity result. On create it restores the selected indices from the intent and
 * starts LOAD_CATEGORY. onConnection fetches the brand's categories, and onProcessData puts a
 * synthetic all-categories entry in front of them. It then fills the category grid, and fills the
 * size grid from the selected category's sizes. Both grid adapters read the shared indices
 * mCurrentCls and mCurrentSku to decide which cell looks selected, and confirming writes the
 * chosen ids, names and indices into the result intent.
 */
package com.prisavia.jalsalia.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.activity.base.BaseAdapter;
import com.prisavia.jalsalia.util.NetworkHelper;
import com.prisavia.jalsalia.util.Utils;
import com.jalsalia.sdk.middleware.model.CatResult;
import com.jalsalia.sdk.middleware.model.SizeResult;
import com.jalsalia.sdk.rest.JalsaliaService;
import com.jalsalia.sdk.rest.api.BrandCategorysV1;

import java.util.ArrayList;
import java.util.List;

public class FliterProductListActivity extends BaseActivity implements
		View.OnClickListener {

	// ----------------------------------------------------
	private class ClassGridAdapter extends BaseAdapter<CatResult> {
		public ClassGridAdapter(List<CatResult> objects) {
			super(FliterProductListActivity.this.getApplicationContext(),
					R.layout.new_filter_d_item, objects);
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		protected View bindItemView(View view, int position, int selected,
				boolean bFill, CatResult data) {
			if (!bFill) {
				AQuery aq = new AQuery(view).id(R.id.layout);
				TextView tv = (TextView) view.findViewById(R.id.name);
				if(position == mCurrentCls){
					aq.background(R.drawable.sku_selected);
					tv.setTextColor(FliterProductListActivity.this.getResources().getColorStateList(R.color.app_text_white));
				}else{
					aq.background(R.drawable.sku_enable);
					tv.setTextColor(FliterProductListActivity.this.getResources().getColorStateList(R.color.detail_gray_dark));
				}
				tv.setText(data.getName());
			}
			return view;
		}
	}
	
	// ----------------------------------------------------
	private class SizeGridAdapter extends BaseAdapter<SizeResult> {
		public SizeGridAdapter(List<SizeResult> objects) {
			super(FliterProductListActivity.this.getApplicationContext(),
					R.layout.new_filter_d_item, objects);
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		protected View bindItemView(View view, int position, int selected,
				boolean bFill, SizeResult data) {
			if (!bFill) {
				AQuery aq = new AQuery(view).id(R.id.layout);
				TextView tv = (TextView) view.findViewById(R.id.name);
				if(position == mCurrentSku){
					aq.background(R.drawable.sku_selected);
					tv.setTextColor(FliterProductListActivity.this.getResources().getColorStateList(R.color.app_text_white));
				}else{
					aq.background(R.drawable.sku_enable);
					tv.setTextColor(FliterProductListActivity.this.getResources().getColorStateList(R.color.detail_gray_dark));
				}
				tv.setText(data.getName());
			}
			return view;
		}
	}
	// ----------------------------------------------------
	public static final int RESULT_CHOOSED_OK = 1;	
	// ----------------------------------------------------
	public static final int LOAD_CATEGORY = 99;
	
	private GridView mClsGridView;
	private ImageView mClsImageView;
	/**
	 * Once loading finishes, index 0 is the synthetic all-categories entry, so loaded categories
	 * start at index 1.
	 */
	private List<CatResult> mClsContent = new ArrayList<CatResult>();
	/**
	 * Position in mClsContent of the selected category. It is restored from the "currentCls" extra
	 * and returned under the same key, so reopening the screen with that extra keeps the choice.
	 */
	private int mCurrentCls = 0;
	private ClassGridAdapter mClassGridAdapter;
	
	private GridView mSKUGridView;
	private ImageView mSkuImageView;
	/**
	 * Replaced by onLoadSkuContent on every category change; index 0 is the all-sizes entry.
	 */
	private List<SizeResult> mSkuContent = new ArrayList<SizeResult>();
	/**
	 * Position in mSkuContent of the selected size; 0 means all sizes.
	 */
	private int mCurrentSku = 0;
	private SizeGridAdapter mSizeGridAdapter;
	
	// ----------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_fliter_layout);

		initView();

		initData();

		// Runs after initData, so the restored indices are already set when the loaded data builds
		// the grids.
		async(LOAD_CATEGORY);
	}

	// ------------------------------------------------
	/**
	 * 初始化画面
	 */
	private void initView() {
		mClsGridView = (GridView) findViewById(R.id.grid_cls);
		mSKUGridView = (GridView) findViewById(R.id.grid_sku);
		
		mClsImageView = (ImageView) findViewById(R.id.btn_cls);
		mSkuImageView = (ImageView) findViewById(R.id.btn_sku);
		
		// Both grids start hidden and are expanded by the load callbacks once their data is bound.
		mClsGridView.setVisibility(View.GONE);
		mSKUGridView.setVisibility(View.GONE);
		
		// Tapping a section header collapses or expands that section's grid.
		findViewById(R.id.layout_cls).setOnClickListener(this);
		findViewById(R.id.layout_sku).setOnClickListener(this);
	
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_choosed).setOnClickListener(this);
	}

	private void initData(){
		// Defaults to 0, the all-categories entry, when the caller passes no index.
		mCurrentCls = getIntent().getIntExtra("currentCls", 0);
		mCurrentSku = getIntent().getIntExtra("currentSku", 0);
	}
	
	@Override
	public Object onConnection(int action, Object... objects) throws Exception {
		Object result = null;
		switch (action) {
		case LOAD_CATEGORY:
			BrandCategorysV1 api = new BrandCategorysV1();
			api.brand_id = getIntent().getStringExtra("brand_id");
			api.access_type = NetworkHelper.convertNetworkType(Integer
					.toString(NetworkHelper.getNetWork(this)));
			// The result is handed to onProcessData, which treats null as no categories and shows
			// only the all-categories entry.
			result = JalsaliaService.getResult2List(this, api, CatResult.class);
			break;
		}
		return result;
	}

	@Override
	public void onProcessData(int action, Object object, Object... objects)
			throws Exception {
		switch (action) {
		case LOAD_CATEGORY:
			
			// Synthetic first entry with cat_id "0" means no category filter. It is inserted ahead
			// of the loaded list so that grid positions match the indices onClick sends back.
			CatResult catFirst = new CatResult();
			catFirst.setCat_id("0");
			catFirst.setName("全部分类");
			mClsContent.add(0, catFirst);
			
			if(object!=null){
				mClsContent.addAll((List<CatResult>)object);
			}
			if(mClsContent!=null){
				// The category grid is built first; onLoadSkuContent then reads the category at
				// the restored mCurrentCls to build the size grid.
				onLoadClsContent();
				onLoadSkuContent();
			}
			
			break;
		}
	}

	@Override
	public void onException(int action, Exception e, Object... objects) {
	}
	
	public void onLoadClsContent() {
		if (!Utils.isNull(mClsContent)) {
			mClassGridAdapter = new ClassGridAdapter(mClsContent);
			mClsGridView.setAdapter(mClassGridAdapter);
			mClsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
						int position, long arg3) {
					// Tapping the current category again does nothing. A new category resets the
					// size choice to 0 (all sizes), restyles both grids and rebuilds the size list
					// from that category.
					if(mCurrentCls!=position){
						mCurrentCls = position;
						mClassGridAdapter.rebindView();
						mCurrentSku = 0;
						mSizeGridAdapter.rebindView();
						
						onLoadSkuContent();
					}
				}
			});
			toggleClsLayout(true);
		}
	}

	private void toggleClsLayout(boolean action){
		if(!action){
			mClsGridView.setVisibility(View.GONE);
			mClsImageView.setImageResource(R.drawable.arrow_down_small_normal);
		}else{
			mClsGridView.setVisibility(View.VISIBLE);
			mClsImageView.setImageResource(R.drawable.arrow_up_small_normal);
		}
	}
	
	public void onLoadSkuContent(){
		CatResult catResult = null;
		List<SizeResult> sizeList = null;
		// A new list each call, so the previous size adapter keeps its own data.
		mSkuContent = new ArrayList<SizeResult>();
		
		// Guards against an out-of-range restored index, e.g. currentCls 5 with only 3 entries. In
		// that case catResult stays null and only the all-sizes entry is shown.
		if(mClsContent!=null && mClsContent.size() > mCurrentCls && mCurrentCls >=0){
			catResult = mClsContent.get(mCurrentCls);
		}
		
		if(catResult!=null && catResult.getSizes()!=null){
			sizeList = catResult.getSizes();
		}
		
		mSkuContent.clear();
		
		// All-sizes entry with count 0 at index 0, matching the mCurrentSku == 0 case in onClick.
		SizeResult sizeFirst = new SizeResult();
		sizeFirst.setName("全部尺码");
		sizeFirst.setCnt(0);
		mSkuContent.add(0, sizeFirst);

		if(sizeList!=null && sizeList.size()>0){
			for(int i=0;i<sizeList.size();i++){
				// Only the size name is copied into a new object; a count is set only on the
				// all-sizes entry.
				SizeResult s = new SizeResult();
				s.setName(sizeList.get(i).getName());
				mSkuContent.add(s);
			}
		}

		mSizeGridAdapter = new SizeGridAdapter(mSkuContent);
		mSKUGridView.setAdapter(mSizeGridAdapter);
		mSKUGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				// Unlike the category grid, tapping the already-selected size still rebinds.
				mCurrentSku = position;
				mSizeGridAdapter.rebindView();
			}
		});

		toggleSkuLayout(true);
	}
	
	private void toggleSkuLayout(boolean action){
		if(!action){
			mSKUGridView.setVisibility(View.GONE);
			mSkuImageView.setImageResource(R.drawable.arrow_down_small_normal);
		}else{
			mSKUGridView.setVisibility(View.VISIBLE);
			mSkuImageView.setImageResource(R.drawable.arrow_up_small_normal);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.layout_brand:
			startActivity(new Intent(getApplicationContext(), FliterBrandActivity.class));
			break;
		case R.id.btn_choosed:
			if(Utils.isNull(mClsContent)){
				finish();
			}else{
				Intent intent = new Intent(this, NewProductListActivity.class);
				
				if(mClsContent.size()>0){
					// Out-of-range indices fall back to 0 so that get() cannot throw; e.g. a
					// restored mCurrentCls of 4 with 3 entries becomes 0.
					if(mCurrentCls<0 || mCurrentCls>=mClsContent.size()){
						mCurrentCls = 0;
					}
					CatResult catResult = mClsContent.get(mCurrentCls);
					SizeResult sizeResult = null;
					if(mSkuContent!=null && mSkuContent.size()>0){
						if(mCurrentSku<0 || mCurrentSku>=mSkuContent.size()){
							mCurrentSku = 0;
						}
						sizeResult = mSkuContent.get(mCurrentSku);
					}
					
					intent.putExtra("choosedCat", catResult.getCat_id());
					// Position 0 is the synthetic all-categories entry, so its name is sent as
					// empty while its id "0" is still sent.
					if(mCurrentCls==0){
						intent.putExtra("choosedCatName", "");
					}else{
						intent.putExtra("choosedCatName", catResult.getName());
					}
					
					if(mSkuContent!=null){
						intent.putExtra("choosedSizeCnt", sizeResult.getCnt());
						// Position 0 is the all-sizes entry, so the size name is sent as empty and
						// its count 0 is sent.
						if(mCurrentSku==0){
							intent.putExtra("choosedSize", "");
						}else{
							intent.putExtra("choosedSize", sizeResult.getName());
						}
					}else{
						intent.putExtra("choosedSizeCnt", "");
						intent.putExtra("choosedSize", "");
					}
				}else{
					intent.putExtra("choosedCat", "");
					intent.putExtra("choosedCatName", "");
					intent.putExtra("choosedSizeCnt", "");
					intent.putExtra("choosedSize", "");
				}
				
				// The indices are returned so the caller can pass them back as currentCls and
				// currentSku to restore this selection.
				intent.putExtra("currentCls", mCurrentCls);
				intent.putExtra("currentSku", mCurrentSku);
				
				setResult(RESULT_CHOOSED_OK, intent);
				
				finish();
			}
			break;
		case R.id.layout_cls:
			// Flips visibility: a visible grid collapses and a hidden one expands.
			toggleClsLayout(((mClsGridView.getVisibility()==View.VISIBLE)?false:true));
			break;
		case R.id.layout_sku:
			toggleSkuLayout(((mSKUGridView.getVisibility()==View.VISIBLE)?false:true));
			break;			
		}
	}
}
