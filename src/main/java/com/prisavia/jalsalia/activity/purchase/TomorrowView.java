/*
 * Shows a grid of upcoming purchase dates and lets the user subscribe to or unsubscribe from a
 * brand by tapping its cell. display starts a load through async(ACTION_UPDATE) when no list is
 * held yet. onConnection fills brandateList from the brand service, and onProcessData then shows
 * either the grid with a new adapter or the no-data view with a network toast. The no-data view
 * retries the same load on tap, and the list field alone decides whether a load is needed.
 */
package com.prisavia.jalsalia.activity.purchase;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ralvevo.jalsalia.manage.db.DateDataManager;
import com.ralvevo.jalsalia.manage.model.DateOfPurchaseResult;
import com.ralvevo.jalsalia.manage.service.BrandService;
import com.ralvevo.jalsalia.util.ShareManager;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.ralvevo.jalsalia.view.ToastManager;
import com.ralvevo.jalsalia.view.adapter.DateOfPurchaseAdapter;
import com.prisavia.jalsalia.R;

import java.util.ArrayList;

public class TomorrowView extends BaseView implements AdapterView.OnItemClickListener {
	private Context mContext;

	public TomorrowView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;
		// initView only finds views and sets listeners, so brandService can be assigned after it.
		initView();
		brandService = new BrandService();
	}

	public TomorrowView(Context context) {
		this(context, null);
		mContext = context;
	}

	/**
	 * Null until a load succeeds; both the display check and the no-data retry test this field.
	 */
	private ArrayList<DateOfPurchaseResult> brandateList;
	private BrandService brandService;
	private GridView listView;
	private View mNodate;
	private Dialog dialog;

	private void initView() {
		setScreenView(R.layout.tomorrow_layout);
		listView = (GridView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		mNodate = findViewById(R.id.text_no_data);
		listView.setVisibility(GridView.GONE);
		mNodate.setVisibility(View.GONE);
		mNodate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retries only while nothing is loaded; once a list is held, taps on this view do
				// nothing.
				if (brandateList == null) {
					async(ACTION_UPDATE);
				}
			}
		});

	}

	private final int ACTION_UPDATE = 123;
	private DateOfPurchaseAdapter branddatesoonadapter;

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		switch (action) {
		case ACTION_UPDATE:
			// The result goes into the field rather than the return value, so onProcessData reads
			// brandateList and never uses its data argument.
			brandateList = brandService.getPurchaseTimeline(0);
			break;
		default:
			break;
		}
		return null;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) {
		// Dismissed before the action check so the progress dialog opened in display closes after
		// both success and failure.
		SimpleProgressDialog.dismiss();
		switch (action) {
		case ACTION_UPDATE:
			if (brandateList != null) {
				branddatesoonadapter = new DateOfPurchaseAdapter(getContext(), brandateList);
				listView.setAdapter(branddatesoonadapter);
				listView.setVisibility(View.VISIBLE);
				mNodate.setVisibility(View.GONE);
			} else {
				listView.setVisibility(View.GONE);
				mNodate.setVisibility(View.VISIBLE);
				ToastManager.show(getContext(), getResources().getString(R.string.network_connection_msg));
			}
			setApiComplete();
			break;
		default:
			break;
		}
	}

	@Override
	public void onException(int action, Exception exception, Object... params) {
		// A failed load leaves brandateList null, which onProcessData shows as the empty view.
		onProcessData(action, null);
	}

	@Override
	public void cleanup() {
		onDestroy();
	}

	@Override
	public void display(String caller, Object... params) {
		super.display(caller);
		// Only the first display, or one after a failed load, fetches; later visits reuse the held
		// list without a progress dialog.
		if (brandateList == null) {
			SimpleProgressDialog.show(mContext);
			async(ACTION_UPDATE);
		}
	}

	@Override
	public void leave(String caller, Object... params) {
		super.leave(caller);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes brandateList directly because the adapter was built from this same
		// list.
		DateOfPurchaseResult newBranddate = brandateList.get(position);
		if (newBranddate != null) {

			// Subscription state lives in ShareManager keyed by brand_id: a present key means
			// subscribed, so the tap removes it, hides the cell's mark and unsubscribes; otherwise
			// it stores brand_id to product_name, shows the mark and subscribes with 0L.
			if (ShareManager.contains(getContext(), brandateList.get(position).brand_id)) {
				ToastManager.showNormal(getContext(), "取消成功");
				ShareManager.removeKey(getContext(), brandateList.get(position).brand_id);
				view.findViewById(R.id.mark_name).setVisibility(View.GONE);
				DateDataManager.dis_subscribe(mContext, Integer.valueOf(brandateList.get(position).brand_id));
			} else {
				ToastManager.showNormal(getContext(), "订阅成功");
				ShareManager.setString(getContext(), brandateList.get(position).brand_id, brandateList.get(position).product_name);
				view.findViewById(R.id.mark_name).setVisibility(View.VISIBLE);
				DateDataManager.subscribe(mContext, Integer.valueOf(brandateList.get(position).brand_id), brandateList.get(position).product_name, 0L);
			}
		}
	}
}
