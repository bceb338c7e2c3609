/*
 * Opens the program's and the SDK's screens, rows and pop-ups under Robolectric and checks how
 * they lay out: visibility, nonzero sizes, relative positions, texts and where taps lead. Screens
 * that load data are opened through the Screens rule after FakeApiServer is installed as signed
 * in, and each test sets the JSON for the request it checks. Answers and posted work take effect
 * only after the main looper is idled. Views get sizes only after draw or fillScreen measures and
 * lays them out, so most tests idle, then draw, then assert. Plain layouts are inflated into a
 * bare Activity and checked without any screen logic.
 */
package com.jalsalia.vshhc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;

import com.synerel.sdk.address.ui.ModifyAddressActivity;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.FakeApiServer;
import com.synerel.sdk.cart.Screens;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.order.ui.OrderAllActivity;
import com.synerel.sdk.order.ui.OrderDetailActivity;
import com.synerel.sdk.order.ui.OrderUnPaidActivity;
import com.synerel.sdk.returngoods.ui.activity.ReturnApplyActivity;
import com.synerel.sdk.vippms.ui.activity.ActivateBonusActivity;
import com.synerel.sdk.vippms.ui.activity.PMSAdminActivity;
import com.synerel.sdk.wallet.ui.activity.CheckLoginPasswordActivity;
import com.synerel.sdk.wallet.ui.activity.WalletWithdrawActivity;
import com.synerel.sdk.wallet.ui.adapter.WalletCandidateUserAdapter;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.model.page.GoodDetailExtra;
import com.jalsalia.vshhc.base.utils.SharePreferencesUtil;
import com.jalsalia.vshhc.sdk.cart.activity.FlowerCartMainActivity;
import com.jalsalia.vshhc.sdk.cart.adapter.FlowerCartGoodsListAdapter;
import com.jalsalia.vshhc.sale.activity.AgioRuleActivity;
import com.jalsalia.vshhc.sale.activity.BonusCustomerGuideActivity;
import com.jalsalia.vshhc.sale.activity.GoodDetailActivity2;
import com.jalsalia.vshhc.sale.activity.MainActivity;
import com.jalsalia.vshhc.sale.adapter.MainAdapter;
import com.jalsalia.vshhc.sale.holder.MainSingleWrapperModel;
import com.jalsalia.vshhc.sale.holder.WrapperModel;
import com.jalsalia.vshhc.sale.model.GoodList;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's screens and rows draw from their layouts with data: the home's brand pictures and its
 * cart entry, a product's detail with its add-to-cart bar, the pick list, the coupon screen and the
 * order list with its rows (an empty one reads its words, then 去首页逛逛), and a returned order's detail opened from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowerApplication.class)
public class HhcLayoutsTest {

    /**
     * Opens screens by class, with or without an intent, for the tests that need real screens with
     * data.
     */
    @Rule
    public final Screens screens = new Screens();

    /**
     * A new fake for each test instance; setUp installs it as signed in, so screens that need a
     * user reach their data.
     */
    private final FakeApiServer server = new FakeApiServer();

    @Before
    public void setUp() {
        // Runs before each test, so every screen opened sees a signed-in user and that test's
        // answers.
        server.installSignedIn();
    }

    /** Opens product 12's detail and draws it twice: its own pager makes the content page as it is laid out. */
    private GoodDetailActivity2 openDetail() {
        // The detail screen reads its product from the key_intent_data extra, here product id 12,
        // which matches the gid in the tests' answers.
        GoodDetailExtra extra = new GoodDetailExtra();
        extra.goodList = new GoodList();
        extra.goodList.productId = "12";
        Intent intent = new Intent(FlowerApplication.getAppContext(), GoodDetailActivity2.class);
        intent.putExtra("key_intent_data", extra);
        GoodDetailActivity2 detail = screens.open(GoodDetailActivity2.class, intent);
        // Idling first lets the detail answer arrive before the first draw.
        idle();
        draw(detail.getWindow().getDecorView());
        // The second idle and draw give the content page, which the pager built during the first
        // layout, its own size.
        idle();
        draw(detail.getWindow().getDecorView());
        return detail;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Measures and lays a view out as a 1080 pixel wide screen would. */
    private static void draw(View view) {
        // The width is exactly 1080, while the height may grow up to 1920, so rows take their
        // natural height.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        // Laying the view out at its measured size gives it real positions for getTop, getLeft and
        // getHeight.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /** Lays the screen out at a 1080 x 1920 window, as a phone shows it. */
    private static void fillScreen(Activity screen) {
        View root = screen.getWindow().getDecorView();
        // Both dimensions are exact here, so match-parent views fill the whole 1080 by 1920
        // window.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static SalesADDataItem picture(String url) {
        // Only the image path is set, which is all the welfare and banner rows read in these
        // tests.
        SalesADDataItem item = new SalesADDataItem();
        item.imgFullPath = url;
        return item;
    }

    @Test
    public void theHomesBrandPicturesShowOneWideAndTwoSideBySide() {
        // One single-picture row and then one two-picture row, so getView 0 and 1 return those two
        // row kinds.
        MainSingleWrapperModel single = new MainSingleWrapperModel();
        single.type = MainAdapter.WELFARE_SINGLE_TYPE;
        single.data = picture("http://127.0.0.1/a.jpg");
        WrapperModel pair = new WrapperModel();
        pair.type = MainAdapter.WELFARE_DOUBLE_TYPE;
        pair.data = Arrays.asList(picture("http://127.0.0.1/b.jpg"), picture("http://127.0.0.1/c.jpg"));
        Activity home = Robolectric.setupActivity(Activity.class);
        MainAdapter adapter = new MainAdapter(home, new ArrayList<WrapperModel>(Arrays.asList(single, pair)), null);
        ListView list = new ListView(home);

        View one = adapter.getView(0, null, list);
        draw(one);
        // A positive width in the layout params means the wide picture got a pixel width, since
        // match-parent and wrap-content are stored as negative values.
        assertTrue(one.findViewById(R.id.welfare_single_imageView).getLayoutParams().width > 0);
        View two = adapter.getView(1, null, list);
        draw(two);
        View left = two.findViewById(R.id.welfare_double_left);
        View right = two.findViewById(R.id.welfare_double_right);
        // Equal tops, with the right picture starting at or past the left one's end, mean the two
        // sit side by side and not stacked.
        assertEquals(left.getTop(), right.getTop());
        assertTrue(right.getLeft() >= left.getRight());
    }

    @Test
    public void theHomesBannerMarksItsPagesOnItsPictures() {
        WrapperModel banner = new WrapperModel();
        banner.type = MainAdapter.BANNER_TYPE;
        banner.data = Arrays.asList(picture("http://localhost/a.jpg"), picture("http://localhost/b.jpg"));
        Activity home = Robolectric.setupActivity(Activity.class);
        // A banner row with two pictures is built alone, so position 0 is the banner.
        View row = new MainAdapter(home, new ArrayList<WrapperModel>(Arrays.asList(banner)), null).getView(0, null, new ListView(home));
        draw(row);
        View marks = row.findViewById(R.id.vp_sale_main_ad_indicator);
        assertEquals(View.VISIBLE, marks.getVisibility());
        // The page marks must be visible and must take some height once drawn.
        assertTrue(marks.getHeight() > 0);
    }

    @Test
    public void aProductsDetailDrawsItsPictures() {
        server.answer("goods/detail", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"goods\":{\"gid\":\"12\",\"name\":\"a\","
                + "\"brandName\":\"B\",\"jalsaliaPrice\":\"99\",\"largeImage\":[\"http://127.0.0.1/a.jpg\"]}}}");
        GoodDetailActivity2 detail = openDetail();
        View pager = detail.findViewById(R.id.good_detail_viewpager);
        // isShown also needs every parent to be visible, so the pager is not hidden inside a gone
        // container.
        assertTrue(pager.isShown());
        assertTrue(pager.getHeight() > 0);
    }

    @Test
    public void aDetailWithASizeTableNamesItsEntry() {
        server.answer("goods/detail", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"goods\":{\"gid\":\"12\",\"name\":\"a\","
                + "\"brandName\":\"B\",\"jalsaliaPrice\":\"99\",\"sizeTableHtml\":\"<table></table>\"}}}");
        // The answer has sizeTableHtml and no images; the entry must show with its fixed label.
        TextView entry = (TextView) openDetail().findViewById(R.id.good_detail_size_web);
        assertTrue(entry.isShown());
        assertEquals("尺码表", entry.getText().toString());
    }

    @Test
    public void theDetailsAddToCartBarShowsAndAddsTheChosenSize() {
        // Two sizes, S and M, each with stock 3, so the size grid has two enabled cells.
        server.answer("goods/detail", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"goods\":{\"gid\":\"12\",\"name\":\"a\","
                + "\"brandName\":\"B\",\"jalsaliaPrice\":\"99\",\"largeImage\":[\"http://127.0.0.1/a.jpg\"]},"
                + "\"goodsStock\":{\"gid\":\"12\",\"stock\":3,\"sizes\":[{\"sizeId\":\"121\",\"name\":\"S\",\"stock\":3,\"type\":0},"
                + "{\"sizeId\":\"122\",\"name\":\"M\",\"stock\":3,\"type\":0}]}}}");
        GoodDetailActivity2 detail = openDetail();
        View root = detail.getWindow().getDecorView();
        TextView add = (TextView) detail.findViewById(R.id.btn_add_cart);
        assertEquals(detail.getString(R.string.good_detail_add_to_cart), add.getText().toString());
        assertTrue(add.isShown());
        assertTrue(add.getHeight() > 0);
        // The bar's bottom must lie inside the window height, so the bar is not pushed off screen.
        assertTrue(add.getBottom() <= root.getHeight());

        ((GridView) detail.findViewById(R.id.gv_good_detail_size)).getChildAt(0)
                .findViewById(R.id.btn_adpter_stock).performClick();
        // With the first size, S, picked in the grid, the add tap must send a cart/add_product
        // request.
        add.performClick();
        // Idling lets the request posted by the tap reach the fake server.
        idle();
        assertTrue(server.urls.toString(), server.lastUrlContaining("cart/add_product") != null);
    }

    @Test
    public void theHomesCartEntryShowsAndOpensTheCart() {
        // setupActivity runs the real home screen through create, start and resume.
        Activity home = Robolectric.setupActivity(MainActivity.class);
        idle();
        View root = home.getWindow().getDecorView();
        draw(root);
        ViewGroup cart = (ViewGroup) home.findViewById(R.id.cart_layout);
        assertTrue(cart.getHeight() > 0);
        // The first child of the cart entry holds the cart title text.
        assertEquals(home.getString(R.string.cart_title), ((TextView) cart.getChildAt(0)).getText().toString());
        cart.performClick();
        assertEquals(FlowerCartMainActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPickListShowsItsTitleAndItsRows() {
        Activity screen = Robolectric.setupActivity(Activity.class);
        WalletCandidateUserAdapter adapter = new WalletCandidateUserAdapter(screen);
        // Two rows, in this order, under the title Province.
        adapter.setData(Arrays.asList("Shanghai", "Beijing"));
        CartSupport.showSelect(screen, "Province", adapter, null, null);
        Dialog pick = ShadowDialog.getLatestDialog();
        assertTrue(pick.isShowing());
        ListView rows = (ListView) pick.findViewById(com.synerel.sdk.customui.R.id.popup_select_window__sdk_lv);
        ViewGroup title = (ViewGroup) pick.findViewById(com.synerel.sdk.customui.R.id.popup_select_window__sdk_title_layout);
        assertEquals("Province", ((TextView) title.getChildAt(0)).getText().toString());
        // Row 1 is the second item, Beijing, because the adapter keeps the given order.
        assertEquals("Beijing", ((TextView) rows.getAdapter().getView(1, null, rows)).getText().toString());
    }

    @Test
    public void theCouponScreenListsTheCoupons() {
        // One usable coupon in the list answer.
        server.answer("coupon/list", "{\"code\":200,\"msg\":\"ok\",\"data\":[{\"couponSn\":\"C1\",\"couponName\":\"ten off\","
                + "\"usable\":true,\"status\":\"0\",\"brandId\":\"0\",\"couponFav\":\"10\"}]}");
        PMSAdminActivity coupons = screens.open(PMSAdminActivity.class);
        idle();
        ListView list = (ListView) coupons.findViewById(R.id.coupon_list_lv);
        assertTrue(server.lastUrlContaining("coupon/list") != null);
        assertEquals(View.VISIBLE, list.getVisibility());
        // A ListView adapter's count includes header views, so a count above the header count
        // means at least one coupon row.
        assertTrue(list.getAdapter().getCount() > list.getHeaderViewsCount());
    }

    @Test
    public void theOrderListShowsItsOrdersWithTheirActions() {
        // One order with one product; the row must offer a working logistics button for it.
        server.answer("orders/v1", "{\"code\":200,\"msg\":\"ok\",\"data\":[{\"orderSn\":\"B200\",\"addTime\":\"1500000000\","
                + "\"status\":\"22\",\"payStatus\":\"1\",\"payType\":\"108\",\"hourglass\":\"0\","
                + "\"amounts\":{\"payTotal\":\"30\",\"realPayTotal\":\"30\"},\"productList\":[{\"num\":\"1\"}]}]}");
        OrderAllActivity orders = screens.open(OrderAllActivity.class);
        idle();
        ListView list = (ListView) orders.findViewById(com.synerel.sdk.cart.R.id.order_base_lv);
        // The list must sit directly inside the load-more container.
        assertSame(orders.findViewById(com.synerel.sdk.cart.R.id.load_more_container), list.getParent());
        assertFalse(list.getAdapter().isEmpty());
        View row = list.getAdapter().getView(0, null, list);
        View logistics = row.findViewById(com.synerel.sdk.cart.R.id.logistics_button);
        assertEquals(View.VISIBLE, logistics.getVisibility());
        assertTrue(logistics.hasOnClickListeners());
    }

    @Test
    public void anEmptyUnpaidListReadsItsWordsThenGoHomeWhichOpensTheHome() {
        // A success answer with no data field leaves the unpaid list empty.
        server.answer("orders/v1", "{\"code\":200,\"msg\":\"ok\"}");
        OrderUnPaidActivity orders = screens.open(OrderUnPaidActivity.class);
        idle();
        // fillScreen gives the list a full window, so it creates its first child, the empty row.
        fillScreen(orders);
        ListView list = (ListView) orders.findViewById(com.synerel.sdk.cart.R.id.order_base_lv);
        // With no orders the list shows one row, child 0, which holds the words and the home
        // button.
        View row = list.getChildAt(0);
        TextView tips = (TextView) row.findViewById(com.synerel.sdk.cart.R.id.no_order_tips);
        View home = row.findViewById(com.synerel.sdk.cart.R.id.goto_homepage_btn);
        assertEquals("您没有待付款的订单", tips.getText().toString());
        // The home button sits below the words.
        assertTrue(home.getTop() >= tips.getBottom());
        // a tap on the words is no tap on an order: the row holds none
        long now = SystemClock.uptimeMillis();
        // A down and then an up 100 ms later at the same point, 5 pixels inside the words'
        // top-left corner, as a real tap would be.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, tips.getLeft() + 5, tips.getTop() + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, tips.getLeft() + 5, tips.getTop() + 5, 0));
        // Idling runs any click the touch posted before the home tap.
        idle();
        home.performClick();
        // The next started activity must be the home, which shows that the tap on the words
        // started nothing before it.
        assertEquals(MainActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDeliveredOrderWithAReturnOpensItsDetailShowingTheOrderNumber() {
        // An order with hasBackOrder true whose number, B200, must reach the detail screen.
        String order = "{\"orderSn\":\"B200\",\"addTime\":\"1500000000\",\"status\":\"25\",\"payStatus\":\"1\","
                + "\"payType\":\"108\",\"hourglass\":\"0\",\"hasBackOrder\":true,\"isHaitaoOrder\":\"0\","
                + "\"amounts\":{\"payTotal\":\"30\",\"realPayTotal\":\"30\"},\"productList\":[{\"num\":\"1\"}]}";
        server.answer("orders/v1", "{\"code\":200,\"msg\":\"ok\",\"data\":[" + order + "]}");
        OrderAllActivity orders = screens.open(OrderAllActivity.class);
        idle();
        ListView list = (ListView) orders.findViewById(com.synerel.sdk.cart.R.id.order_base_lv);
        // performItemClick with position 0 and id 0 runs the list's item listener as a tap on the
        // first order would.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle();
        Intent started = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), started.getComponent().getClassName());
        // The started intent is opened as a real screen, so the detail reads exactly what the list
        // put into it.
        OrderDetailActivity detail = screens.open(OrderDetailActivity.class, started);
        idle();
        TextView sn = (TextView) detail.findViewById(com.synerel.sdk.cart.R.id.order_sn_tv);
        assertEquals("B200", sn.getText().toString());
        assertTrue(sn.isShown());
    }

    @Test
    public void aReturnListLeftWithinItsFirstSecondClosesWithoutItsHint() {
        // setup runs the screen through create, start and resume.
        ActivityController<ReturnApplyActivity> returns = Robolectric.buildActivity(ReturnApplyActivity.class).setup();
        idle();
        // The return-way hint flag is already stored as false on first show; the default of true
        // makes a missing value fail.
        assertFalse(SharePreferencesUtil.getBoolean("need_show_return_way_delivary", true));
        returns.get().finish();
        // The screen is finished and destroyed, and then one second of main-looper time is run, so
        // work it posted with a delay runs after destruction.
        returns.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aCartRowsDeleteShowsAndAsksBeforeRemovingTheProduct() {
        // One supplier with one brand holding one cart item, id u1 with cart id c-u1.
        server.answer("cart/get_products", "{\"code\":200,\"msg\":\"ok\",\"data\":{"
                + "\"cartInfo\":{\"remainingTime\":\"600\",\"skuCount\":\"1\",\"amounts\":{\"payTotal\":\"99\",\"goodsTotal\":\"99\"}},"
                + "\"supplierList\":[{\"supplierId\":\"0\",\"supplierName\":\"VIP\","
                + "\"info\":{\"supplierId\":\"0\",\"amounts\":{\"goodsTotal\":\"99\",\"payTotal\":\"99\"}},"
                + "\"brandList\":[{\"sizeList\":[{\"id\":\"u1\",\"cartId\":\"c-u1\",\"num\":\"1\","
                + "\"productInfo\":{\"id\":\"p1\",\"brandName\":\"Brand\",\"image\":\"\"}}]}]}]}}");
        // The finally clears the cart even when a check fails, so the next test starts without
        // this cart.
        try {
            FlowerCartMainActivity cart = screens.open(FlowerCartMainActivity.class);
            idle();
            ListView list = (ListView) cart.findViewById(com.synerel.sdk.cart.R.id.cart_main_lv);
            View delete = null;
            // Rows are built in order until one holds the delete icon; the loop stops at the first
            // such row.
            for (int i = 0; delete == null && i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                draw(row);
                delete = row.findViewById(R.id.cart_listitem_product_del_iv);
            }
            assertTrue(delete.getHeight() > 0);
            delete.performClick();
            // A dialog showing after the tap means the product is not removed without asking
            // first.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            Cart.clearCart();
            // Idling after clearing lets work that the clear posts run inside this test.
            idle();
        }
    }

    @Test
    public void anEmptyCartsRowReadsGoHome() {
        Activity screen = Robolectric.setupActivity(Activity.class);
        FlowerCartGoodsListAdapter adapter = new FlowerCartGoodsListAdapter(screen);
        // getEmptyCartView builds the row shown for a cart with no products, so no cart needs
        // loading.
        View row = adapter.getEmptyCartView(0, null, new ListView(screen));
        draw(row);
        TextView home = (TextView) row.findViewById(R.id.tv_cart_main_empty_gohome);
        assertEquals(screen.getString(R.string.cart_empty_goto_home), home.getText().toString());
        assertTrue(home.getHeight() > 0);
    }

    @Test
    public void aTypedMobileOffersItsClearEntry() {
        ModifyAddressActivity form = screens.open(ModifyAddressActivity.class);
        EditText mobile = (EditText) form.findViewById(R.id.consignee_contact_mobile_value_et);
        // Typing a mobile number makes the clear entry appear; draw then gives it a size.
        mobile.setText("13800000000");
        draw(form.getWindow().getDecorView());
        TextView clear = (TextView) form.findViewById(R.id.consignee_contact_mobile_value_clear_iv);
        assertEquals("清除", clear.getText().toString());
        assertTrue(clear.isShown());
        assertTrue(clear.getHeight() > 0);
        clear.performClick();
        assertEquals("", mobile.getText().toString());
    }

    @Test
    public void theWalletAndSaleScreensHaveTheirTitleBarAtTheTop() {
        Activity screen = Robolectric.setupActivity(Activity.class);
        // Each layout's root must have the shared title bar as its first child. The layout's entry
        // name is the failure message, so a failing layout is named.
        int[] layouts = {R.layout.activity_network_setting,
                R.layout.activity_wallet_bind_bankcard, R.layout.activity_wallet_bind_bankcard_verify,
                R.layout.activity_wallet_check_login, R.layout.activity_wallet_withdraw,
                R.layout.activity_wallet_withdraw_desc, R.layout.activity_wallet_withdraw_detail,
                R.layout.wallet_bind_layout, R.layout.wallet_checkphone_layout,
                R.layout.wallet_set_password_layout, R.layout.wallet_withdraw_flow_layout};
        for (int layout : layouts) {
            ViewGroup root = (ViewGroup) LayoutInflater.from(screen).inflate(layout, null);
            assertEquals(screen.getResources().getResourceEntryName(layout),
                    R.id.sdk_titlebar, root.getChildAt(0).getId());
        }
        // A wallet screen made of an activity and its fragment shows one bar, the activity's, with its title.
        CheckLoginPasswordActivity.startMe(screen, CheckLoginPasswordActivity.PAGE_SOURCE_SET_PWD);
        // startMe only queues the intent on the bare Activity; the intent is taken back from the
        // shadow and opened as the real screen.
        assertOneTitleBarOnTop(screens.open(CheckLoginPasswordActivity.class, shadowOf(screen).getNextStartedActivity()), "验证登录密码");
        WalletWithdrawActivity.startMe(screen);
        assertOneTitleBarOnTop(screens.open(WalletWithdrawActivity.class, shadowOf(screen).getNextStartedActivity()), "提现");
    }

    @Test
    public void thePopUpsButtonsShowTheirWords() {
        Activity screen = Robolectric.setupActivity(Activity.class);
        // Each triple is a layout, a view inside it, and a string that the view's parent must
        // contain exactly once.
        int[][] buttons = {{R.layout.win_layout, R.id.win_btn, R.string.goto_look},
                {R.layout.win_layout, R.id.win_cancel, R.string.dialog_close},
                {R.layout.activity_ad_dialog, R.id.image_cancel, R.string.dialog_close}};
        for (int[] button : buttons) {
            View root = LayoutInflater.from(screen).inflate(button[0], null);
            // Measured at 720 wide with height up to 1280 and never laid out, so only measured
            // sizes are read.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
            View image = root.findViewById(button[1]);
            assertTrue(image.getMeasuredHeight() > 0);
            ArrayList<View> words = new ArrayList<>();
            ((View) image.getParent()).findViewsWithText(words, screen.getString(button[2]), View.FIND_VIEWS_WITH_TEXT);
            // Exactly one view with that text, so the words are neither missing nor doubled.
            assertEquals(1, words.size());
        }
    }

    @Test
    public void theLimitedSaleShowsItsRowsButtonOneLineTimersItsRoundAndRule() {
        Activity screen = Robolectric.setupActivity(Activity.class);
        View row = LayoutInflater.from(screen).inflate(R.layout.adapter_agio_active, null);
        draw(row);
        // The row's inner layout takes the whole row height.
        assertEquals(row.getMeasuredHeight(), row.findViewById(R.id.layout).getMeasuredHeight());
        View addCart = row.findViewById(R.id.image_add_cart);
        ArrayList<View> words = new ArrayList<>();
        ((View) addCart.getParent()).findViewsWithText(words, "加入购物车", View.FIND_VIEWS_WITH_TEXT);
        // 48 pixels is the least height for the add-to-cart control, and the words found beside it
        // must have height too.
        assertTrue(addCart.getMeasuredHeight() >= 48 && words.get(0).getMeasuredHeight() > 0);
        View timer = LayoutInflater.from(screen).inflate(R.layout.layout_agio_panned_timer, null);
        draw(timer);
        // The sale name and the seconds field share a top, so the timer sits on one line.
        assertEquals(timer.findViewById(R.id.active_name).getTop(), timer.findViewById(R.id.second_s).getTop());
        // findViewsWithText adds to the list without clearing it, so the expected total of 2
        // counts the views already found for the add-to-cart words.
        timer.findViewsWithText(words, ":", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(2, words.size());
        // The format string wraps its argument; with 8折结束 it reads 距8折结束还有.
        assertEquals("距8折结束还有", screen.getString(R.string.agio_active_panned_title, "8折结束"));
        View header = LayoutInflater.from(screen).inflate(R.layout.layout_agio_listview_header, null);
        draw(header);
        // The contrast ratio between the color_fc text color and the title's solid background must
        // exceed 4.5, the usual minimum for normal-size text.
        assertTrue(ColorUtils.calculateContrast(screen.getResources().getColor(R.color.color_fc),
                ((ColorDrawable) header.findViewById(R.id.agio_title).getBackground()).getColor()) > 4.5);
        // The list still holds the earlier matches, so the total of 3 includes them along with the
        // rule words.
        header.findViewById(R.id.rule).findViewsWithText(words, "规则", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(header.findViewById(R.id.rule).getMeasuredHeight() >= 48 && words.size() == 3);
    }

    @Test
    public void theSalesSizePopUpHasRowsOfThreeAndItsCloseAndPicture() {
        View popup = LayoutInflater.from(Robolectric.setupActivity(Activity.class)).inflate(R.layout.agio_addtocart_popupwindow, null);
        draw(popup);
        // The size grid lays its cells out three to a row.
        assertEquals(3, ((GridView) popup.findViewById(R.id.gv_good_detail_size)).getNumColumns());
        View close = popup.findViewById(R.id.image_agio_addtocart_cancel);
        ArrayList<View> words = new ArrayList<>();
        ((View) close.getParent()).findViewsWithText(words, "关闭", View.FIND_VIEWS_WITH_TEXT);
        // The close control must be at least 48 pixels tall, and its parent must hold one view
        // with the close words.
        assertTrue(close.getMeasuredHeight() >= 48 && words.size() == 1);
        assertTrue(popup.findViewById(R.id.image_agio_addtocart).getMeasuredHeight() > 0);
    }

    @Test
    public void thePopUpsAndTheGuidesHaveNoTitleBar() {
        Activity screen = Robolectric.setupActivity(Activity.class);
        for (int layout : new int[]{R.layout.win_layout, R.layout.activity_ad_dialog, R.layout.activity_bonus_customer_guide,
                R.layout.activity_agio_rule}) {
            View root = LayoutInflater.from(screen).inflate(layout, null);
            // findViewById searches the whole tree, so the title bar must be absent at any depth,
            // not only at the top.
            assertTrue(screen.getResources().getResourceEntryName(layout), root.findViewById(R.id.sdk_titlebar) == null);
        }
    }

    @Test
    public void theBonusGuideFillsTheScreenAndATapClosesIt() {
        BonusCustomerGuideActivity guide = screens.open(BonusCustomerGuideActivity.class);
        fillScreen(guide);
        View main = guide.findViewById(R.id.bonus_customer_guide_main);
        // The guide's height equals the content frame's, so it fills the window below the decor.
        assertEquals(guide.findViewById(android.R.id.content).getHeight(), main.getHeight());
        main.performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void theSaleRulesPicturesFillThePageAndATapTurnsIt() {
        AgioRuleActivity rules = screens.open(AgioRuleActivity.class);
        fillScreen(rules);
        ViewPager pager = (ViewPager) rules.findViewById(R.id.viewpager);
        // Child 0 is the first page the pager built during layout.
        View picture = pager.getChildAt(0).findViewById(R.id.image);
        assertEquals(rules.findViewById(android.R.id.content).getHeight(), picture.getHeight());
        picture.performClick();
        // A tap on the first picture moves the pager on to page 1.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void theRedPacketsFieldAsksForItsCodeAndOffersClear() {
        ActivateBonusActivity form = screens.open(ActivateBonusActivity.class);
        EditText code = (EditText) form.findViewById(R.id.code_edittext);
        assertEquals("请输入口令红包", code.getHint().toString());
        code.setText("HB2026");
        draw(form.getWindow().getDecorView());
        ImageButton clear = (ImageButton) form.findViewById(R.id.clear);
        // Once text is typed, the clear button shows, has height and has an icon.
        assertTrue(clear.isShown() && clear.getHeight() > 0 && clear.getDrawable() != null);
        clear.performClick();
        assertEquals("", code.getText().toString());
    }

    @Test
    public void theReturnInstructionsShowOneTitledBarThenTheRules() {
        Activity screen = Robolectric.setupActivity(Activity.class);
        ViewGroup root = (ViewGroup) LayoutInflater.from(screen).inflate(R.layout.activity_return_instruction, null);
        ArrayList<View> titles = new ArrayList<>();
        // Only the first child, the bar, is searched for the title, and it must hold the title
        // once.
        root.getChildAt(0).findViewsWithText(titles, "退货说明", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, titles.size());
        // Four children, with the fourth holding the third rule text.
        assertEquals(4, root.getChildCount());
        assertEquals(screen.getString(R.string.return_rule3), ((TextView) root.getChildAt(3)).getText().toString());
    }

    @Test
    public void theSaleListsHaveTheirHeaderAtTheTop() {
        Activity screen = Robolectric.setupActivity(Activity.class);
        for (int layout : new int[]{R.layout.activity_enterprise_list, R.layout.activity_gift_list, R.layout.activity_agio_active}) {
            // Only the layout's first child is searched, so the back button and header title must
            // sit in the top element.
            View top = ((ViewGroup) LayoutInflater.from(screen).inflate(layout, null)).getChildAt(0);
            String name = screen.getResources().getResourceEntryName(layout);
            assertTrue(name, top.findViewById(R.id.btn_head_back) != null && top.findViewById(R.id.tv_header_title) != null);
        }
    }

    /**
     * Walks the decor view tree breadth first and collects every view with the shared title bar
     * id.
     */
    private static void assertOneTitleBarOnTop(Activity activity, String title) {
        idle();
        List<View> bars = new ArrayList<>();
        List<View> views = new ArrayList<>();
        views.add(activity.getWindow().getDecorView());
        while (!views.isEmpty()) {
            View view = views.remove(0);
            if (view.getId() == R.id.sdk_titlebar) {
                bars.add(view);
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                views.add(((ViewGroup) view).getChildAt(i));
            }
        }
        // Exactly one bar in the whole window, so the fragment adds none of its own.
        assertEquals(activity.getClass().getSimpleName(), 1, bars.size());
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The bar must be the first child of the content frame's first child, which is the top of
        // the activity's own layout.
        assertSame(bars.get(0), ((ViewGroup) content.getChildAt(0)).getChildAt(0));
        ArrayList<View> titles = new ArrayList<>();
        bars.get(0).findViewsWithText(titles, title, View.FIND_VIEWS_WITH_TEXT);
        // titles.get(0) is the first view whose text contains the title; its whole text must equal
        // it.
        assertEquals(title, ((TextView) titles.get(0)).getText().toString());
        assertTrue(titles.get(0).isShown());
    }

    @Test
    public void aReturnWayThatCannotBeChosenIsGreyed() {
        View goods = LayoutInflater.from(Robolectric.setupActivity(Activity.class)).inflate(R.layout.sdk_fragment_return_goodslist, null);
        TextView byPost = (TextView) goods.findViewById(R.id.return_goodslist_way1);
        TextView pickup = (TextView) goods.findViewById(R.id.return_goodslist_way2);
        // Disabling one of two ways that share a text color must change its color, and enabling it
        // again must restore the shared color, so the color follows the enabled state.
        pickup.setEnabled(false);
        assertTrue(byPost.getCurrentTextColor() != pickup.getCurrentTextColor());
        pickup.setEnabled(true);
        assertEquals(byPost.getCurrentTextColor(), pickup.getCurrentTextColor());
    }
}
