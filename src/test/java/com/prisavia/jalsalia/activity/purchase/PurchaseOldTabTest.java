package com.prisavia.jalsalia.activity.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.AccountActivity;
import com.prisavia.jalsalia.activity.LoginActivity;
import com.prisavia.jalsalia.activity.MyMainActivity;
import com.prisavia.jalsalia.activity.PurchaseServer;
import com.prisavia.jalsalia.model.CategoryResult;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.ralvevo.jalsalia.manage.model.purchase.PurchaseResult;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/**
 * The purchase program's old group-purchase tab (团购主界面): the main screen that the area list
 * opens (MyMainActivity) shows NewPuchaseMainActivity in its flipper; the home page lists the
 * products (vipshan.goods.selling.get) under the advert banner (zone 72), and a product opens its
 * detail in the same tab; the category and sort popups ask for the list again from page 1; the
 * footer shows the tomorrow page with its brands (vipshan.product.soon.get), the signed-in user's
 * bag, which goes to payment, and the account page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchaseOldTabTest {

    private static final String PRODUCTS = "service=vipshan.goods.selling.get";

    @BeforeClass
    public static void startServer() throws Exception {
        PurchaseServer.start();
    }

    /**
     * The tab's screens run through LocalActivityManager. On SDK 35 it asks whether the intent is
     * an SDK-sandbox activity, which Robolectric's package manager can't answer; that check is off,
     * as on a device without the sandbox.
     */
    @Before
    public void answer() {
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
        PurchaseServer.reset("{}");
        PurchaseServer.answer(PRODUCTS, "[" + product("21") + "," + product("22") + "]");
        PurchaseServer.answer("service=platform.adver.get&zone_id=72", "[{\"bannerid\":7,\"zone_id\":72,\"gomethod\":2,"
                + "\"filename\":\"http://localhost/a.jpg\"},{\"bannerid\":8,\"zone_id\":72,\"gomethod\":2,"
                + "\"filename\":\"http://localhost/b.jpg\"}]");
    }

    private static String product(String id) {
        return "{\"product_id\":\"" + id + "\",\"product_name\":\"p" + id + "\",\"title_small\":\"t" + id + "[免邮]\","
                + "\"market_price\":\"100\",\"jalsalia_price\":\"50\",\"agio\":\"5\",\"brand_id\":\"B7\","
                + "\"sell_time_from\":\"1\",\"sell_time_to\":\"4102444800\",\"sell_num\":\"3\",\"sale_out\":\"0\","
                + "\"small_image\":\"http://localhost/" + id + ".jpg\",\"single_cover_image\":\"http://localhost/" + id + ".jpg\"}";
    }

    private static int rows(AdapterView<?> list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** Opens the main screen as the area list does; the group-purchase tab is its shown child. */
    private static ActivityGroup openMain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return (ActivityGroup) Robolectric.buildActivity(MyMainActivity.class, intent).setup().get();
    }

    /** Taps a footer tab and lets the pages scroll to it: the content moves as it is drawn. */
    private static void showPage(Activity main, Activity tab, int page) {
        ((ViewGroup) tab.findViewById(R.id.foot_layout)).getChildAt(page).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View decor = main.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PopupWindow popup(View opener) throws InterruptedException {
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        opener.performClick();
        PurchaseServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(shown != before && shown.isShowing());
        return shown;
    }

    /**
     * The group tells a screen it shows (onDisplay) when the flipper's out animation ends; under
     * Robolectric the flipper switches its children without animations, so this plays it to its end.
     */
    private static void endPush(Activity main) {
        Animation out = ((ViewFlipper) main.findViewById(R.id.flipper_tuan)).getOutAnimation();
        out.setStartTime(0);
        out.getTransformation(out.getDuration(), new Transformation());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabListsTheProductsUnderTheBannerAndAProductOpensItsDetail() throws Exception {
        ActivityGroup main = openMain();
        Activity tab = main.getLocalActivityManager().getCurrentActivity();
        assertTrue(String.valueOf(tab), tab instanceof NewPuchaseMainActivity);
        assertEquals(View.VISIBLE, main.findViewById(R.id.flipper_tuan).getVisibility());

        AdapterView<?> grid = (AdapterView<?>) tab.findViewById(R.id.gridview);
        PurchaseServer.await(() -> rows(grid) == 2);
        assertEquals(2, rows(grid));
        String asked = PurchaseServer.request(PRODUCTS);
        assertTrue(asked, asked.contains("page=1") && asked.contains("page_size=50"));
        ViewPager banner = (ViewPager) tab.findViewById(R.id.adViewPager);
        PurchaseServer.await(() -> banner.getAdapter() != null);
        assertEquals(2, banner.getAdapter().getCount());
        assertTrue(banner.isShown());

        grid.performItemClick(null, 1, grid.getAdapter().getItemId(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity detail = main.getLocalActivityManager().getCurrentActivity();
        assertTrue(String.valueOf(detail), detail instanceof NewPurchaseDetailActivity);
        assertEquals("22", ((PurchaseResult) detail.getIntent().getSerializableExtra("purchase")).product_id);
    }

    /** The menu's home, chosen on the tab's own home page, leaves the tab working: a product still opens its detail. */
    @Test
    public void homeChosenOnTheHomePageStillLetsAProductOpenItsDetail() throws Exception {
        MyMainActivity main = (MyMainActivity) openMain();
        Activity tab = main.getLocalActivityManager().getCurrentActivity();
        AdapterView<?> grid = (AdapterView<?>) tab.findViewById(R.id.gridview);
        PurchaseServer.await(() -> rows(grid) == 2);
        main.menuOnItemClick(1);
        grid.performItemClick(null, 1, grid.getAdapter().getItemId(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity detail = main.getLocalActivityManager().getCurrentActivity();
        assertTrue(String.valueOf(detail), detail instanceof NewPurchaseDetailActivity);
    }

    /**
     * The category popup puts "全部" first with the sum of the counts; a category asks for its
     * products from page 1 and shows its name and count; a sort (price: ascending) asks again from
     * page 1 within that category and replaces the list.
     */
    @Test
    public void categoryAndSortAskForTheListAgainFromPageOne() throws Exception {
        PurchaseServer.answer("service=vipshan.product.category.get",
                "[{\"cat_id\":\"5\",\"cat_name\":\"鞋\"},{\"cat_id\":\"6\",\"cat_name\":\"包\"}]");
        PurchaseServer.answer("service=vipshan.product.selling.getcatcount",
                "[{\"cat_id\":\"5\",\"count\":\"4\"},{\"cat_id\":\"6\",\"count\":\"3\"}]");
        PurchaseServer.answer(PRODUCTS + "&catId=6", "[" + product("61") + "]");
        PurchaseServer.answer(PRODUCTS + "&orderType=VIP_PRICE", "[" + product("62") + "," + product("63") + "]");
        ActivityGroup main = openMain();
        Activity tab = main.getLocalActivityManager().getCurrentActivity();
        AdapterView<?> grid = (AdapterView<?>) tab.findViewById(R.id.gridview);
        PurchaseServer.await(() -> rows(grid) == 2);

        AdapterView<?> categories = (AdapterView<?>) popup(tab.findViewById(R.id.rl_category_group))
                .getContentView().findViewById(R.id.lst_categroy);
        assertEquals(3, rows(categories));
        CategoryResult all = (CategoryResult) categories.getAdapter().getItem(0);
        assertEquals("全部", all.getCat_name());
        assertEquals("7", all.getCount());
        int bags = ((CategoryResult) categories.getAdapter().getItem(1)).getCat_id().equals("6") ? 1 : 2;
        categories.performItemClick(null, bags, bags);
        PurchaseServer.await(() -> rows(grid) == 1);
        assertNotNull(PurchaseServer.request(PRODUCTS + "&catId=6&page=1"));
        assertEquals("包", ((TextView) tab.findViewById(R.id.tv_category)).getText().toString());
        assertEquals("(3)", ((TextView) tab.findViewById(R.id.tv_category_count)).getText().toString());

        AdapterView<?> sorts = (AdapterView<?>) popup(tab.findViewById(R.id.rl_sort_group))
                .getContentView().findViewById(R.id.lv_sortlist);
        sorts.performItemClick(null, 2, 2);
        PurchaseServer.await(() -> rows(grid) == 2);
        assertNotNull(PurchaseServer.request(PRODUCTS + "&orderType=VIP_PRICE&sort=0&catId=6&page=1"));
        assertEquals("62", ((PurchaseResult) grid.getAdapter().getItem(0)).product_id);
    }

    /**
     * Signed in: the tomorrow page lists the coming brands; the bag page lists the bag with its
     * total (price times number) and pays it on the payment screen; the account page names the user.
     */
    @Test
    public void footerShowsTomorrowsBrandsTheBagThatGoesToPaymentAndTheAccount() throws Exception {
        PreferencesUtils.addConfigInfo(RuntimeEnvironment.getApplication(), "session_user_token", "TK9");
        PreferencesUtils.addConfigInfo(RuntimeEnvironment.getApplication(), "session_user_token_purchase", "TK9");
        PreferencesUtils.addConfigInfo(RuntimeEnvironment.getApplication(), "session_user_name", "u9");
        PurchaseServer.answer("service=vipshan.product.soon.get", "[{\"brand_id\":\"31\",\"product_name\":\"明日一\"},"
                + "{\"brand_id\":\"32\",\"product_name\":\"明日二\"},{\"brand_id\":\"33\",\"product_name\":\"明日三\"}]");
        PurchaseServer.answer("service=jalsalia.shop.cart.get", "[{\"product_id\":\"21\",\"product_name\":\"p21\","
                + "\"jalsalia_price\":\"59.5\",\"sku_name\":\"M\",\"num\":2,\"small_image\":\"http://localhost/21.jpg\"}]");
        ActivityGroup main = openMain();
        Activity tab = main.getLocalActivityManager().getCurrentActivity();
        AdapterView<?> brands = (AdapterView<?>) tab.findViewById(R.id.listView);
        assertEquals(0, PurchaseServer.count("service=vipshan.product.soon.get"));
        showPage(main, tab, 1);
        PurchaseServer.await(() -> rows(brands) == 3);
        assertEquals(3, rows(brands));

        showPage(main, tab, 2);
        TextView total = (TextView) tab.findViewById(R.id.txt_total);
        PurchaseServer.await(() -> total.getText().length() > 0);
        assertEquals("￥119.0", total.getText().toString());
        assertTrue(PurchaseServer.request("service=jalsalia.shop.cart.get").contains("user_token=TK9"));
        tab.findViewById(R.id.pay_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity pay = main.getLocalActivityManager().getCurrentActivity();
        assertTrue(String.valueOf(pay), pay instanceof PurchasePaymentActivity);
        assertEquals(119.0, pay.getIntent().getDoubleExtra("cartPrice", 0), 0.001);
        assertEquals(1, ((List<?>) pay.getIntent().getSerializableExtra("BagList")).size());

        showPage(main, tab, 3);
        assertEquals("账户:u9", ((TextView) tab.findViewById(R.id.account)).getText().toString());
    }

    /**
     * Removing a row of the bag takes its price times number off the total, in yuan and cents; with
     * the last row gone the empty bag shows.
     */
    @Test
    public void removingTheBagsRowsLowersItsTotalToTheEmptyBag() throws Exception {
        PreferencesUtils.addConfigInfo(RuntimeEnvironment.getApplication(), "session_user_token", "TK9");
        PreferencesUtils.addConfigInfo(RuntimeEnvironment.getApplication(), "session_user_token_purchase", "TK9");
        PurchaseServer.answer("service=jalsalia.shop.cart.get", "[{\"cart_id\":\"1\",\"product_id\":\"21\","
                + "\"jalsalia_price\":\"19.9\",\"num\":3},{\"cart_id\":\"2\",\"product_id\":\"22\","
                + "\"jalsalia_price\":\"9.9\",\"num\":1}]");
        PurchaseServer.answer("service=jalsalia.shop.cart.delete", "[]");
        ActivityGroup main = openMain();
        Activity tab = main.getLocalActivityManager().getCurrentActivity();
        showPage(main, tab, 2);
        TextView total = (TextView) tab.findViewById(R.id.txt_total);
        PurchaseServer.await(() -> total.getText().length() > 0);
        assertEquals("￥69.6", total.getText().toString());

        AdapterView<?> bag = (AdapterView<?>) tab.findViewById(R.id.lst_cart);
        bag.getAdapter().getView(0, null, bag).findViewById(R.id.img_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        PurchaseServer.await(() -> rows(bag) == 1);
        assertEquals("￥9.9", total.getText().toString());
        bag.getAdapter().getView(0, null, bag).findViewById(R.id.img_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        PurchaseServer.await(() -> rows(bag) == 0);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.not_bag_layout).getVisibility());
    }

    /**
     * The account action: signed out, it opens the login screen for result 12 (which brings the
     * user back to it); signed in, the tab shows the account screen with the user's name and the
     * points that the server gives. home.xml holds no account button, so the tap goes to the main
     * screen's click handler as the button's would.
     */
    @Test
    public void accountButtonAsksForLoginElseShowsTheAccountWithItsPoints() throws Exception {
        MyMainActivity main = (MyMainActivity) openMain();
        View button = new View(main);
        button.setId(R.id.btn_account);
        main.onClick(button);
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(12, login.requestCode);

        PreferencesUtils.addConfigInfo(RuntimeEnvironment.getApplication(), "session_user_token", "TK9");
        PreferencesUtils.addConfigInfo(RuntimeEnvironment.getApplication(), "session_user_token_purchase", "TK9");
        PreferencesUtils.addConfigInfo(RuntimeEnvironment.getApplication(), "session_user_name", "u9");
        PurchaseServer.answer("service=jalsalia.user.baseinfo.get", "{\"valid_mark\":88}");
        main.onClick(button);
        endPush(main);
        Activity account = main.getLocalActivityManager().getCurrentActivity();
        assertTrue(String.valueOf(account), account instanceof AccountActivity);
        assertEquals("u9", ((TextView) account.findViewById(R.id.account)).getText().toString());
        TextView point = (TextView) account.findViewById(R.id.point);
        PurchaseServer.await(() -> point.getText().length() > 0);
        assertEquals("88", point.getText().toString());
        assertTrue(PurchaseServer.request("service=jalsalia.user.baseinfo.get").contains("user_token=TK9"));
    }

    /** A category popup's row reused for another category shows that category's colours, not the chosen one's. */
    @Test
    public void aCategoryRowReusedForAnotherCategoryLosesTheChosenHighlight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<CategoryResult> categories = new java.util.ArrayList<CategoryResult>();
        for (String name : new String[] {"全部", "鞋"}) {
            CategoryResult category = new CategoryResult();
            category.setCat_name(name);
            categories.add(category);
        }
        com.ralvevo.jalsalia.view.adapter.NewCategoryAdapter adapter =
                new com.ralvevo.jalsalia.view.adapter.NewCategoryAdapter(activity, categories, "全部");
        View row = adapter.getView(0, null, null);
        assertEquals(row, adapter.getView(1, row, null));
        assertEquals("鞋", ((TextView) row.findViewById(R.id.txt_category_name)).getText().toString());
        View plain = adapter.getView(1, null, null);
        assertEquals(background(plain), background(row));
    }

    private static int background(View row) {
        return ((android.graphics.drawable.GradientDrawable) row.findViewById(R.id.ll_cate_group).getBackground())
                .getColor().getDefaultColor();
    }
}
