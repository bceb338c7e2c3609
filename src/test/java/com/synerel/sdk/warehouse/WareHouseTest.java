/*
 * Tests warehouse choice over a province list saved through WareHouseDataManager, with two
 * provinces under VIP_NH and one under VIP_BJ. The shared callback stores whatever it receives in
 * result, so the tests read it straight after the call returns. That works only because the calls
 * here answer before returning. The last test swaps in a failing controller to check that the
 * loading dialog is dismissed.
 */
package com.synerel.sdk.warehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.warehouse.control.WareHouseController;
import com.synerel.sdk.warehouse.control.WareHouseCreator;
import com.synerel.sdk.warehouse.modle.HouseResult;
import com.synerel.sdk.warehouse.ui.WareHouseActivity;
import com.synerel.sdk.warehouse.util.WareHouseDataManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Warehouse choice from the kept province list: choosing a province keeps its warehouse, and the
 * provinces a warehouse serves are found for the checkout's "no delivery" message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WareHouseTest {

    /**
     * Holds the data of the last success or the status of the last failure.
     */
    private Object result;

    private final VipAPICallback callback = new VipAPICallback() {
        @Override
        public void onSuccess(Object data) {
            result = data;
        }

        @Override
        public void onFailed(VipAPIStatus status) {
            result = status;
        }
    };

    @Before
    public void setUp() {
        WareHouse.init();
        // Saved before every test, so each test starts from the same three-province list.
        WareHouseDataManager.savedWarehouseJson(BaseApplication.getAppContext(), "["
                + "{\"warehouse\":\"VIP_NH\",\"province_id\":\"104104\",\"province_name\":\"广东省\",\"short_name\":\"广东\"},"
                + "{\"warehouse\":\"VIP_NH\",\"province_id\":\"104105\",\"province_name\":\"广西壮族自治区\",\"short_name\":\"广西\"},"
                + "{\"warehouse\":\"VIP_BJ\",\"province_id\":\"101101\",\"province_name\":\"北京市\",\"short_name\":\"北京\"}]");
    }

    @Test
    public void choosingAProvinceKeepsItsWarehouse() {
        // Given the province name and warehouse key, the kept id and short name are those of the
        // matching list entry, 101101 and its short name.
        WareHouse.updateWareHouse(BaseApplication.getAppContext(), "北京市", "VIP_BJ", callback);

        assertEquals("VIP_BJ", WareHouse.getWareHouseKey(BaseApplication.getAppContext()));
        assertEquals("101101", WareHouse.getWareHouseId(BaseApplication.getAppContext()));
        assertEquals("北京", WareHouse.getShortName(BaseApplication.getAppContext()));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theProvincesOfAWarehouseAreThoseItServes() {
        // result is cast to ArrayList<HouseResult>; the names come back in saved order, and the
        // VIP_BJ entry is left out.
        WareHouseCreator.getWareHouseController().getSameWarehouseList("VIP_NH", callback);

        List<String> names = new ArrayList<String>();
        for (HouseResult house : (ArrayList<HouseResult>) result) {
            names.add(house.short_name);
        }
        assertEquals("[广东, 广西]", names.toString());
    }

    @Test
    public void aFailedLoadTakesTheLoadingDialogAway() {
        // The replacement fails at once with status -1, so the activity sees a failed load during
        // setup.
        WareHouseCreator.setWarehosueController(new WareHouseController() {
            @Override
            public void loadWareHouseData(boolean isForceLocal, VipAPICallback vipAPICallback) {
                vipAPICallback.onFailed(new VipAPIStatus(-1, "本地没有缓存数据"));
            }
        });
        try {
            Robolectric.buildActivity(WareHouseActivity.class).setup();
            // getLatestDialog is the last dialog shown; the loading dialog must exist and be
            // dismissed by the failure.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // In finally, so null is put back even when the assertion fails.
            WareHouseCreator.setWarehosueController(null);
        }
    }
}
