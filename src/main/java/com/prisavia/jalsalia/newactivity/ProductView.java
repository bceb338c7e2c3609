/*
 * Channel tab that lists the products of one child menu. The constructor inflates a
 * pull-to-refresh XListView with load-more turned off. A pull or loadData runs loadDataTask, which
 * fetches products by childMenu.typeValue parsed as an int. A non-empty list installs a new
 * adapter; failures and empty lists post a SetFailViewEvent through EventBus, carrying a retry
 * listener and a failure type. The doing flag stops overlapping loads, isRefresh keeps the
 * progress dialog off during pull refreshes, and each load reports its status and completion to
 * the "channel" CpPage.
 */
package com.prisavia.jalsalia.newactivity;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.event.Events;
import com.prisavia.jalsalia.manage.db.CacheManager;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.XListView;
import com.prisavia.jalsalia.view.newadapter.NewProductListSpecialAdapter;
import com.jalsalia.sdk.exception.NetworkErrorException;
import com.jalsalia.sdk.exception.NotConnectionException;
import com.jalsalia.sdk.middleware.model.NewAppStartInfoResult;
import com.jalsalia.sdk.middleware.model.VipProductResult;
import com.jalsalia.sdk.middleware.service.VipProductService;
import com.jalsalia.sdk.viplog.CpPage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;

public class ProductView extends NewBaseView implements XListView.IXListViewListener, View.OnClickListener {

	private LayoutInflater inflater;
	private View view;
	private NewProductListSpecialAdapter adapter;
	private View load_fail;

	/**
	 * Only returned by getViewType.
	 */
	private int type;
	private Context mContext;
	private NewAppStartInfoResult.AppChildMenu childMenu;

	private boolean haveFoot = false;
	private boolean isRefresh = false;
	/**
	 * True from the start of a task until its onPostExecute; loadData ignores calls in between.
	 */
	private boolean doing = false;
	private CpPage log;

	public ProductView(Context mContext, int type, NewAppStartInfoResult.AppChildMenu childMenu) {
		this.mContext = mContext;
		this.type = type;
		this.childMenu = childMenu;
		inflater = LayoutInflater.from(mContext);
		initViews();
		log = CpPage.retrieve("channel");
	}

	private void initViews() {
		view = inflater.inflate(R.layout.new_pulltorefreshview, null);
		listView = (XListView) view.findViewById(R.id.list_refresh_view);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);

		load_fail = view.findViewById(R.id.load_fail);
		load_fail.setOnClickListener(this);
	}

	public View getView() {
		return view;
	}

	public int getViewType() {
		return type;
	}

	/**
	 * True when nothing has loaded yet or the adapter holds no items.
	 */
	public boolean getViewAdapterStatus() {
		return (adapter == null || adapter.getCount() <= 0 ? true : false);	
	}

	public void loadData() {
		if (!doing) {
			doing = true;
			new loadDataTask().execute("");
		}
	}

	/**
	 * Scrolls to the top before asking the list to run its own refresh.
	 */
	public void autoLoadData() {
		if (!Utils.isNull(listView)) {
			listView.setSelection(0);
			listView.autoRefresh();
		}
	}

	@Override
	public void backFirstOne() {
		super.backFirstOne();
		if (!Utils.isNull(listView)) {
			listView.setSelection(0);
		}
	}

	@Override
	public void onRefresh() {
		// Set before loadData so onPreExecute skips the progress dialog; onComplete clears it when
		// any load finishes.
		isRefresh = true;
		loadData();
	}

	@Override
	public void onLoadMore() {

	}

	private void onComplete() {
		isRefresh = false;
		listView.stopRefresh();
		listView.stopLoadMore();
		Date now = new Date();
		// Formats the time as zero-padded HH:mm: 9:05 gives "09:05", 14:30 gives "14:30".
		listView.setRefreshTime((now.getHours() > 9 ? "" + now.getHours() : "0" + now.getHours()) + ":" + (now.getMinutes() > 9 ? "" + now.getMinutes() : "0" + now.getMinutes()));
	}

	class loadDataTask extends AsyncTask<Object, Void, Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!isRefresh) {
				SimpleProgressDialog.show(mContext);
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			// The result is the list, a caught network exception or null, and onPostExecute
			// branches on which one it is.
			Object result = null;
			try {
				// A non-numeric typeValue throws NumberFormatException, which the generic catch
				// logs, leaving result null.
				ArrayList<VipProductResult> lists = new VipProductService(mContext).getProducts(Integer.parseInt(childMenu.typeValue));
				if (lists != null) {
					// The cache date is updated whenever the service returns a list, even an empty
					// one.
					CacheManager.getInstance().updateBrandDate(childMenu.typeValue);
				}
				result = lists;
			} catch (NotConnectionException nce) {
				result = nce;
			} catch (NetworkErrorException nee) {
				result = nee;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;

		}

		@Override
		protected void onPostExecute(Object result) {
			SimpleProgressDialog.dismiss();
			doing = false;
			// Fail types: null gives 2, NotConnectionException gives 1, NetworkErrorException
			// gives 3, and an empty list gives 2. The list is hidden only for null and an empty
			// list; for the two exceptions its current visibility is left as it was.
			if (Utils.isNull(result)) {
				listView.setVisibility(View.GONE);
				EventBus.getDefault().post(new Events.SetFailViewEvent(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						loadData();
					}
				}, load_fail, 2));
				CpPage.status(log, false);
			} else if (result instanceof NotConnectionException) {
				EventBus.getDefault().post(new Events.SetFailViewEvent(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						loadData();
					}
				}, load_fail, 1));
				CpPage.status(log, false);
			} else if (result instanceof NetworkErrorException) {
				EventBus.getDefault().post(new Events.SetFailViewEvent(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						loadData();
					}
				}, load_fail, 3));
				CpPage.status(log, false);
			} else {
				ArrayList<VipProductResult> lists = (ArrayList<VipProductResult>) result;

				if (lists != null && lists.size() > 0) {
					if (!haveFoot) {
						haveFoot = true;
					}

					// Each successful load builds a new adapter, replacing the whole list rather
					// than adding a page.
					adapter = new NewProductListSpecialAdapter(mContext, lists, listView, childMenu.name);
					listView.setAdapter(adapter);
					listView.setVisibility(View.VISIBLE);
					load_fail.setVisibility(View.GONE);
					CpPage.status(log, true);
				} else {
					listView.setVisibility(View.GONE);
					EventBus.getDefault().post(new Events.SetFailViewEvent(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							loadData();
						}
					}, load_fail, 2));
					CpPage.status(log, false);
				}
			}
			// Runs on every path, so the logging page completes and the pull header stops
			// refreshing after success and failure alike.
			CpPage.complete(log);
			onComplete();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.load_fail:
			break;
		}
	}

}
