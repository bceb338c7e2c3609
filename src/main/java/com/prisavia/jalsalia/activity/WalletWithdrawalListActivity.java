/*
 * Loads the user's withdrawal records in one request and lists them. init shows the list and calls
 * getList, which calls async with ACTION_GET_LIST. onConnection then requests page mPageNum with
 * size mPageSize through WalletService. onProcessData stores the records in mWithdrawalResults and
 * attaches a fresh WithdrawListAdapter, which reads that field for every row. An empty list, a
 * non-success code or an exception switches to the no-data view.
 */
package com.prisavia.jalsalia.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.util.DateHelper;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.jalsalia.sdk.middleware.model.WithdrawalResult;
import com.jalsalia.sdk.middleware.service.WalletService;
import com.jalsalia.sdk.rest.RestList;
import com.jalsalia.sdk.viplog.CpPage;

import java.util.List;

public class WalletWithdrawalListActivity extends BaseActivity implements View.OnClickListener {
	
	private static final int ACTION_GET_LIST = 1;
	private ListView mListView;
	private View mNoDataView;
	private List<WithdrawalResult> mWithdrawalResults;
	private WithdrawListAdapter mWithdrawListAdapter;
	/**
	 * Nothing changes the page number or the size of 1000, so only the first page is ever fetched.
	 */
	private int mPageNum = 1; // 记录当前页
	private int mPageSize = 1000;
	/**
	 * The response code that marks a successful list response.
	 */
	private static final int SUEECSS = 1;
	private CpPage cpPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cpPage = new CpPage("page_te_wallet_withdraw_record");
		setContentView(R.layout.wallet_withdrawal_list);
		init();
	}
	
	@Override
	protected void onStart() {
		CpPage.enter(cpPage);
		super.onStart();
	}

	private void init() {
		TextView headerTitle=(TextView)findViewById(R.id.orderTitle);
		headerTitle.setText(R.string.wallet_withdraw_list);
		View backView=findViewById(R.id.btn_back);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(this);
		mListView=(ListView)findViewById(R.id.listView);
		mNoDataView=findViewById(R.id.nodata_layout);
		// The list is visible while loading and is swapped for the no-data view only on failure or
		// an empty result.
		showView(true);
		getList();
		
	}
	
	private void getList() {
		async(ACTION_GET_LIST,new Object[0]);
		
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		switch (action) {
		case ACTION_GET_LIST:
			WalletService walletService = new WalletService(this);
			return walletService.getWithdrawalRecord(PreferencesUtils.getUserToken(this), 0,
					mPageNum, mPageSize, "1");
		default:
			break;
		}
		return null;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) {
		switch (action) {
		case ACTION_GET_LIST:
			SimpleProgressDialog.dismiss();
			// Null data or data that is not a RestList leaves the views as they are, so the empty
			// list stays visible.
			if(Utils.notNull(data) && data instanceof RestList) {
				RestList<WithdrawalResult> restList = (RestList<WithdrawalResult>)data;
				if(restList.code == SUEECSS) {
					if(restList.data != null && restList.data.size() > 0) {
						// The adapter reads mWithdrawalResults when it is queried, so assigning
						// the field before setAdapter is enough.
						mWithdrawListAdapter = new WithdrawListAdapter(this);
						mWithdrawalResults = restList.data;
						mListView.setAdapter(mWithdrawListAdapter);
						showView(true);
						// This break skips the no-data fallback; a non-success code or an empty
						// list reaches it.
						break;
					}
				}
				showView(false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onException(int action, Exception exception, Object... params) {
		switch (action) {
		case ACTION_GET_LIST:
			SimpleProgressDialog.dismiss();
			showView(false);
			break;
		default:
			break;
		}
	}
	
	private void showView(boolean flag) {
		if(flag) {
			mListView.setVisibility(View.VISIBLE);
			mNoDataView.setVisibility(View.GONE);
		} else {
			mListView.setVisibility(View.GONE);
			mNoDataView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch (id) {
		case R.id.btn_back:
			goBackPreActivity();	
			break;
		default:
			break;
		}
	}
	
	private void goBackPreActivity(){
        finish();
    }

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        // Back on key-down finishes the screen and consumes the event. Every other key returns
        // false without calling super.
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    goBackPreActivity();
                    return true;
            }
        }
        return false;
    }

	private class WithdrawListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private String money_format;

		public WithdrawListAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
			this.money_format=context.getString(R.string.format_money);
		}

		@Override
		public int getCount() {
			// Null or empty data gives zero rows, and getItem returns null in the same case.
			return (mWithdrawalResults != null && mWithdrawalResults.size() > 0) ? mWithdrawalResults.size() : 0;
		}

		@Override		
		public Object getItem(int position) {
			return (mWithdrawalResults != null && mWithdrawalResults.size() > 0) ? mWithdrawalResults.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses recycled rows and caches their text views in the tag, so findViewById runs
			// once per inflated row.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.wallet_withdrawal_list_item, null);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new ViewHolder();
				holder.money = (TextView) convertView.findViewById(R.id.wallet_withdraw_money);
				holder.time = (TextView) convertView.findViewById(R.id.wallet_withdraw_date);
				holder.target = (TextView) convertView.findViewById(R.id.wallet_withdraw_targe);
				holder.status = (TextView) convertView.findViewById(R.id.wallet_state);
				convertView.setTag(holder);
			}
			
			if(Utils.notNull(getItem(position))) {
				WithdrawalResult item = (WithdrawalResult)getItem(position);
				// The money string is parsed to a Double for the format_money pattern, and
				// add_time is parsed as a long and printed as "yyyy-MM-dd HH:mm".
				holder.money.setText(String.format(money_format,Double.valueOf(item.getMoney())));
				holder.target.setText(item.getTarget());
				holder.status.setText(item.getStatus());
				holder.time.setText(DateHelper.transferLongToDate("yyyy-MM-dd HH:mm", Long.valueOf(item.getAdd_time())));
			}
			
			return convertView;
		}
	}
	
	/**
	 * Holds the four text views of one row so getView can refill them without looking them up
	 * again.
	 */
	private static class ViewHolder {
		TextView money;
		TextView target;
		TextView time;
		TextView status;
	}
	
}
