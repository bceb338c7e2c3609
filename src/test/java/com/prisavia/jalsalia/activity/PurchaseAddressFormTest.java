/*
 * Drives the address screens against PurchaseServer, which is started once for the class and given
 * this class's canned replies before each test. signIn stores a user token and answers each region
 * level, so a chain of picks goes province, city, district, then an empty street list. find and
 * findIn walk a view tree depth-first to reach the n-th view of a type, which is how the dialog
 * helpers reach list rows, titles and buttons. pick waits for a dialog that is newer than the one
 * passed in, so consecutive picks follow the dialog chain; dialogText reads the newest dialog's
 * first text, which is the message the form checks show. Tests that send requests wait for the
 * screen to finish, then read the recorded request body and look for its parameters as substrings.
 */
package com.prisavia.jalsalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalia.sdk.middleware.model.AddressResult;
import com.jalsalia.sdk.middleware.model.AreaList;
import com.jalsalia.sdk.middleware.model.HouseResult;
import com.jalsalia.sdk.middleware.service.AddressService;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.manage.db.VSDataManager;
import com.prisavia.jalsalia.util.PreferencesUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The purchase program's address form (AddressEditActivity, as the address list opens it): a new
 * address picks its region level by level from /config/address/list and goes to /user/address/add;
 * an address opened for editing shows its region from /config/address/allcode and is saved to
 * /user/address/edit or deleted; the order screen's address list hands the chosen address back;
 * the province chosen on the area list (SelectAddressActivity) becomes the warehouse; the form's
 * checks keep a bad address from being sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchaseAddressFormTest {

    /** Runs in the sandbox before the Application is created, so Constants read this server. */
    @BeforeClass
    public static void startServer() throws Exception {
        PurchaseServer.start();
    }

    /** Areas: "0" holds "1", "1" holds "11", "11" holds "111"; "111" (a district) has no streets. */
    @Before
    public void signIn() {
        // The stored token is what the add request must carry as user_token=TKA.
        PreferencesUtils.addConfigInfo(RuntimeEnvironment.getApplication(), "session_user_token", "TKA");
        PurchaseServer.reset("{\"code\":1,\"msg\":\"\",\"data\":\"\"}");
        // For each parent, the child id is the parent id with "1" appended and the name is "区"
        // plus the parent id. So "0" gives id "1" named 区0, "1" gives "11" named 区1, and "11"
        // gives "111" named 区11. "111" is three characters long, so its list is empty, which is
        // what makes it a district without streets.
        for (String parent : new String[] {"0", "1", "11", "111"}) {
            String list = parent.length() >= 3 ? "" : "{\"id\":\"" + ("0".equals(parent) ? "" : parent) + "1\",\"name\":\"区"
                    + parent + "\"}";
            PurchaseServer.answer("/config/address/list&areaid=" + parent,
                    "{\"code\":1,\"msg\":\"\",\"data\":{\"list\":[" + list + "],\"info\":{\"post_code\":\"100011\"}}}");
        }
        // Maps the saved area 111 back to its province, city and district names; the edit form
        // shows these names.
        PurchaseServer.answer("/config/address/allcode", "{\"code\":1,\"msg\":\"\",\"data\":{\"province_code\":\"1\","
                + "\"province_name\":\"北京\",\"city_code\":\"11\","
                + "\"city_name\":\"北京市\",\"district_code\":\"111\",\"district_name\":\"东城区\"}}");
        // The id 77 in this reply is the address_id the form returns once the address is added.
        PurchaseServer.answer("/user/address/add",
                "{\"code\":1,\"msg\":\"\",\"data\":{\"result\":[{\"id\":\"77\",\"consignee\":\"张三\"}]}}");
        // Two saved addresses; the address-list test preselects id 2 and expects 王五 back.
        PurchaseServer.answer("/user/address/query", "{\"code\":1,\"msg\":\"\",\"data\":{\"result\":["
                + "{\"id\":\"1\",\"consignee\":\"李四\",\"area_id\":\"111\"},"
                + "{\"id\":\"2\",\"consignee\":\"王五\",\"area_id\":\"111\"}]}}");
    }

    /**
     * Counts matches in depth-first pre-order with the root first. If the root matches, it takes
     * index 0 and the descendants start from index - 1. For example, index 1 on a matching root
     * returns the first matching descendant.
     */
    private static <T extends View> T find(View root, Class<T> type, int index) {
        if (type.isInstance(root) && index == 0) {
            return type.cast(root);
        }
        // A one-element array so that every level of the recursion shares and decrements the same
        // remaining count.
        int[] left = {index - (type.isInstance(root) ? 1 : 0)};
        return findIn(root, type, left);
    }

    private static <T extends View> T findIn(View root, Class<T> type, int[] left) {
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // The post-decrement compares before it counts down, so each match passed over
                // uses up one index. A child is checked before its own descendants.
                if (type.isInstance(child) && left[0]-- == 0) {
                    return type.cast(child);
                }
                T found = findIn(child, type, left);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for a new list dialog (area or delivery time) and picks its row. */
    private static void pick(Dialog before, int row) throws InterruptedException {
        // A new dialog can appear before its list is laid out, so the wait also requires a
        // ListView in it. With before null, any dialog that has a list will do.
        PurchaseServer.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, 0) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // await can give up without throwing, so this assertion gives a clear message when no new
        // dialog came.
        assertTrue("no list dialog opened", dialog != before);
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class, 0);
        // Passes the adapter's own item id, as a real tap would report it.
        list.performItemClick(null, row, list.getAdapter().getItemId(row));
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the first TextView of the newest dialog, which holds its message; the result is
        // null when no dialog is open.
        TextView title = dialog == null ? null : find(dialog.getWindow().getDecorView(), TextView.class, 0);
        return title == null ? null : title.getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void chooseDeliveryTime(Activity activity) throws InterruptedException {
        // Keeps the current dialog so that pick waits for the delivery-time dialog rather than
        // taking the old one.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.layout_deliverys).performClick();
        pick(before, 1);
    }

    @Test
    public void newAddressPicksItsRegionAndIsAdded() throws Exception {
        Activity activity = Robolectric.buildActivity(AddressEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddressEditActivity.class)).setup().get();
        TextView street = (TextView) activity.findViewById(R.id.street);
        // each region entry has a size to tap; a new address has nothing to delete
        for (int entry : new int[] {R.id.myprovince, R.id.mycity, R.id.mydistrict, R.id.mystreet, R.id.layout_deliverys}) {
            assertTrue(activity.findViewById(entry).getHeight() > 0);
        }
        assertFalse(activity.findViewById(R.id.delete).isShown());
        // Each pick opens the next level's dialog: row 0 of the province list is id 1, then city
        // 11, then district 111. The empty list for 111 ends the chain without a street dialog.
        activity.findViewById(R.id.myprovince).performClick();
        pick(null, 0);
        pick(ShadowDialog.getLatestDialog(), 0);
        pick(ShadowDialog.getLatestDialog(), 0);
        // The street text is set only after the empty street list arrives, so it marks the end of
        // the chain.
        PurchaseServer.await(() -> street.getText().length() > 0);
        // The city line shows 区1, the name of area 11, because each name is built from its
        // parent's id.
        assertEquals("区1", ((TextView) activity.findViewById(R.id.city)).getText().toString());
        assertEquals("区11", ((TextView) activity.findViewById(R.id.district)).getText().toString());
        assertEquals("我不清楚", street.getText().toString());

        chooseDeliveryTime(activity);
        type(activity, R.id.name, "张三");
        type(activity, R.id.mobile, "13800000000");
        type(activity, R.id.address, "长安街1号");
        // title_right_tv saves the form; the reply is asynchronous, so the wait is for the screen
        // to finish.
        activity.findViewById(R.id.title_right_tv).performClick();
        PurchaseServer.await(activity::isFinishing);

        // Returns the recorded request text for that path, or null when none was sent, which is
        // why the full list is the failure message.
        String add = PurchaseServer.request("/user/address/add");
        assertNotNull(PurchaseServer.requests().toString(), add);
        assertTrue(add, add.contains("consignee=张三") && add.contains("area_id=111") && add.contains("mobile=13800000000")
                && add.contains("address=长安街1号") && add.contains("user_token=TKA"));
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("77", result.getStringExtra("address_id"));
        assertTrue(result.getBooleanExtra("add", false));
    }

    private Activity openForEdit() throws InterruptedException {
        AddressResult saved = new AddressResult();
        saved.setAddress_id("5");
        saved.setConsignee("李四");
        saved.setMobile("13900000000");
        saved.setAddress("王府井2号");
        saved.setArea_id("111");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressEditActivity.class);
        intent.putExtra("position", 0);
        intent.putExtra("AddressId", "5");
        // Extras of an address opened for editing; this form is read with area 111, so its names
        // come from the allcode reply.
        intent.putExtra("AddressResult", saved);
        Activity activity = Robolectric.buildActivity(AddressEditActivity.class, intent).setup().get();
        TextView postcode = (TextView) activity.findViewById(R.id.postcode);
        // The postcode is filled in only by an area reply, so a non-empty postcode shows that the
        // form's loading has finished.
        PurchaseServer.await(() -> postcode.getText().length() > 0);
        return activity;
    }

    @Test
    public void savedAddressShowsItsRegionAndIsSaved() throws Exception {
        Activity activity = openForEdit();
        assertEquals("北京", ((TextView) activity.findViewById(R.id.province)).getText().toString());
        assertEquals("东城区", ((TextView) activity.findViewById(R.id.district)).getText().toString());
        assertEquals("100011", ((TextView) activity.findViewById(R.id.postcode)).getText().toString());

        type(activity, R.id.address, "王府井3号");
        activity.findViewById(R.id.title_right_tv).performClick();
        PurchaseServer.await(activity::isFinishing);
        String edit = PurchaseServer.request("/user/address/edit");
        assertNotNull(PurchaseServer.requests().toString(), edit);
        // post_code=100011 comes from the area reply, not from the saved address, which set no
        // postcode.
        assertTrue(edit, edit.contains("id=5") && edit.contains("address=王府井3号") && edit.contains("area_id=111")
                && edit.contains("post_code=100011"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedAddressIsDeletedOnlyOnceConfirmed() throws Exception {
        Activity activity = openForEdit();
        activity.findViewById(R.id.delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The first button of the confirm dialog declines; idling the main looper runs any posted
        // work before the check that no delete was sent.
        find(confirm.getWindow().getDecorView(), Button.class, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PurchaseServer.count("/user/address/delete") > 0);

        activity.findViewById(R.id.delete).performClick();
        // The second button confirms, and only then is the delete request sent with the address
        // id.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class, 1).performClick();
        PurchaseServer.await(activity::isFinishing);
        String delete = PurchaseServer.request("/user/address/delete");
        assertTrue(PurchaseServer.requests().toString(), delete != null && delete.contains("id=5"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void orderScreenGetsTheChosenAddressBack() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class);
        // The passed address_id marks which address is current, and backing out hands that
        // address, id 2 (王五), back with RESULT_ADDRESS.
        intent.putExtra("address_id", "2");
        Activity activity = Robolectric.buildActivity(AddressListActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.addressListView);
        PurchaseServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(AddressListActivity.RESULT_ADDRESS, shadowOf(activity).getResultCode());
        AddressResult chosen = (AddressResult) shadowOf(activity).getResultIntent().getSerializableExtra("addressBean");
        assertEquals("王五", chosen.getConsignee());
    }

    @Test
    public void provinceChosenFromTheAreaListBecomesTheWarehouse() throws Exception {
        Activity activity = Robolectric.buildActivity(SelectAddressActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lst_cart);
        PurchaseServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        int row = 0;
        // The list mixes row kinds, so rows are skipped until the first HouseResult, and that row
        // is chosen.
        while (!(list.getAdapter().getItem(row) instanceof HouseResult)) {
            row++;
        }
        HouseResult house = (HouseResult) list.getAdapter().getItem(row);
        list.performItemClick(null, row, list.getAdapter().getItemId(row));
        activity.findViewById(R.id.ok).performClick();
        // A one-element array lets the lambda keep the intent. getNextStartedActivity consumes the
        // intent it returns, so the first non-null value must be held rather than read again.
        Intent[] next = new Intent[1];
        PurchaseServer.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull("no main screen after the choice", next[0]);
        assertEquals(MyMainActivity.class.getName(), next[0].getComponent().getClassName());
        // The choice must be saved both as the warehouse and as the province short name under
        // "province_short_name".
        assertEquals(house.getWarehouse(), VSDataManager.getWareHouse(activity));
        assertEquals(house.getShort_name(), com.ralvevo.jalsalia.util.PreferencesUtils.getStringByKey(activity, "province_short_name"));
    }

    @Test
    public void confirmingWithNoAreaChosenStaysOnTheAreaList() throws Exception {
        Activity activity = Robolectric.buildActivity(SelectAddressActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lst_cart);
        PurchaseServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        activity.findViewById(R.id.ok).performClick();
        // Gives pending work time to run, so that the null and not-finishing checks below cannot
        // pass just because they ran early.
        PurchaseServer.settle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    /**
     * A region level is not asked for before the level above it is chosen. The form's checks run in
     * order and stop at the first fault, which its message names; nothing is sent until all pass.
     */
    @Test
    public void badFormIsNotSent() throws Exception {
        // Built without extras, so this is the new-address form.
        Activity activity = Robolectric.buildActivity(AddressEditActivity.class).setup().get();
        // Lower levels and the postcode are tapped with no province chosen; the request counts at
        // the end show that none of these taps loaded anything.
        for (int level : new int[] {R.id.mycity, R.id.mydistrict, R.id.mystreet, R.id.postcode}) {
            activity.findViewById(level).performClick();
        }
        // The delivery time is chosen first so that each form below stops at its own fault.
        chooseDeliveryTime(activity);
        // Each row is a name, a mobile number, an address and the message expected for it, and
        // each row differs from a valid form in one field. In order: empty name, an 11-character
        // name, empty phone, an address of spaces only, a Latin name, a 10-digit phone, and an
        // address holding an emoji as a surrogate pair.
        String[][] forms = {
                {"", "13800000000", "长安街1号", activity.getString(R.string.blank_name)},
                {"张三李四王五赵六钱七孙", "13800000000", "长安街1号", activity.getString(R.string.too_long_name)},
                {"张三", "", "长安街1号", activity.getString(R.string.blank_phone_number)},
                {"张三", "13800000000", "  ", activity.getString(R.string.blank_address)},
                {"Tom", "13800000000", "长安街1号", activity.getString(R.string.name_format_error)},
                {"张三", "1380000000", "长安街1号", activity.getString(R.string.phone_number_format_error)},
                {"张三", "13800000000", "长安街\uD83D\uDE00号", activity.getString(R.string.address_content_illegal)},
        };
        for (String[] form : forms) {
            type(activity, R.id.name, form[0]);
            type(activity, R.id.mobile, form[1]);
            type(activity, R.id.address, form[2]);
            activity.findViewById(R.id.title_right_tv).performClick();
            // Runs the posted work so that the fault dialog is open before its text is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(form[0] + "/" + form[1] + "/" + form[2], form[3], dialogText());
        }
        // Leaves time for any stray asynchronous request to be recorded before the counts are
        // checked.
        Thread.sleep(300);
        assertFalse("a level was asked for before the one above it", PurchaseServer.count("/config/address/list") > 0
                || PurchaseServer.count("/config/address/allcode") > 0);
        assertFalse(PurchaseServer.count("/user/address/add") > 0);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anAreaListWithItsInfoCanBeSerialized() throws Exception {
        // Loads the list for area 11 directly from the service, which reads the reply holding area
        // 111 and the info with postcode 100011.
        AreaList areas = new AddressService(RuntimeEnvironment.getApplication()).getAreaList("11");
        assertNotNull(areas.info);
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        // A round trip through Java serialization; reading back the postcode and the first id
        // shows that the info and the list both survive it.
        new java.io.ObjectOutputStream(bytes).writeObject(areas);
        AreaList read = (AreaList) new java.io.ObjectInputStream(
                new java.io.ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("100011", read.info.getPost_code());
        assertEquals("111", read.list.get(0).getId());
    }

    /** The region wheels' street list failing to load ends the loading without a crash and lets the wheels turn again. */
    @Test
    public void areaWheelsWhoseStreetsFailToLoadTurnAgain() throws Exception {
        // The street list of district 111 gets a body that is not JSON.
        PurchaseServer.answer("/config/address/list&areaid=111", "SERVER_ERROR");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.prisavia.jalsalia.view.dialog.AreaSelectDialog dialog = new com.prisavia.jalsalia.view.dialog.AreaSelectDialog(activity);
        // Saved codes down to street 1111 make the dialog load each level, including the failing
        // street list of 111.
        com.jalsalia.sdk.middleware.model.AreaCodeResult saved = new com.jalsalia.sdk.middleware.model.AreaCodeResult();
        saved.setProvince_code("1");
        saved.setCity_code("11");
        saved.setDistrict_code("111");
        saved.setStreet_code("1111");
        dialog.setAreaCodeReuslt(saved);
        dialog.show();
        assertTrue(PurchaseServer.await(() -> PurchaseServer.count("/config/address/list&areaid=111") > 0));
        assertTrue(PurchaseServer.await(() -> {
            for (String wheel : new String[] {"provinceWheel", "cityWheel", "districtWheel", "streetWheel"}) {
                // The wheel fields and their canScroll flags are private, so they are read by
                // reflection, and all four must be scrollable again.
                Object view = org.robolectric.util.ReflectionHelpers.getField(dialog, wheel);
                if (!(Boolean) org.robolectric.util.ReflectionHelpers.getField(view, "canScroll")) {
                    return false;
                }
            }
            return true;
        }));
    }

    /** A new pick on the region wheels (no saved codes) of a district without streets reports its province, city and district. */
    @Test
    public void areaWheelsOfANewPickReportTheDistrictWithoutStreets() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.prisavia.jalsalia.view.dialog.AreaSelectDialog dialog = new com.prisavia.jalsalia.view.dialog.AreaSelectDialog(activity);
        com.jalsalia.sdk.middleware.model.AreaCodeResult[] picked = new com.jalsalia.sdk.middleware.model.AreaCodeResult[1];
        // A one-element array so that the listener lambda can hand its result back.
        dialog.setListener((result, info) -> picked[0] = result);
        dialog.show();
        assertTrue(PurchaseServer.await(() -> PurchaseServer.count("/config/address/list&areaid=111") > 0));
        // The empty street list for 111 has been requested; settling lets it finish loading before
        // OK is tapped.
        PurchaseServer.settle();
        dialog.findViewById(R.id.btn_ok).performClick();
        // Each wheel starts at the first entry of its level, so the codes reported are 1, 11 and
        // 111 from the replies in signIn.
        assertEquals("1", picked[0].getProvince_code());
        assertEquals("11", picked[0].getCity_code());
        assertEquals("111", picked[0].getDistrict_code());
    }
}
