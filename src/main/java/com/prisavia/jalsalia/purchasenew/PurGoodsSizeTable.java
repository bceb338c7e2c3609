/*
 * Shows a product's size chart, loaded over the network for either a product id or a size-table id
 * taken from the launching intent. onCreate reads both ids, shows a progress dialog and starts one
 * async request. onConnection runs that request, and onProcessData receives its result. A result
 * of type 1 is built into a native grid: property columns that are empty in every row are dropped,
 * then a header row, one row per size and an optional full-width tip row are added. Any other type
 * is shown as HTML in a web view. Failures, and results that are null or empty, show the empty
 * hint instead.
 */
package com.prisavia.jalsalia.purchasenew;

import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.DetailWebView;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.jalsalia.sdk.middleware.model.NewGoodsSizeTableResult;
import com.jalsalia.sdk.middleware.model.NewSizeDetail;
import com.jalsalia.sdk.middleware.service.GoodsService;
import com.jalsalia.sdk.viplog.CpPage;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * 尺码表Activity
 * 
 */
public class PurGoodsSizeTable extends BaseExceptionActivity implements View.OnClickListener {

	/**
	 * Action code passed to async and checked again in onConnection and onProcessData to match the
	 * request with its result.
	 */
	private int ACTION_GST = 0;

	/**
	 * Intent extra keys; a caller passes one of them as a long, and onConnection rejects the
	 * screen when neither holds a positive value.
	 */
	public static String GOODS_SIZETABLE_ID = "goodsSiezeTableId";
	public static String PRODUCT_ID = "product_Id";

	GridLayout gridLayout;

	private View mHorizontalScrollView;

	private NewGoodsSizeTableResult goodsSizeTableResult;

	private DetailWebView mWebView;
	
	private View networkerror,refreshButton;
	private Long productId, goodsSizeId;
	/**
	 * Set in showGridLayout before any cell is added, because addViewToGridLayout reads it to make
	 * the tip span the whole row.
	 */
	private int columnCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pur_goods_sizetable_layout);

		TextView textView = (TextView) findViewById(R.id.textview_title);
		textView.setText(getString(R.string.sku_table));
		
		// A missing extra becomes -1, which onConnection treats the same as any value of 0 or
		// below: as absent.
		productId = getIntent().getLongExtra(PRODUCT_ID, -1);
		goodsSizeId = getIntent().getLongExtra(GOODS_SIZETABLE_ID, -1);

		mHorizontalScrollView = findViewById(R.id.pur_sizetable_hsview);
		mWebView = (DetailWebView)findViewById(R.id.pur_sizetable_webview);
		networkerror = findViewById(R.id.networkerror);
		refreshButton = findViewById(R.id.btn_reload);
		View back= findViewById(R.id.btn_back); 
		back.setOnClickListener(this);
		// The dialog is dismissed again in onProcessData or onException, whichever ends the
		// request.
		SimpleProgressDialog.show(this);

		async(ACTION_GST);
		
		CpPage.enter("page_weipintuan_goods_size");
	}
	
	@Override
	protected View initExceptionView() {
		return networkerror;
	}

	@Override
	protected View initRefreshBtnView() {
		return refreshButton;
	}

	@Override
	protected void defaultFreshData() {
		// Reload entry used by the base class's retry path; it repeats the first request exactly.
		SimpleProgressDialog.show(this);
		async(ACTION_GST);		
	}
	
	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		Object object = null;
		if (action == ACTION_GST) {
			// The product id wins when both are set, e.g. productId 5 and goodsSizeId 9 load by
			// product; with both at -1 the method throws instead of returning null.
			if (productId>0) {
				object = GoodsService.getNewGoodsSizeTableByProduct(getActivity(),productId);
			}else if (goodsSizeId>0) {
				object = GoodsService.getNewGoodsSizeTable(getActivity(), goodsSizeId);
			}else {
				throw new Exception("ID不能为空，请传递"+GOODS_SIZETABLE_ID+"或是"+PRODUCT_ID);
			}						
		}

		return object;
	}

	@Override
	public void onProcessData(int action, Object object, Object... params) throws Exception {
		super.onProcessData(action, object, params);
		if (action == ACTION_GST) {
			if (object instanceof NewGoodsSizeTableResult) {
				// Hides an error view left over from an earlier failed attempt once real data
				// arrives.
				if (networkerror.getVisibility()==View.VISIBLE) {
					networkerror.setVisibility(View.GONE);
				}
				goodsSizeTableResult = (NewGoodsSizeTableResult) object;
				// Type 1 carries a details map for the native grid; every other type is treated as
				// HTML.
				if (((NewGoodsSizeTableResult)object).getType()==1) {
					showGridLayout(goodsSizeTableResult.getDetails(), goodsSizeTableResult.getTips());
				}else {
					showWebView(goodsSizeTableResult.getHtml());
				}
			}else if(object==null) {
				findViewById(R.id.empty_hint).setVisibility(View.VISIBLE);
			}
		}
		SimpleProgressDialog.dismiss();		
	}
	
	/** 显示WebView形式尺码表 */
	private void showWebView(String mHtmlString) {
		// Empty HTML, or a body containing a 404 page, shows the empty hint instead of the web
		// view.
		if (!StringHelper.isNull(mHtmlString)&&!mHtmlString.contains("404 Not Found")) {
			mWebView.setVisibility(View.VISIBLE);
			mWebView.setType(102);
			mWebView.setVerticalOffset(1, 1);
			mWebView.setData("", "", mHtmlString);
			mWebView.getSettings().setJavaScriptEnabled(true);
		}else{
			findViewById(R.id.empty_hint).setVisibility(View.VISIBLE);
		}
	}
	
	/** 显示GridLayout形式尺码表 */
	private void showGridLayout(Map<Long, NewSizeDetail> detailsMap, String tips) {
		mHorizontalScrollView.setVisibility(View.VISIBLE);
		gridLayout = (GridLayout)mHorizontalScrollView.findViewById(R.id.pur_sizetable_grid);
		ArrayList<NewSizeDetail> details = (ArrayList) Utils.mapSortToList(detailsMap);
		// A null or empty row list hides the scroll view again, after it was made visible above,
		// and shows the empty hint.
		if (details == null || details.isEmpty()) {
			mHorizontalScrollView.setVisibility(View.GONE);
			findViewById(R.id.empty_hint).setVisibility(View.VISIBLE);
			return;
		}
		//根据数据去除属性为空的列
		Map<String, String> map = details.get(0).getPropertyValues();
		Object[] keys = map.keySet().toArray();
		boolean[] isNotNullKeys = new boolean[keys.length];
		// keySet is a live view of the first row's map, so removing a key below also removes that
		// entry from the first row's property map.
		Set<String> keySet = map.keySet();
		//标记至少有一行数据不为空的属性列
		for (int i = 0; i < details.size(); i++) {
			Map<String, String> maps = details.get(i).getPropertyValues();
			for (int j = 0; j < keys.length; j++) {
				// A column is kept as soon as any single row has a non-null value for it.
				if (!Utils.isNull(maps.get(keys[j]))) {
					isNotNullKeys[j] = true;
				}
			}
		}
		//移除数据都为空列的属性label
		for (int i = 0; i < isNotNullKeys.length; i++) {
			if (!isNotNullKeys[i]) {
				keySet.remove(keys[i]);
			}
		}
		keys = keySet.toArray();
		// One extra column for the size name, e.g. 3 surviving properties give 4 columns.
		columnCount = keys.length+1;
		gridLayout.setColumnCount(columnCount);
		//gridLayout头部添加label标签
		addViewToGridLayout("尺码", false, true);
		for (Object key : keys) {			
			addViewToGridLayout(key.toString(), false, true);
		}
		//gridLayout添加所有cell内容数据
		for (int i = 0; i < details.size(); i++) {
			Map<String, String> maps = details.get(i).getPropertyValues();
			// Each data row starts with the size name, then the values in the same key order as
			// the header.
			addViewToGridLayout(details.get(i).getName());
			for (Object key : keys) {
				addViewToGridLayout(maps.get(key));
			}
		}
		//显示数据下的描述
		if (!Utils.isNull(tips)) {
			// The tip reuses the shaded header style and spans every column.
			addViewToGridLayout(tips, true, true);
		}
	}
	
	private void addViewToGridLayout(String text) {
		addViewToGridLayout(text, false, false);
	}
	
	/**
	 * isNeedbg picks the header look (divider background, 12sp) over the body look (white, 10sp);
	 * isTip makes the cell span columns 0 to columnCount-1.
	 */
	private void addViewToGridLayout(String text, boolean isTip, boolean isNeedbg) {
		TextView textView = new TextView(this);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        if (isNeedbg) {
			textView.setBackgroundResource(R.color.divider);
			textView.setTextColor(getResources().getColor(R.color.detail_gray_dark));
			textView.setTextSize(12);
		}else {
			textView.setBackgroundResource(android.R.color.white);
			textView.setTextColor(getResources().getColor(R.color.txt_gray_sub_theme));
			textView.setTextSize(10);
		}
        //根据分辨率计算
        float margins = getActivity().getResources().getDimension(R.dimen.pur_sizeTable_stroke);
        int padding = Utils.dp2px(getActivity(), 8);
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
        layoutParams.width = Utils.dp2px(getActivity(), 58);
        // Margins of one stroke width on the left and bottom only, converted from the dimension
        // resource, keep neighbouring cells apart; each cell is fixed at 58dp wide.
        layoutParams.setMargins((int)margins, 0, 0, (int)margins);
        layoutParams.setGravity(Gravity.FILL);
        textView.setPadding(padding, padding, padding, padding);
        if (isTip) {
        	//tips列span所有列
			layoutParams.columnSpec = GridLayout.spec(0, columnCount, GridLayout.FILL);	
		}
        //给gridLayout添加相关属性的view
        gridLayout.addView(textView, layoutParams);
	}

	@Override
	public void onException(int action, Exception e, Object... params) {
		// Any failed request ends the same way: the dialog is closed and the empty hint is shown.
		SimpleProgressDialog.dismiss();
		findViewById(R.id.empty_hint).setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.btn_back) {
			onBackPressed();
		}
	}

}
