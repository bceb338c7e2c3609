/*
 * Layout tests for the zd program's screens and the SDK screens it uses, run under Robolectric.
 * Most tests install a signed-in FakeApiServer with answers keyed by URL fragments, open the
 * screen through the Screens rule and idle the main looper so callbacks and posted work run. They
 * then check parents, visibility, positions and text, and some click through to the next started
 * activity. Answers are registered before screens.open so the screen's first requests find them.
 * Recursive walkers over the decor view find views, and pickFirst drives the selection dialogs.
 */
package com.prisavia.jalsalia.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisavia.jalsalia.ZDApplication;
import com.prisavia.jalsalia.productdetail.ProductDetail;
import com.prisavia.jalsalia.ui.activity.AppLoginActivity;
import com.prisavia.jalsalia.ui.activity.AppMobileRegisterActivity;
import com.prisavia.jalsalia.ui.activity.CouponGoodsListActivity;
import com.prisavia.jalsalia.ui.activity.ProductDetailActivity;
import com.prisavia.jalsalia.ui.activity.ZdPMSAdminActivity;
import com.prisavia.jalsalia.ui.fragment.ZdReturnDetailFragment;
import com.prisavia.jalsalia.webview.ZdCordova;
import com.prisavia.jalsalia.webview.ui.ZdCommonWebActivity;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.FakeNetApi;
import com.synerel.sdk.cart.FakeApiServer;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.Screens;
import com.synerel.sdk.address.ui.ModifyAddressActivity;
import com.synerel.sdk.cart.ui.activity.CartMainActivity;
import com.synerel.sdk.checkout.Checkout;
import com.synerel.sdk.checkout.ui.CheckoutMainActivity;
import com.synerel.sdk.order.ui.OrderAllActivity;
import com.synerel.sdk.order.ui.OrderUnPaidActivity;
import com.synerel.sdk.order.ui.OrderUnPaidDetailActivity;
import com.synerel.sdk.point.ui.activity.PointEntryActivity;
import com.synerel.sdk.returngoods.model.entity.ReturnAmount;
import com.synerel.sdk.returngoods.model.entity.ReturnDetail;
import com.synerel.sdk.session.model.entity.MobileRegisterCacheBean;
import com.synerel.sdk.session.ui.activity.MobileRegVerificationActivity;
import com.synerel.sdk.vippms.Coupon;
import com.synerel.sdk.vippms.ui.activity.ActivateCouponActivity;

import com.synerel.sdk.api.IHttpCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's order list draws from its layout: the list is the pull-to-refresh content, and an
 * unpaid order's row shows its date on its first line, no empty 展开 label under a lone product, and its pay panel; with no orders the list shows its own empty words. A cart that loaded shows its total without the failure view, and a
 * cart with goods draws each of its rows, and a supplier's promotion shows the price after it with its cents; its 去结算 is a button with its word that opens the checkout. The
 * checkout scrolls its parts above its bar and holds its totals once; a picked pay type shows it is chosen. The address form saves from its title bar's 保存. The coupon
 * activation shows its field and a button that reads 激活; the web page's view fills the page under its
 * title bar; the product detail's title bar stands at the top over the pictures, and its size panel's 尺码表 shows only with a table. A user without coupons
 * reads that there are none, and the coupons' title bar offers 激活, which opens the activation. The mobile
 * register's submit and its way to login, and its code step's submit, show with their words under one bar at the
 * top; the activation reads its title; the points list is the pull-to-refresh content, with no failure shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZDApplication.class)
public class ZdLayoutsTest {

    /**
     * The rule's open builds a screen either from its class alone or from a given intent, and
     * returns the activity.
     */
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void theUnpaidOrderListShowsItsOrders() {
        // One unpaid order with one product, enough for a row with its pay panel.
        new FakeApiServer().installSignedIn().answer("orders/v1", "{\"code\":200,\"msg\":\"ok\",\"data\":[{\"orderSn\":\"A100\","
                + "\"addTime\":\"1500000000\",\"status\":\"0\",\"payStatus\":\"0\",\"payType\":\"108\",\"hourglass\":\"1800\","
                + "\"amounts\":{\"payTotal\":\"50\",\"realPayTotal\":\"50\"},\"productList\":[{\"num\":\"1\"}]}]}");
        // Opened after the answer is registered, so the list's first request is answered during
        // the idle that follows.
        OrderUnPaidActivity orders = screens.open(OrderUnPaidActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) orders.findViewById(R.id.order_base_lv);
        // The list's parent must be the load-more container, which is what makes the list the
        // pull-to-refresh content.
        assertSame(orders.findViewById(R.id.load_more_container), list.getParent());
        assertFalse(list.getAdapter().isEmpty());
        // getView builds a row that is not attached to the list, so the row is measured and laid
        // out by hand below.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.pay_commit_ll).getVisibility());
        // A width of exactly 360 and an unbounded height give the row a size, so the tops of its
        // views can be read.
        row.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        row.layout(0, 0, 360, row.getMeasuredHeight());
        View date = row.findViewById(R.id.order_add_time_tv);
        // Tops are relative to the parent, so the date's top in the row is its parent's top plus
        // its own; 0 means the date sits on the row's first line.
        assertEquals(0, ((View) date.getParent()).getTop() + date.getTop());
        ListView products = (ListView) row.findViewById(R.id.order_product_lv);
        View expand = products.getAdapter().getView(0, null, products).findViewById(R.id.expand_label_tv);
        // It is the label's parent that must be hidden when the order has a single product.
        assertEquals(View.GONE, ((View) expand.getParent()).getVisibility());
    }

    @Test
    public void theUnpaidOrderListWithNoOrdersShowsItsOwnEmptyWords() {
        // An empty first page comes without data, and the SDK's adapter then holds its empty row.
        new FakeApiServer().installSignedIn().answer("orders/v1", "{\"code\":200,\"msg\":\"ok\"}");
        OrderUnPaidActivity orders = screens.open(OrderUnPaidActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        TextView tips = (TextView) orders.findViewById(R.id.txt_noordertips);
        // tips is checked for null first, so a missing view fails the assertion instead of
        // throwing.
        assertTrue(tips != null && tips.isShown());
        assertEquals("您没有待付款的订单", tips.getText().toString());
    }

    @Test
    public void theUnpaidOrderListShowsAnOrderThatArrivesAfterItOpenedAndOpensItsDetail() {
        // Every GET is held as a Runnable instead of being answered, so the screen opens with its
        // request still pending and gets the order later.
        final List<Runnable> held = new ArrayList<Runnable>();
        FakeApiServer server = new FakeApiServer() {
            @Override
            public void get(String url, Map<String, String> headerMap, IHttpCallBack callBack) {
                // super inside the lambda reaches FakeApiServer.get, which answers; calling get
                // itself would only hold the request again.
                held.add(() -> super.get(url, headerMap, callBack));
            }
        };
        server.installSignedIn().answer("orders/v1", "{\"code\":200,\"msg\":\"ok\",\"data\":[{\"orderSn\":\"A100\","
                + "\"addTime\":\"1500000000\",\"status\":\"0\",\"payStatus\":\"0\",\"payType\":\"108\",\"hourglass\":\"1800\","
                + "\"amounts\":{\"payTotal\":\"50\",\"realPayTotal\":\"50\"},\"productList\":[{\"num\":\"1\"}]}]}");
        OrderUnPaidActivity orders = screens.open(OrderUnPaidActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The size is read again on each pass, so a GET issued from a callback during the loop is
        // also held and then run in it.
        for (int i = 0; i < held.size(); i++) {
            held.get(i).run();
        }
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) orders.findViewById(R.id.order_base_lv);
        assertTrue(list != null && list.isShown());
        // The footer view is subtracted so only order rows count.
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
        // A tap on the order opens its detail.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The detail's intent is read from the application's queue of started activities.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderUnPaidDetailActivity.class.getName(), started.getComponent().getClassName());
        // zd's detail fills its pay bar's freight and shows it with its 运费.
        OrderUnPaidDetailActivity detail = screens.open(OrderUnPaidDetailActivity.class, started);
        shadowOf(Looper.getMainLooper()).idle();
        TextView fee = (TextView) detail.findViewById(R.id.order_shipping_fee_BottomTV);
        assertTrue(fee.isShown());
        assertTrue(fee.getText().toString().startsWith("￥"));
    }

    @Test
    public void anOrderWithItsReturnAppliedOffersTheReturnsDetail() {
        // Status 25 with hasBackOrder true is the order whose row must offer the returns detail.
        new FakeApiServer().installSignedIn().answer("orders/v1", "{\"code\":200,\"msg\":\"ok\",\"data\":[{\"orderSn\":\"B200\","
                + "\"addTime\":\"1500000000\",\"status\":\"25\",\"payStatus\":\"1\",\"payType\":\"108\",\"hourglass\":\"0\","
                + "\"hasBackOrder\":true,\"amounts\":{\"payTotal\":\"30\",\"realPayTotal\":\"30\"},\"productList\":[{\"num\":\"1\"}]}]}");
        OrderAllActivity orders = screens.open(OrderAllActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) orders.findViewById(R.id.order_base_lv);
        // A detached row is enough here, since only its button's text is read.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("退货详情", ((TextView) row.findViewById(R.id.return_detail_button)).getText().toString());
    }

    @Test
    public void aLoadedCartShowsItsTotalAndNoFailure() {
        new FakeApiServer().installSignedIn().answer("cart/get_products", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"cartInfo\":"
                + "{\"remainingTime\":\"600\",\"skuCount\":\"1\",\"amounts\":{\"payTotal\":\"99\",\"goodsTotal\":\"99\"}}}}");
        CartMainActivity cart = screens.open(CartMainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The cart total is the answer's payTotal of 99 with the ￥ sign before it.
        assertEquals("\uffe599", ((TextView) cart.findViewById(R.id.cart_main_info_price_total_tv)).getText().toString());
        // The failure layout stays GONE once the cart answer has loaded.
        assertEquals(View.GONE, cart.findViewById(R.id.sdk_load_fail_layout_id).getVisibility());
    }

    @Test
    public void aCartWithGoodsDrawsEachRow() {
        new FakeApiServer().installSignedIn().answer("cart/get_products", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"cartInfo\":"
                + "{\"remainingTime\":\"600\",\"skuCount\":\"1\",\"amounts\":{\"payTotal\":\"99\",\"goodsTotal\":\"99\"}},"
                + "\"pmsList\":[{\"free\":true,\"zhengdianSupplier\":{\"supplierId\":\"0\",\"supplierName\":\"自营\","
                + "\"info\":{\"supplierId\":\"0\",\"amounts\":{\"goodsTotal\":\"99\",\"payTotal\":\"99\"}}},"
                + "\"giftActiveInfo\":[{\"activeInfo\":{\"activeType\":\"1\",\"isEnough\":\"1\",\"displayTitle\":\"买一赠一\",\"brandId\":\"b1\"}}],"
                + "\"favBrandList\":[{\"virtualBrandId\":\"b1\",\"brandList\":[{\"brandId\":\"b1\",\"sizeList\":[{\"productId\":\"p1\","
                + "\"num\":\"1\",\"productInfo\":{\"name\":\"Shirt\",\"brandName\":\"Brand\",\"sizeId\":\"s1\"}}]}]}]}]}}")
                .answer("cart/history", "{\"code\":200,\"msg\":\"ok\",\"data\":[{\"productId\":\"p2\",\"productInfo\":{\"name\":\"Hat\"}}]}");
        CartMainActivity cart = screens.open(CartMainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) cart.findViewById(R.id.cart_main_lv);
        // Every position is drawn once, so each row type is built from the answer before single
        // rows are checked.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            list.getAdapter().getView(i, null, list);
        }
        // Position 0 is the supplier section and position 2 the goods row.
        View supplier = list.getAdapter().getView(0, null, list);
        assertEquals("订单1-由 特卖会发货", ((TextView) supplier.findViewById(R.id.cart_supplier_section_name_tv)).getText().toString());
        View goods = list.getAdapter().getView(2, null, list);
        assertEquals("Shirt", ((TextView) goods.findViewById(R.id.cart_listitem_product_name_tv)).getText().toString());
        // the goods' words stand beside the picture, the hidden overseas block and the go-top take no room
        View shown = list.getChildAt(2);
        View picture = shown.findViewById(R.id.cart_listitem_product_image_iv);
        int[] at = new int[2], name = new int[2];
        picture.getLocationInWindow(at);
        shown.findViewById(R.id.cart_listitem_product_name_tv).getLocationInWindow(name);
        // The name is beside the picture: it starts at or right of the picture's right edge, and
        // its top lies above the picture's bottom.
        assertTrue(name[0] >= at[0] + picture.getWidth() && name[1] < at[1] + picture.getHeight());
        assertFalse(shown.findViewById(R.id.cart_listitem_brand_hitao_view).isShown());
        assertEquals(View.GONE, cart.findViewById(R.id.goto_top_layout).getVisibility());
    }

    @Test
    public void aSuppliersPromotionShowsThePriceAfterItWithItsCents() {
        new FakeApiServer().installSignedIn().answer("cart/get_products", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"cartInfo\":"
                + "{\"remainingTime\":\"600\",\"skuCount\":\"1\",\"amounts\":{\"payTotal\":\"80.5\",\"goodsTotal\":\"100.5\"}},"
                + "\"pmsList\":[{\"free\":true,\"zhengdianSupplier\":{\"supplierId\":\"0\",\"supplierName\":\"自营\","
                + "\"info\":{\"supplierId\":\"0\",\"amounts\":{\"goodsTotal\":\"100.5\",\"activeFavTotal\":\"20\",\"payTotal\":\"80.5\"}}},"
                + "\"favBrandList\":[{\"virtualBrandId\":\"b1\",\"brandList\":[{\"brandId\":\"b1\",\"sizeList\":[{\"productId\":\"p1\","
                + "\"num\":\"1\",\"productInfo\":{\"name\":\"Shirt\",\"brandName\":\"Brand\",\"sizeId\":\"s1\"}}]}]}]}]}}");
        CartMainActivity cart = screens.open(CartMainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) cart.findViewById(R.id.cart_main_lv);
        String formula = null;
        // Scans the rows until the first that has the promotion total view; formula stays null if
        // none has one, and the assertion then fails.
        for (int i = 0; i < list.getAdapter().getCount() && formula == null; i++) {
            TextView total = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.cart_active_products_total_price);
            formula = total == null ? null : total.getText().toString();
        }
        // Built from the supplier's amounts: goodsTotal 100.5, activeFavTotal 20 and payTotal
        // 80.5, with the cents kept.
        assertEquals("满100.5减20，80.5", formula);
    }

    @Test
    public void theCartsGoToCheckoutIsAButtonWithItsWordThatOpensTheCheckout() {
        new FakeApiServer().installSignedIn().answer("cart/get_products", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"cartInfo\":"
                + "{\"remainingTime\":\"600\",\"skuCount\":\"1\",\"savingGoodsTotal\":\"660\",\"amounts\":{\"payTotal\":\"99\",\"goodsTotal\":\"99\"}}}}");
        CartMainActivity cart = screens.open(CartMainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // the saving beside it carries its word, as hhc's does
        assertEquals("已节省 ￥660", ((TextView) cart.findViewById(R.id.cart_main_info_price_save_tv)).getText().toString());
        View checkout = cart.findViewById(R.id.cart_main_account_layout);
        TextView word = (TextView) checkout.findViewById(R.id.cart_main_info_account_label);
        // A positive height shows the word was laid out with room, not merely present.
        assertTrue(word != null && word.isShown() && word.getHeight() > 0);
        assertEquals("去结算", word.getText().toString());
        // The click goes to the whole account layout, not to its label.
        checkout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CheckoutMainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCheckoutScrollsItsPartsAboveItsBarAndHoldsItsTotalsOnce() {
        Activity checkout = openCheckout();
        View parts = checkout.findViewById(R.id.checkout_main_sv);
        // The scrolling parts must take more than half of the window's height.
        assertTrue(parts.getHeight() > checkout.getWindow().getDecorView().getHeight() / 2);
        // count walks the whole window, so a totals layout included twice would give 2.
        assertEquals(1, count(checkout.getWindow().getDecorView(), R.id.checkout_goods_total_layout));
    }

    @Test
    public void aCheckoutWithoutTheWalletShowsNoRemainderAndItsBill() {
        Activity checkout = openCheckout();
        assertFalse(checkout.findViewById(R.id.remain_layout).isShown());
        assertTrue(checkout.findViewById(R.id.checkout_bill_layout).isShown());
    }

    @Test
    public void aPickedPayTypeShowsItIsChosen() {
        Activity checkout = openCheckout();
        // 货到付款's icon has no chosen look of its own.
        ViewGroup rows = (ViewGroup) checkout.findViewById(R.id.pay_type_container);
        View cash = rows.getChildAt(1);
        assertEquals(2, cash.getTag());
        // looks records each picture's current drawable before the click; after the click the row
        // must be selected and its pictures must draw something different.
        List<Object> looks = looks(cash, new ArrayList<Object>());
        cash.performClick();
        assertTrue(cash.isSelected());
        assertFalse(looks.equals(looks(cash, new ArrayList<Object>())));
    }

    /**
     * Answers the address list with one default address, the amount calculation and two pay types,
     * then starts the checkout through Checkout.gotoCheckout from a plain host activity.
     */
    private Activity openCheckout() {
        new FakeApiServer().installSignedIn().answer("address/list", "{\"code\":200,\"msg\":\"ok\",\"data\":[{\"addressId\":\"201\","
                + "\"areaId\":\"101\",\"consignee\":\"Li\",\"mobile\":\"13800000000\",\"address\":\"Road 1\",\"isDefault\":true}]}")
                .answer("calc_amount", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"amount\":{\"goodsTotal\":\"50\",\"payTotal\":\"50\","
                + "\"surplus\":\"0\",\"orderTotal\":\"50\"}}}")
                .answer("pay/get_payment_type", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"payTypes\":["
                + "{\"payType\":\"108\",\"payName\":\"支付宝\"},{\"payType\":\"8\",\"payName\":\"货到付款\",\"isPos\":\"0\"}]}}");
        Activity cart = Robolectric.buildActivity(Activity.class).setup().get();
        Checkout.gotoCheckout(cart);
        // The checkout is opened with the intent gotoCheckout started, and the idle lets its
        // requests be answered.
        Activity checkout = screens.open(CheckoutMainActivity.class, shadowOf(cart).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        return checkout;
    }

    @Test
    public void theAddressFormSavesFromItsTitleBar() {
        // The one area answer has a single child, so each selection dialog it fills has a first
        // row to pick.
        FakeApiServer server = new FakeApiServer().installSignedIn().answer("area/data", "{\"code\":200,\"msg\":\"ok\",\"data\":{"
                + "\"info\":{\"code\":\"101\",\"fullName\":\"北京\"},\"childList\":[{\"id\":\"101\",\"name\":\"北京\"}]}}");
        // The form opens with no extras, as a new address.
        ModifyAddressActivity form = screens.open(ModifyAddressActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) form.findViewById(R.id.consignee_contact_name_value_et)).setText("张三");
        ((EditText) form.findViewById(R.id.consignee_contact_mobile_value_et)).setText("13800000001");
        ((EditText) form.findViewById(R.id.consignee_address_detail_et)).setText("人民路1号");
        // The transport field opens its own selection dialog, answered by picking its first row.
        form.findViewById(R.id.consignee_contact_transport_value_tv).performClick();
        pickFirst();
        // The province's pick asks for the city, the city's for the district, the district's for the street.
        form.findViewById(R.id.consignee_address_province_value_tv).performClick();
        // Four picks: the province, then the city, district and street that each pick leads to.
        for (int level = 0; level < 4; level++) {
            pickFirst();
        }
        // withText returns only a shown view, so a hidden 保存 would fail the assertNotNull.
        View save = withText(form.getWindow().getDecorView(), "保存");
        assertNotNull(save);
        save.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(server.lastUrlContaining("address/add"));
        // The last POST body must carry the consignee typed above.
        assertEquals("张三", server.postBodies.get(server.postBodies.size() - 1).get("consignee"));
    }

    @Test
    public void theCouponActivationShowsItsFieldAndAButtonThatReadsActivate() {
        new FakeApiServer().installSignedIn();
        Activity coupons = Robolectric.buildActivity(Activity.class).setup().get();
        // The coupon SDK starts the activation from a plain host activity; the second argument is
        // null.
        Coupon.enterActivateCoupon(coupons, null);
        Activity activate = screens.open(ActivateCouponActivity.class, shadowOf(coupons).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activate.findViewById(R.id.active_edt).getHeight() > 0);
        View button = activate.findViewById(R.id.active_btn);
        // The button must have a height but take less than a quarter of the window.
        assertTrue(button.getHeight() > 0 && button.getHeight() < activate.getWindow().getDecorView().getHeight() / 4);
        assertEquals("激活", ((TextView) button.findViewById(R.id.txt_status_show)).getText().toString());
    }

    @Test
    public void theWebPageFillsThePageUnderItsTitleBar() {
        // getCommonWebIntent builds the screen's intent from a URL and a title.
        Activity web = screens.open(ZdCommonWebActivity.class,
                ZdCordova.getCommonWebIntent(RuntimeEnvironment.getApplication(), "http://localhost/about.html", "关于"));
        shadowOf(Looper.getMainLooper()).idle();
        View page = web.findViewById(R.id.webview);
        // The web view must sit directly under refresh_root and fill more than half of the window.
        assertSame(web.findViewById(R.id.refresh_root), page.getParent());
        assertTrue(page.getHeight() > web.getWindow().getDecorView().getHeight() / 2);
    }

    @Test
    public void theSizePanelsTableEntryShowsItsWordOnlyWithATable() {
        // The panel is built on its own, on a bare activity, with no product detail screen around
        // it.
        com.prisavia.jalsalia.ui.widget.productdetail.SizePanelLayout panel =
                new com.prisavia.jalsalia.ui.widget.productdetail.SizePanelLayout(Robolectric.setupActivity(Activity.class));
        TextView entry = (TextView) panel.findViewById(R.id.size_panel_check);
        assertEquals(View.GONE, entry.getVisibility());
        // Any table markup, even an empty table, makes the entry visible with its word.
        panel.updateSizeTable("<table></table>", null);
        assertTrue(entry.getVisibility() == View.VISIBLE && "尺码表".equals(entry.getText().toString()));
    }

    @Test
    public void theDetailsTitleBarStandsAtTheTopOverThePictures() {
        // This screen uses a bare FakeNetApi rather than a signed-in FakeApiServer, with one
        // product answer that has a sale property and a preview image.
        FakeNetApi api = new FakeNetApi();
        AQueryCallbackUtil.getConfig().setNetApi(api);
        api.answers.put("product/detail/v1", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"product_id\":\"p1\",\"brand_id\":\"b1\","
                + "\"sale_props\":[{\"sn\":\"s1\",\"preview_image\":[\"http://img.example/1.jpg\"],\"size_stocks\":[]}]}}");
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ProductDetail.startMe(list, "p1", "b1", false, 5, "", false, "");
        // The detail is opened with the intent that ProductDetail.startMe started.
        ProductDetailActivity detail = screens.open(ProductDetailActivity.class, shadowOf(list).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        View bar = detail.findViewById(R.id.app_bar_layout_transparency);
        // The bar and the content both have a top of 0, so the bar lies over the top of the
        // pictures, and the white back button is inside the bar.
        assertEquals(0, bar.getTop());
        assertSame(bar, detail.findViewById(R.id.app_bar_back_white).getParent());
        assertEquals(0, detail.findViewById(R.id.product_detail_content).getTop());
        // the price panel (zd's and the purchase program's) holds the price and the market price in one row
        View prices = new com.prisavia.jalsalia.ui.widget.productdetail.PricePanelLayout(detail);
        assertSame(prices.findViewById(R.id.txt_vip_price).getParent(), prices.findViewById(R.id.txt_market_price).getParent());
        // The product name must be on a different row from the prices.
        assertNotSame(prices.findViewById(R.id.txt_product_name).getParent(), prices.findViewById(R.id.txt_vip_price).getParent());
    }

    @Test
    public void aUserWithoutCouponsReadsThatThereAreNone() {
        new FakeApiServer().installSignedIn();
        ZdPMSAdminActivity coupons = screens.open(ZdPMSAdminActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // No coupon answer is registered, so the list has nothing to show.
        assertNotNull(withText(coupons.getWindow().getDecorView(), "暂无优惠券"));
    }

    @Test
    public void aUsableCouponOffersItsGoodsUnderItsWord() {
        // One usable coupon; its 去使用 must have a height and must open the coupon's goods list.
        new FakeApiServer().installSignedIn().answer("coupon/list", "{\"code\":200,\"msg\":\"ok\",\"data\":[{\"couponSn\":\"c1\","
                + "\"couponName\":\"满99减10\",\"couponFav\":\"10\",\"useLimit\":\"99\",\"couponField\":\"1\",\"usable\":true}]}");
        // The coupon list's request is answered during the idle that follows.
        ZdPMSAdminActivity coupons = screens.open(ZdPMSAdminActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        View use = withText(coupons.getWindow().getDecorView(), "去使用");
        assertTrue(use != null && use.getHeight() > 0);
        use.performClick();
        assertEquals(CouponGoodsListActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCouponsTitleBarsActivateOpensTheActivation() {
        new FakeApiServer().installSignedIn();
        ZdPMSAdminActivity coupons = screens.open(ZdPMSAdminActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // withText returns null when no shown 激活 exists, and the click then throws, failing the
        // test.
        withText(coupons.getWindow().getDecorView(), "激活").performClick();
        assertEquals(ActivateCouponActivity.class.getName(),
                shadowOf(coupons).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMobileRegisterShowsItsSubmitAndItsWayToLogin() {
        // No server is installed; the register screen is only laid out and clicked.
        AppMobileRegisterActivity register = screens.open(AppMobileRegisterActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        TextView submit = (TextView) register.findViewById(R.id.register_v2_submit_v);
        // The submit must be more than 24 pixels tall and carry some text.
        assertTrue(submit.getHeight() > 24 && submit.getText().length() > 0);
        TextView login = (TextView) register.findViewById(R.id.register_v2_goto_login_tv);
        assertTrue(login.getHeight() > 0 && login.getText().length() > 0);
        login.performClick();
        assertEquals(AppLoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theRegisterCodeStepShowsItsSubmitUnderOneTitleBarAtTheTop() {
        // The mobile number is set on the prepared register cache before the code step is opened.
        MobileRegisterCacheBean.prepare().mobile = "13900000001";
        MobileRegVerificationActivity step = screens.open(MobileRegVerificationActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // count over the whole window must find exactly one title bar, and that bar must be at top
        // 0.
        assertEquals(1, count(step.getWindow().getDecorView(), R.id.sdk_titlebar));
        assertEquals(0, step.findViewById(R.id.sdk_titlebar).getTop());
        TextView submit = (TextView) step.findViewById(R.id.register_v2_submit_v);
        assertTrue(submit.getHeight() > 24 && "注册".contentEquals(submit.getText()));
    }

    @Test
    public void theCouponActivationReadsItsTitle() {
        new FakeApiServer().installSignedIn();
        Activity coupons = Robolectric.buildActivity(Activity.class).setup().get();
        Coupon.enterActivateCoupon(coupons, null);
        Activity activate = screens.open(ActivateCouponActivity.class, shadowOf(coupons).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(withText(activate.getWindow().getDecorView(), "激活优惠券"));
    }

    @Test
    public void thePointsListIsThePullToRefreshContentWithoutTheFailure() {
        new FakeApiServer().installSignedIn().answer("point_summary", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"total\":\"10\",\"usable\":\"8\"}}");
        PointEntryActivity points = screens.open(PointEntryActivity.class);
        // The idle lets the point summary answer reach the screen before its views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) points.findViewById(R.id.listview);
        assertSame(points.findViewById(R.id.load_more_container), list.getParent());
        // A positive height shows the list was laid out with room inside its container.
        assertTrue(list.getHeight() > 0);
        assertFalse(points.findViewById(R.id.load_fail_page).isShown());
    }

    @Test
    public void theRecommendedAppsReadTheirTitle() {
        // A bare fake network is installed; only the title is checked.
        AQueryCallbackUtil.getConfig().setNetApi(new FakeNetApi());
        Activity apps = screens.open(com.prisavia.jalsalia.ui.activity.RecommendedAppActivity.class);
        // The search starts at the title bar, so a matching text elsewhere on the screen does not
        // count.
        assertNotNull(withText(apps.findViewById(R.id.sdk_titlebar), "应用推荐"));
    }

    @Test
    public void theReturnDetailsCarriageLineHasItsLabel() {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CarriageShown detail = new CarriageShown();
        // commitNow adds the fragment at once, so its views exist before show is called.
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, detail).commitNow();
        ReturnDetail returned = new ReturnDetail();
        returned.returnAmount = new ReturnAmount();
        // The amount holds only a carriage refund of 0.
        returned.returnAmount.returnVirtualMoneyForCarriage = "0";
        detail.show(returned);
        TextView carriage = (TextView) screen.findViewById(R.id.return_virtual_money_carriage_tv);
        // The assertion message carries the actual text when the label is missing.
        assertTrue(carriage.getText().toString(), carriage.getText().toString().startsWith("运费退回："));
        // and it stands in line with the refund lines above it, not at the screen's edge
        assertEquals(screen.findViewById(R.id.return_detail_amount_layout).getPaddingLeft(),
                screen.findViewById(R.id.vmoney_return_detail_container).getPaddingLeft());
    }

    /** zd's return detail with the detail that its request would bring. */
    public static class CarriageShown extends ZdReturnDetailFragment {
        /**
         * Sets the detail field directly and redraws the amount layout without any request;
         * mReturnDetail and updateAmountLayout come from ZdReturnDetailFragment.
         */
        void show(ReturnDetail returned) {
            mReturnDetail = returned;
            updateAmountLayout();
        }
    }

    /**
     * Idles so the dialog opened by the last click is shown, then takes the latest dialog and
     * clicks row 0 of the first AdapterView in it. It idles again so the pick's follow-up request
     * and next dialog run. With no dialog open it throws.
     */
    private static void pickFirst() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog select = ShadowDialog.getLatestDialog();
        AdapterView<?> list = (AdapterView<?>) withType(select.getWindow().getDecorView(), AdapterView.class);
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts the views that have the id, depth-first and including the root; a window holding the
     * id twice gives 2.
     */
    private static int count(View view, int id) {
        int found = view.getId() == id ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found += count(((ViewGroup) view).getChildAt(i), id);
        }
        return found;
    }

    /** What each picture in the view draws now. */
    private static List<Object> looks(View view, List<Object> found) {
        // getCurrent gives the drawable for the view's present state, so a selection that changes
        // the state changes the list.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            found.add(((ImageView) view).getDrawable().getCurrent());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            looks(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /**
     * Searches depth-first for the first TextView whose text matches exactly and that is shown, so
     * hidden copies are passed over; returns null if none matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Searches depth-first for the first view of the type, the root included, and returns null if
     * none matches.
     */
    private static View withType(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withType(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
