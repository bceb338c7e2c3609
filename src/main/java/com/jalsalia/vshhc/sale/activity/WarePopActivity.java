/*
 * Lets the user pick a delivery province and warehouse from a list, then saves the choice.
 * loadWare fetches the warehouse list, may add a header row for the province that matches the
 * stored id, and passes it to initDataSource. Its click handler either closes, returns home, asks
 * for confirmation or runs WareSettingTask. That task finds the chosen name in houseResultList in
 * the background and writes the warehouse into WareHouse, AppConfig and CpConfig. Back on the main
 * thread it broadcasts the update and leaves the screen.
 */
package com.jalsalia.vshhc.sale.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.warehouse.WareHouse;
import com.synerel.sdk.warehouse.control.WareHouseCreator;
import com.synerel.sdk.warehouse.modle.HouseResult;
import com.synerel.sdk.warehouse.util.WareHouseUtil;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.constants.AppConfig;
import com.jalsalia.vshhc.base.support.FLowerSupport;
import com.jalsalia.vshhc.base.utils.Utils;
import com.jalsalia.vshhc.base.widget.PinnedHeaderListView;
import com.jalsalia.vshhc.sale.adapter.NewWareAdapter;

import java.util.ArrayList;
import java.util.List;

public class WarePopActivity extends BaseActivity {

	private PinnedHeaderListView wareListView;

	private NewWareAdapter warehouseAdapter;

	/**
	 * The loaded list itself, including any added header row, because the same object is changed
	 * before display; WareSettingTask searches it by province name.
	 */
	List<HouseResult> houseResultList;

	/**
	 * Shown only when no loaded entry matches the stored province id.
	 */
	TextView tipsView;


	@Override
	protected int provideLayoutResId() {
		return R.layout.newpopwarehouse;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		tipsView = (TextView) findViewById(R.id.tips_view);
		wareListView = (PinnedHeaderListView) findViewById(R.id.wareListView);
		goText = getString(R.string.lable_ware_gothere);

		// When true the user must choose: cancel is hidden, Back is swallowed and a changed
		// warehouse is applied at once without a dialog.
		isForce = getIntent().getBooleanExtra("isforce", false);

		if (isForce == true) {
			findViewById(R.id.btn_title_cancel).setVisibility(View.GONE);
		}

		goText = getString(R.string.lable_ware_gothere);
	}

	@Override
	protected void initListener() {
		findViewById(R.id.btn_title_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		loadWare();
		// Only read in WareSettingTask.onPostExecute, which runs after a list click, so reading it
		// after loadWare starts is enough.
		isNeedGoHome = getIntent().getBooleanExtra("isNeedGoHome",true);
	}

	@Override
	protected void onResume() {
		super.onResume();

		CpPage page = new CpPage(CpBaseDefine.PAGE_WAREHOUSE);
		CpPage.enter(page);

	}

	private void loadWare() {
		FLowerSupport.showProgress(WarePopActivity.this);
		WareHouseCreator.getWareHouseController().loadWareHouseData(
				false,
				new VipAPICallback() {
					@Override
					public void onSuccess(Object data) {
						super.onSuccess(data);
						ArrayList<HouseResult> list = (ArrayList<HouseResult>) data;
						FLowerSupport.hideProgress(WarePopActivity.this);

						houseResultList = list;

						String wid = WareHouse.getWareHouseId(WarePopActivity.this);

						String provinceName = null;
						// Stops at the first entry whose province id equals the stored id; with no
						// match provinceName stays null.
						for (HouseResult hr : list) {
							if (hr.getProvince_id().equals(wid)) {
								provinceName = hr.getProvince_name();
								break;
							}
						}


						// The added header has only its province and area names set, with no
						// warehouse or province id; hasHeaderRow tells the click handler that
						// position 0 is this row.
						if (provinceName != null) {
							HouseResult hr = new HouseResult();
							hr.setProvince_name(provinceName);
							hr.setArea_name("当前收货地区");
							list.add(0, hr);
							hasHeaderRow = true;
						} else {

							// The tip text depends on whether the application holds a located
							// province name.
							tipsView.setVisibility(View.VISIBLE);
							if (FlowerApplication.getFlowerApplication().lbsProvinceName == null) {
								tipsView.setText("定位失败T T，直接选择你的收货地区吧");
							} else {
								tipsView.setText("花海仓暂不支持送货到当前地区,切换到其他地区看看");
							}

						}
						initDataSource(list);

					}
				});
	}


	private boolean isNeedGoHome = true;

	private boolean hasHeaderRow = false;

	/**
	 * finish() below also sets result 11, so the caller still gets it.
	 */
	private void goMainHome(){

		Intent intent = new Intent();
		intent.setClass(this,MainActivity.class);
		startActivity(intent);

		finish();
	}

	/**
	 * The adapter gets the list view and also serves as its scroll listener.
	 */
	final void initDataSource(ArrayList<HouseResult> result) {

		warehouseAdapter = new NewWareAdapter(this, wareListView, result);
		wareListView.setAdapter(warehouseAdapter);
		wareListView.setOnScrollListener(warehouseAdapter);
		wareListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


				String currentWarehouse = WareHouse.getWareHouseKey(WarePopActivity.this);
				String currentProvinceId = WareHouse.getWareHouseId(WarePopActivity.this);

				// Header row: in normal mode it just closes. In forced mode it goes home only if a
				// warehouse key and a province id are both stored; otherwise it falls through and
				// is handled like any other row.
				if (position == 0 && hasHeaderRow) {

					if (isForce == false) {

						finish();
						return;
					} else if (!TextUtils.isEmpty(currentWarehouse) && !TextUtils.isEmpty(currentProvinceId)) {
						goMainHome();
						return;
					}
				}

				String selectWarehouse = "";
				String proviceName = "";
				String proviceId = "";
				// A null item leaves all three strings empty, which the next test treats as a
				// different warehouse.
				if (warehouseAdapter.getItem(position) != null) {
					selectWarehouse = warehouseAdapter.getItem(position).getWarehouse();
					proviceName = warehouseAdapter.getItem(position).getShort_name();
					proviceId = warehouseAdapter.getItem(position).getProvince_id();
				}
				// For a different or unknown warehouse, forced mode applies it at once with
				// "reset", so onPostExecute sends the reset broadcast; otherwise the user confirms
				// first in showWareDialog.
				if (TextUtils.isEmpty(currentWarehouse) || TextUtils.isEmpty(selectWarehouse) || !currentWarehouse.equals(selectWarehouse)) {
					//跟换仓库
					if (isForce == true) {
						warehouseAdapter.notifyDataSetChanged();
						FLowerSupport.showProgress(WarePopActivity.this);
						new WareSettingTask().execute(proviceName, "reset");
						return;
					}

					showWareDialog(proviceId, proviceName);
				} else {
					//切换到当前仓库。当前城市
					if (TextUtils.isEmpty(currentProvinceId) || TextUtils.isEmpty(proviceId) || !currentProvinceId.equals(proviceId)) {
						FLowerSupport.showProgress(WarePopActivity.this);
						new WareSettingTask().execute(proviceName, null);
						return;
					}

					// Same warehouse and province: nothing is saved; the tip is shown after
					// leaving.
					String text = String.format(goText, proviceName);
					if (isForce == true) {

						goMainHome();
					}
					finish();

					FLowerSupport.showTip(WarePopActivity.this,text);
				}
			}
		});
	}


	/**
	 * Cancel closes with no action; the right button starts a resetting WareSettingTask, whose
	 * onPostExecute hides progress even though none was shown here.
	 */
	private void showWareDialog(final String proviceId, final String provinceName) {
		CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(WarePopActivity.this);
		Dialog dialog = dialogBuilder.text(getString(R.string.lable_ware_pop_tipinfo))
				.leftBtn(R.string.button_cancel, null)
				.rightBtn(R.string.warehouse_change_button, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						warehouseAdapter.notifyDataSetChanged();
						new WareSettingTask().execute(provinceName, "reset");
					}
				})
				.build();
		dialog.show();
	}

	private String goText = null;

	private boolean isForce = false;

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The adapter is null if the list never loaded.
		if (!Utils.isNull(warehouseAdapter)) {
			warehouseAdapter.onDestory();
		}
		super.onDestroy();
	}

	@Override
	public void finish() {
		// Every exit, including cancel and goMainHome, reports result code 11.
		setResult(11);
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 强制修改仓库时, 此页面不能响应返回按钮
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Swallowing Back in forced mode keeps the user here until a row is chosen.
			if (isForce) {
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Takes the province name to look up and a reset flag; a non-null flag selects the fuller
	 * broadcast.
	 */
	public class WareSettingTask extends AsyncTask<String, Void, Void> {
		private String provinceName = null;
		private String resetApp = null;

		@Override
		protected Void doInBackground(String... params) {
			provinceName = params[0];
			// Callers must pass two arguments, even if the second is null; with only one,
			// params[1] throws ArrayIndexOutOfBoundsException.
			resetApp = params[1];
			String provinceId;
			HouseResult hr = WareHouseUtil.getWareHouse(houseResultList, provinceName);
			// On a match with a province id, only CpConfig.location gets the first six characters,
			// while WareHouse stores the full id; for example "12345678" gives location "123456".
			// A match with a null id stores nothing.
			if (!Utils.isNull(hr)) {
				provinceId = hr.getProvince_id();
				if (provinceId != null) {
					provinceName = hr.getShort_name();
					//只取前6位
					if (provinceId.length() > 6) {
						provinceId = provinceId.substring(0, 6);
					}

					CpConfig.location = provinceId;
					WareHouse.updateWareHouse(WarePopActivity.this, hr.getWarehouse(),
							hr.getProvince_id(), provinceName, hr.getShort_name());
					AppConfig.setWareHouse(hr.getWarehouse());
					CpConfig.warehouse = hr.getWarehouse();
				}
			} else {
				//如果没有查到，则指定默认的
				HouseResult houseResult = new HouseResult();
				houseResult.setProvince_id("104104");
				houseResult.setWarehouse("VIP_NH");
				houseResult.setArea_name("华南地区");
				houseResult.setShort_name(provinceName);
				WareHouse.updateWareHouse(WarePopActivity.this, houseResult.getWarehouse(),
						houseResult.getProvince_id(), provinceName, houseResult.getShort_name());
				AppConfig.setWareHouse(houseResult.getWarehouse());
				CpConfig.warehouse = houseResult.getWarehouse();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			FLowerSupport.hideProgress(WarePopActivity.this);

			// Both paths send the name update; a reset also sends REST_WARE_HOUSE.
			if (resetApp != null) {
				LocalBroadcasts.sendLocalBroadcast("UPDATE_WARE_HOUSE_NAME");
				LocalBroadcasts.sendLocalBroadcast("REST_WARE_HOUSE");
			} else {
				LocalBroadcasts.sendLocalBroadcast("UPDATE_WARE_HOUSE_NAME");
			}
			// provinceName here is the stored short name when a match was found.
			String text = String.format(goText, provinceName);
			FLowerSupport.showTip(WarePopActivity.this,text);

			// isNeedGoHome defaults to true, so a caller must pass false for the screen to just
			// close.
			if (isNeedGoHome) {
				goMainHome();
			} else {

				finish();
			}

		}
	}
}
