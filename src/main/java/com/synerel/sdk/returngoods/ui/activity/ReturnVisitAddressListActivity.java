/*
 * Lets the user pick an address for sending a returned package. initView binds a ListView to a
 * ReturnVisitAddressAdapter. initData fills it from the list Address already holds, or requests
 * one when that list is null or empty. Clicking an item broadcasts the chosen AddressInfo locally
 * and closes the screen, so callers get the choice by listening for that broadcast rather than
 * through an activity result.
 */
package com.synerel.sdk.returngoods.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.synerel.sdk.address.Address;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.returngoods.ui.adapter.ReturnVisitAddressAdapter;

import java.util.List;

/**
 * 发货地址
 */

public class ReturnVisitAddressListActivity extends BaseActivity {
	
	private ListView mListView;
	private ReturnVisitAddressAdapter mReturnVisitAddressAdapter;



	
	/**
	 * Unlike the other return screens' launchers, no NEW_TASK flag is added here, so the context
	 * passed in is expected to be an Activity.
	 */
	public static void startMe(Context context) {
		Intent intent = new Intent(context, ReturnVisitAddressListActivity.class);
		context.startActivity(intent);
	}
	@Override
	protected int provideLayoutResId() {
		return R.layout.sdk_activity_return_address_list;
	}
    
	@Override
	protected void initView(Bundle savedInstanceState) {

		mListView = (ListView) findViewById(R.id.listview);
		mReturnVisitAddressAdapter = new ReturnVisitAddressAdapter(this);
		mListView.setAdapter(mReturnVisitAddressAdapter);

	}

	@Override
	protected void initListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter's item at the clicked position is cast to AddressInfo. A null item
                // is ignored, and the screen then stays open.
                AddressInfo addressInfo = (AddressInfo)parent.getItemAtPosition(position);
                if (addressInfo != null) {
                    Intent intent = new Intent();
                    intent.setAction("address_return_package_selected");
                    intent.putExtra("address_return_package_selected", addressInfo);
                    // The same string serves as both the action and the extra key, so receivers
                    // must match on it and read the address with it.
                    LocalBroadcasts.sendLocalBroadcast(intent);					
					finish();

				}
			}
		});
	}
	
	@Override
	public void onLeftClicked() {
		// Closing here sends no broadcast, so listeners get nothing when the user leaves without
		// choosing.
		finish();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		requestAddressList();

	}

	protected void requestAddressList() {
        List<AddressInfo> addrList = Address.getAddressList();
        // A non-empty list that Address already holds is shown at once with no request. Only a
        // null or empty list triggers the network call.
        if (addrList != null && addrList.size() > 0) {
            mReturnVisitAddressAdapter.setAddressInfos(addrList);
            mReturnVisitAddressAdapter.notifyDataSetChanged();  			
        } else {
            Address.requestAddressExpressList(this, new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    onRequestAddressListSuccess(ReturnVisitAddressListActivity.this, data);
                }

                @Override
                public void onFailed(VipAPIStatus error) {
                    onRequestAddressListFailed(ReturnVisitAddressListActivity.this, error);
                }
            });
        }
		
	}

	protected void onRequestAddressListSuccess(Context context, Object data) {
        // Unchecked cast: the callback's data is assumed to be a List of AddressInfo.
        List<AddressInfo> addrList = (List<AddressInfo>)data;

        mReturnVisitAddressAdapter.setAddressInfos(addrList);
        mReturnVisitAddressAdapter.notifyDataSetChanged();        
    }

    protected void onRequestAddressListFailed(Context context, VipAPIStatus error) {
        // On failure the adapter keeps whatever it held, and the status message is shown through
        // CartSupport.
        CartSupport.showError(context, error.getMessage());
    }
}
