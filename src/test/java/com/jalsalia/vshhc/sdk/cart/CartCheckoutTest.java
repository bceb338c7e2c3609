/*
 * Runs the cart and checkout screens on Robolectric against a fake API server that, from setUp, is
 * signed in and answers cart/get_products with one supplier, one brand and one line of goods. The
 * cart() helper enters the cart through CartCreator's flow from a bare activity, builds the
 * started cart screen from its intent and checks the goods were fetched. Tests then answer
 * calc_amount and cart/extendcarttime to steer settling either into the checkout or into the gift
 * dialog, check where promotion, history and extra rows appear, and measure the checkout's layout.
 * tearDown empties the cart and idles so the next test starts with none.
 */
package com.jalsalia.vshhc.sdk.cart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.FakeApiServer;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.sale.activity.GiftListActivity;
import com.jalsalia.vshhc.sale.activity.ProductRecycerViewActivity;
import com.jalsalia.vshhc.sdk.cart.activity.FlowerCartMainActivity;
import com.jalsalia.vshhc.sdk.cart.activity.FlowerCheckoutMainActivity;
import com.jalsalia.vshhc.sdk.cart.adapter.FlowerCartGoodsListAdapter;

import org.junit.After;
import org.junit.Before;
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
 * Cart and checkout: the program's cart settles by asking for the amounts, extends the hold of the
 * goods and opens the program's checkout, which loads the address and asks before it is left; a cart whose gift must be looked at first offers the
 * gift list instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowerApplication.class)
public class CartCheckoutTest {

    /**
     * A fresh instance per test method, so replies set in one test, such as a changed
     * cart/get_products, are not seen by the others.
     */
    private final FakeApiServer server = new FakeApiServer();

    @Before
    public void setUp() {
        server.installSignedIn();
        // The cart holds one line, u1 of product p1 with num 1, totalling 99 with 600 of remaining
        // time; a test that answers cart/get_products again sets its own goods.
        server.answer("cart/get_products", "{\"code\":200,\"msg\":\"ok\",\"data\":{"
                + "\"cartInfo\":{\"remainingTime\":\"600\",\"skuCount\":\"1\",\"amounts\":{\"payTotal\":\"99\",\"goodsTotal\":\"99\"}},"
                + "\"supplierList\":[{\"supplierId\":\"0\",\"supplierName\":\"VIP\","
                + "\"info\":{\"supplierId\":\"0\",\"amounts\":{\"goodsTotal\":\"99\",\"payTotal\":\"99\"}},"
                + "\"brandList\":[{\"sizeList\":[{\"id\":\"u1\",\"cartId\":\"c-u1\",\"num\":\"1\","
                + "\"productInfo\":{\"id\":\"p1\",\"brandName\":\"Brand\",\"image\":\"\"}}]}]}]}}");
    }

    @After
    public void tearDown() {
        // Clearing the cart and then idling lets any work the clear posts finish inside this test
        // instead of running into the next.
        Cart.clearCart();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private FlowerCartMainActivity cart() {
        // A plain activity stands as the caller so the started intent can be read from its shadow
        // rather than launched.
        Activity caller = Robolectric.setupActivity(Activity.class);
        CartCreator.getCartFlow().enterCart(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(FlowerCartMainActivity.class.getName(), intent.getComponent().getClassName());
        FlowerCartMainActivity cart = Robolectric.buildActivity(FlowerCartMainActivity.class, intent).setup().get();
        // Idling after setup lets the cart request and its reply run, so the rows exist before the
        // URL check and the callers' asserts.
        idle();
        assertTrue(server.lastUrlContaining("cart/get_products") != null);
        return cart;
    }

    private static int top(View view) {
        // getLocationOnScreen fills x then y, so index 1 is the view's top; the layout asserts
        // compare tops to tell whether views share a line.
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1];
    }

    /** The dialog's button with the given text. */
    private static View button(View view, String text) {
        // Depth-first search: a TextView whose text matches is returned at once, otherwise each
        // child is searched in order and the first hit wins; null when nothing matches, which
        // makes the caller's click throw.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void settlingExtendsTheHoldAndOpensTheProgramsCheckout() {
        // A 200 from calc_amount lets settling go on; the extend-time reply moves the remaining
        // time from 600 to 1200.
        server.answer("calc_amount", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"amount\":{\"goodsTotal\":\"99\",\"payTotal\":\"99\"}}}");
        server.answer("cart/extendcarttime", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"remainingTime\":\"1200\"}}");
        FlowerCartMainActivity cart = cart();
        cart.findViewById(R.id.cart_main_account_layout).performClick();
        idle();
        assertTrue(server.urls.toString(), server.lastUrlContaining("cart/extendcarttime") != null);
        Intent checkout = shadowOf(cart).getNextStartedActivity();
        // The checkout may be started from the application context rather than from the cart, so
        // the application's shadow is read when the cart shows none.
        if (checkout == null) {
            checkout = shadowOf(FlowerApplication.getFlowerApplication()).getNextStartedActivity();
        }
        assertEquals(FlowerCheckoutMainActivity.class.getName(), checkout.getComponent().getClassName());

        // The checkout shows the address and the amounts, and asks before it is left.
        server.answer("address/list", "{\"code\":200,\"msg\":\"ok\",\"data\":[{\"addressId\":\"201\",\"areaId\":\"101\","
                + "\"consignee\":\"Li\",\"mobile\":\"13800000000\",\"address\":\"Road 1\",\"isDefault\":true}]}");
        FlowerCheckoutMainActivity screen = Robolectric.buildActivity(FlowerCheckoutMainActivity.class, checkout).setup().get();
        idle();
        assertTrue(server.urls.toString(), server.lastUrlContaining("address/list") != null);
        // The address stands right under the title bar (zd's ad strip waits hidden), its name and mobile
        // on one line, its choice and 编辑 on another.
        View row = ((ViewGroup) screen.findViewById(R.id.consignee_list_lv)).getChildAt(0);
        // Equal tops of the scroll view and the first address row mean nothing visible stands
        // between them.
        assertEquals(top(screen.findViewById(R.id.checkout_main_sv)), top(row));
        assertEquals(top(row.findViewById(R.id.consignee_item_name_tv)), top(row.findViewById(R.id.consignee_item_mobile_tv)));
        assertEquals(top(row.findViewById(R.id.consignee_item_selstate_rb)), top(row.findViewById(R.id.consignee_item_edit_llt)));
        // The haitao checkout includes this layout and reads in the same order: its coupon entry stands
        // under the address, right above the amounts, in the scrolling parts; here it waits hidden.
        View haitao = screen.getLayoutInflater().inflate(R.layout.sdk_fragment_haitao_checkout_main, null);
        View amounts = haitao.findViewById(R.id.checkout_detail_container_rlt);
        ViewGroup parts = (ViewGroup) amounts.getParent();
        // The coupon entry's index must be exactly one below the amounts' in their shared parent,
        // and the consignee block's anywhere before, so the order reads address, coupon, amounts.
        assertEquals(parts.indexOfChild(amounts) - 1, parts.indexOfChild(haitao.findViewById(R.id.checkout_pms_container_rlt)));
        assertTrue(parts.indexOfChild(haitao.findViewById(R.id.checkout_consignee_container_rlt)) < parts.indexOfChild(amounts));
        assertEquals(View.GONE, screen.findViewById(R.id.checkout_pms_container_rlt).getVisibility());
        // Without the saving, which the haitao checkout hides, the pay button still stands at the bar's right end.
        ViewGroup bar = (ViewGroup) screen.findViewById(R.id.cart_main_info_rl);
        // Hiding the saving view, then measuring the bar at its own width in exact mode with free
        // height, lays it out again without it; the pay button's right edge must then equal the
        // bar's width.
        bar.findViewById(R.id.cart_main_info_price_save_views).setVisibility(View.GONE);
        bar.measure(View.MeasureSpec.makeMeasureSpec(bar.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        bar.layout(0, 0, bar.getMeasuredWidth(), bar.getMeasuredHeight());
        assertEquals(bar.getWidth(), bar.findViewById(R.id.cart_main_account_layout).getRight());
        // Back alone must not close the checkout; it opens a dialog, and only its let-it-go button
        // finishes the screen.
        screen.onBackPressed();
        assertTrue(!screen.isFinishing());
        Dialog ask = ShadowDialog.getLatestDialog();
        button(ask.getWindow().getDecorView(), screen.getString(R.string.label_let_it_go)).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCartWithAGiftToLookAtOffersTheGiftList() {
        // Code 100001 from calc_amount makes settling show the gift dialog instead; no extend-time
        // request is sent, and the dialog's go-look button opens the gift list.
        server.answer("calc_amount", "{\"code\":100001,\"msg\":\"gift\"}");
        FlowerCartMainActivity cart = cart();
        cart.findViewById(R.id.cart_main_account_layout).performClick();
        idle();
        Dialog gift = ShadowDialog.getLatestDialog();
        assertTrue(gift.isShowing());
        assertTrue(server.lastUrlContaining("cart/extendcarttime") == null);
        button(gift.getWindow().getDecorView(), cart.getString(R.string.goto_look)).performClick();
        assertEquals(GiftListActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBrandsPromotionNotYetReachedOffersItsGoodsByItsWord() {
        // Brand 7 has a promotion of activeType 2 whose isEnough is 0, so the cart shows a more
        // view reading 去凑单 that opens the product list when its parent is tapped.
        server.answer("cart/get_products", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"cartInfo\":{\"remainingTime\":\"600\",\"amounts\":{\"payTotal\":\"99\"}},"
                + "\"supplierList\":[{\"info\":{\"supplierId\":\"0\",\"amounts\":{\"payTotal\":\"99\"}},\"brandList\":[{\"brandId\":\"7\","
                + "\"favActive\":[{\"activeInfo\":{\"activeType\":\"2\",\"activeField\":\"3\",\"isEnough\":\"0\",\"brandId\":\"7\",\"displayTitle\":\"满299减30\"}}],"
                + "\"sizeList\":[{\"id\":\"u1\",\"brandId\":\"7\",\"productId\":\"p1\",\"num\":\"1\",\"productInfo\":{\"id\":\"p1\",\"image\":\"\"}}]}]}]}}");
        FlowerCartMainActivity cart = cart();
        View more = cart.findViewById(R.id.cart_active_pms_more);
        assertTrue(more.isShown());
        assertEquals("去凑单", ((TextView) more).getText().toString());
        ((View) more.getParent()).performClick();
        assertEquals(ProductRecycerViewActivity.class.getName(), shadowOf(FlowerApplication.getFlowerApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyRowOfTheCartDraws() {
        FlowerCartMainActivity cart = cart();
        ListView list = (ListView) cart.findViewById(com.synerel.sdk.cart.R.id.cart_main_lv);
        ListAdapter rows = list.getAdapter();
        // Rows are drawn by calling the adapter directly, without a layout pass; every row must
        // draw without failing and exactly one of them must hold cart_active_free_type.
        int extraRows = 0;
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, list);
            if (row.findViewById(R.id.cart_active_free_type) != null) {
                extraRows++;
            }
        }
        assertEquals(1, extraRows);
    }

    @Test
    public void aHistoryRowBoundFirstAfterARefreshShowsItsOwnItems() {
        StringBuilder history = new StringBuilder();
        // Four history items h0 to h3, joined with a comma before each but the first, make up the
        // history reply's JSON array.
        for (int i = 0; i < 4; i++) {
            history.append(i == 0 ? "" : ",").append("{\"sizeId\":\"h").append(i).append("\",\"productId\":\"hp").append(i)
                    .append("\",\"stockType\":\"1\",\"productInfo\":{\"name\":\"h").append(i).append("\",\"image\":\"\"}}");
        }
        server.answer("cart/history", "{\"code\":200,\"msg\":\"ok\",\"data\":[" + history + "]}");
        FlowerCartMainActivity cart = cart();
        ListView list = (ListView) cart.findViewById(com.synerel.sdk.cart.R.id.cart_main_lv);
        FlowerCartGoodsListAdapter rows = (FlowerCartGoodsListAdapter) list.getAdapter();
        // notifyDataSetChanged stands for the refresh the test name speaks of, made before any
        // history row is bound.
        rows.notifyDataSetChanged();
        // the list stands scrolled to the second row of two history items, so that row is bound first
        View row = rows.getView(rows.getHistorySectionPosition() + 2, null, list);
        assertEquals("h2", ((TextView) row.findViewById(R.id.history_item_one).findViewById(R.id.tv_middle_title)).getText().toString());
    }
}
