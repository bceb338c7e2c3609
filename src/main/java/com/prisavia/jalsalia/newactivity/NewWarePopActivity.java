/*
 * Shows a centred dialog that lists warehouses grouped by province, lets the user pick one and
 * saves that choice. onCreate builds the dialog hidden, shows a progress spinner and starts
 * LoadCityTask, whose callback puts a copy of the entry for the stored area id at the top, builds
 * the adapter and reveals the list. A tap compares the picked warehouse and province with the
 * stored ones and either just closes, runs WareSettingTask without a reset, or runs it with a
 * reset, asking first when the bag is not empty. WareSettingTask saves the warehouse in the
 * background, then posts refresh events, shows a toast and finishes.
 */
package com.prisavia.jalsalia.newactivity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.event.Events;
import com.prisavia.jalsalia.manage.db.VSDataManager;
import com.prisavia.jalsalia.manage.service.CartService;
import com.prisavia.jalsalia.manage.service.LoadCityTask;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.WareUtil;
import com.prisavia.jalsalia.view.DialogListener;
import com.prisavia.jalsalia.view.DialogViewer;
import com.prisavia.jalsalia.view.PinnedHeaderListView;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.prisavia.jalsalia.view.adapter.NewWareAdapter;
import com.prisavia.jalsalia.view.indexlist.SearchManager;
import com.jalsalia.sdk.middleware.model.HouseResult;
import com.jalsalia.sdk.util.SdkConfig;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.CpPage;
import com.jalsalia.sdk.viplog.LogConfig;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NewWarePopActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The screen's content lives in this dialog, and cancelling it finishes the activity through
	 * the listener set in initView.
	 */
	private Dialog dialog = null;
	private View layoutView = null;
	// 当前所有的仓库数据
	private List<HouseResult> houseResultList;
	private PinnedHeaderListView wareListView;
	/**
	 * Format string with one placeholder, filled with the province short name for the confirmation
	 * toast.
	 */
	private String goText = null;
	/**
	 * Static, so it outlives this instance: the first load in the process passes false and every
	 * later load passes true, because it is set only after the task is constructed.
	 */
	private static boolean isForceLocal = false;
	private NewWareAdapter warehouseAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		SimpleProgressDialog.show(this);
		loadWare();
		CpPage.enter("page_weipintuan_warehouse");
	}

	private void initView() {
		layoutView = LayoutInflater.from(this).inflate(R.layout.newpopwarehouse,
				null);
		// Kept invisible until the warehouse list arrives, so only the progress spinner shows
		// meanwhile.
		layoutView.setVisibility(View.INVISIBLE);
		wareListView = (PinnedHeaderListView) layoutView
				.findViewById(R.id.wareListView);
		goText = getString(R.string.lable_ware_gothere);
		layoutView.findViewById(R.id.ware_close).setOnClickListener(this);
		// newpopwarehouse is shared with hhc's WarePopActivity: this screen closes by 关闭, not 取消.
		layoutView.findViewById(R.id.ware_close).setVisibility(View.VISIBLE);
		layoutView.findViewById(R.id.btn_title_cancel).setVisibility(View.GONE);
		dialog = new Dialog(this, R.style.NoTitleDialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0)); // 透明背景

		dialog.setContentView(layoutView);
		dialog.setCancelable(true);
		// Back or an outside tap cancels the dialog, and that ends the whole activity instead of
		// leaving an empty screen.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		// Leaves a total margin of 46 dp across and 136 dp down, with the window centred.
		lp.width = dm.widthPixels - Utils.dip2px(this, 46);
		lp.height = dm.heightPixels - Utils.dip2px(this, 136);
		dialog.show();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 加载仓库信息
	 */
	private void loadWare() {
		LoadCityTask task;
		task = new LoadCityTask( new LoadCityTask.LoadCityRooback() {

			@Override
			public void get(ArrayList<HouseResult> result) {
				// The same list object is kept, so the header copy added below is also part of
				// houseResultList.
				houseResultList = result;
				String provinceId = VSDataManager
						.getAreaId(NewWarePopActivity.this);
				HouseResult h = null;
				String provinceName = null;
				// The first entry whose province id matches the stored area id wins; if none
				// matches, no header row is added.
				for (HouseResult houseResult : result) {
					if (houseResult.getProvince_id().equals(provinceId)) {
						h = houseResult;
						provinceName = houseResult.getProvince_name();
						break;
					}
				}
				if (h != null && provinceName != null) {
					// A copy is made rather than moving h, so the province still appears in its
					// own section, and the area name set here is what marks the header for the
					// click listener.
					HouseResult current = new HouseResult();
					current.setProvince_name(provinceName);
					current.setProvince_id(h.getProvince_id());
					current.setWarehouse(h.getWarehouse());
					current.setArea_sort(h.getArea_sort());
					current.setFourth_province_id(h.getFourth_province_id());
					current.setShort_name(h.getShort_name());
					current.setArea_name("当前收货地区");
					result.add(0, current);
				}
				initDataSouce(result);
				layoutView.setVisibility(View.VISIBLE);
				SimpleProgressDialog.dismiss();
			}

		}, isForceLocal);
		// Set after construction, so this load still uses the previous value.
		isForceLocal = true;
		task.start();
	}

	/**
	 * 初始化数据源
	 * 
	 * @param result
	 */
	private void initDataSouce(final ArrayList<HouseResult> result) {
		warehouseAdapter = new NewWareAdapter(NewWarePopActivity.this,
				wareListView, result);
		wareListView.setAdapter(warehouseAdapter);
		wareListView.setOnScrollListener(warehouseAdapter);
		wareListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping the header row keeps the current choice and just closes.
				if (position == 0 && "当前收货地区".equals(warehouseAdapter.getItem(0).getArea_name())) {
					finish();
				} else {
					String currentWarehouse = VSDataManager
							.getWareHouse(NewWarePopActivity.this);
					String currentProvinceId = VSDataManager
							.getAreaId(NewWarePopActivity.this);
					String selectWarehouse = warehouseAdapter.getItem(position)
							.getWarehouse();
					String proviceName = warehouseAdapter.getItem(position)
							.getShort_name();
					String proviceId = warehouseAdapter.getItem(position)
							.getProvince_id();
					// A null on either side counts as a different warehouse and takes the reset
					// path.
					if (currentWarehouse != null && selectWarehouse != null
							&& currentWarehouse.equals(selectWarehouse)) { // 如果选的仓库同上次选的仓库一样
						if (currentProvinceId != null && proviceId != null
								&& currentProvinceId.equals(proviceId)) { // 如果选的地区同上次选的地区一样,直接关闭即可
							String toastText = String.format(goText,
									proviceName);
							finish();
							ToastUtils.show(NewWarePopActivity.this,
									toastText);
						} else {
							SimpleProgressDialog
									.show(NewWarePopActivity.this);
							// A null second parameter tells onPostExecute not to clear the bag.
							new WareSettingTask().execute(new String[] {
									proviceName, null });
						}
						CpEvent.trig("active_home_changewebsite_success", proviceId, false);
					} else {
						BaseApplication.getInstance();
						// A positive count goes through the confirmation dialog first, because the
						// reset path zeroes this count and clears the bag.
						if (BaseApplication.JALSALIA_BAG_COUNT > 0) {
							showWareDialog(proviceId, proviceName);
						} else {
							SimpleProgressDialog
									.show(NewWarePopActivity.this);
							new WareSettingTask().execute(new String[] {
									proviceName, "reset" });
							CpEvent.trig("active_home_changewebsite_success", proviceId, true);
						}
					}
				}
			}
		});
	}

	/**
	 * Only the right button acts; any other button leaves the activity open with the list shown.
	 */
	private void showWareDialog(final String proviceId, final String provinceName) {
		DialogViewer dialogViewer = new DialogViewer(NewWarePopActivity.this,
				getString(R.string.lable_ware_pop_tipinfo),
				new DialogListener() {

					@Override
					public void onDialogClick(Dialog dialog,
							boolean isLeftButonClick, boolean isRightButtonClick) {
						if (isRightButtonClick) {
							warehouseAdapter.notifyDataSetChanged();
							SimpleProgressDialog.show(NewWarePopActivity.this);
							new WareSettingTask()
									.execute(new String[] { provinceName, "reset" });
							CpEvent.trig("active_home_changewebsite_success", proviceId, true);
						}
					}
				});
		dialogViewer.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Releases the adapter and dismisses the dialog before the activity goes away, so the
		// dialog window is not left attached.
		if (!Utils.isNull(warehouseAdapter)) {
			warehouseAdapter.onDestory();
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * The network callbacks of BaseActivity are not used here and do nothing.
	 */
	@Override
	public Object onConnection(int tag, Object... param) throws Exception {
		return null;
	}

	@Override
	public void onProcessData(int tag, Object item, Object... param) {
	}

	@Override
	public void onException(int tag, Exception ex, Object... param) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ware_close:
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			break;
		}

	}

	@Override
	public void finish() {
		// Every close path, including cancel, the header tap and the end of WareSettingTask,
		// returns result code 11.
		setResult(11);
		super.finish();
	}

	/**
	 * 选中某一个仓库后做仓库选择
	 *
	 */
	public class WareSettingTask extends AsyncTask<String, Void, Void> {
		private String srcWareKey = null;
		private String provinceName = null;
		private String resetApp = null;

		@Override
		protected Void doInBackground(String... params) {
			String wareKey = null;
			provinceName = params[0];
			// Read before the update below, so onPostExecute can name the warehouse whose bag is
			// cleared.
			srcWareKey = VSDataManager.getWareHouse(NewWarePopActivity.this);
			resetApp = params[1];
			HouseResult hr = WareUtil.getWareHouse(houseResultList,
					provinceName);
			// Stays empty when no entry matches, in which case the empty id is passed to
			// updateWareHouse and the saved province id is left unchanged.
			String provinceId = "";
			if (!Utils.isNull(hr)) {
				wareKey = hr.getWarehouse();
				provinceId = hr.getProvince_id();
				provinceName = hr.getShort_name();
				// Only the first six characters are kept, so a seven-character id such as
				// "1040100" is saved as "104010".
				if (provinceId != null && provinceId.length() > 6) {
					provinceId = provinceId.substring(0, 6); // 统计省份ID是保存6位
				}
				PreferencesUtils.saveProvinceId(NewWarePopActivity.this,
						provinceId);
				LogConfig.self().setProvinceID(provinceId);
			}
			// Fallback key used when the lookup gave no warehouse.
			if (Utils.isNull(wareKey)) {
				wareKey = "VIP_NH";
			}
			VSDataManager.updateWareHouse(getApplicationContext(), wareKey
					, provinceId);
			PreferencesUtils.addConfigInfo(NewWarePopActivity.this,
					"warename", wareKey);
			SdkConfig.self().setWarehouse(NewWarePopActivity.this, wareKey);
			// Static flag that tells the search code the warehouse changed.
			SearchManager.wareHouseChange = true;
			// 保存刷新当前选中的是哪个省份
			BaseApplication.getInstance().currentProvice = provinceName;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			SimpleProgressDialog.dismiss();
			// Zeroes the bag count, stops the cart timer and asks listeners to reset, passing the
			// old warehouse key; a title refresh is posted either way.
			if (resetApp != null) { // 需要清 车
				BaseApplication.JALSALIA_BAG_COUNT = 0;
				CartService.stopDownTimer();
				Events.ResetAppAndClearBagEvent event = new Events.ResetAppAndClearBagEvent();
				event.clearBagWareKey = srcWareKey;
				EventBus.getDefault().post(event);
				EventBus.getDefault().post(new Events.RefreshWareTitle());
			} else {
				EventBus.getDefault().post(new Events.RefreshWareTitle());
			}
			// The toast uses the application context because the activity finishes right after.
			String toastText = String.format(goText,
					provinceName);
			ToastUtils.show(NewWarePopActivity.this.getApplicationContext(), toastText);
			finish();
		}

	}

}
