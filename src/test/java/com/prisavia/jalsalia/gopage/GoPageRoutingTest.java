/*
 * Drives the main page through Robolectric with intents and taps, and checks which screens it
 * starts and with which extras. route feeds each intent to one activity that is kept for the whole
 * case. It builds the activity on the first call and passes later intents in as new intents, then
 * drains the started-activity queue into opening order and keeps the newest intent in lastExtras
 * for the extra checks. LocalServer is started once for the class; in the main-tab case it is
 * given the schedule and product answers that the page fetches. names turns classes into the lists
 * of class names that the assertions compare.
 */
package com.prisavia.jalsalia.gopage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalia.sdk.middleware.newmodel.ProductListGoPageEntity;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.CartHTMLActivity;
import com.prisavia.jalsalia.activity.OrderPrepayDetailActivity;
import com.prisavia.jalsalia.newactivity.MyCenterActivity;
import com.prisavia.jalsalia.newactivity.NewProductListActivity;
import com.prisavia.jalsalia.productdetail.ProductDetailActivity;
import com.ralvevo.jalsalia.LocalServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The main page's routing of the codes that other screens, notifications and pushes hand it: the
 * go-home codes open the personal centre (3), the cart (4) or an order (5, with its number); a push
 * opens a brand's sale (1), a product (2) or the home screen (others), and the five-minute cart push
 * the cart as well; the codes are read in a fixed order and the first one set wins. Its main tab lists
 * the products of the schedule on sale that the server names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class GoPageRoutingTest {

    /**
     * Runs once before any case of this class, because the main-tab case has the page fetch its
     * schedule and products from this server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    /**
     * Null until the first route call of a case; JUnit makes a fresh instance for each test
     * method, so every case starts with no page open.
     */
    private ActivityController<NewVipProductsActivity> main;

    /** Closes the main page, so that its window draws no frame while the next case sets up. */
    @After
    public void closeMain() {
        if (main != null) {
            // setup left the page resumed, so the remaining lifecycle steps run in order from
            // pause to destroy.
            main.pause().stop().destroy();
        }
    }

    /** Hands the intent to the main page (as a new intent once it is open) and gives the screens it opened. */
    private List<String> route(Intent intent) {
        // Cleared first, so a route that starts nothing leaves null here rather than the previous
        // call's intent.
        lastExtras = null;
        if (main == null) {
            // setup runs create, start and resume, so the page reads this first intent on its
            // opening path.
            main = Robolectric.buildActivity(NewVipProductsActivity.class, intent).setup();
        } else {
            // A later intent reaches the already open page through onNewIntent instead of building
            // a second activity.
            main.newIntent(intent);
        }
        // Runs the main-thread work the page posted, so that deferred routing has started its
        // screens before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> opened = new ArrayList<String>();
        // the most recent first: the list is turned into the order the screens were opened in
        for (Intent next; (next = shadowOf(main.get()).getNextStartedActivity()) != null; ) {
            // Intents without a component are skipped, so only explicit screen launches are
            // counted.
            if (next.getComponent() != null) {
                // Inserting at the front reverses the drain order; for the cart push the drain
                // gives the cart first, and the list comes out as [home, cart].
                opened.add(0, next.getComponent().getClassName());
                // Only the first intent drained is kept, and that is the most recently opened
                // screen.
                lastExtras = lastExtras == null ? next : lastExtras;
            }
        }
        return opened;
    }

    /**
     * The intent of the newest screen the last route started, or null when it started none.
     */
    private Intent lastExtras;

    /**
     * Class names in argument order; with no arguments it gives the empty list that a route
     * opening nothing should equal.
     */
    private static List<String> names(Class<?>... screens) {
        List<String> names = new ArrayList<String>();
        for (Class<?> screen : screens) {
            names.add(screen.getName());
        }
        return names;
    }

    @Test
    public void goHomeCodesOpenTheCentreTheCartAndTheOrder() {
        assertEquals(names(MyCenterActivity.class), route(new Intent().putExtra("Go_Home_by_MyCenter", 3)));
        assertEquals(names(CartHTMLActivity.class), route(new Intent().putExtra("Go_Home_by_Cart", 4)));
        // The order code also passes ORDER_SN, which the order screen must receive unchanged.
        assertEquals(names(OrderPrepayDetailActivity.class),
                route(new Intent().putExtra("Go_Home_by_Order", 5).putExtra("ORDER_SN", "SN42")));
        assertEquals("SN42", lastExtras.getStringExtra("ORDER_SN"));
        // The same code without ORDER_SN opens no screen at all.
        assertEquals("an order code without a number", names(), route(new Intent().putExtra("Go_Home_by_Order", 5)));
    }

    @Test
    public void pushCodesOpenTheBrandTheProductOrHome() {
        // The value is padded with spaces, yet the brand screen is expected to receive it as the
        // integer 96 under BRAND_ID.
        assertEquals(names(NewProductListActivity.class),
                route(new Intent().putExtra("from_push", true).putExtra("type", 1).putExtra("value", " 96 ")));
        assertEquals(96, lastExtras.getIntExtra(NewProductListActivity.BRAND_ID, 0));
        assertEquals(names(ProductDetailActivity.class),
                route(new Intent().putExtra("from_push", true).putExtra("type", 2).putExtra("value", "P7")));
        // The product screen receives the push value as productId, together with origin "10".
        assertEquals("P7", lastExtras.getStringExtra("productId"));
        assertEquals("10", lastExtras.getStringExtra("origin"));
        assertEquals("a topic push without its page goes home", names(NewVipProductsActivity.class),
                route(new Intent().putExtra("from_push", true).putExtra("type", 3).putExtra("value", "x")));
        // This push starts two screens in a row: first the home page, then the cart.
        assertEquals(names(NewVipProductsActivity.class, CartHTMLActivity.class),
                route(new Intent().putExtra("from_push", true).putExtra("type", 9).putExtra("value", "cart_5_min")));
    }

    @Test
    public void theBottomBarOpensTheCentreAndTheCartAndShowsTheCartsCount() {
        // An empty intent opens the page without any routing, so only the bottom bar's taps start
        // screens here.
        route(new Intent());
        NewVipProductsActivity activity = main.get();
        View centre = activity.findViewById(R.id.menu_person);
        // Requires the entry to be laid out with a height and shown, so the click below goes to a
        // view that is really on screen.
        assertTrue("个人中心 has a size", centre.getHeight() > 0 && centre.isShown());
        centre.performClick();
        assertEquals(MyCenterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.menu_cart).performClick();
        assertEquals(CartHTMLActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The cart count is a static on the application class, and after a timeTick the badge is
        // expected to show it.
        com.prisavia.jalsalia.common.BaseApplication.JALSALIA_BAG_COUNT = 2;
        activity.timeTick("90000");
        TextView count = (TextView) activity.findViewById(R.id.txt_count);
        assertTrue(count.isShown());
        assertEquals("2", count.getText().toString());
        // Put back to 0 so the count of 2 does not carry into other cases run in the same process.
        com.prisavia.jalsalia.common.BaseApplication.JALSALIA_BAG_COUNT = 0;
    }

    @Test
    public void theFirstCodeSetWins() {
        // Go_Home_view is read before the cart code, and as the winner it opens no screen, so the
        // cart code is never acted on.
        assertEquals(names(), route(new Intent().putExtra("Go_Home_view", 1).putExtra("Go_Home_by_Cart", 4)));
        // The centre code is read before the cart code, so only the centre opens.
        assertEquals(names(MyCenterActivity.class),
                route(new Intent().putExtra("Go_Home_by_MyCenter", 3).putExtra("Go_Home_by_Cart", 4)));
        // Go_Home_by_ZD wins over the order code and opens nothing, even though an order number is
        // present.
        assertEquals(names(), route(new Intent().putExtra("Go_Home_by_ZD", 2)
                .putExtra("Go_Home_by_Order", 5).putExtra("ORDER_SN", "SN1")));
    }

    /**
     * Depth-first search for the first ListView under view, returning null when there is none; the
     * loop condition stops at once for views that are not groups.
     */
    private static ListView list(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theMainTabListsTheProductsOfTheScheduleOnSale() throws Exception {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
        // the app reads the schedule's times as Beijing time
        format.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
        // The sale window runs from one hour before now to one hour after, so both brands are on
        // sale whenever the test runs.
        String sale = "\"mobile_show_from\":\"" + format.format(new java.util.Date(System.currentTimeMillis() - 3600000L))
                + "\",\"mobile_show_to\":\"" + format.format(new java.util.Date(System.currentTimeMillis() + 3600000L)) + "\"";
        // Both brands, 71 and 72, sit in a single round of the timeline.
        LocalServer.answer("/vips-mobile/rest/time_line", 200, "{\"code\":1,\"msg\":\"\",\"data\":{\"brandTimeLine\":"
                + "[{\"time\":\"10:00\",\"schedule\":[{\"virtual_brand_id\":\"71\"," + sale + "},{\"virtual_brand_id\":\"72\"," + sale + "}]}]}}");
        // One product per brand, listed in the order the page is expected to show them.
        LocalServer.answer("/vips-mobile/rest/product/list/v1", 200, "{\"code\":1,\"msg\":\"\",\"data\":["
                + "{\"product_id\":\"501\",\"product_name\":\"衬衫\",\"virtual_brand_id\":\"71\",\"jalsalia_price\":\"59\",\"sold_out\":\"0\"},"
                + "{\"product_id\":\"502\",\"product_name\":\"长裤\",\"virtual_brand_id\":\"72\",\"jalsalia_price\":\"89\",\"sold_out\":\"0\"}]}");
        main = Robolectric.buildActivity(NewVipProductsActivity.class).setup();
        NewVipProductsActivity page = main.get();
        List<String> names = new ArrayList<String>();
        // Polls until at least one product is listed; names is rebuilt on every try, and rows
        // whose data is not a product entity are left out.
        assertTrue(LocalServer.await(true, () -> {
            ListView products = list(page.getWindow().getDecorView());
            names.clear();
            for (int i = 0; products != null && products.getAdapter() != null && i < products.getAdapter().getCount(); i++) {
                Object item = ((GoPageItemData) products.getAdapter().getItem(i)).getData();
                if (item instanceof ProductListGoPageEntity) {
                    names.add(((ProductListGoPageEntity) item).getProduct_name());
                }
            }
            return !names.isEmpty();
        }));
        // Both names, in the server's order, show that the list merged the products of the two
        // brands.
        assertEquals(java.util.Arrays.asList("衬衫", "长裤"), names);
        // its first product cell is drawn in sight with the product's name
        shadowOf(Looper.getMainLooper()).idle();
        ListView products = list(page.getWindow().getDecorView());
        View cell = null;
        // Takes the first laid-out child that has a name view, skipping rows without one.
        for (int i = 0; cell == null && i < products.getChildCount(); i++) {
            cell = products.getChildAt(i).findViewById(R.id.txt_name) != null ? products.getChildAt(i) : null;
        }
        assertEquals("衬衫", ((TextView) cell.findViewById(R.id.txt_name)).getText().toString());
        // getGlobalVisibleRect returns true only when some part of the cell is visible on screen.
        assertTrue(cell.getGlobalVisibleRect(new Rect()));
        // the round's header: the state word stands beside the countdown, above the time tabs
        View state = page.findViewById(R.id.txt_uptodate);
        int[] stateAt = new int[2], secondsAt = new int[2], tabsAt = new int[2];
        state.getLocationOnScreen(stateAt);
        page.findViewById(R.id.txt_timerseconds).getLocationOnScreen(secondsAt);
        page.findViewById(R.id.tabs).getLocationOnScreen(tabsAt);
        // The state's x must exceed the seconds' x, and its top plus height must not pass the
        // tabs' top; for example, a state at y 100 with height 40 needs the tabs at y 140 or
        // lower.
        assertTrue(stateAt[0] > secondsAt[0] && stateAt[1] + state.getHeight() <= tabsAt[1]);
        // The first product request must carry both brand ids joined by a comma, URL-encoded as
        // %2C.
        assertTrue(LocalServer.requests("/vips-mobile/rest/product/list/v1").get(0).contains("virtualBrandId=71%2C72"));
    }
}
