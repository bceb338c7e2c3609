/*
 * Tests the coupon screens of the purchase program with Robolectric against PurchaseServer: the
 * account centre entry, the unused coupons list, the activation page, the list's empty, error,
 * reload and paging states, and the cart's coupon chooser. Answers are set per path before a
 * screen is built, and the recorded requests are counted to check what was sent and how often.
 * openCoupons signs the user in, builds "my coupons" and gives its window focus; listed, caseView
 * and firstSn then read that tab's list and overlay. Answers arrive on other threads, so the tests
 * poll with PurchaseServer.await, or sleep and then idle the main looper.
 */
package com.prisavia.jalsalia.purchasenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.PurchaseServer;
import com.prisavia.jalsalia.newactivity.LoginAndRegisterActivity;
import com.prisavia.jalsalia.newactivity.MyCenterActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The purchase program's coupons: the account centre's coupon row opens "my coupons" for a
 * signed-in user (else the login, with the coupons as the page to follow); the unused tab asks
 * /coupon/get_list/v1 for status 1 and lists the coupons; the activation page sends the code to
 * /coupon/activate/v1 and hands the activated serial back, and the list loads again. An empty answer
 * shows the empty view, a failed one the error view; a refused code shows the server's message.
 * Later pages are added to the list; a failed page is asked for again, an empty one ends the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchaseCouponsTest {

    /** Runs in the sandbox before the Application is created, so the program's Constants read this server. */
    @BeforeClass
    public static void startServer() throws Exception {
        PurchaseServer.start();
    }

    @Before
    public void forgetRequests() {
        // Each test starts from an empty record, so the request counts it checks begin at zero.
        PurchaseServer.reset("");
    }

    /**
     * One coupon with serial sn and name "c" plus sn, status 1 and fixed begin and end times;
     * coupon("A1") has serial A1.
     */
    private static String coupon(String sn) {
        return "{\"couponName\":\"c" + sn + "\",\"couponSn\":\"" + sn + "\",\"couponFav\":\"10\",\"beginTime\":1,"
                + "\"endTime\":4102444800,\"status\":1}";
    }

    /** Opens "my coupons" for a signed-in user; the unused tab loads when the window gains focus. */
    private MyCouponsActivity openCoupons(String answer) throws InterruptedException {
        // The stored token makes the user signed in for the screens opened here.
        PreferencesUtils.addConfigInfo(RuntimeEnvironment.getApplication(), "session_user_token", "TK3");
        PurchaseServer.answer("/coupon/get_list/v1", answer);
        ActivityController<MyCouponsActivity> controller = Robolectric.buildActivity(MyCouponsActivity.class).setup();
        // A frame an earlier screen left scheduled holds the window's first traversal until the clock reaches it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        controller.windowFocusChanged(true);
        MyCouponsActivity coupons = controller.get();
        MyCouponsFragment unused = (MyCouponsFragment) coupons.mCouponDisplays.get(MyCouponsActivity.NOT_USED_POS);
        // Waits until the tab shows rows or an empty or error view; a timeout is not checked here,
        // so callers assert what they expect.
        PurchaseServer.await(() -> caseView(unused) != null || listed(unused) > 0);
        return coupons;
    }

    private static int listed(MyCouponsFragment tab) {
        ListView list = (ListView) tab.getView().findViewById(R.id.my_coupons_listView);
        // Rows exclude footers: two coupons and a load-more footer give 3 - 1 = 2, and no adapter
        // yet counts as 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** The loading, empty or error view laid over the coupon list, or null while the list shows. */
    private static View caseView(MyCouponsFragment tab) {
        // The overlay, if any, is a sibling of the load-more container in the same FrameLayout,
        // drawn last.
        View container = tab.getView().findViewById(R.id.load_more_container);
        ViewGroup frame = container.getParent() instanceof android.widget.FrameLayout ? (ViewGroup) container.getParent() : null;
        // With fewer than two children nothing lies over the list, so the result is null.
        View over = frame == null || frame.getChildCount() < 2 ? null : frame.getChildAt(frame.getChildCount() - 1);
        // A group holding only a ProgressBar is the loading view, which counts as no case view so
        // callers keep waiting.
        boolean loading = over instanceof ViewGroup && ((ViewGroup) over).getChildCount() == 1
                && ((ViewGroup) over).getChildAt(0) instanceof android.widget.ProgressBar;
        return loading ? null : over;
    }

    @Test
    public void accountCentreOpensTheCouponsOrTheLoginFirst() {
        // No token is stored yet, so the coupon row must open the login.
        Activity centre = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
        centre.findViewById(R.id.coupons_layout).performClick();
        Intent login = shadowOf(centre).getNextStartedActivity();
        assertEquals(LoginAndRegisterActivity.class.getName(), login.getComponent().getClassName());

        // Once the token is stored the same row opens my coupons.
        PreferencesUtils.addConfigInfo(RuntimeEnvironment.getApplication(), "session_user_token", "TK3");
        centre.findViewById(R.id.coupons_layout).performClick();
        assertEquals(MyCouponsActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listsTheUnusedCouponsActivatesACodeAndLoadsAgain() throws Exception {
        MyCouponsActivity coupons = openCoupons("{\"code\":1,\"msg\":\"\",\"data\":[" + coupon("A1") + "," + coupon("A2") + "]}");
        MyCouponsFragment unused = (MyCouponsFragment) coupons.mCouponDisplays.get(MyCouponsActivity.NOT_USED_POS);
        // The unused tab's request must carry status=1; the recorded requests are printed if it
        // does not.
        assertTrue(PurchaseServer.requests().toString(), PurchaseServer.count("/coupon/get_list/v1&status=1") > 0);
        assertEquals(2, listed(unused));
        // 返回, the title and 激活优惠券 share one bar, above the tabs
        assertEquals(coupons.findViewById(R.id.btn_back).getTop(), coupons.findViewById(R.id.title_right_tv).getTop());
        assertTrue(coupons.findViewById(R.id.coupons_tabs).getTop() < coupons.findViewById(R.id.coupons_viewpager).getTop());

        // The activation page is started for a result, which the test later hands back.
        coupons.findViewById(R.id.title_right_tv).performClick();
        Intent activate = shadowOf(coupons).getNextStartedActivityForResult().intent;
        assertEquals(CouponActiveActivity.class.getName(), activate.getComponent().getClassName());
        // Code 200 with the new serial A9, which must come back in the result intent.
        PurchaseServer.answer("/coupon/activate/v1", "{\"code\":200,\"msg\":\"\",\"data\":{\"couponSn\":\"A9\"}}");
        CouponActiveActivity active = Robolectric.buildActivity(CouponActiveActivity.class, activate).setup().get();
        ((EditText) active.findViewById(R.id.active_edt)).setText("CODE42");
        active.findViewById(R.id.active_btn).performClick();
        // The page finishes once the answer is handled; the typed code must have been sent exactly
        // once.
        PurchaseServer.await(active::isFinishing);
        assertTrue(PurchaseServer.requests().toString(), PurchaseServer.count("couponSn=CODE42") == 1);
        assertEquals(Activity.RESULT_OK, shadowOf(active).getResultCode());
        Intent result = shadowOf(active).getResultIntent();
        assertEquals("A9", result.getStringExtra(CouponActiveActivity.EXTRA_ACTIVATE_COUPON_ID));

        // Load count before the result is handed back, so exactly one reload can be checked.
        int loads = PurchaseServer.count("/coupon/get_list/v1");
        PurchaseServer.answer("/coupon/get_list/v1", "{\"code\":1,\"msg\":\"\",\"data\":[" + coupon("A9") + "," + coupon("A1") + "]}");
        // Hands the activation result to my coupons, which starts the reload with the A9 answer
        // set just before.
        shadowOf(coupons).receiveResult(activate, Activity.RESULT_OK, result);
        // Polls until the new load has answered and A9 leads the two rows; a null getFragment
        // counts as not yet.
        PurchaseServer.await(() -> PurchaseServer.count("/coupon/get_list/v1") > loads && listed(unused) == 2
                && "A9".equals(unused.getFragment() == null ? null : firstSn(unused)));
        assertEquals(loads + 1, PurchaseServer.count("/coupon/get_list/v1"));
        assertEquals("A9", firstSn(unused));
    }

    private static String firstSn(MyCouponsFragment tab) {
        Object first = ((ListView) tab.getView().findViewById(R.id.my_coupons_listView)).getAdapter().getItem(0);
        // Item 0 is read from the adapter; an item that is not a Coupon gives null.
        return first instanceof com.jalsalia.sdk.middleware.model.Coupon ? ((com.jalsalia.sdk.middleware.model.Coupon) first).getCouponSn() : null;
    }

    @Test
    public void emptyAnswerShowsTheEmptyViewAndAFailedOneTheErrorView() throws Exception {
        // Code 1 with no data: an overlay without a refresh button is the empty view.
        MyCouponsActivity empty = openCoupons("{\"code\":1,\"msg\":\"\",\"data\":[]}");
        View over = caseView((MyCouponsFragment) empty.mCouponDisplays.get(MyCouponsActivity.NOT_USED_POS));
        assertNotNull(over);
        assertNull(over.findViewById(R.id.error_refresh));

        // Code 500 on a second screen: the overlay has error_refresh, so it is the error view.
        MyCouponsActivity failed = openCoupons("{\"code\":500,\"msg\":\"busy\",\"data\":[]}");
        over = caseView((MyCouponsFragment) failed.mCouponDisplays.get(MyCouponsActivity.NOT_USED_POS));
        assertNotNull(over);
        assertNotNull(over.findViewById(R.id.error_refresh));
    }

    @Test
    public void aReloadThatFailedAfterALoadIsAskedAgainFromTheErrorView() throws Exception {
        MyCouponsActivity coupons = openCoupons("{\"code\":1,\"msg\":\"\",\"data\":[" + coupon("A1") + "]}");
        MyCouponsFragment unused = (MyCouponsFragment) coupons.mCouponDisplays.get(MyCouponsActivity.NOT_USED_POS);
        coupons.findViewById(R.id.title_right_tv).performClick();
        Intent activate = shadowOf(coupons).getNextStartedActivityForResult().intent;
        // The reload after activation fails with code 500, while the first load had shown one
        // coupon.
        PurchaseServer.answer("/coupon/get_list/v1", "{\"code\":500,\"msg\":\"busy\",\"data\":[]}");
        shadowOf(coupons).receiveResult(activate, Activity.RESULT_OK,
                new Intent().putExtra(CouponActiveActivity.EXTRA_ACTIVATE_COUPON_ID, "A9"));
        // The failed reload must put the error view over the list.
        assertTrue(PurchaseServer.await(() -> caseView(unused) != null && caseView(unused).findViewById(R.id.error_refresh) != null));

        PurchaseServer.answer("/coupon/get_list/v1", "{\"code\":1,\"msg\":\"\",\"data\":[" + coupon("A9") + "," + coupon("A1") + "]}");
        // Tapping refresh asks again; with the new answer the list shows A9 before A1.
        caseView(unused).findViewById(R.id.error_refresh).performClick();
        assertTrue(PurchaseServer.await(() -> listed(unused) == 2));
        assertEquals("A9", firstSn(unused));
    }

    @Test
    public void refusedCodeShowsTheServersMessageAndKeepsThePage() throws Exception {
        // Code 400 refuses the code, and its msg must show in the tip.
        PurchaseServer.answer("/coupon/activate/v1", "{\"code\":400,\"msg\":\"no such code\"}");
        CouponActiveActivity active = Robolectric.buildActivity(CouponActiveActivity.class).setup().get();
        View button = active.findViewById(R.id.active_btn);
        // Disabled while the field is empty, enabled once it holds text.
        assertFalse(button.isEnabled());
        ((EditText) active.findViewById(R.id.active_edt)).setText("BAD");
        assertTrue(button.isEnabled());
        button.performClick();
        TextView tip = (TextView) active.findViewById(R.id.active_tip);
        // Polls until the tip is set from the answer; the page must stay open.
        PurchaseServer.await(() -> tip.getText().length() > 0);
        assertEquals("no such code", tip.getText().toString());
        assertFalse(active.isFinishing());
    }

    @Test
    public void theActivationReadsItsFieldThenTheTipThenActivate() {
        CouponActiveActivity active = Robolectric.buildActivity(CouponActiveActivity.class).setup().get();
        // Idling runs posted work, so positions and sizes are read after layout.
        shadowOf(Looper.getMainLooper()).idle();
        EditText field = (EditText) active.findViewById(R.id.active_edt);
        View button = active.findViewById(R.id.active_btn);
        assertEquals("请输入优惠券激活码", field.getHint().toString());
        // Compared in screen coordinates: field above the tip, tip no lower than the button, and
        // the button laid out with a height.
        assertTrue(top(field) < top(active.findViewById(R.id.active_tip)));
        assertTrue(top(active.findViewById(R.id.active_tip)) <= top(button));
        assertTrue(button.getHeight() > 0);
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1];
    }

    /** Taps the list's footer (the load-more view), as a user asks for the next page. */
    private static void tapFooter(MyCouponsFragment tab) {
        ListView list = (ListView) tab.getView().findViewById(R.id.my_coupons_listView);
        // The footer is the adapter's last position; getView with no recycled view gives the
        // footer, and clicking it asks for the next page.
        int last = list.getAdapter().getCount() - 1;
        list.getAdapter().getView(last, null, list).performClick();
    }

    private static int asked(String page) {
        // Counts requests for one page by its offset; the first extra page asked is offset 2, the
        // one after it 3.
        return PurchaseServer.count("/coupon/get_list/v1&offset=" + page);
    }

    @Test
    public void laterPagesAddToTheListAFailedOneIsAskedAgainAndAnEmptyOneEndsTheList() throws Exception {
        MyCouponsActivity coupons = openCoupons("{\"code\":1,\"msg\":\"\",\"data\":[" + coupon("A1") + "," + coupon("A2") + "]}");
        MyCouponsFragment unused = (MyCouponsFragment) coupons.mCouponDisplays.get(MyCouponsActivity.NOT_USED_POS);

        // The next page fails with code 500.
        PurchaseServer.answer("/coupon/get_list/v1", "{\"code\":500,\"msg\":\"busy\",\"data\":[]}");
        tapFooter(unused);
        // The first tap asks offset 2 once; the sleep and idle let the failed answer be handled on
        // the main thread, after which the two rows remain.
        PurchaseServer.await(() -> asked("2") == 1);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, listed(unused));

        PurchaseServer.answer("/coupon/get_list/v1", "{\"code\":1,\"msg\":\"\",\"data\":[" + coupon("A3") + "]}");
        // A second tap asks offset 2 again, since the failed page was not counted, and its one
        // coupon makes three rows.
        tapFooter(unused);
        PurchaseServer.await(() -> listed(unused) == 3);
        assertEquals(2, asked("2"));
        assertEquals(3, listed(unused));

        // An empty page at offset 3 should end the list.
        PurchaseServer.answer("/coupon/get_list/v1", "{\"code\":1,\"msg\":\"\",\"data\":[]}");
        tapFooter(unused);
        PurchaseServer.await(() -> asked("3") == 1);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // A tap after the empty page must send nothing: offset 3 stays at one request, offset 4 is
        // never asked and the rows stay at three.
        tapFooter(unused);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, asked("3"));
        assertEquals(0, asked("4"));
        assertEquals(3, listed(unused));
    }

    @Test
    public void choosingTheCartsCouponHasOneTitleBarWithItsBack() throws Exception {
        // Code 200 with no coupons, so only the title bar is checked.
        PurchaseServer.answer("/coupon/get_usable_list/v1", "{\"code\":200,\"msg\":\"\",\"data\":[]}");
        Activity select = Robolectric.buildActivity(SelectCouponActivity.class,
                new Intent().putExtra("supplierId", "0").putExtra("productIds", "P1")).setup().get();
        // 返回 stands beside the title, in the bar at the top
        assertTrue(select.findViewById(R.id.textview_title).getLeft() >= select.findViewById(R.id.btn_back).getRight());
        // Back and the right title text share one bar, so their tops match.
        assertEquals(select.findViewById(R.id.btn_back).getTop(), select.findViewById(R.id.title_right_tv).getTop());
    }

    @Test
    public void anUnusableCouponStandsUnderItsOwnTitle() throws Exception {
        // The replace turns the coupon's only closing brace into ",\"usable\":false}", adding
        // usable false to it.
        PurchaseServer.answer("/coupon/get_usable_list/v1", "{\"code\":200,\"msg\":\"\",\"data\":[" + coupon("B1").replace("}", ",\"usable\":false}") + "]}");
        Activity select = Robolectric.buildActivity(SelectCouponActivity.class,
                new Intent().putExtra("supplierId", "0").putExtra("productIds", "P1")).setup().get();
        View list = select.findViewById(R.id.listview);
        // The section hint appears only once the list has answered, so it is polled.
        assertTrue(PurchaseServer.await(() -> list.findViewById(R.id.coupon_type_hint) != null));
        assertEquals("不可用优惠券", ((TextView) list.findViewById(R.id.coupon_type_hint)).getText().toString());
        assertEquals("使用说明", ((TextView) list.findViewById(R.id.coupon_help_enter)).getText().toString());
    }
}
