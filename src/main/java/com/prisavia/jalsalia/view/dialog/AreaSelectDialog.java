/*
 * Lets the user pick a province, city, district and street on four linked wheels, and loads each
 * level from AddressService by the id of the row chosen one level up. onStart starts a chain of
 * AreaSelectTask runs. Each background step fetches one level. Its onPostExecute fills that
 * level's wheel, writes the level above's code and name into mAreaCodeReuslt, and starts the next
 * step, ending with the area info of the chosen street. When a wheel stops scrolling, the chain
 * restarts from the level below it. The OK button hands the collected codes and info to the
 * listener, and either button closes the dialog.
 */
package com.prisavia.jalsalia.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.util.log.LogCat;
import com.prisavia.jalsalia.view.wheelview.wheel.MyWheelView;
import com.prisavia.jalsalia.view.wheelview.wheel.OnWheelChangedListener;
import com.prisavia.jalsalia.view.wheelview.wheel.OnWheelScrollListener;
import com.jalsalia.sdk.middleware.model.Area;
import com.jalsalia.sdk.middleware.model.AreaCodeResult;
import com.jalsalia.sdk.middleware.model.AreaInfo;
import com.jalsalia.sdk.middleware.model.AreaList;
import com.jalsalia.sdk.middleware.service.AddressService;

public class AreaSelectDialog extends Dialog implements OnWheelChangedListener, View.OnClickListener, OnWheelScrollListener {
    
    /**
     * These are task ids: each is passed to doInBackground and returned to onPostExecute on
     * success. They must differ from 0, which marks a failed fetch.
     */
    private static final int PROVINCE = 91;
    private static final int CITY = 92;
    private static final int DISTRICT = 93;
    private static final int STREET = 94;
    private static final int AREAINFO = 95;
    private View btnOk;
    private View btnCancel;
    protected MyWheelView provinceWheel;
    protected MyWheelView cityWheel;
    protected MyWheelView districtWheel;
    protected MyWheelView streetWheel;
    private AddressService mAddressService;
    protected AreaSelectAdapter provinceAdapter;
    protected AreaSelectAdapter districtAdapter;
    protected AreaSelectAdapter streetAdapter;
    protected Context mContext;
    /**
     * Holds the picked codes and names. setAreaCodeReuslt can set it beforehand to preselect rows,
     * and it is written into as the chain advances. It stays null until a province list loads,
     * unless it was set beforehand.
     */
    private AreaCodeResult mAreaCodeReuslt;
    protected AreaList provinceAreaList;
    protected AreaList cityAreaList;
    protected AreaList districtAreaList;
    protected AreaList streetAreaList;
    /**
     * Filled only by a successful AREAINFO step; otherwise it keeps its previous value.
     */
    private AreaInfo mAreaInfo;
    public AreaSelectDialog(Context context) {
        this(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.mContext = context;
        // Only this constructor creates the AddressService that every fetch step uses.
        this.mAddressService =new AddressService(context);
    }

    protected AreaSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

   
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Assigning flags replaces any existing window flags with FLAG_DIM_BEHIND alone, so
        // dimAmount 0.6 darkens what is behind the dialog.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.6f;
        getWindow().setAttributes(lp);
        setContentView(R.layout.area_wheel_dialog);
        btnOk = findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(this);
        btnCancel = findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        provinceWheel = (MyWheelView) findViewById(R.id.wheel_province);
        cityWheel = (MyWheelView) findViewById(R.id.wheel_city);
        districtWheel = (MyWheelView) findViewById(R.id.wheel_district);
        streetWheel = (MyWheelView) findViewById(R.id.wheel_street);
        provinceWheel.addScrollingListener(this);
        provinceWheel.addChangingListener(this);
        cityWheel.addScrollingListener(this);
        cityWheel.addChangingListener(this);
        districtWheel.addScrollingListener(this);
        districtWheel.addChangingListener(this);
        streetWheel.addScrollingListener(this);
        streetWheel.addChangingListener(this);

        
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Listeners are attached again here because onStop clears them, and onCreate runs only
        // once per dialog instance.
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // onStop nulls mContext, so when the dialog is shown again the context comes from
        // getContext().
        if (mContext == null) {
            mContext = getContext();
        }
        // Each show reloads everything from the province level, and rows are restored from any
        // codes already held in mAreaCodeReuslt.
        executeTask(PROVINCE);
    }
    
    /**
     * Any click closes the dialog; only OK reports the result, and only when a listener is set.
     */
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_ok:
            if (mListener!=null){
                mListener.onAreaSelected(mAreaCodeReuslt,mAreaInfo);
            }
            break;
        }
        cancel();
    };
    
    /**
     * Each instance runs one step. The parameter is a task id, and the result is the same id on
     * success or 0 when an exception was caught.
     */
    class AreaSelectTask extends AsyncTask<Integer, Integer, Integer>{
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        
        @Override
        protected Integer doInBackground(Integer... params) {
            LogCat.e("czh", "doInBackground - " + params[0]);
            // The wheels stay locked until the chain ends or fails.
            setWheelDisable();
            int returnTaskId = 0;
            switch (params[0]) {
            case PROVINCE:
                returnTaskId = PROVINCE;
                try {
                    provinceAreaList = mAddressService.getAreaList("0");
                } catch (Exception e) {
                    returnTaskId = 0;
                }
                break;
            case CITY:
                returnTaskId = CITY;
                try {
                    // Skipped when the level above never loaded, and a failed fetch ends the chain.
                    // In both cases cityAreaList keeps its previous value or null.
                    if (provinceAreaList != null) {
                        // The parent id comes from the province wheel's current row. A lookup that
                        // throws, such as an index outside the list, is caught and the step ends
                        // with 0.
                        String parentId = provinceAreaList.list.get(provinceWheel.getCurrentItem()).getId();
                        cityAreaList = mAddressService.getAreaList(parentId);
                    }
                } catch (Exception e) {
                    e.getMessage();
                    returnTaskId = 0;
                }
                break;
            case DISTRICT:
                returnTaskId = DISTRICT;
                try {
                    if (cityAreaList != null) {
                        // Same pattern one level down: the parent is the city wheel's current row.
                        String parentId = cityAreaList.list.get(cityWheel.getCurrentItem()).getId();
                        districtAreaList = mAddressService.getAreaList(parentId);
                    }
                } catch (Exception e) {
                    e.getMessage();
                    returnTaskId = 0;
                }
                break;
            case STREET:
                returnTaskId = STREET;
                try {
                    if (districtAreaList != null) {
                        // The parent is the district wheel's current row.
                        String parentId = districtAreaList.list.get(districtWheel.getCurrentItem()).getId();
                        streetAreaList = mAddressService.getAreaList(parentId);
                    }
                } catch (Exception e) {
                    e.getMessage();
                    returnTaskId = 0;
                }
                break;
            case AREAINFO:
                returnTaskId = AREAINFO;
                try {
                    if (streetAreaList != null) {
                        // The last step fetches the list under the chosen street and keeps only
                        // its info field; no wheel shows that list.
                        String parentId = streetAreaList.list.get(streetWheel.getCurrentItem()).getId();
                        AreaList result = mAddressService.getAreaList(parentId);
                        mAreaInfo = result.info;
                    }
                } catch (Exception e) {
                    e.getMessage();
                    returnTaskId = 0;
                }
                break;
            default:
                break;
            }
            return returnTaskId;   
        }
        
        @Override
        protected void onPostExecute(Integer result) {
            LogCat.e("czh", "onPostExecute - " + result);
            super.onPostExecute(result);
            switch (result) {
            case PROVINCE:
                AreaSelectAdapter provinceAdapter= new AreaSelectAdapter(mContext);
                provinceAdapter.setAreaList(provinceAreaList);
                provinceWheel.setViewAdapter(provinceAdapter);
                // A preset result selects its saved province. For example, province ids
                // ["11","12"] with a saved "12" select row 1. Otherwise row 0 is used and an empty
                // result is created so later steps can write into it.
                if (mAreaCodeReuslt !=null){
                    provinceWheel.setCurrentItem(getAreaListIndex(provinceAreaList, mAreaCodeReuslt.getProvince_code()));
                }else{
                    provinceWheel.setCurrentItem(0);
                    mAreaCodeReuslt=new AreaCodeResult();
                }
                executeTask(CITY);
                break;
            case CITY:
                AreaSelectAdapter cityAdapter = new AreaSelectAdapter(mContext);
                cityAdapter.setAreaList(cityAreaList);
                cityWheel.setViewAdapter(cityAdapter);
                // A saved city code that is not in the new list falls back to row 0.
                cityWheel.setCurrentItem(getAreaListIndex(cityAreaList, mAreaCodeReuslt.getCity_code()));
                // The province code and name are recorded only once its child list has loaded, so
                // each level is written one step late. A failed city fetch leaves the previous
                // province code in place.
                Area pArea = provinceAreaList.list.get(provinceWheel
                        .getCurrentItem());
                mAreaCodeReuslt.setProvince_code(pArea.getId());
                mAreaCodeReuslt.setProvince_name(pArea.getName());
                executeTask(DISTRICT);
                break;
            case DISTRICT:
                AreaSelectAdapter districtAdapter = new AreaSelectAdapter(mContext);
                districtAdapter.setAreaList(districtAreaList);
                districtWheel.setViewAdapter(districtAdapter);
                districtWheel.setCurrentItem(getAreaListIndex(districtAreaList,mAreaCodeReuslt.getDistrict_code()));
                Area cArea = cityAreaList.list.get(cityWheel.getCurrentItem());
                mAreaCodeReuslt.setCity_code(cArea.getId());
                mAreaCodeReuslt.setCity_name(cArea.getName());
                executeTask(STREET);
                break;
            case STREET:
                AreaSelectAdapter streetAdapter = new AreaSelectAdapter(mContext);
                streetAdapter.setAreaList(streetAreaList);
                streetWheel.setViewAdapter(streetAdapter);
                streetWheel.setCurrentItem(getAreaListIndex(streetAreaList,mAreaCodeReuslt.getStreet_code()));
                Area dArea = districtAreaList.list.get(districtWheel.getCurrentItem());
                mAreaCodeReuslt.setDistrict_code(dArea.getId());
                mAreaCodeReuslt.setDistrict_name(dArea.getName());
                executeTask(AREAINFO);
                break;
            case AREAINFO:
                // The street is recorded and the wheels unlocked only when the whole chain
                // succeeds.
                Area sArea = streetAreaList.list.get(streetWheel.getCurrentItem());
                mAreaCodeReuslt.setStreet_code(sArea.getId());
                mAreaCodeReuslt.setStreet_name(sArea.getName());
                setWheelEnable();
                break;
            default:
                // A failed fetch ends the chain; the wheels are unlocked so the pick can be retried.
                setWheelEnable();
                break;
            }
        }

    }
    @Override
    protected void onStop() {
        super.onStop();
        // These listeners are cleared while the dialog is stopped and attached again in onStart.
        btnOk.setOnClickListener(null);
        btnCancel.setOnClickListener(null);
        mContext = null;
        
    }

    private void executeTask(int task) {
        // Each call needs a new task, because an AsyncTask instance can run only once.
        new AreaSelectTask().execute(task);
    }

    @Override
    public void onScrollingStarted(MyWheelView wheel) {

       
    }

    /**
     * Stopping a wheel reloads the level below it. The chain then continues down to AREAINFO, so
     * moving the province wheel refreshes the city, district and street wheels and the info.
     */
    @Override
    public void onScrollingFinished(MyWheelView wheel) {
        switch (wheel.getId()) {
        case R.id.wheel_province:
            executeTask(CITY);
            break;
        case R.id.wheel_city:
            executeTask(DISTRICT);
            break;
        case R.id.wheel_district:
            executeTask(STREET);
            break;
        case R.id.wheel_street:
            executeTask(AREAINFO);
            break;
        }
    }
    

    @Override
    public void onChanged(MyWheelView wheel, int oldValue, int newValue) {

    }

    /**
     * Called on OK with the live result object and the info. The result is null if none was preset
     * and no province list has loaded; the info is null until an AREAINFO step succeeds.
     */
    public static interface IAreaSelectListener {
        public void onAreaSelected(AreaCodeResult result,AreaInfo info);
    }
    
    private IAreaSelectListener mListener;
    
    public void setListener(IAreaSelectListener listener) {
        this.mListener = listener;
    }
    
    private void setWheelEnable() {
        provinceWheel.setCanScroll(true);
        cityWheel.setCanScroll(true);
        districtWheel.setCanScroll(true);
        streetWheel.setCanScroll(true);
    }
    
    /**
     * Called at the start of every fetch step, so no wheel can move while a list is loading.
     */
    private void setWheelDisable() {
        provinceWheel.setCanScroll(false);
        cityWheel.setCanScroll(false);
        districtWheel.setCanScroll(false);
        streetWheel.setCanScroll(false);
    }
    
    public void setAreaCodeReuslt(AreaCodeResult mAreaCodeReuslt) {
        // Set this before showing the dialog to preselect rows. The same object is then updated as
        // the user's picks change.
        this.mAreaCodeReuslt = mAreaCodeReuslt;
    }
    /**
     * Returns the position of id in areaList, or 0 when it is absent or null (nothing picked yet).
     * Example: ids ["11","12"] give 1 for "12" and 0 for "99".
     */
    private int getAreaListIndex(AreaList areaList, String id) {
        for (int i = 0; i < areaList.list.size(); i++) {
            if (id != null && id.equals(areaList.list.get(i).getId())) {
                return i;
            }
        }
        return 0;
    }

}
