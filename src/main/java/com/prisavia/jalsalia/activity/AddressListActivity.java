/*
 * Shows the signed-in user's saved addresses and lets them add, edit, delete or pick one, and can
 * hand the picked address back to the screen that opened it. Each network call goes through
 * myTask, which shows a progress dialog and runs an AddressTask. Its doInBackground fills the
 * shared addressResult list or deletes delAddressId, and onPostExecute updates the list, the empty
 * view or the failure view according to the returned code. Intent extras set addressId, isNoReturn
 * and isAdd, and a chosen address goes back under RESULT_ADDRESS in the "addressBean" extra.
 */
package com.prisavia.jalsalia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.log.Cp;
import com.prisavia.jalsalia.view.AddressListener;
import com.prisavia.jalsalia.view.DialogListener;
import com.prisavia.jalsalia.view.DialogViewer;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.prisavia.jalsalia.view.adapter.AddressItemAdapter;
import com.jalsalia.sdk.middleware.model.AddressResult;
import com.jalsalia.sdk.middleware.service.AddressService;
import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.CpPage;

import java.util.ArrayList;

/**
 * 用户地址管理
 */
public class AddressListActivity extends BaseActivity implements
		View.OnClickListener, AddressListener {

	private ListView addressListView;

	private TextView newAddress;

	/**
	 * Shared between the UI thread and AddressTask.doInBackground, which replaces it on
	 * GET_ADDRESS and GO_TO_PAYMENT; the adapter is built over this same list, so removeAddress
	 * edits what the ListView shows.
	 */
	private ArrayList<AddressResult> addressResult;

	private AddressService addressService;// 用户地址服务

	private String token;
	/**
	 * Taken from the "address_id" extra at start or from the editor's result; redirectPayment and
	 * the GO_TO_PAYMENT step match entries against it.
	 */
	private String addressId;// 地址id
	/**
	 * Set by the delete dialog just before myTask(DEL_ADDRESS), because doInBackground and
	 * onPostExecute read this field rather than a task parameter.
	 */
	private String delAddressId;// 待删除地址id

	private AddressItemAdapter addressadapter;

	private View no_data_view;

	private int flgs = 100;

	/**
	 * 1.不从付款界面点入地址是false值, 2.从付款页面点击地址是点击是true，直接return，选择确认支付.
	 */
	private boolean isNoReturn = false;
	/**
	 * 从付款页面点击地址是true值,进入该页面需要增加多一次的请求Address_flag点击"+".
	 */
	private boolean isAdd = false;

	/**
	 * The task codes double as request codes: GET_ADDRESS also tags the new-address editor and
	 * UPDATE_ADDRESS the edit screen. All are nonzero, so doInBackground's starting value of 0 can
	 * mark a failed call.
	 */
	public static final int GET_ADDRESS = 123;
	public static final int DEL_ADDRESS = 124;
	public static final int GO_TO_PAYMENT = 125;
	public static final int UPDATE_ADDRESS = 126;
	/**
	 * Result code the caller receives whenever an address is handed back in the "addressBean"
	 * extra.
	 */
	public static final int RESULT_ADDRESS = 11;

	private CpPage cpPage;// 地址管理页统计
	private View load_fail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_list);
		// Order matters: initListener sets token and addressService, which the GET_ADDRESS task
		// started next reads in the background.
		initViewer();
		initListener();
		myTask(GET_ADDRESS);
		cpPage = new CpPage("page_weipintuan_address_manage");

	}

	private void initViewer() {
		TextView titleTextView = (TextView) findViewById(R.id.textview_title);
		if (titleTextView != null) {
			titleTextView.setText("地址管理");
		}

		findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_back).setOnClickListener(this);

		newAddress = (TextView) findViewById(R.id.title_right_tv);
		newAddress.setVisibility(View.VISIBLE);
		newAddress.setText("新增");

		addressListView = (ListView) findViewById(R.id.addressListView);

		no_data_view = findViewById(R.id.empty_layout);

		addressId = null;

		// The extra is copied only when present; if it is absent, addressId stays null and
		// redirectPayment returns without setting a result.
		if (getIntent().getStringExtra("address_id") != null) {
			addressId = getIntent().getStringExtra(
					"address_id");
		}
		isNoReturn = getIntent().getBooleanExtra("address_return",
				false);
		isAdd = getIntent().getBooleanExtra("add", false);
		load_fail = findViewById(R.id.load_fail);
	}

	private void initListener() {
		addressResult = new ArrayList<AddressResult>();
		newAddress.setOnClickListener(this);
		// 获取缓存token
		token = PreferencesUtils.getUserToken();

		addressService = new AddressService(this);

		findViewById(R.id.btn_back).setOnClickListener(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		CpPage.enter(cpPage);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through redirectPayment first, so when addressId matches a listed entry the
		// caller still receives that address before the activity finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			redirectPayment();

			finish();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			redirectPayment();

			finish();
			break;
		case R.id.title_right_tv:
			// 新增地址
			if (addressResult != null && addressResult.size() > 4) {
				ToastUtils.show(AddressListActivity.this, "地址已超过5条，请修改现有记录");
			} else {
				Intent intent = new Intent(AddressListActivity.this,
						AddressEditActivity.class);
				startActivityForResult(intent, GET_ADDRESS);
			}
			CpEvent.trig(Cp.event.active_te_add_addr_click, 2);
			break;

		}
	}

	/**
	 * 选择其中一条地址进入下一个流程
	 */
	private void redirectPayment() {
		// Linear search for the entry whose id equals addressId, skipping null entries and null
		// ids. If nothing matches, no result is set and the caller gets the default outcome.
		if (addressId == null || addressResult == null)
			return;
		AddressResult insertAddress = null;
		for (int i = 0; i < addressResult.size(); i++) {
			AddressResult ads = addressResult.get(i);
			if (ads == null || ads.getAddress_id() == null) {
				continue;
			}

			if (ads.getAddress_id().equals(addressId)) {
				insertAddress = ads;
				break;
			}
		}

		if (insertAddress != null) {
			Intent intent = new Intent();
			intent.putExtra("addressBean", insertAddress);

			setResult(RESULT_ADDRESS, intent);
		}
	}

	@Override
	public void onAddAddress() {

	}

	@Override
	public void onUpdateAddress(int position) {
		// position indexes addressResult directly, which holds because the adapter is built over
		// this same list.
		AddressResult ads = addressResult.get(position);
		Intent intent = new Intent(AddressListActivity.this,
				AddressEditActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("AddressId", ads.getAddress_id());
		intent.putExtra("AddressResult", ads);
		startActivityForResult(intent, UPDATE_ADDRESS);
		CpEvent.trig(Cp.event.active_te_edit_addr_click, 2);
	}

	// 选择此地址
	@Override
	public void onAcquiesceAddress(int position) {
		// Picking only acts when the screen was opened with "address_return" true; it then returns
		// the entry at position and finishes.
		if (isNoReturn) {
			MyLog.debug(AddressListActivity.class, "area_id:" + position);

			AddressResult ads = addressResult.get(position);

			Intent intent = new Intent();
			intent.putExtra("addressBean", ads);

			setResult(RESULT_ADDRESS, intent);

			AddressListActivity.this.finish();

			MyLog.debug(AddressListActivity.class, "area_id:"
					+ addressResult.get(position).getArea_id());
		}
	}

	// 删除地址
	@Override
	public void onDeleteAddress(int position) {
		AddressResult ads = addressResult.get(position);
		if (ads != null) {
			deleteDialog(ads.getAddress_id());
		}
	}

	/**
	 * 选择Dialog
	 * 
	 * @param ads
	 *            地址
	 */
	private void selectDialog(final AddressResult ads) {
		// 弹出的对话框的提示信息
		String dialogMsg = "选择此地址为默认地址吗？";
		DialogViewer dialogViewer = new DialogViewer(AddressListActivity.this,
				dialogMsg, new DialogListener() {

					@Override
					public void onDialogClick(Dialog dialog,
							boolean isLeftButonClick, boolean isRightButtonClick) {
						// Only the right button confirms: the address is saved as the session
						// address, and the adapter marks it as default and redraws.
						if (isRightButtonClick) {
							PreferencesUtils.saveSessionAddress(
									AddressListActivity.this, ads);
							ToastUtils.show(AddressListActivity.this, "修改成功");

							addressadapter.setDefaultAddress(ads
									.getAddress_id());
							addressadapter.notifyDataSetChanged();
						}
					}
				});
		dialogViewer.show();

	}

	// 删除确认框
	private void deleteDialog(final String address_id) {
		// 弹出的对话框的提示信息
		String dialogMsg = this.getResources().getString(
				R.string.confirm_to_del_address);
		DialogViewer dialogViewer = new DialogViewer(AddressListActivity.this,
				dialogMsg, new DialogListener() {

					@Override
					public void onDialogClick(

					Dialog dialog, boolean isLeftButonClick,
							boolean isRightButtonClick) {
						if (isRightButtonClick) {
							// 确认删除 运行线程删除地址
							delAddressId = address_id;
							myTask(DEL_ADDRESS);
							// 统计
							CpEvent.trig(Cp.event.active_te_delete_addr_click, 2, true);
						}
					}

				});
		dialogViewer.show();
	}

	/**
	 * 显示进度框并启动地址任务
	 * 
	 * @param flag
	 */
	private void myTask(int flag) {
		// The dialog is dismissed at the end of onPostExecute, or just before the early return in
		// GO_TO_PAYMENT, so each myTask call pairs one show with one dismiss.
		SimpleProgressDialog.show(AddressListActivity.this);
		new AddressTask().execute(flag);
	}

	/**
	 * 线程
	 * 
	 * 
	 */
	class AddressTask extends AsyncTask<Integer, String, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// Stays 0 when the service call throws, since the exception is only printed; an
			// unknown flag also yields 0, and onPostExecute treats 0 as a load failure.
			int result = 0;
			switch (params[0]) {
			case GET_ADDRESS:
				try {
					addressResult = addressService.getAddress(token);
					result = GET_ADDRESS;
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case DEL_ADDRESS:
				try {
					addressService.deleteAddress(token, delAddressId);
					result = DEL_ADDRESS;
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case GO_TO_PAYMENT:
				try {
					addressResult = addressService.getAddress(token);
					result = GO_TO_PAYMENT;
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			}

			return result;

		}

		@Override
		protected void onPostExecute(Integer result) {
			switch (result) {

			// 返回错误，网络不给力
			case 0:
				// The retry handlers start an AddressTask with GET_ADDRESS directly, without the
				// progress dialog. The last argument is 1 when no network is available and 2
				// otherwise.
				if (!Utils.isNetworkAvailable(AddressListActivity.this)) {
					Utils.setFailViewShow(AddressListActivity.this, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							new AddressTask()
							.execute(GET_ADDRESS);
						}
					}, load_fail, 1);
				} else {
					Utils.setFailViewShow(AddressListActivity.this, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							new AddressTask()
							.execute(GET_ADDRESS);
						}
					}, load_fail, 2);
				}
				break;

			// 查看地址返回
			case GET_ADDRESS:
				// Hides any earlier failure view. A fresh adapter is built each time so that the
				// list reflects the replaced addressResult, and a null or empty result switches to
				// the empty view.
				load_fail.setVisibility(View.GONE);
				// 返回数据
				if (addressResult != null && addressResult.size() > 0) {
					addressadapter = new AddressItemAdapter(
							getApplicationContext(), addressResult);
					addressadapter.addressListener(AddressListActivity.this);
					addressListView.setAdapter(addressadapter);
					addressListView.setVisibility(View.VISIBLE);
					// 隐藏
					no_data_view.setVisibility(View.GONE);
				} else {
					// 显示空界面
					addressListView.setVisibility(View.GONE);
					no_data_view.setVisibility(View.VISIBLE);

				}
				break;
			// 删除地址返回
			case DEL_ADDRESS:
				// If the deleted address is the one stored as the session address, that stored
				// copy is cleared as well.
				AddressResult ads = PreferencesUtils
						.getSessionAddress(getApplicationContext());
				if (ads.getAddress_id().equals(delAddressId)) {
					PreferencesUtils.clearSessionAddress(AddressListActivity.this.getApplicationContext());
				}
				// Removes the entry from the local list instead of reloading, then redraws; once
				// the last entry is gone, the empty view replaces the list.
				removeAddress(delAddressId);
				addressadapter.notifyDataSetChanged();
				ToastUtils.show(AddressListActivity.this, "已删除成功!");
				Intent intent = new Intent();
				intent.putExtra("addressId", delAddressId);

				if (addressResult != null && addressResult.size() == 0) {
					addressListView.setVisibility(View.GONE);
					no_data_view.setVisibility(View.VISIBLE);
				}

				break;
			// 请求确认订单,弹出界面
			case GO_TO_PAYMENT:
				// do/while(false) lets break jump to the isAdd reset. The return inside the loop
				// dismisses the progress dialog itself before leaving.
				do{
					// After the reload, this finds the entry matching addressId, such as the id
					// the editor reported, and returns it to the caller. Without a match, isAdd is
					// reset and the screen stays open.
					if (addressResult == null || addressResult.size() < 0) break;
					MyLog.debug(getClass(), addressId);
					for (AddressResult ar : addressResult) {
						if (ar.getAddress_id().equals(addressId)) {
							Intent data = new Intent();
							data.putExtra("addressBean", ar);
							setResult(RESULT_ADDRESS, data);
							SimpleProgressDialog.dismiss();
							finish();
							return;
						}
					}

				}while(false);
				isAdd = false;
				break;
			}

			SimpleProgressDialog.dismiss();

		}
	}

	/**
	 * Removes the first entry with the given id and returns at once, so the for-each loop never
	 * continues after the list changes; a null or empty list does nothing.
	 */
	private void removeAddress(String address_id) {
		if (addressResult == null || addressResult.isEmpty()) {
			return;
		}
		for (AddressResult address : addressResult) {
			if (address.getAddress_id().equals(address_id)) {
				addressResult.remove(address);
				return;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Requests are told apart by requestCode only; resultCode is not checked. For GET_ADDRESS,
		// a null intent skips the reload.
		switch (requestCode) {
		case GET_ADDRESS:
			if (intent == null) {
				break;
			}
			if (intent
					.getStringExtra("address_id") != null) {
				addressId = intent
						.getStringExtra("address_id");
			}

			isAdd = intent.getBooleanExtra("add", false);
			MyLog.debug(getClass(), isNoReturn + "" + isAdd);
			MyLog.debug(getClass(), addressId);
			// The list is reloaded and an address handed back only when the screen was opened for
			// selection and the editor reported "add" true; otherwise the list is just refreshed.
			if (isNoReturn && isAdd) {
				myTask(GO_TO_PAYMENT);
			} else {
				myTask(GET_ADDRESS);
			}
			break;

		case UPDATE_ADDRESS:
			// After an edit the whole list is fetched again rather than patched in place.
			myTask(GET_ADDRESS);
			break;
		default:
			break;
		}

	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		return null;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) {
	}

	@Override
	public void onException(int action, Exception exception, Object... params) {
	}

}
