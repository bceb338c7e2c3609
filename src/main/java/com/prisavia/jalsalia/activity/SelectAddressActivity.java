/*
 * Lets the user pick the region whose warehouse the app will serve and saves that choice. On
 * create it shows the saved province, or starts location lookup if there is none, then loads the
 * region list with request id 3. Confirming runs request id 2, which matches currentCity against
 * the loaded list. On a match it saves the warehouse, province and short name, and resets cart and
 * push state when the warehouse channel changes. The cityLoaded flag decides whether the screen
 * returns to its caller or opens the main screen, and what Back and onStop do.
 */
package com.prisavia.jalsalia.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.jalsalia.sdk.middleware.model.HouseResult;
import com.ralvevo.jalsalia.manage.service.CartService;
import com.ralvevo.jalsalia.manage.service.BagService;
import com.ralvevo.jalsalia.util.CommonUtils;
import com.ralvevo.jalsalia.util.LocationHelper;
import com.ralvevo.jalsalia.util.SessionUtils;
import com.ralvevo.jalsalia.util.log.CpEvent;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.ralvevo.jalsalia.view.ToastManager;
import com.ralvevo.jalsalia.view.pinned.PinnedHeaderListView;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.jalsalia.sdk.push.PushHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SelectAddressActivity extends BaseActivity implements View.OnClickListener {

    private final int initialMode = 1;

    public static boolean enabled = true;
    public boolean cityLoaded = false;

    /**
     * Set once location lookup starts. onPause uses it to decide whether there is a helper to
     * stop.
     */
    private boolean locating;// 正在定位

    /**
     * True when onPause interrupted a lookup that was still pending. onResume then clears it and
     * requests the location again.
     */
    private boolean locatePaused;

    /**
     * Set by request 2 only when the stored province is replaced. Passed to goBack so the caller
     * can tell whether anything changed.
     */
    private boolean provinceChanged;

    public LocationHelper locationHelper = null;

    /**
     * Region list read by request 3. Request 2 searches it, so confirming before it has loaded
     * finds no match.
     */
    private ArrayList<HouseResult> houseResults;

    /**
     * Regions grouped by area name. firstResults holds the first region seen for each area, in
     * list order.
     */
    HashMap<String, ArrayList<HouseResult>> resultsByArea;
    ArrayList<HouseResult> firstResults;

    long locateStartTime;
    /**
     * Matches case 11 in SelectAddressActivity.MyHandler.
     */
    private final int locateMessageCode = 11;
    private Button confirmButton;// 确认

    private PinnedHeaderListView listView;
    AddressAdapter addressAdapter;
    String currentCity;// 当前城市
    TextView cityNameView;
    View progressView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the onLeave call in onStop, which is guarded by the same flag.
        if (!cityLoaded) {
            super.onDisplay("", null);
        }
        setContentView(R.layout.select_address);

        // 城市列表
        listView = (PinnedHeaderListView) findViewById(R.id.lst_cart);
        cityNameView = (TextView) findViewById(R.id.cityName);
        progressView = findViewById(R.id.progress);
        confirmButton = (Button) findViewById(R.id.ok);
        confirmButton.setOnClickListener(this);

        listView.setOnItemClickListener(new AddressItemClickListener(this));
        // With a saved province the spinner is hidden at once. Otherwise location lookup shows the
        // spinner and hides the city name.
        if (!CommonUtils.isEmpty(BaseApplication.getInstance().province)) {
            // 如果有省份就显示 没省份就定位
            currentCity = BaseApplication.getInstance().province;
            cityNameView.setText(currentCity);
            cityNameView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
        } else {
            startLocating();
        }

        // loadAddresses dismisses this dialog straight away, then starts request 3.
        SimpleProgressDialog.show(this);
        loadAddresses();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {

        // Reports "1" when a province is stored at stop time and "0" when none is.
        if (!CommonUtils.isEmpty(BaseApplication.getInstance().province)) {
            reportCityState("1");
        } else {
            reportCityState("0");
        }
        if (!cityLoaded) {
            super.onLeave("", null);
        }
        super.onStop();
    }

    /** Logs whether a province was chosen ("1") or not ("0") when the screen stops. */
    private void reportCityState(String state) {
        CpEvent.trig("active_tuan_province_state", state);
    }

    /**
     * Sets cityLoaded before delegating. onCreate calls super.onDisplay directly, so that first
     * call leaves the flag false. The flag decides whether Back ends the process, whether confirm
     * returns a result or opens the main screen, and whether onStop calls onLeave.
     */
    @Override
    protected void onDisplay(String methodName, Activity activity, Object... params) {
        cityLoaded = true;
        super.onDisplay(methodName, null);
    }

    /**
     * Strips the suffixes 省, 市 and 自治区 and the ethnic-group words from cityName, then returns the
     * first region that matches, in list order. A region with a short name matches when cityName
     * contains that short name. A region without one matches when its province name contains the
     * stripped name. For example, "广东省" is stripped to "广东", which matches a region whose short
     * name is "广东". An empty cityName or a null list returns null, as does a list with no match.
     */
    public static HouseResult findHouseResult(List<HouseResult> results, String cityName) {
        if (TextUtils.isEmpty(cityName)) {
            return null;
        }
        String shortName = new String(cityName).replaceAll("省", "").replaceAll("市", "").replaceAll("自治区", "")
        .replaceAll("壮族", "").replaceAll("回族", "").replaceAll("维吾尔族", "");

        if (results != null) {
            Iterator<HouseResult> iter = results.iterator();
            while (iter.hasNext()) {
                HouseResult item = iter.next();
                String itemSName = item.getShort_name();
                if (!TextUtils.isEmpty(itemSName)) {
                    if (cityName.contains(itemSName)) {
                        return item;
                    }
                } else {

                    if (item.getProvince_name().contains(shortName)) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    private void bindAddressList(ArrayList<HouseResult> houses) {
        // The adapter is built from this activity alone and is given currentCity so it can show
        // the current choice.
        addressAdapter = new AddressAdapter(this);
        addressAdapter.setCityName(currentCity);
        listView.setPinnedSectionedHeaderAdapter(addressAdapter);
        listView.setAdapter(addressAdapter);
    }

    private void loadAddresses() {
        SimpleProgressDialog.dismiss();
        // Id 3 matches the case 3 branches of onConnection and onProcessData, which load the
        // regions and then bind the list.
        async(3);
    }

    /** 启动定位 */
    private void startLocating() {
        locating = true;
        // Creates a fresh helper each time. The callback receives the location result.
        locationHelper = new LocationHelper();
        locationHelper.init(this, new LocationCallback(this));
        this.locateStartTime = System.currentTimeMillis();
        requestLocation();
    }

    private void requestLocation() {
        // Does nothing before startLocating has created the helper. The helper is never created
        // when a province was already saved.
        if (locationHelper != null) {
            progressView.setVisibility(View.VISIBLE);
            cityNameView.setVisibility(View.GONE);
            locationHelper.start();
        }
    }

    @Override
    protected void onPause() {
        if (locating) {
            stopLocating();
            // Remembers a lookup as interrupted only while the spinner is still showing, so a
            // finished lookup is not repeated on resume.
            locatePaused = progressView.getVisibility() == View.VISIBLE;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (locatePaused) {
            locatePaused = false;
            requestLocation();
        }
    }

    private void stopLocating() {
        if (locationHelper != null) {
            locationHelper.stop();
        }
    }

    /**
     * 打开主界面
     */
    private void openMainActivity() {
        Intent splash = new Intent(this, MyMainActivity.class);
        // CLEAR_TOP drops any activities above an existing main screen. finish then removes this
        // screen from the stack.
        splash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(splash);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ok:
            // The dialog shown here is dismissed in onProcessData case 2.
            SimpleProgressDialog.show(getHostActivity());
            async(2);
            break;

        default:
            break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the stored user id on every destroy, whichever way the screen was left.
        BaseApplication.getInstance().userId = null;
        if (locationHelper != null) {
            locationHelper.stop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Only applies while cityLoaded is false, that is, before onDisplay has run. Back then
        // resets the app counters and ends the whole process instead of closing the screen. Once
        // cityLoaded is true, Back is handled normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && !cityLoaded) {
            BaseApplication.getInstance().resetCounters();
            android.os.Process.killProcess(android.os.Process.myPid());
            ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).restartPackage(getPackageName());
            System.exit(0);
            System.gc();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Object onConnection(int id, Object... params) throws Exception {
        Object result = null;
        switch (id) {
        case 2:// 确认所选地区
            // currentCity is either the saved province or whatever the location callback or list
            // clicks set it to. With no match the request returns null and the screen stays open.
            HouseResult result1 = findHouseResult(houseResults, currentCity);
            if (!CommonUtils.isEmpty(result1)) {
                result = result1;
                String channelMP = result1.getWarehouse();
                CommonUtils.saveWarehouse(channelMP);
                // Runs only when a channel was already set and differs from the new warehouse. It
                // stops push, stores the new province id and channel, refreshes the cart for a
                // signed-in user, clears the cart countdown and its timer, and broadcasts so cart
                // views refresh and clear.
                if (!TextUtils.isEmpty(BaseApplication.channel) && !BaseApplication.channel.equals(channelMP)) {
                    // 停止推送
                    PushHelper.stopPush(getApplicationContext());
                    CommonUtils.saveProvinceId(result1.province_id);
                    BaseApplication.appId = result1.province_id;
                    // Update the channel ID
                    BaseApplication.channel = channelMP;
                    // Update the cart items
                    BagService service2 = new BagService();
                    String session = SessionUtils.getUserToken(SelectAddressActivity.this);

                    if (!TextUtils.isEmpty(session)) {
                        // A failed cart refresh is printed and skipped, so the region change still
                        // completes.
                        try {
                            service2.getCart(session);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    BaseApplication.activeRequests = 0;
                    SessionUtils.saveSession(SelectAddressActivity.this, "cartDownTimePurchase", "");
                    CartService.cancelTimer();
                    sendBroadcast(new Intent("com.ralvevo.jalsalia.view.receiver.BagsReceiver"));
                    sendBroadcast(new Intent("update_cart_view"));
                    Intent intent = new Intent("purchase.shop.cart.clear");
                    intent.putExtra("type", false);
                    sendBroadcast(intent);
                }
                // Replaces the stored province when none is set or when it differs from the
                // match's short name. This also marks provinceChanged.
                if ((!TextUtils.isEmpty(BaseApplication.getInstance().province) && !BaseApplication.getInstance().province
                        .equals(result1.short_name)) || (TextUtils.isEmpty(BaseApplication.getInstance().province))) {
                    CpEvent.trig("active_tuan_confirm_province_click", result1.getProvince_id(), true);
                    BaseApplication.getInstance().province = result1.short_name;
                    this.provinceChanged = true;
                    CommonUtils.saveShortName(result1.short_name);
                }
            } else {
                CpEvent.trig("active_tuan_confirm_province_click", Boolean.valueOf(false));
                ToastUtils.show(getHostActivity(), "请选择所在地区");
            }
            break;
        case 3:
            this.houseResults = CommonUtils.loadHouseResults(getHostActivity());
            if (houseResults != null && !houseResults.isEmpty()) {
                resultsByArea = new HashMap<String, ArrayList<HouseResult>>();
                firstResults = new ArrayList<HouseResult>();
                // Example: houses A and B in area north and C in area south give north → [A, B]
                // and south → [C], with firstResults [A, C].
                for (HouseResult house : houseResults) {
                    if (resultsByArea.containsKey(house.getArea_name())) {
                        resultsByArea.get(house.getArea_name()).add(house);
                    } else {
                        ArrayList<HouseResult> list = new ArrayList<HouseResult>();
                        list.add(house);
                        firstResults.add(house);
                        resultsByArea.put(house.getArea_name(), list);
                    }
                }
            }
            break;
        default:
            break;
        }
        return result;
    }

    @Override
    public void onProcessData(int id, Object result, Object... params) {
        switch (id) {
        case 2:
            SimpleProgressDialog.dismiss();
            // A null result means no region matched, so the screen stays open and the toast from
            // onConnection is shown.
            if (result == null) {
                break;
            }
            // Once cityLoaded is set the screen returns to its caller with the change flag. Before
            // that, it opens the main screen.
            if (cityLoaded) {
                goBack(this.provinceChanged);
            } else {
                openMainActivity();
            }
            break;
        case 3:
            bindAddressList(houseResults);
            break;
        default:
            break;
        }
    }

    @Override
    public void onException(int id, Exception e, Object... params) {
        switch (id) {
        default:
            break;
        }
    }

    static class MyHandler extends Handler {
        SelectAddressActivity activity;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // 定位
            case 11:
                if (activity.locationHelper != null) {
                    activity.locationHelper.start();
                }
                break;
            default:
                break;
            }
        }
    }

}
