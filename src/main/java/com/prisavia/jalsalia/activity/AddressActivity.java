/*
 * Shows the user's saved delivery addresses and lets them add, edit or delete one, or pick one
 * when the screen is opened from the payment or order detail page. onDisplay reads the session
 * token and the previous page, then starts the load request. onConnection makes the service call
 * for a request code, and onProcessData or onException updates the screen afterwards, so the list
 * and its adapter are rebuilt after every load. A finished delete starts a fresh load. Row actions
 * arrive through the AddressOperationListener callbacks, which look up the record by its position
 * in addresses.
 */
package com.prisavia.jalsalia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalsalia.sdk.middleware.model.AddressResult;
import com.ralvevo.jalsalia.manage.service.AddressService;
import com.ralvevo.jalsalia.util.SessionUtils;
import com.ralvevo.jalsalia.util.log.CpEvent;
import com.ralvevo.jalsalia.view.AddressOperationListener;
import com.ralvevo.jalsalia.view.ConfirmDialog;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.ralvevo.jalsalia.view.ToastManager;
import com.ralvevo.jalsalia.view.adapter.AddressListAdapter;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.activity.purchase.PurchasePaymentActivity;

import java.util.ArrayList;

/**
 * 收货地址选择
 */
public class AddressActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AddressOperationListener {
	private View newAddressButton;
	private ListView addressListView;
	private AddressListAdapter addressAdapter;
	private ArrayList<AddressResult> addresses;
	private AddressService addressService;
	private String userToken;
	private View backButton;
	private LinearLayout emptyTipView;
	

	/**
	 * Analytics event started on each list tap and ended in onLeave.
	 */
	private CpEvent selectEvent;
	
	/**
	 * Both request codes are used as switch case labels in onConnection, onProcessData and
	 * onException, so they must stay final and be initialised from literals.
	 */
	final int deleteRequestCode = 124;	
	private final int loadRequestCode = 125;
	
	/**
	 * 当前选择的地址id
	 */
	private String selectedAddressId = "";

	/**
	 * 来源类型，从支付页或订单详情页进入时为10
	 */
	private int sourceType = 30;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_list);
		initViews();
		initListeners();
	}

	private void initViews() {
		newAddressButton = findViewById(R.id.newAddress);
		addressListView = (ListView) findViewById(R.id.listView);
		addressListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		backButton = findViewById(R.id.iv_back);
		emptyTipView = (LinearLayout) findViewById(R.id.linear_address_tip);
	}

	private void initListeners() {
		newAddressButton.setOnClickListener(this);
		addressListView.setOnItemClickListener(this);
		addresses = new ArrayList<AddressResult>();
		addressService = new AddressService();
		backButton.setOnClickListener(this);
		emptyTipView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			goBack();
			break;
		case R.id.newAddress:
			// More than four entries blocks creation: with five saved addresses size() is 5, so
			// the toast is shown instead of opening the form.
			if (addresses != null && addresses.size() > 4) {
				ToastUtils.show(this, "地址已超过5条，请修改现有记录");
			} else {
				// The form receives sourceType as its only argument and uses it to choose which
				// analytics event its submit fires.
				showActivity(AddressNewActivity.class, sourceType);
				if (sourceType == 10) {
					CpEvent.trig("active_tuan_receiving_adress_add");
				} else {
					CpEvent.trig("active_tuan_add_adress");
				}
			}
			break;
		// Tapping the empty-list tip shows the progress dialog and retries the load.
		case R.id.linear_address_tip:
			SimpleProgressDialog.show(this);
			async(loadRequestCode);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		selectEvent = new CpEvent("active_tuan_receiving_adress_select");
		CpEvent.start(selectEvent);
		
		// Only in select mode does a tap save the address to the session and return it to the
		// previous page; otherwise the tap only starts the event.
		if (sourceType == 10) {
			AddressResult address = addresses.get(position);
			SessionUtils.saveAddress(this, address);
			goBack(address);
		}
		
	}

	@Override
	public void onEditAddress(int position) {
		if (sourceType == 10) {
			CpEvent.trig("active_tuan_receiving_adress_modify");
		} else {
			CpEvent.trig("active_tuan_modify_adress");
		}
		AddressResult address = addresses.get(position);

		// The edit screen receives the row position, the address id, the full record and
		// sourceType, in that order.
		showActivity(AddressRenewActivity.class, position, address.getAddress_id(), address, sourceType);
	}

	@Override
	public void onSetDefaultAddress(int position) {
		// 设置默认地址
		AddressResult address = addresses.get(position);
		if (address != null) {
			confirmSetDefault(address.getAddress_id());
		}
	}

	@Override
	public void onDeleteAddress(int position) {
		// 删除地址
		AddressResult address = addresses.get(position);
		if (address != null) {
			String addressId = address.getAddress_id();
			// The address currently chosen on the calling page cannot be deleted;
			// selectedAddressId is set in onDisplay.
			if (selectedAddressId != null && selectedAddressId.equals(addressId)) {
				ToastManager.show(this, false, "已选中地址，不能删除!");
			} else {
				confirmDelete(address.getAddress_id());
			}
		}
	}

	private void confirmSetDefault(String addId) {
		// 设置默认地址
	    new ConfirmDialog(this, "选择此地址为默认地址吗？",
                new ConfirmSetDefaultListener(this)).show();
	}

	

	/**
	 * The id goes to the dialog's listener rather than being stored on the activity.
	 */
	private void confirmDelete(String addId) {
		// 删除地址
	    new ConfirmDialog(this, "删除此地址吗？",
                new ConfirmDeleteListener(this, addId)).show();
	}

	

	@Override
	public Object onConnection(int tager, Object... objs) throws Exception {
		switch (tager) {
		case deleteRequestCode:
			if (objs != null && objs.length == 1) {
				String addId = (String) objs[0];
				addressService.deleteAddress(userToken, addId);
				if (sourceType == 10) {
					CpEvent.trig("active_tuan_receiving_adress_delete", "提交成功");
				}  else {
					CpEvent.trig("active_tuan_delete_adress", "提交成功");
				}
			} else {
				if (sourceType == 10) {
					CpEvent.trig("active_tuan_receiving_adress_delete", "提交不成功");
				} else {
					CpEvent.trig("active_tuan_delete_adress", "提交不成功");
				}
			}
			break;
		case loadRequestCode:
			// The result replaces the whole list, and a null result makes onProcessData show the
			// empty tip.
			addresses = addressService.getAddresses(userToken);
			break;
		}

		return null;
	}

	/**
	 * 任务执行成功
	 */
	@Override
	public void onProcessData(int tager, Object object, Object... objs) {
		SimpleProgressDialog.dismiss();
		switch (tager) {
		case deleteRequestCode:
			// A completed delete shows the progress dialog again and reloads, so the list matches
			// the server after each removal.
			SimpleProgressDialog.show(this);
			async(loadRequestCode);
			break;
		case loadRequestCode:
			if (addresses != null) {
				// A new adapter is built for each load and given the mode and the chosen id; this
				// activity is registered for its row actions.
				addressAdapter = new AddressListAdapter(this, addresses,
						sourceType, selectedAddressId);
				addressAdapter.setOperationListener(this);
				addressListView.setAdapter(addressAdapter);
				addressListView.setVisibility(View.VISIBLE);
				emptyTipView.setVisibility(View.GONE);
			} else {
				addressListView.setVisibility(View.GONE);
				emptyTipView.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	/**
	 * 任务执行发生异常
	 */
	@Override
	public void onException(int tager, Exception exception, Object... objs) {
		SimpleProgressDialog.dismiss();
		switch (tager) {
		case deleteRequestCode:
			ToastManager.show(this, false, "删除地址失败，请核实!");
			break;
		case loadRequestCode:
			ToastManager.show(this, false, "添加地址失败，请核实!");
			break;
		}
	}

	@Override
    protected void onDisplay(String currentPageName, Activity previousActivity,
            Object... args) {
        super.onDisplay(currentPageName, previousActivity, args);
        // The token is read on every display, before the load below uses it.
        userToken = SessionUtils.getUserToken(this);
        // Both entry pages switch the screen to select mode; a selected id is taken only when
        // exactly one argument arrives.
        if (currentPageName.equals(PurchasePaymentActivity.class.getName())) {
            this.sourceType = 10;
            if (args != null && args.length == 1) {
                selectedAddressId = (String)args[0];
            }
        }
        
        if (currentPageName.equals(OrderDetailActivity.class.getName())) {
            this.sourceType = 10;
            if (args != null && args.length == 1) {
                selectedAddressId = (String)args[0];
            }
        }
        // The list is fetched after sourceType and selectedAddressId are set, because the adapter
        // built from the result uses both.
        SimpleProgressDialog.show(this);
        async(loadRequestCode);
    }

    @Override
    protected void onLeave(String nextPageName, Activity nextActivity, Object... args) {
        CpEvent.end(selectEvent);
        super.onLeave(nextPageName, nextActivity, args);
    }

}
