/*
 * Lets the user pick a province and stores that province's warehouse as the app's current one.
 * onCreate sets the header and views, registers a location callback, and starts a LoadCityTask
 * whose callback fills a pinned-header list with HouseResult rows. The location callback runs a
 * second LoadCityTask; if the located province has a warehouse, it saves the coordinates and shows
 * the province as a tappable shortcut. A list tap or that shortcut runs WareSettingTask, which
 * writes the warehouse key and province id into preferences, the data manager and the SDK config,
 * then opens NewVipProductsActivity and finishes. liactionProvinceName and isClick, shared by
 * these callbacks, decide whether a tap on a different province is allowed.
 */
package com.prisavia.jalsalia.activity;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.MultiNavActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.gopage.NewVipProductsActivity;
import com.prisavia.jalsalia.manage.db.VSDataManager;
import com.prisavia.jalsalia.manage.service.BDLbsService;
import com.prisavia.jalsalia.manage.service.LoadCityTask;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.WareUtil;
import com.prisavia.jalsalia.view.DialogListener;
import com.prisavia.jalsalia.view.DialogViewer;
import com.prisavia.jalsalia.view.PinnedHeaderListView;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.prisavia.jalsalia.view.adapter.WareAdapter;
import com.prisavia.jalsalia.view.indexlist.SearchManager;
import com.jalsalia.sdk.middleware.model.HouseResult;
import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.util.SdkConfig;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.CpPage;
import com.jalsalia.sdk.viplog.LogConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WareActivity extends MultiNavActivity implements View.OnClickListener {

	private LinearLayout wareLayout;

	/**
	 * 加载分仓数据
	 */
	private List<HouseResult> houseResultList;

	/**
	 * 仓库名称
	 */
	private TextView brand_name_title;

	/**
	 * 定位icon
	 */
	private Button radio;
	/**
	 * 定位的城市名称
	 */
	private String liactionProvinceName;
	/**
	 * 是否定位
	 */
	public static boolean m_bKeyRight = true;
	/**
	 * 定位圈圈
	 */

	private ProgressBar myProgressBar;
	/**
	 * 分仓列表显示
	 */
	private PinnedHeaderListView wareListView;
	/** 定位布局 */
	private LinearLayout myLinear;
	/** 定位操作 */
	private final int ACTION_GPS = 11;
	/**
	 * Becomes true once the mismatch dialog's left button is pressed. From then on, a tap on any
	 * province passes the check in the item click listener.
	 */
	private boolean isClick = false;
	/**** 百度定位对象 ****/
	public BDLbsService mBMapMan = null;
	/**
	 * Selection passed to the adapter. It holds at most the tapped position, as both key and
	 * value, and is cleared before each new selection and when the located shortcut is tapped.
	 */
	private HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();

	/**
	 * pv
	 */
	private CpPage page_warehouse;

	private boolean flgs = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newwarehouse);
		MyLog.error(WareActivity.class, "onCreate...");
		setTitle();
		initView();
		initLBS();
		SimpleProgressDialog.show(this);
		loadWare();
		// Created in onCreate so it already exists when onStart passes it to CpPage.enter.
		page_warehouse = new CpPage("page_warehouse");
	}

	@Override
	protected void onStart() {
		super.onStart();
		CpPage.enter(page_warehouse);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void loadWare() {
		LoadCityTask task = new LoadCityTask(new LoadCityTask.LoadCityRooback() {
			@Override
			public void get(ArrayList<HouseResult> list) {
                // Kept so WareSettingTask can look up the tapped province's warehouse in the same
                // list the adapter shows.
                houseResultList = list;
                initDataSouce(list);
			}
		}, false);
		task.start();
        SimpleProgressDialog.dismiss();
	}

	private WareAdapter warehouseAdapter;

	private void initDataSouce(ArrayList<HouseResult> result) {
		warehouseAdapter = new WareAdapter(this, wareListView, result);
		wareListView.setAdapter(warehouseAdapter);
		wareListView.setOnScrollListener(warehouseAdapter);
		wareListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String provinceName = warehouseAdapter.getItem(position).getProvince_name();
                // The tap goes through if no location is known, if the located name contains the
                // tapped one (located "Guangdong Province" contains tapped "Guangdong"), or if the
                // user has already accepted the mismatch dialog. Otherwise only the dialog is
                // shown.
                if (Utils.isNull(liactionProvinceName) || liactionProvinceName.contains(provinceName) || isClick) {
                    radio.setVisibility(View.GONE);
                    map.clear();
                    // Marks only this row as selected so the adapter can highlight it.
                    map.put(position, position);
                    warehouseAdapter.notifySelected(map);
                    SimpleProgressDialog.show(WareActivity.this);
                    new WareSettingTask().execute(provinceName);
				} else {
					showWareDialog();
				}
			}
		});
	}

	private void initView() {
		wareLayout = (LinearLayout) findViewById(R.id.wareLayout);
		wareListView = (PinnedHeaderListView) findViewById(R.id.wareListView);
		brand_name_title = (TextView) findViewById(R.id.new_brand_name_title);
		myProgressBar = (ProgressBar) findViewById(R.id.pb_myProgressBar);
		myLinear = (LinearLayout) findViewById(R.id.mylinear);
		radio = (Button) findViewById(R.id.radio);
		radio.setClickable(false);
	}

	/**
	 * 所选省份与定位省份不一致时提示
	 */

	private void showWareDialog() {
		// Only a left-button press sets isClick. The tapped province is not applied here, so the
		// user must tap it again.
		DialogViewer dialogViewer = new DialogViewer(this, getResources().getString(R.string.lable_ware_tipinfo),
				2, null, getString(R.string.lable_ok), new DialogListener() {
					@Override
					public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
						if (isLeftButonClick) {
							isClick = true;
						}
					}
				});
		dialogViewer.show();
	}

	private void showActivity() {
		MyLog.info(WareActivity.class, "showActivity start");
		Intent intent = new Intent();
		intent.setClass(this, NewVipProductsActivity.class);
		startActivity(intent);
		finish();
		MyLog.info(WareActivity.class, "showActivity end");
	}

	/**
	 * 注册定位回调
	 */
	private void initLBS() {
		flgs = true;
		// Shared location service. The same listener is removed in onDestroy so later location
		// results no longer reach this screen.
		mBMapMan = BDLbsService.getInstance();
		mBMapMan.addNotify(locationNotify);
	}

	private void startGPS() {
	}

	private void stopGPS() {
	}

	private BDLbsService.LocationNotify locationNotify = new BDLbsService.LocationNotify() {
		@Override
		public void notify(final String provice, final String latitude, final String longitude) {
			try {
				LoadCityTask proviceCheckTask = new LoadCityTask(new LoadCityTask.LoadCityRooback() {
					@Override
					public void get(ArrayList<HouseResult> list) {
						// Reloads the warehouse list and checks that the located province has a
						// warehouse. Coordinates and the province are saved only when it does.
						HouseResult hr = WareUtil.getWareHouse(list, provice);
						if (!Utils.isNull(hr)) {
							liactionProvinceName = provice;
							PreferencesUtils.addConfigInfo(WareActivity.this, "log_latitude", latitude);
							PreferencesUtils
									.addConfigInfo(WareActivity.this, "log_longitude", longitude);
							PreferencesUtils.addConfigInfo(WareActivity.this, "log_province",
									liactionProvinceName);
							if (!Utils.isNull(liactionProvinceName)) {
								myProgressBar.setVisibility(View.GONE);
								brand_name_title.setText(liactionProvinceName);
								radio.setVisibility(View.VISIBLE);
								// Tapping the location row applies the located province directly,
								// bypassing the mismatch check in the list.
								myLinear.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										showProvince(liactionProvinceName);
										map.clear();
										CpEvent.trig("active_te_area_located_yes_click");
									}
								});
							}
						} else {
							// No warehouse matched the located province, so the spinner and the
							// location icon are hidden and a failure text is shown.
							brand_name_title.setText("定位失败");
							myProgressBar.setVisibility(View.GONE);
							radio.setVisibility(View.GONE);
						}
					}
				}, true);
				proviceCheckTask.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Starts the location service when an ACTION_GPS message arrives and ignores every other
	 * message code.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ACTION_GPS:
				if (mBMapMan != null)
					mBMapMan.start();
				break;
			default:
				break;
			}
		}
	}

    /**
     * Applies the chosen province off the UI thread, then opens the product screen on the UI
     * thread.
     */
    public class WareSettingTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            String wareKey = null;
            String provinceName = params[0];
            HouseResult hr = WareUtil.getWareHouse(houseResultList, provinceName);
            String provinceId = "";
            if (!Utils.isNull(hr)) {
                wareKey = hr.getWarehouse();
                provinceId = hr.getProvince_id();
                // Province ids longer than six characters are cut to their first six, so
                // "11000012" is stored as "110000".
                if (provinceId.length() > 6)
                    provinceId = provinceId.substring(0, 6);
                PreferencesUtils.saveProvinceId(WareActivity.this, provinceId);
                LogConfig.self().setProvinceID(provinceId);
            }
            // If the province has no match or its warehouse key is empty, "VIP_NH" is used. In the
            // no-match case provinceId stays "".
            if (Utils.isNull(wareKey))
                wareKey = "VIP_NH";

            VSDataManager.updateWareHouse(getApplicationContext(), wareKey, provinceId);
            SdkConfig.self().setWarehouse(WareActivity.this, wareKey);
            // Static flag that tells SearchManager the warehouse has changed.
            SearchManager.wareHouseChange = true;

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The target screen is started and this one finished before the progress dialog
            // closes.
            showActivity();
            SimpleProgressDialog.dismiss();
        }

    }

	@Override
	protected void onDestroy() {
		// Clears the application-wide URL and detaches the location listener before the activity
		// is destroyed.
		BaseApplication.getInstance().WAREHOUSE_DOWN_URL = null;
		mBMapMan.removeNotify(locationNotify);
		if (!Utils.isNull(warehouseAdapter))
			warehouseAdapter.onDestory();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on this screen exits the whole app: it stops services, clears app state and ends
		// the process, instead of returning to a previous screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			BaseApplication.getInstance().stopAllService();
			BaseApplication.getInstance().clearAll();
			android.os.Process.killProcess(android.os.Process.myPid());
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			am.restartPackage(getPackageName());
			System.exit(0);
			System.gc();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * 点击已定位的城市，跳转
	 */
	private void showProvince(String liactionProvinceNames) {
		// The located shortcut only calls this with a non-empty name. An empty name just shows a
		// toast asking the user to choose a province.
		if (!Utils.isNull(liactionProvinceNames)) {
			MyLog.info(WareActivity.class, "LoadWareCooback start");
			SimpleProgressDialog.show(WareActivity.this);
			new WareSettingTask().execute(liactionProvinceNames);
		} else {
			ToastUtils.show(this, "请选择省份");
			return;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/** 标题 */
	private void setTitle() {
		// Puts the "select area" string into the shared header title view.
		String _Title = getString(R.string.selete_area);
		TextView _tvTitle = (TextView) findViewById(R.id.vipheader_title);
		_tvTitle.setText(_Title);
	}
}
