package com.jalsalia.vshhc.sdk.cart;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.synerel.sdk.address.ui.ModifyAddressActivity;
import com.synerel.sdk.cart.FakeApiServer;
import com.synerel.sdk.cart.R;
import com.jalsalia.vshhc.base.FlowerApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's new-address form: an area whose district has no streets is saved with the district
 * as its final area, once name, mobile, delivery time and address are filled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowerApplication.class)
public class AddAddressTest {

    private final FakeApiServer server = new FakeApiServer();

    private static String area(String info, String children) {
        return "{\"code\":200,\"msg\":\"ok\",\"data\":{\"info\":" + info + ",\"childList\":[" + children + "]}}";
    }

    /** Taps the first row of the picker that the form opened last. */
    private static void pickFirst() {
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(com.synerel.sdk.customui.R.id.popup_select_window__sdk_lv);
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDistrictWithoutStreetsIsSavedAsTheFinalArea() {
        server.installSignedIn();
        server.answer("areaid=D1", area("{\"code\":\"D1\",\"fullName\":\"上海 上海市 黄浦区\",\"parentCode\":\"C1\"}", ""))
                .answer("areaid=C1", area("null", "{\"id\":\"D1\",\"name\":\"黄浦区\"}"))
                .answer("areaid=P1", area("null", "{\"id\":\"C1\",\"name\":\"上海市\"}"))
                .answer("area/data", area("null", "{\"id\":\"P1\",\"name\":\"上海\"}"))
                .answer("address/add", "{\"code\":200,\"msg\":\"ok\",\"data\":[{\"addressId\":\"9\",\"areaId\":\"D1\"}]}");
        ModifyAddressActivity form = Robolectric.buildActivity(ModifyAddressActivity.class).setup().get();
        form.findViewById(R.id.consignee_address_province_value_tv).performClick();
        pickFirst();
        pickFirst();
        pickFirst();
        ((EditText) form.findViewById(R.id.consignee_contact_name_value_et)).setText("张三");
        ((EditText) form.findViewById(R.id.consignee_contact_mobile_value_et)).setText("13800138000");
        ((EditText) form.findViewById(R.id.consignee_address_detail_et)).setText("南京东路1号");
        // Without a delivery time the form refuses the save with 请选择收货时间, as it means to.
        form.findViewById(R.id.consignee_contact_transport_value_tv).performClick();
        pickFirst();

        // The title bar's right view, 保存.
        ((ViewGroup) form.findViewById(R.id.sdk_titlebar)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.urls.toString(), server.lastUrlContaining("address/add") != null);
        assertEquals("D1", server.postBodies.get(server.postBodies.size() - 1).get("areaId"));
        assertTrue(form.isFinishing());
    }
}
