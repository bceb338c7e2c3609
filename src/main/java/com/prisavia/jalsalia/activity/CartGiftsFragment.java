/*
 * Shows the user's gift card on the cart screen and lets it be selected or deselected.
 * onCreateView inflates the layout once and starts an async load. onConnection fetches the card
 * with the stored token and discards it when it should be hidden. onProcessData marks it usable
 * from the VIP flag, shows the list or an empty view, and enables submit to match. Taps on a
 * usable card record the choice through NewCartGiftsActivity as type 3, with a confirmation dialog
 * when a different kind is already chosen; message 8 with value 3 reloads.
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
import com.prisavia.jalsalia.view.DialogListener;
import com.prisavia.jalsalia.view.DialogViewer;
import com.prisavia.jalsalia.view.GiftsAdapter;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.jalsalia.sdk.exception.NetworkErrorException;
import com.jalsalia.sdk.exception.NoDataException;
import com.jalsalia.sdk.exception.NotConnectionException;
import com.jalsalia.sdk.exception.ServerErrorlException;
import com.jalsalia.sdk.middleware.model.GiftsListResult;
import com.jalsalia.sdk.middleware.service.GiftsService;
import com.jalsalia.sdk.viplog.CpEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class CartGiftsFragment extends BaseFragment implements ICleanable, View.OnClickListener, AdapterView.OnItemClickListener, IMessageHandler {
    
    private Context mContext;
    
    private View mParentView,  mListLayout;
    
    private ListView mListView;
    
    private GiftsAdapter mGiftsAdapter;
    
    private GiftsListResult mGiftsResultList;
    
    private View mLoadNoData, load_gift_fail;
    
    private GiftsService mGiftsService;

    private String mToken;
    
    /**
     * Action code passed to async and matched again in onConnection, onProcessData and
     * onException.
     */
    private final static int USER_GIFTCARD_GET = 0x71;
    
    private boolean mIsVip;
    
    private Button mSubmitBtn;
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuse the inflated view, so the card is fetched only on the first inflation.
		if(null == mParentView) {
			mParentView = inflater.inflate(R.layout.new_cart_gift, container, false);
			init();
			getGiftCardList();
		}
		// A view can have only one parent, so it is detached before being returned to a new
		// container.
		ViewGroup parent = (ViewGroup) mParentView.getParent();
		if (parent != null) {
			parent.removeView(mParentView);
		}
		
		if(getArguments() != null) {
			mIsVip = getArguments().getBoolean("isVip");
		}
		return mParentView;
	}
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext was set in onAttach, which runs before onCreate.
		mGiftsService = new GiftsService(mContext);
        mToken = PreferencesUtils.getUserToken(mContext);
        BaseApplication.registerMessageHandler(this);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(null != mGiftsAdapter)
			mGiftsAdapter.notifyDataSetChanged();
	}
	
	private void init() {
		mListLayout = mParentView.findViewById(R.id.list_layout);
		mListView = (ListView) mParentView.findViewById(R.id.list_available);
		mListView.setOnItemClickListener(this);
		
		mLoadNoData = mParentView.findViewById(R.id.layout_gift_nodata);
        load_gift_fail = mParentView.findViewById(R.id.load_gift_fail);
        
        mParentView.findViewById(R.id.activities_gift_btn).setOnClickListener(this);
        
        mSubmitBtn = (Button) mParentView.findViewById(R.id.submit_button);
        mSubmitBtn.setOnClickListener(this);
	}
	
	/**
	 * Shows the progress dialog that onProcessData or onException later dismisses.
	 */
	public void getGiftCardList() {
		SimpleProgressDialog.show(mContext);
    	async(USER_GIFTCARD_GET);
    }

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		switch(action) {
			case USER_GIFTCARD_GET:
				mGiftsResultList = mGiftsService.getGiftsResult(mToken);
				// A hidden card is discarded here, so onProcessData shows the no-data view for it.
				if(null != mGiftsResultList && ! isVisibile()) {
					mGiftsResultList = null;
				}
				break;
		}
		return null;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) throws Exception {
		
		SimpleProgressDialog.dismiss();
		switch(action) {
			case USER_GIFTCARD_GET:
				if(Utils.notNull(mGiftsResultList) && mGiftsResultList instanceof GiftsListResult) {
					
					// Usability depends only on the VIP flag read from the arguments.
					mGiftsResultList.isUsable = mIsVip;
					
					if(null == mGiftsAdapter) {
						mGiftsAdapter = new GiftsAdapter(mContext);
					}
					showView(true);
					
					mGiftsAdapter.setFormWhere(true);
					mGiftsAdapter.setList(mGiftsResultList);
					mListView.setAdapter(mGiftsAdapter);
					
					setButtonViewState();
				} else {
					showView(false);
				}
				load_gift_fail.setVisibility(View.GONE);
				break;
		}
	}
	
	private void setButtonViewState() {
		// Submit is enabled exactly when the card was marked usable.
		mSubmitBtn.setEnabled(mGiftsResultList.isUsable);
	}
	
	private void showView(boolean show) {
		if(show) {
			mListLayout.setVisibility(View.VISIBLE);
	        mLoadNoData.setVisibility(View.GONE);
		} else {
			mListLayout.setVisibility(View.GONE);
	        mLoadNoData.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.submit_button:
				BaseApplication.broadcastMessage(this, 7, null);
				break;
			case R.id.activities_gift_btn:
				Intent intent = new Intent(mContext, ActivateGiftActivity.class);
				intent.putExtra(" from_where", 3);
				intent.putExtra(" from_where_by_activate", false);
				((NewCartGiftsActivity) mContext).startActivityForResult(intent, 999);
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps do nothing unless the card is usable; the logged id comes from the single result,
		// not from the tapped position.
		if(null != mGiftsResultList && mGiftsResultList.isUsable) {
			addCpEvent(view, mGiftsResultList.favourable_id);
			GiftBean giftBean = NewCartGiftsActivity.mGiftBean;
			// type 3: gift selected, -1: nothing selected
			if(null != giftBean && (giftBean.type == 3 || giftBean.type == -1)) {
				selectedItem(view, position);
			} else {
				showDialog(R.string.account_gifts, view, position);
			}
		}
	}
	
	/**
	 * Logs "3_<id>_<flag>", where the flag is 0 when the row's box is already checked.
	 */
	private void addCpEvent(View view, String id) {
		GiftsAdapter.Holder holder = (GiftsAdapter.Holder) view.getTag();
		CpEvent.trig(Cp.event.active_te_voucher_click, "3_"
				+ id + "_" + ((holder.checkBox.isChecked() ? 0 : 1)));
	}
	
	/**
	 * Hides the card when its money is zero or its stop day has passed, e.g. money "0.00" parses
	 * to 0 and is hidden; a non-numeric money value also hides it.
	 */
	public boolean isVisibile() {
		boolean visiable = true;
		try {
			double dMoney = Double.valueOf(mGiftsResultList.money);
			visiable = ! (dMoney == 0 || DateHelper.isBeforeNowBySeriveTime(mGiftsResultList.stop_time + " 23:59:59"));
		} catch (NumberFormatException e) {
			visiable = false;
		}
		return visiable;
	}

	@Override
	public void onException(int action, Exception exception, Object... params) {
		SimpleProgressDialog.dismiss();
        Events.SetFailViewEvent event  = null;
		switch(action) {
			case USER_GIFTCARD_GET:
				event = new Events.SetFailViewEvent(new View.OnClickListener() {
		            @Override
		            public void onClick(View view) {
		                getGiftCardList();
		            }
		        }, load_gift_fail, 1);
				break;
		}
		// Only these four exception types post the fail view, whose listener retries
		// getGiftCardList; others only close the dialog.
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
	
	private void showDialog(int sid, final View view, final int position) {
		 DialogViewer dialogViewer = new DialogViewer(mContext, "", 0, String.format(mContext.getResources().getString(R.string.gift_selected_tip), mContext.getString(sid)), mContext.getString(R.string.cart_notifi_cancel), mContext.getString(R.string.gift_selected_btn),
					new DialogListener() {
				
						@Override
						public void onDialogClick(Dialog dialog,
								boolean isLeftButonClick, boolean isRightButtonClick) {
							// Confirming clears any existing gifts before this card is selected.
							if (isRightButtonClick) {
								//cancel gifts
								NewCartGiftsActivity.cleanGifts();
								selectedItem(view, position);
							}
							
						}
				
					});
			 dialogViewer.show();
	}
	
	/**
	 * Uses the adapter's checked state: if already checked the tap deselects with type -1 and an
	 * empty id, otherwise it selects type 3 with the item's id.
	 */
	private void selectedItem(View view, int position) {
		if(null != mGiftsAdapter) {
			String id = "";
			int type = 3;
			boolean newState = mGiftsAdapter.getChecked();
			if (newState) {
				type = -1;
			} else {
				if(Utils.notNull(mGiftsAdapter.getItem(position)))
					id = ((GiftsListResult) mGiftsAdapter.getItem(position)).favourable_id;
			}
			// The shared list is cleared so it always carries exactly one id.
			mTempList.clear();
			mTempList.add(id);
			NewCartGiftsActivity.updateGifts(type, mTempList);
			mGiftsAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Reused by selectedItem for each update instead of allocating a new list.
	 */
	ArrayList mTempList = new ArrayList();
	
	@Override
	public void cleanup() {
		// Drops the result and stops receiving broadcasts.
		mGiftsResultList = null;
		BaseApplication.unregisterMessageHandler(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean handleMessage(Object sender, int msgId, Object object) {
		switch(msgId) {
			case 8:
				// The payload must be an Integer, otherwise the cast throws; only value 3 reloads
				// the card.
				int refresh = ((Integer) object).intValue();
				if (refresh == 3) {
					// refresh
					async(USER_GIFTCARD_GET);
				}
				break;
		}
		return false;
	}

	@Override
	public long getMessageHandlerId() {
		return BaseApplication.generateMessageHandlerId();
	}

}
