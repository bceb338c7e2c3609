/*
 * Lists the user's discount vouchers on the cart screen and lets one be selected or deselected.
 * onCreateView inflates the layout once and starts an async load. onConnection fetches the list
 * with the stored login name and token, drops hidden entries, marks usable ones and sorts them
 * first. onProcessData then shows the list or an empty view and enables submit only if an entry is
 * usable. Tapping a usable entry records the choice through NewCartGiftsActivity, asking for
 * confirmation first when a different kind of gift is already chosen, and message 8 with value 2
 * reloads the list.
 */
package com.prisavia.jalsalia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.event.Events;
import com.prisavia.jalsalia.fragment.BaseFragment;
import com.prisavia.jalsalia.fragment.ICleanable;
import com.prisavia.jalsalia.fragment.IMessageHandler;
import com.prisavia.jalsalia.model.GiftBean;
import com.prisavia.jalsalia.util.DateHelper;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.log.Cp;
import com.prisavia.jalsalia.view.CartFavourablesAdapter;
import com.prisavia.jalsalia.view.DialogListener;
import com.prisavia.jalsalia.view.DialogViewer;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.jalsalia.sdk.exception.NetworkErrorException;
import com.jalsalia.sdk.exception.NoDataException;
import com.jalsalia.sdk.exception.NotConnectionException;
import com.jalsalia.sdk.exception.ServerErrorlException;
import com.jalsalia.sdk.middleware.model.FavourablesListResult;
import com.jalsalia.sdk.middleware.service.FavourablesService;
import com.jalsalia.sdk.util.SortUtils;
import com.jalsalia.sdk.viplog.CpEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CartFavourablesFragment extends BaseFragment implements ICleanable, View.OnClickListener,
		AdapterView.OnItemClickListener, IMessageHandler {

	/**
	 * Appended to the date-only start and stop strings, so a voucher counts from midnight of its
	 * start day to the last second of its stop day.
	 */
	private static final String START_DATE_SUFFIX = " 00:00:00";

	private static final String END_DATE_SUFFIX = " 23:59:59";

	/**
	 * Action code passed to async and matched again in onConnection, onProcessData and
	 * onException.
	 */
	private static final int GET_FAVOURABLES = 112;

	/**
	 * The usedState value that marks a usable voucher; setUsableState writes 1 or 0 and the
	 * descending sort puts the 1 entries first.
	 */
	private static final int USED_INDEX = 1;
	
	private String loginId;

	private FavourablesService mFavourablesService;

	private CartFavourablesAdapter mFavourablesAdapter;

	private String mToken;

	private View mLoadNoData, load_favourables_fail;

	private ListView mListView;

	private ArrayList<FavourablesListResult> mListResults;

	private Context mContext;

	private View mParentView, mListLayout;

	private boolean mIsVip;

	private Button mSubmitBtn;

	private String mMoney;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuse the inflated view on later calls, so the list is fetched only on the first
		// inflation.
		if (null == mParentView) {
			mParentView = inflater.inflate(R.layout.new_cart_favourables, container, false);
			init();
			getFavourables();
		}
		// A view can have only one parent, and returning a view that is still attached would make
		// the new container throw when adding it.
		ViewGroup parent = (ViewGroup) mParentView.getParent();
		if (parent != null) {
			parent.removeView(mParentView);
		}
		
		if(getArguments() != null) {
			mIsVip = getArguments().getBoolean("isVip");
			mMoney = getArguments().getString("money");
		}
		
		return mParentView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onAttach runs before onCreate, so mContext is already the host activity here.
		mFavourablesService = new FavourablesService(mContext);
		mToken = PreferencesUtils.getUserToken();
		// Registers for broadcasts routed to handleMessage; cleanup unregisters it.
		BaseApplication.registerMessageHandler(this);
		loginId = PreferencesUtils.getUserName();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mContext = activity;
	}

	@Override
	public void onResume() {
		super.onResume();
		if(mFavourablesAdapter != null)
			mFavourablesAdapter.notifyDataSetChanged();
	}

	private void init() {
		mListLayout = mParentView.findViewById(R.id.list_layout);
		mListView = (ListView) mParentView.findViewById(R.id.favourables_list_available);
		mListView.setOnItemClickListener(this);
		
		mLoadNoData = mParentView.findViewById(R.id.layout_favourables_nodata);
		load_favourables_fail = mParentView.findViewById(R.id.load_favourables_fail);
		
		mParentView.findViewById(R.id.submit_button).setOnClickListener(this);
		mSubmitBtn = (Button) mParentView.findViewById(R.id.submit_button);
		mParentView.findViewById(R.id.activities_favourables_btn).setOnClickListener(this);
		
		mSubmitBtn.setOnClickListener(this);
	}

	private void getFavourables() {
		SimpleProgressDialog.show(mContext);
		async(GET_FAVOURABLES);
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		switch (action) {
		case GET_FAVOURABLES:
			// The result is kept in the field rather than returned, and onProcessData reads
			// mListResults directly.
			mListResults = mFavourablesService.getFavourablesResult(loginId, mToken);
			filterVisibile();
			break;
		}
		return null;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) throws Exception {
		SimpleProgressDialog.dismiss();
		switch (action) {
		case GET_FAVOURABLES:
			// A null or empty list after filtering shows the no-data view instead of the list.
			if(mListResults != null && mListResults.size() > 0) {
				mListLayout.setVisibility(View.VISIBLE);
				mLoadNoData.setVisibility(View.GONE);
				if(null == mFavourablesAdapter) {
					mFavourablesAdapter = new CartFavourablesAdapter(mContext);
				}
				
				// Runs before the adapter is filled; it scans usedState values already set in
				// onConnection.
				setButtonViewState();
				mFavourablesAdapter.setList(mListResults, R.layout.new_cart_favourables_item, this);
				mListView.setAdapter(mFavourablesAdapter);
			} else {
				mListLayout.setVisibility(View.GONE);
				mLoadNoData.setVisibility(View.VISIBLE);
			}
			load_favourables_fail.setVisibility(View.GONE);
			break;
		}
	}
	
	private void setButtonViewState() {
		boolean usable = false;
		for(FavourablesListResult favourablesListResult : mListResults) {
			if(favourablesListResult.usedState == USED_INDEX) {
				usable = true;
				break;
			}
		}
		mSubmitBtn.setEnabled(usable);
	}
	
	/**
	 * Iterates a copy so removing entries from mListResults does not shift the indexes being
	 * walked; for [A hidden, B shown] the loop still reaches B at index 1 after A is removed.
	 */
	private void filterVisibile() {
		if(mListResults != null && mListResults.size() > 0) {
			List<FavourablesListResult> tempList = new ArrayList<FavourablesListResult>();
			tempList.addAll(mListResults);
			FavourablesListResult reusltItem;
			int size = tempList.size();
			for(int i=0; i<size; i++) {
				reusltItem = tempList.get(i);
				if(! isVisibile(reusltItem)) {
					mListResults.remove(reusltItem);
				}
			}
			tempList.clear();
			setUsableState();
		}
	}
	
	/**
	 * Every remaining entry gets 1 or 0, then a descending sort on getUsedState puts usable
	 * vouchers at the top.
	 */
	private void setUsableState() {
		for(FavourablesListResult favourablesListResult : mListResults) {
			favourablesListResult.usedState = isUsable(favourablesListResult);
		}
		SortUtils.sortByInteger(mListResults, "getUsedState", null, null, "DESC");
	}
	
	/**
	 * Returns 1 only when the user is VIP, the start-day check on start_time passes and the cart
	 * money reaches small_money; any failing condition gives 0.
	 */
	private int isUsable(FavourablesListResult favourablesListResult) {
		boolean isStateUsable;
		isStateUsable = DateHelper.isOutDateBySeriveTime(favourablesListResult.start_time  + START_DATE_SUFFIX);
		// && binds tighter than ?:, so all three conditions must hold for 1.
		return mIsVip && isStateUsable && usableMoney(favourablesListResult.small_money) ? 1 : 0;
	}
	
	/**
	 * Hides an entry whose lists field parses to 1 or whose stop day has passed; any exception,
	 * such as a non-numeric lists value, also hides it, so "1" and "abc" are both hidden.
	 */
	private boolean isVisibile(FavourablesListResult favourablesListResult) {
		boolean visible = true;
		try {
			visible = ! (Integer.parseInt(favourablesListResult.lists) == 1 || DateHelper.isBeforeNowBySeriveTime(favourablesListResult.stop_time + END_DATE_SUFFIX) ) ;
		} catch (Exception e) {
			visible = false;
		}
		return visible;
	}
	
	/**
	 * Compares the cart total with the voucher's minimum, e.g. mMoney "100" against small_money
	 * "80" is true and against "120" is false; a non-numeric value leaves false.
	 */
	private boolean usableMoney(String small_money) {
		boolean right = false;
		try {
			right = Double.valueOf(mMoney) >= Double.valueOf(small_money);
		} catch (NumberFormatException e) {
		}
		return right;
	}

	@Override
	public void onException(int action, Exception exception, Object... params) {
		// Stays null for any action other than GET_FAVOURABLES.
		Events.SetFailViewEvent event = null;
		SimpleProgressDialog.dismiss();
		switch (action) {
		case GET_FAVOURABLES:
			event = new Events.SetFailViewEvent(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					getFavourables();
				}
			}, load_favourables_fail, 1);
			break;
		}
		// Only these four exception types post the fail view, whose listener retries
		// getFavourables; other exceptions only close the progress dialog.
		if (exception instanceof NotConnectionException) {
			EventBus.getDefault().post(event);
		} else if (exception instanceof NetworkErrorException) {
			EventBus.getDefault().post(event);
		} else if (exception instanceof ServerErrorlException) {
			EventBus.getDefault().post(event);
		} else if (exception instanceof NoDataException) {
			EventBus.getDefault().post(event);
		}
	}

	@Override
	public void cleanup() {
		if(Utils.notNull(mListResults) && mListResults.size() > 0) {
			mListResults.clear();
		}
		
		if(Utils.notNull(mFavourablesAdapter)) {
			mFavourablesAdapter.cleanup();
		}
		BaseApplication.unregisterMessageHandler(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.submit_button:
			// Broadcasts message 7 to the registered message handlers.
			BaseApplication.broadcastMessage(this, 7, null);
			break;
		case R.id.activities_favourables_btn:
			Intent intent = new Intent(mContext, ActivateGiftActivity.class);
			// The cast below requires the host activity to be NewCartGiftsActivity, otherwise it
			// throws ClassCastException.
			intent.putExtra(" from_where", 2);
			intent.putExtra(" from_where_by_activate", false);
			((NewCartGiftsActivity) mContext).startActivityForResult(intent, 999);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Every tapped entry is logged, but only a usable one changes the selection.
		if(Utils.notNull(mFavourablesAdapter.getItem(position))) {
			FavourablesListResult tempListResult = (FavourablesListResult) mFavourablesAdapter.getItem(position);
			addCpEvent(view, tempListResult.favourable_id);
			if(tempListResult.getUsedState() == USED_INDEX) {
				GiftBean giftBean = NewCartGiftsActivity.mGiftBean;
				// type 2: favourables selected, -1: nothing selected
				if(null != giftBean && (giftBean.type == 2 || giftBean.type == -1)) {
					selectedItem(view, tempListResult);
				} else {
					// Another kind of gift is already selected, so the user must confirm replacing
					// it.
					showDialog(R.string.account_favourables, view, tempListResult);
				}
			}
		}
	}
	
	/**
	 * Logs "2_<id>_<flag>", where the flag is 0 if the row's box is already checked; id "55" on a
	 * checked row gives "2_55_0".
	 */
	private void addCpEvent(View view, String id) {
		CartFavourablesAdapter.Holder holder = (CartFavourablesAdapter.Holder) view.getTag();
		CpEvent.trig(Cp.event.active_te_voucher_click, "2_"
				+ id + "_" + (holder.checkBox.isChecked() ? 0 : 1));
	}
	
	/**
	 * A checked row means the tap deselects: type -1 with an empty id; otherwise type 2 with this
	 * voucher's id.
	 */
	private void selectedItem(View view, FavourablesListResult tempListResult) {
		if(null != mFavourablesAdapter) {
			String id = "";
			int type = 2;
			CartFavourablesAdapter.Holder holder = (CartFavourablesAdapter.Holder) view.getTag();
			boolean check = holder.checkBox.isChecked();
			if (check) {
				type = -1;
			} else {
				id = tempListResult.favourable_id;
			}
			
			// The shared list is cleared so it always carries exactly one id.
			list.clear();
			list.add(id);
			NewCartGiftsActivity.updateGifts(type, list);
			mFavourablesAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Reused by selectedItem for each update instead of allocating a new list.
	 */
	ArrayList list = new ArrayList();
	
	private void showDialog(int sid, final View view, final FavourablesListResult tempListResult) {
		DialogViewer dialogViewer = new DialogViewer(mContext, "", 0, String.format(mContext.getResources().getString(R.string.gift_selected_tip), mContext.getString(sid)), mContext.getString(R.string.cart_notifi_cancel), mContext.getString(R.string.favourables_selected_btn),
				new DialogListener() {
			
					@Override
					public void onDialogClick(Dialog dialog,
							boolean isLeftButonClick, boolean isRightButtonClick) {
						// The right button confirms, and existing gifts are cleared before this
						// voucher is selected.
						if (isRightButtonClick) {
							//cancel gifts
							NewCartGiftsActivity.cleanGifts();
							selectedItem(view, tempListResult);
						}
						
					}
			
				});
		dialogViewer.show();
	}

	@Override
	public boolean handleMessage(Object sender, int msgId, Object object) {
		switch(msgId) {
			case 8:
				// The payload must be an Integer, otherwise the cast throws; only value 2 reloads
				// this list.
				int refresh = ((Integer) object).intValue();
				if (refresh == 2) {
					// refresh
					async(GET_FAVOURABLES);
				} 
				break;
		}
		// Always returns false for every message id.
		return false;
	}

	@Override
	public long getMessageHandlerId() {
		// Returns a freshly generated id on each call.
		return BaseApplication.generateMessageHandlerId();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
