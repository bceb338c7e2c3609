/*
 * Lets the user choose a province, either from a letter-indexed list or from a detected location,
 * and stores the warehouse that matches it before closing. initData loads the warehouse entries
 * into results, and processData turns their province names into SortModel rows sorted by
 * pinyinComparator. results, SourceDateList and adapter carry this state to the sidebar, the
 * search filter, the location path and the save path. Typing in the search box switches the list
 * to a filtered view. Location lookups start in WareHouse.initLbs, with this activity passed as
 * the LbsCallback whose matchLocation and notMatchLocation handle the outcome. Launch options
 * travel as intent extras set by the static helpers, and every save ends with RESULT_OK and
 * finish.
 */
package com.synerel.sdk.warehouse.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.warehouse.R;
import com.synerel.sdk.warehouse.WareHouse;
import com.synerel.sdk.warehouse.WareHouseConfig;
import com.synerel.sdk.warehouse.adapter.WareHouseAdapterCreator;
import com.synerel.sdk.warehouse.callback.LbsCallback;
import com.synerel.sdk.warehouse.control.WareHouseCreator;
import com.synerel.sdk.warehouse.custom.WareHouseSupport;
import com.synerel.sdk.warehouse.modle.HouseResult;
import com.synerel.sdk.warehouse.ui.sortlistview.CharacterParser;
import com.synerel.sdk.warehouse.ui.sortlistview.ClearEditText;
import com.synerel.sdk.warehouse.ui.sortlistview.PinyinComparator;
import com.synerel.sdk.warehouse.ui.sortlistview.SideBar;
import com.synerel.sdk.warehouse.ui.sortlistview.SortAdapter;
import com.synerel.sdk.warehouse.ui.sortlistview.SortModel;
import com.synerel.sdk.warehouse.util.WareHouseUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WareHouseActivity extends BaseActivity implements View.OnClickListener, LbsCallback {

    /** 启动保存仓库参数名 */
    public static final String WARE_HOUSE_MODE_KEY = "ware_house_mode_key";
    /** 编辑模式 */
    public static final String WARE_HOUSE_MODE_VALUE_EDIT = "ware_house_mode_value_edit";

    /** 可以通过主动设置是否保存后回到首页 */
    public static final String WARE_HOUSE_GO_HOME_WHEN_COMPLETE = "ware_house_go_home_when_complete";

    /**
     * Boolean extra that, when present on the launching intent, overrides
     * WareHouseConfig.showUpdateWareHouseAlert for this launch; needShowUpdateWareHouseAlert reads
     * it back.
     */
    public static final String WARE_HOUSE_SHOW_UPDATE_WARE_HOUSE_ALERT = "ware_house_show_update_ware_house_alert";


    /** 本次有效时间内是否已显示过定位询问框 */
    protected static boolean queryLocationAlertShowed = false;

    protected View rlLocationTitle;
    protected View rlSetLocation;
    protected TextView btnTitleCancle;
    protected TextView tvChoseCancle;
    protected TextView dialog;
    protected SideBar sideBar;
    protected TextView showLocation;
    protected FrameLayout flShowListView;
    protected TextView tvNoLocationData;
    protected LinearLayout ll_con_edit_location;
    protected ClearEditText clearEditText;
    protected ListView sortListView;
    /**
     * Overlay made visible by filterShow. Its touch listener consumes every touch, and both
     * filterData and returnChoseScreen hide it again.
     */
    protected View coverScreen;
    /**
     * Created again on each processData run that has data, and null until the first such run.
     */
    protected SortAdapter adapter;
    protected CharacterParser characterParser;
    /**
     * Full sorted province list built by processData. filterData filters from it, and an empty
     * filter shows this same list object.
     */
    protected List<SortModel> SourceDateList;
    protected PinyinComparator pinyinComparator;
    /**
     * Warehouse entries from the last successful load, null until then. They are used to map a
     * province name to its warehouse when saving, comparing or locating.
     */
    protected ArrayList<HouseResult> results;

    public WareHouseActivity() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /** 设置是否显示更新仓库提醒 */
    public static void setShowUpdateWareHouseAlert(Intent intent, boolean show) {
        // A null intent is ignored. The flag has to be put on the intent that launches this
        // activity, because it is read back through getIntent().
        if (intent != null) {
            intent.putExtra(WARE_HOUSE_SHOW_UPDATE_WARE_HOUSE_ALERT, show);
        }
    }

    /** 设置启动模式为编辑模式 */
    public static void setEditMode(Intent intent) {
        // A null intent is ignored. isEditMode later reads this value from the launching intent.
        if (intent != null) {
            intent.putExtra(WARE_HOUSE_MODE_KEY, WARE_HOUSE_MODE_VALUE_EDIT);
        }
    }

    /** 是否编辑模式 */
    protected static boolean isEditMode(Intent intent) {
        // Unlike isGoHome, there is no null check here, so the intent must be non-null. A missing
        // extra, or any value other than the edit constant, means the activity is not in edit
        // mode.
        String value = intent.getStringExtra(WARE_HOUSE_MODE_KEY);
        return WARE_HOUSE_MODE_VALUE_EDIT.equals(value);
    }

    /** 设置启动模式为保存后回到首页 */
    public static void setGoHomeWhenComplete(Intent intent) {
        if (intent != null) {
            intent.putExtra(WARE_HOUSE_GO_HOME_WHEN_COMPLETE, true);
        }
    }

    /** 是否保存后回到首页 */
    protected static boolean isGoHome(Intent intent) {
        // A null intent and a missing extra both give false.
        return intent != null ? intent.getBooleanExtra(WARE_HOUSE_GO_HOME_WHEN_COMPLETE, false)
                : false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showLocation is assigned only in initView, so initView must have run by this point. In
        // edit mode the saved province is shown here, and initData's success path skips the
        // automatic location query.
        if (isEditMode(getIntent())) {
            showLocation.setText(getString(com.synerel.sdk.warehouse.R.string.currentLocation)
                    + WareHouse.getCurrentProvince(this));
        }

    }

    @Override
    protected String getStatisticsPageName() {
        return "warehouse";
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_houseinfo;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The parser and comparator are set first because processData, filledData and filterData
        // all use them.
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        rlLocationTitle = findViewById(R.id.rl_location_title);
        rlSetLocation = findViewById(R.id.rl_setLocation);
        btnTitleCancle = (TextView) findViewById(R.id.btn_title_cancel);
        tvChoseCancle = (TextView) findViewById(R.id.tv_chose_cancle);
        showLocation = (TextView) findViewById(R.id.show_location);
        flShowListView = (FrameLayout) findViewById(R.id.fl_show_list_view);
        tvNoLocationData = (TextView) findViewById(R.id.tv_no_location_data);

        ll_con_edit_location = (LinearLayout) findViewById(R.id.ll_con_edit_location);
        ll_con_edit_location.setOnClickListener(this);
        coverScreen = findViewById(R.id.cover_screen);

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        btnTitleCancle.setOnClickListener(this);

        // Returning true consumes each touch on the overlay, so while it is visible the touches go
        // no further.
        coverScreen.setOnTouchListener(new View.OnTouchListener() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // A result of -1 is skipped and the list stays where it is. This also requires
                // adapter to have been created by processData.
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                // The adapter parameter of onItemClick shadows the field, which is why the field
                // is reached through WareHouseActivity.this. The row is read from the adapter that
                // filterData also updates, so filtered positions map to the shown rows.
                String province = ((SortModel) WareHouseActivity.this.adapter.getItem(position))
                        .getName();
                // Saves the tapped province, asking first only when the launch option or the
                // config default calls for it.
                saveWareHouseWithAlertOption(province, needShowUpdateWareHouseAlert());
            }
        });
        // This runs before any data has loaded, so with results still null or empty it does
        // nothing; initData's success callback calls it again. sortListView must be assigned
        // above, because processData sets its adapter.
        processData();
        clearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        // The cursor stays hidden until filterShow turns it on, and returnChoseScreen hides it
        // again.
        clearEditText.setCursorVisible(false);
        clearEditText.setOnClickListener(this);
        tvChoseCancle.setOnClickListener(this);
        // 根据输入框输入值的改变来过滤搜索
        clearEditText.addTextChangedListener(new TextWatcher() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            // returnChoseScreen's setText("") also reaches this watcher, which restores the full
            // list and hides the cover.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString().trim().toLowerCase());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    protected void processData() {
        // Null or empty results leave SourceDateList, adapter and the list view unchanged.
        if (results != null && results.size() != 0) {
            ArrayList<String> mTemporaryList = new ArrayList<String>();
            for (int i = 0; i < results.size(); i++) {
                mTemporaryList.add(results.get(i).getProvince_name());
            }

            // 填入数据
            SourceDateList = filledData(mTemporaryList.toArray());
            // 排序
            Collections.sort(SourceDateList, pinyinComparator);

            // The cast requires the creator to return a SortAdapter for this adapter type. A fresh
            // adapter holding the full sorted list is set on every call, so a reload replaces any
            // filtered view.
            adapter = (SortAdapter) WareHouseAdapterCreator.getInstance().createAdapter(this,
                    ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_WARE_HOUSE_SORT_LIST);
            adapter.updateListView(SourceDateList);
            sortListView.setAdapter(adapter);
        }
    }

    @Override
    protected void initListener() {
        rlSetLocation.setOnClickListener(new View.OnClickListener() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Starts the location query directly, without the dialog that
                // autoQueryLocationWithAlertOption may show.
                queryCurrentLocation();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The progress indicator is hidden on both the success path and the failure path below.
        WareHouseSupport.showProgress(this);
        WareHouseCreator.getWareHouseController().loadWareHouseData(false,
                new VipAPICallback() {
                    {
                        if (ClassVerifier.PREVENT_VERIFY) {
                            System.out.println(HackLoger.class);
                        }
                    }

                    @Override
                    public void onSuccess(Object responseObject) {
                        super.onSuccess(responseObject);
                        // Unchecked cast: the response object must be an ArrayList of HouseResult.
                        // The new list replaces results before processData rebuilds the rows from
                        // it.
                        ArrayList<HouseResult> responseModel = (ArrayList<HouseResult>) responseObject;
                        results = responseModel;
                        processData();
                        WareHouseSupport.hideProgress(WareHouseActivity.this);
                        // Edit mode keeps the saved province that onCreate showed and skips the
                        // automatic location query.
                        if (!isEditMode(getIntent())) {
                            autoQueryLocationWithAlertOption(needShowQueryLocationAlert());
                        }

                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {
                        // On failure only the progress indicator is hidden. results and the list
                        // stay as they were, and no location query starts.
                        WareHouseSupport.hideProgress(WareHouseActivity.this);
                    }
                });
    }

    protected boolean needShowUpdateWareHouseAlert() {
        // An extra set by setShowUpdateWareHouseAlert wins; without it the WareHouseConfig default
        // applies.
        return getIntent().getBooleanExtra(WARE_HOUSE_SHOW_UPDATE_WARE_HOUSE_ALERT,
                WareHouseConfig.showUpdateWareHouseAlert);
    }

    protected boolean needShowQueryLocationAlert() {
        // For example, on the first load the static flag is false, so this returns true. After the
        // dialog has been shown it returns false, unless
        // WareHouseConfig.alwaysShowQueryLocationAlert is true.
        return WareHouseConfig.alwaysShowQueryLocationAlert || (!queryLocationAlertShowed);
    }

    /**
     * 为ListView填充数据
     * 
     * @param date
     * @return
     */
    protected List<SortModel> filledData(Object[] date) {
        List<SortModel> mSortList = new ArrayList<>();

        for (int i = 0; i < date.length; i++) {
            SortModel sortModel = new SortModel();
            // Each element must be non-null, because toString is called on it for both the name
            // and the spelling.
            sortModel.setName(date[i].toString());
            // 汉字转换成汉语拼音首字母，如果不是汉字，则直接取字符串首字母
            String sortString = characterParser.getSelling(date[i].toString()).substring(0, 1)
                    .toUpperCase();
            // For example, if getSelling returns "guangdong", sortString is "G", which matches and
            // becomes the sort letter. A spelling that starts with a digit gives "#". substring(0,
            // 1) needs getSelling to return at least one character.
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     * 
     * @param filterStr
     */
    private void filterData(String filterStr) {
        List<SortModel> filterDateList = new ArrayList<>();

        // An empty filter reuses the full list. If SourceDateList is null the result stays empty
        // and the no-data text is shown.
        if (TextUtils.isEmpty(filterStr)) {
            if (SourceDateList != null) {
                // This is the same list object, so the sort below reorders it in place with the
                // comparator it was already sorted by.
                filterDateList = SourceDateList;
            }
        } else {
            filterDateList.clear();
            if (SourceDateList != null) {
                for (SortModel sortModel : SourceDateList) {
                    String name = sortModel.getName();
                    // A row is kept when its name contains the text anywhere or its spelling
                    // starts with it. For example, "bei" keeps a row whose spelling is "beijing".
                    if (name.indexOf(filterStr.toString()) != -1 ||
                            characterParser.getSelling(name).startsWith(filterStr.toString())) {
                        filterDateList.add(sortModel);
                    }
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        // Relies on adapter existing, so processData must already have run with data.
        adapter.updateListView(filterDateList);
        tvNoLocationData.setVisibility(filterDateList.size() == 0 ? View.VISIBLE : View.GONE);
        // Hiding the cover on every text change lets touches reach the list once typing starts.
        coverScreen.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int indexId = v.getId();
        // Tapping the search box or its container enters filter mode, the cancel text leaves it,
        // and the title cancel button closes the activity without saving.
        if (indexId == R.id.filter_edit || indexId == R.id.ll_con_edit_location) {
            filterShow();
        } else if (R.id.tv_chose_cancle == indexId) {
            returnChoseScreen();
        } else if (R.id.btn_title_cancel == indexId) {
            finish();
        }
    }

    private void returnChoseScreen() {
        // Undoes everything filterShow changed: the sidebar and title rows come back, the cancel
        // text hides, and the search box shrinks back to its content width.
        sideBar.setVisibility(View.VISIBLE);
        tvChoseCancle.setVisibility(View.GONE);
        rlLocationTitle.setVisibility(View.VISIBLE);
        rlSetLocation.setVisibility(View.VISIBLE);
        sortListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Setting the text fires the watcher's onTextChanged, which calls filterData with an empty
        // string, so the full list returns.
        clearEditText.setText("");
        clearEditText.getLayoutParams().width = WindowManager.LayoutParams.WRAP_CONTENT;
        InputMethodManager systemService = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus() must be non-null here to supply the window token.
        systemService.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        // Returning false lets every event through, which replaces filterShow's listener that
        // blocks move events.
        sortListView.setOnTouchListener(new View.OnTouchListener() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        coverScreen.setVisibility(View.GONE);
        clearEditText.setCursorVisible(false);
    }

    private void filterShow() {
        // Hides the sidebar and title rows, shows the cancel text and widens the search box to the
        // full width. The list itself stays the full list until text is typed.
        sideBar.setVisibility(View.GONE);
        tvChoseCancle.setVisibility(View.VISIBLE);
        rlLocationTitle.setVisibility(View.GONE);
        rlSetLocation.setVisibility(View.GONE);
        sortListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        clearEditText.getLayoutParams().width = WindowManager.LayoutParams.MATCH_PARENT;
        InputMethodManager systemService = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks the input method to show the keyboard for the search box.
        systemService.showSoftInput(clearEditText, 0);
        sortListView.setOnTouchListener(new View.OnTouchListener() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 如果是滚动事件
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Consuming ACTION_MOVE stops the list from scrolling in filter mode, while
                    // other events, such as taps, still reach it.
                    return true;
                }
                return false;
            }
        });
        // The cover stays up until the first text change calls filterData or returnChoseScreen
        // hides it.
        coverScreen.setVisibility(View.VISIBLE);
        clearEditText.setCursorVisible(true);
    }

    /**
     * 自动查询当前位置逻辑<br>
     * 根据showAlert决定是否显示询问框
     * 
     * @param showAlert
     * 是否显示询问框
     */
    protected void autoQueryLocationWithAlertOption(boolean showAlert) {
        if (showAlert) {

            // The flag is static, so it is shared by every instance of this activity in the
            // process. Setting it here suppresses the dialog on later loads unless
            // alwaysShowQueryLocationAlert is set.
            queryLocationAlertShowed = true;
            CustomDialogBuilder dialog = new CustomDialogBuilder(this);
            dialog.text(R.string.allow_get_location);
            dialog.leftBtn(R.string.disAllow, new DialogInterface.OnClickListener() {
                {
                    if (ClassVerifier.PREVENT_VERIFY) {
                        System.out.println(HackLoger.class);
                    }
                }

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Declining only updates the label; no location query starts.
                    showLocation.setText(getString(R.string.location_limited));
                }
            }).rightBtn(R.string.allow, new DialogInterface.OnClickListener() {
                {
                    if (ClassVerifier.PREVENT_VERIFY) {
                        System.out.println(HackLoger.class);
                    }
                }

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    /** 显示正在定位 */
                    showLocation.setText(getString(R.string.auto_location));
                    // The label shows the in-progress text before the query starts, and the
                    // callbacks later replace it.
                    queryCurrentLocation();
                }
            }).build().show();

        } else {
            // Without the dialog, the query starts at once.
            showLocation.setText(getString(R.string.auto_location));
            queryCurrentLocation();
        }
    }

    /** 查询当前位置逻辑 */
    protected void queryCurrentLocation() {
        // The activity is passed in and implements LbsCallback. results goes along for matching
        // and may still be null if data has not loaded yet.
        WareHouse.initLbs(this, results);
    }

    @Override
    public void matchLocation(String province) {
        // A detected province goes to processMatchLocation, which may ask before switching.
        processMatchLocation(province);
    }

    @Override
    public void notMatchLocation() {
        // Only the label changes; nothing is saved and the activity stays open.
        showLocation.setText(getString(R.string.location_failure));
    }

    /** 判断是否真的发生了变化(选择了不同的省市或用户改变了保存仓库的省份) */
    protected boolean sameWareHouse(String chosedProvice) {
        // Returns true when the chosen province equals the saved one, or when it maps to the same
        // warehouse as the saved key. For example, with saved key W and a chosen province whose
        // entry has warehouse W, the result is true. chosedProvice must be non-null.
        boolean chosedSame = chosedProvice.equals(WareHouse.getCurrentProvince(this));
        if (!chosedSame) {
            HouseResult chosedWareHouseObj = WareHouseUtil.getWareHouse(results, chosedProvice);
            if (chosedWareHouseObj == null) {
                // A province with no matching entry counts as different, so the caller may warn.
                return false;
            }
            String savedWareHouse = WareHouse.getWareHouseKey(this);
            String chosedWareHouse = chosedWareHouseObj.getWarehouse();
            // savedWareHouse must be non-null for this comparison.
            if (savedWareHouse.equals(chosedWareHouse)) {
                return true;
            }
        }
        return chosedSame;
    }

    /** 查询当前位置逻辑完毕后的处理 */
    protected void processMatchLocation(final String province) {
        // A null province is ignored.
        if (province != null){
            String currentProvince = WareHouse.getCurrentProvince(this);
            // When the detected province differs from the saved one, or nothing is saved yet, the
            // user is asked before switching; otherwise only the label updates.
            if (!(currentProvince != null && currentProvince.equals(province))) {
                CustomDialogBuilder dialog = new CustomDialogBuilder(this);
                String format = getString(R.string.your_current_location);
                dialog.text(String.format(format, province));
                dialog.rightBtn(R.string.change_location_comfirm,
                        new DialogInterface.OnClickListener() {
                            {
                                if (ClassVerifier.PREVENT_VERIFY) {
                                    System.out.println(HackLoger.class);
                                }
                            }

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String string = getString(R.string.your_current_location);
                                showLocation.setText(String.format(string, province));
                                
                                // Saving also sets the result and closes the activity.
                                saveWareHouseWithProvinceName(province);
                            }
                        }).leftBtn(R.string.change_location,
                        new DialogInterface.OnClickListener() {
                            {
                                if (ClassVerifier.PREVENT_VERIFY) {
                                    System.out.println(HackLoger.class);
                                }
                            }

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Keeps the current warehouse and shows only the detected area.
                                showLocation.setText(getString(R.string.location_area) + province);
                            }
                        }).build().show();
            } else {
                showLocation.setText(getString(R.string.location_area) + province);
            }
            
        }

    }

    /**
     * 根据位置保存仓库<br>
     * 
     * @param showWarning
     *            若修改的仓库地址不在当前城市,是否出提醒框
     */
    protected void saveWareHouseWithAlertOption(final String province, boolean showWarning) {
        // If showWarning is false, the province is saved at once. If it is true but the warehouse
        // is the same, it is also saved at once. Only true with a different warehouse shows the
        // confirmation dialog.
        boolean chosedSame = sameWareHouse(province);
        if (showWarning && !chosedSame) {

            CustomDialogBuilder dialog = new CustomDialogBuilder(this);

            String info = getString(R.string.lable_ware_pop_tipinfo);
            dialog.text(info);
            dialog.rightBtn(R.string.ware_location_change_comfirm,
                    new DialogInterface.OnClickListener() {
                        {
                            if (ClassVerifier.PREVENT_VERIFY) {
                                System.out.println(HackLoger.class);
                            }
                        }

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            saveWareHouseWithProvinceName(province);
                        }
                    }).leftBtn(R.string.ware_location_change_cancle,
                    new DialogInterface.OnClickListener() {
                        {
                            if (ClassVerifier.PREVENT_VERIFY) {
                                System.out.println(HackLoger.class);
                            }
                        }

                        // Cancel saves nothing and leaves the activity open.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).build().show();
        } else {
            saveWareHouseWithProvinceName(province);
        }
    }

    public void saveWareHouseWithProvinceName(String lbsProvince) {
        HouseResult warehouse = WareHouseUtil.getWareHouse(results, lbsProvince);
        // When no entry matches, nothing is stored, but the tip, go-home step, result and finish
        // below still run.
        if (warehouse != null) {
            WareHouse.updateWareHouse(this, warehouse.getWarehouse(), warehouse.getProvince_id(),
                    lbsProvince, warehouse.short_name);
        }

        // The message is shown only when WareHouseConfig.showUpdateResult is set, with the
        // province name filled into the format string.
        if (WareHouseConfig.showUpdateResult) {
            String string = getResources().getString(R.string.change_location_success);
            WareHouseSupport.showTip(this, String.format(string,lbsProvince));
        }

        // 如果需要回到首页, 执行回到首页操作
        if (isGoHome(getIntent())) {
            // Runs only when setGoHomeWhenComplete was applied to the launching intent.
            WareHouseSupport.goHome(this);
        }

        // setResult comes before finish so that the caller receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void finish() {
        // Only delegates to Activity.finish. This is the single exit used by saving and by the
        // title cancel button.
        super.finish();
    }
}
