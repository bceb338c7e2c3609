/*
 * Shows theme-purchase entries in a grid with pull-to-refresh and a failure view. Async task 1
 * fetches the list from PurchaseThematicService, but only when the network is available, and
 * otherwise returns null. onProcessData treats null as a failure and shows the failure view. A
 * non-null list, even an empty one, shows the grid with a new adapter, and the refresh indicators
 * close in both cases. The list loads when the page is displayed from NewPuchaseMainActivity, when
 * the failure view is tapped, or when the footer is pulled. Tapping an item opens that theme's
 * deal page, or a web page when the theme has no deals.
 */
package com.prisavia.jalsalia.activity.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvevo.jalsalia.manage.model.purchase.PurchaseThematicResult;
import com.ralvevo.jalsalia.manage.service.PurchaseThematicService;
import com.prisavia.jalsalia.util.Utils;
import com.ralvevo.jalsalia.util.SimpleCallback;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.ralvevo.jalsalia.view.OnFooterRefreshListener;
import com.ralvevo.jalsalia.view.OnHeaderRefreshListener;
import com.ralvevo.jalsalia.view.PullToRefreshView;
import com.ralvevo.jalsalia.view.adapter.purchase.ThematicPurchaseAdapter;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.WebViewActivity;
import com.prisavia.jalsalia.activity.base.BaseActivity;

import java.util.List;

/**
 * 主题团
 */
public class ThematicPurchaseActivity extends BaseActivity implements OnClickListener, SimpleCallback,
        OnHeaderRefreshListener, OnFooterRefreshListener  {

    Context context;

    private GridView gridView;
    private PullToRefreshView refreshView;

    private View emptyView;
	private TextView titleText;
	private ImageView backButton;
    private List<PurchaseThematicResult> thematicList; // 主题团列表
	/**
	 * Set when the page is displayed offline and reset on a later display with the network back.
	 */
	private boolean networkUnavailable = false;   // 网络不可用的处理

	/** onCreate **/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thematic_purchase);

		context = this;

		initViews();

	}

	private void initViews() {

		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("主题团列表");

		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);

		// 主题团列表
		gridView = (GridView) findViewById(R.id.gridview);
		// The listener is a field initialised with the instance, so it exists before onCreate
		// hands it to the grid.
		gridView.setOnItemClickListener(itemClickListener);
		// Pulling the grid up at its end reloads the list (onFooterRefresh).
		refreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		// Only the footer listener is registered; onHeaderRefresh is empty.
		refreshView.setOnFooterRefreshListener(this);

		// 加载失败时显示
		emptyView = findViewById(R.id.rl_failed);
		emptyView.setOnClickListener(this);

        findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

	}


	/** 主题团图片的单击事件 **/
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			PurchaseThematicResult result = (PurchaseThematicResult) parent.getItemAtPosition(position);

			Intent intent;
			// A theme with a non-empty newPurchaseDealList opens the native group page with its id
			// and name; a null or empty list opens its link URL in the web view.
			if (result.newPurchaseDealList != null && !result.newPurchaseDealList.isEmpty()){
                intent = new Intent(ThematicPurchaseActivity.this,PurchaseThemeGroupActivity.class);
                intent.putExtra("is_vipmain",false);
                intent.putExtra("theme_id",result.id);
                intent.putExtra("theme_theme_name",result.getThemeName());
            }else {
                intent = new Intent(ThematicPurchaseActivity.this,WebViewActivity.class);
                intent.putExtra("url",result.getLinkUrl());
            }

			// The theme's product list takes its id and name as visit params.
			showActivity(intent, result.id, result.getThemeName());

		}
	};



    /** Task **/
    @Override
    public Object onConnection(int taskCode, Object... objects) throws Exception {
        List<PurchaseThematicResult> resultList = null;
        PurchaseThematicService service = null;

        switch (taskCode) {
            case 1:
                // When offline, no request is made and null is returned, which onProcessData shows
                // as the failure view.
                if (Utils.isNetworkAvailable(context)){
                    service = new PurchaseThematicService();
                    resultList = service.getPurchaseThematicList();
                }
                break;
        }

        return resultList;

    }

    @Override
    public void onProcessData(int taskCode, Object data, Object... objects) {
        switch (taskCode) {
            case 1: {
                SimpleProgressDialog.dismiss();
                // Null, from no network or from onException, shows the failure view; an empty list
                // still shows the grid with an empty adapter.
                thematicList = (List<PurchaseThematicResult>) data; // 主题团列表
                if (thematicList == null){//空视图或者错误信息
					showEmptyState(true);
                }else {
					showEmptyState(false);
                    // Each load builds a new adapter over the new list, so a footer reload
                    // replaces the whole grid instead of appending to it.
                    ThematicPurchaseAdapter adapter = new ThematicPurchaseAdapter(ThematicPurchaseActivity.this, thematicList, 1);
                    gridView.setAdapter(adapter);
                }
				// Runs on both the success and the failure path, so a pulled footer never stays
				// open after a reply.
				onRefreshComplete();
            }
        }
    }

	void showEmptyState(boolean isShow) {
	    if(isShow){
	        emptyView.setVisibility(View.VISIBLE);
	        gridView.setVisibility(View.GONE);
	    }
	    else{
	        emptyView.setVisibility(View.GONE);
	        gridView.setVisibility(View.VISIBLE);
	    }
	}

    @Override
    public void onException(int taskCode, Exception exception, Object... objects) {
        // Reuses the null-data path: dismisses the progress dialog, shows the failure view and
        // closes the refresh indicators.
        onProcessData(taskCode, null);
    }


	/** BaseActivity **/
	@Override
	protected void onDisplay(String fromActivity, Activity to, Object... values) {
		super.onDisplay(fromActivity, to, values);

		// Loads with a progress dialog only when the caller is that class name; fromActivity must
		// not be null here.
		if (fromActivity.equals("com.prisavia.jalsalia.activity.purchase.NewPuchaseMainActivity")) {
			SimpleProgressDialog.show(context);
			async(1);
		}
		// The network check runs after the load starts, so an online display hides the failure
		// view before the data arrives.
		if (!Utils.isNetworkAvailable(this)) {
			showEmptyState(true);
			networkUnavailable = true;
		} else {
			showEmptyState(false);
			if (networkUnavailable) {
				networkUnavailable = false;
			}
		}
	}


    /** PullToRefreshListView **/

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Reloads the full list without a progress dialog; the pull indicator shows the wait
		// instead.
		async(1);
	}

	/** The list task has answered: the pulled edge closes. */
	private void onRefreshComplete() {
		refreshView.onHeaderRefreshComplete();
		refreshView.onFooterRefreshComplete();
	}

	@Override
	public void onCallback() {}

    @Override
    protected void onResume() {
        super.onResume();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			// Tapping the failure view retries the load with a progress dialog.
			case R.id.rl_failed:
				SimpleProgressDialog.show(context);
				async(1);
				break;
			case R.id.iv_back:
				goBack();
				break;
		}
	}

}
