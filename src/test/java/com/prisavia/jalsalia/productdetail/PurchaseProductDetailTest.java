/*
 * Tests the purchase program's product detail screen with Robolectric against PurchaseServer,
 * started once for the class. Most tests open the detail by handing a fixed parsed answer straight
 * to onProcessData, then check the pages, the share panel's product data and the screens that
 * ProductDetailFlow and the buttons start. One test lets the screen fetch its detail and post to
 * /cart/add through the server, and checks the request and how the answer is shown. The others
 * build the service panel, the size panel and the share panel on their own hosts.
 */
package com.prisavia.jalsalia.productdetail;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.PurchaseServer;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.api.model.product.ProductDetailResult;
import com.prisavia.jalsalia.newactivity.LoginAndRegisterActivity;
import com.prisavia.jalsalia.newactivity.ShareAgentActivity;
import com.prisavia.jalsalia.purchasenew.PurGoodsSizeTable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The purchase program's product detail (productdetail.ProductDetailActivity, opened by the purchase
 * lists through startMe): a loaded detail builds its pages, and its buttons go through
 * ProductDetailFlow to the program's share, size table, long image and login screens; a size chosen
 * and added goes to the cart (/cart/add) and the detail takes in the answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchaseProductDetailTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once before any test; the tests that need fixed answers reset it and set them.
        PurchaseServer.start();
    }

    /**
     * Product 12 with one detail image and no colours or sizes; its sell_time_from of "1" is what
     * the share test expects as 1000.
     */
    private static final String DETAIL = "{\"product_id\":\"12\",\"brand_id\":\"3\",\"title\":\"T\","
            + "\"jalsalia_price\":\"10\",\"market_price\":\"20\",\"agio\":\"5\",\"sell_time_from\":\"1\","
            + "\"sell_time_to\":\"9999999999\",\"small_image\":\"http://localhost/a.jpg\","
            + "\"detail_images\":[\"http://localhost/l.jpg\"],\"sale_props\":[]}";

    /**
     * Opens the detail without a fetch: the parsed DETAIL goes straight into onProcessData with 0
     * as its first argument, and idling the main looper runs what that posted, so the fragments
     * are attached before the test looks.
     */
    private ProductDetailActivity open() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        i.putExtra("productId", "12");
        ProductDetailActivity a = Robolectric.buildActivity(ProductDetailActivity.class, i).setup().get();
        a.onProcessData(0, new Gson().fromJson(DETAIL, ProductDetailResult.class));
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void loadedDetailShowsItsPagesAndShares() throws Exception {
        ProductDetailActivity a = open();
        assertTrue(a.mContentFragment.isAdded());
        // The first detail image makes the long-image page the second page.
        assertNotNull(a.mLongImageFragment);
        a.onClickToShare();
        // The share panel is started with a Parcelable sharer under "SHARER" carrying the
        // product's name and sale start.
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareAgentActivity.class.getName(), share.getComponent().getClassName());
        ShareAgentActivity.ProductSharer sharer = share.getParcelableExtra("SHARER");
        assertEquals("T", sharer.productName);
        // The seconds value "1" from sell_time_from arrives as 1 × 1000 = 1000.
        assertEquals(1000L, sharer.sellTime);
    }

    @Test
    public void cartWithoutLoginAsksForLoginThenImagesAndSizeTableOpen() throws Exception {
        ProductDetailActivity a = open();
        // No token is stored in this test, so the cart action starts the login for a result with
        // request code 102 instead of adding.
        a.onClickGoCatAction();
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginAndRegisterActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(102, login.requestCode);

        // A new ProductDetailFlow with the screen as context; size table id 5 must travel as the
        // long extra, and the default of -1 would show a missing one.
        new ProductDetailFlow().toSizeTable(a, 5L);
        Intent size = shadowOf(a).getNextStartedActivity();
        assertEquals(PurGoodsSizeTable.class.getName(), size.getComponent().getClassName());
        assertEquals(5L, size.getLongExtra(PurGoodsSizeTable.GOODS_SIZETABLE_ID, -1));

        new ProductDetailFlow().toLongImage(a, "http://localhost/l.jpg");
        Intent longImage = shadowOf(a).getNextStartedActivity();
        // Building the long image screen from the started intent checks that the intent carries
        // what the screen needs to set up its image.
        assertNotNull(Robolectric.buildActivity(LongImageActivity.class, longImage).setup().get().mLongImage);
    }

    @Test
    public void aChosenSizeAddedGoesToTheCartAndTheDetailTakesTheAnswer() throws Exception {
        // Drops earlier answers and requests, so the cart request read later is this test's own.
        PurchaseServer.reset();
        // With this token stored the add goes to the cart rather than to the login, and the token
        // must appear in the request.
        PreferencesUtils.addConfigInfo(RuntimeEnvironment.getApplication(), "session_user_token", "TK8");
        // The same product, now with one colour whose sizes are M (id 501) and L (id 502), both
        // with stock 5.
        PurchaseServer.answer("/product/detail/v1", "{\"code\":1,\"msg\":\"\",\"data\":" + DETAIL.replace("\"sale_props\":[]",
                "\"sale_props\":[{\"sn\":\"S1\",\"color\":\"红\",\"preview_image\":[\"http://localhost/p.jpg\"],\"size_stocks\":[{\"id\":\"501\",\"size\":\"M\",\"stock\":\"5\"},"
                + "{\"id\":\"502\",\"size\":\"L\",\"stock\":\"5\"}]}]") + "}");
        PurchaseServer.answer("/cart/add", "{\"code\":1,\"msg\":\"\",\"data\":{\"cartInfo\":{\"sku_count\":3,\"expire_time\":\"1200\"}}}");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("productId", "12");
        ProductDetailActivity a = Robolectric.buildActivity(ProductDetailActivity.class, i).setup().get();
        // The size buttons exist only after the fetch answers; the one tagged 1 is the second
        // size, L, so the add must name size 502.
        assertTrue(PurchaseServer.await(() -> a.findViewById(R.id.detail_size_panel) != null
                && ((android.view.ViewGroup) a.findViewById(R.id.detail_size_panel)).findViewWithTag(1) != null));
        // the colour's picture fills its page
        android.view.View pager = a.findViewById(R.id.layout_image_viewpager);
        // Polls until the page and its image are both laid out, with the image exactly as tall as
        // the page.
        assertTrue(PurchaseServer.await(() -> pager.findViewById(R.id.img) != null && pager.getHeight() > 0
                && pager.findViewById(R.id.img).getHeight() == pager.getHeight()));
        ((android.view.ViewGroup) a.findViewById(R.id.detail_size_panel)).findViewWithTag(1).performClick();
        a.findViewById(R.id.bottom_bar_action).performClick();
        // The recorded /cart/add request as text, checked for the chosen size id and the stored
        // token.
        String add = PurchaseServer.request("/cart/add");
        assertTrue(add, add.contains("size_id=502") && add.contains("user_token=TK8"));
        // The answer is handed back: the loading dialog goes, the cart counts the server's sizes and the
        // program's own toast tells of the one success, and of nothing else.
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The latest dialog, the loading one, must close once the answer is handled.
        assertTrue(PurchaseServer.await(() -> !loading.isShowing()));
        // The answer's sku_count of 3 becomes the application's bag count.
        assertEquals(3, com.prisavia.jalsalia.common.BaseApplication.JALSALIA_BAG_COUNT);
        java.util.List<android.widget.Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // Exactly one toast, read through the program's own text view, so the same answer gives no
        // second toast.
        assertEquals(1, toasts.size());
        assertEquals("加入购物车成功", ((android.widget.TextView) toasts.get(0).getView().findViewById(R.id.textView1)).getText().toString());
    }

    @Test
    public void theProgramsOwnServiceEntryReadsItsWordAndOpensTheServiceCentre() throws Exception {
        // A bare Activity hosts the panel, so only the panel's own view and click are tested.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ServicePanelLayout panel = new ServicePanelLayout(host);
        // Built with false and two nulls; the entry's text and its click are then checked.
        panel.initServiceViews(false, null, null);
        android.widget.TextView entry = (android.widget.TextView) panel.findViewById(R.id.vip_online_service);
        assertEquals("在线客服", entry.getText().toString());
        entry.performClick();
        assertEquals(com.prisavia.jalsalia.newactivity.CustomServiceActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aProductWithoutSizeTableHidesTheSizeTableEntry() throws Exception {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.jalsalia.sdk.middleware.model.club.NewProductResult product = new com.jalsalia.sdk.middleware.model.club.NewProductResult();
        // A size table id of 0 is the no-table case.
        product.setSizeTableId(0L);
        // the detail's status before its sizes are read: no sizes, no marks
        com.prisavia.jalsalia.view.interfaces.IDetailDataStatus status = (com.prisavia.jalsalia.view.interfaces.IDetailDataStatus)
                java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {com.prisavia.jalsalia.view.interfaces.IDetailDataStatus.class},
                        (proxy, method, args) -> method.getReturnType() == boolean.class ? (Object) false
                                : method.getReturnType() == int.class ? (Object) 0 : null);
        // The wrapper gets a null second argument and a bare FrameLayout as parent; the entry is
        // polled because the panel may hide it after construction.
        com.prisavia.jalsalia.view.detail.SkuPanel panel = new com.prisavia.jalsalia.view.detail.SkuPanel(host,
                new com.prisavia.jalsalia.view.detail.ProductResultWrapper(product, null), new android.widget.FrameLayout(host), status);
        android.view.View entry = panel.getView().findViewById(R.id.pro_del_sku);
        assertTrue(PurchaseServer.await(() -> entry.getVisibility() == android.view.View.GONE));
    }

    /** A share panel closed while its share info is still being built keeps none of it for the next panel. */
    @Test
    public void aSharePanelClosedBeforeItsInfoIsBuiltKeepsNoneOfIt() throws Exception {
        ShareAgentActivity.ProductSharer sharer = new ShareAgentActivity.ProductSharer();
        sharer.productID = "12";
        sharer.productName = "T";
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShareAgentActivity.class).putExtra("SHARER", sharer);
        // the share tasks are held here: the first one runs only once its panel is closed
        java.util.List<Runnable> tasks = new java.util.ArrayList<Runnable>();
        // Tasks are queued here rather than run, so each runs only when the test runs it.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        org.robolectric.android.controller.ActivityController<ShareAgentActivity> panel =
                Robolectric.buildActivity(ShareAgentActivity.class, i).setup();
        // The panel finishes and is destroyed while its first task is still held.
        panel.get().finish();
        panel.pause().stop().destroy();
        // The first held task runs only now, after its panel is gone, and idling delivers whatever
        // it posts.
        tasks.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        // the next panel of the same product builds its info anew (held back again) instead of taking
        // a left-over one, which, with no share app here, would close it at once
        ShareAgentActivity again = Robolectric.buildActivity(ShareAgentActivity.class, i).setup().get();
        // Finishing at once would mean the new panel took the info left by the closed one.
        assertFalse(again.isFinishing());
    }
}
