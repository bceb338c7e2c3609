/*
 * Checks three brand flows against a FakeApiServer whose answers are keyed by URL fragment. The
 * first test builds the brand introduction through GoodDetailController with answered goods
 * totals. It checks whether the introduction shows the entry to the brand's list, then builds that
 * list from the intent the entry started. The second test walks the category tree to a product
 * list, opens the brand drawer for a result, and feeds the pick back. The last two tests build the
 * enterprise zone list, once through an EnterpriseView row and once with no extras, and check
 * which screen a tapped item opens or that the list closes. State shared between steps stays in
 * the server: its answers, the URLs it saw and the post bodies it kept.
 */
package com.jalsalia.vshhc.sale;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.cart.FakeApiServer;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.manager.BrandIDCacheManager;
import com.jalsalia.vshhc.base.model.CorpScheme;
import com.jalsalia.vshhc.base.model.page.ProductListExtra;
import com.jalsalia.vshhc.base.widget.adview.EnterpriseView;
import com.jalsalia.vshhc.sale.activity.AgioActActivity;
import com.jalsalia.vshhc.sale.activity.BrandDrawerLayoutActivity;
import com.jalsalia.vshhc.sale.activity.BrandIntroduceActivity;
import com.jalsalia.vshhc.sale.activity.CategoryProductListActivity;
import com.jalsalia.vshhc.sale.activity.EnterpriseItemListActivity;
import com.jalsalia.vshhc.sale.activity.NewCategoryActivity;
import com.jalsalia.vshhc.sale.activity.ProductRecycerViewActivity;
import com.jalsalia.vshhc.sale.controller.GoodDetailController;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Brands: the brand introduction asks how many goods the brand has and offers its list only for two
 * or more, which asks for the goods and categories of the brand store; the brand drawer of a category list hands the picked brands back, and the list asks again
 * for those brands only; the enterprise items show the zone's banner and items, and a tapped item
 * goes where its ad leads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowerApplication.class)
public class BrandJobsTest {

    /**
     * One server per test instance; JUnit makes a new instance for each test, so recorded URLs and
     * bodies start empty.
     */
    private final FakeApiServer server = new FakeApiServer();

    @Before
    public void setUp() {
        server.install();
        BrandIDCacheManager.getInstance().addBrandId("100");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the goods-count answer to the given total with an empty goods list, then starts the
     * introduction from a plain Activity standing as the detail screen, for brand "花牌" and store
     * sn "sn-7". The screen is built from the started intent and idled, so its count request is
     * answered before it is returned. Each call replaces the previous goods answer.
     */
    private BrandIntroduceActivity introduce(String total) {
        server.answer("goods/list/v2", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"total\":" + total + ",\"goodsDtoList\":[]}}");
        // The product detail is the caller.
        Activity detail = Robolectric.setupActivity(Activity.class);
        GoodDetailController.goToBrandIntroduce(detail, "花牌", null, "sn-7");
        Intent intent = shadowOf(detail).getNextStartedActivity();
        BrandIntroduceActivity screen = Robolectric.buildActivity(BrandIntroduceActivity.class, intent).setup().get();
        idle();
        return screen;
    }

    @Test
    public void theIntroductionOffersTheBrandsGoodsOnlyWhenItHasTwoOrMore() {
        // A total of "2" must show the entry; the later call with "1" must hide it, so two is the
        // smallest count that shows it.
        BrandIntroduceActivity screen = introduce("2");
        // The count request sends the store sn in its post body, not in its URL.
        assertEquals("sn-7", server.postBodies.get(server.postBodies.size() - 1).get("brandStoreSn"));
        TextView more = (TextView) screen.findViewById(R.id.text_more_goods);
        assertTrue(more.getText().toString().contains("花牌"));
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductRecycerViewActivity.class.getName(), list.getComponent().getClassName());
        // The list's extra travels under "key_intent_data"; the store sn rides in the ad item's
        // url field, and mNeedBrandStoreSn marks that it is a store sn.
        ProductListExtra extra = (ProductListExtra) list.getSerializableExtra("key_intent_data");
        assertEquals("sn-7", extra.mSalesADDataItem.url);
        assertTrue(extra.mNeedBrandStoreSn);

        assertEquals(View.GONE, introduce("1").findViewById(R.id.text_more_goods).getVisibility());

        // The brand's list asks for the goods and the categories of that brand store.
        server.answer("goods/list/v2", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"total\":2,\"goodsDtoList\":["
                + "{\"productId\":\"21\",\"name\":\"a\",\"brandName\":\"花牌\"},{\"productId\":\"22\",\"name\":\"b\",\"brandName\":\"花牌\"}]}}");
        // Cleared so the body checked below comes from the brand list alone.
        server.postBodies.clear();
        // Built from the same intent the entry started, so it gets the extra checked above.
        ProductRecycerViewActivity goods = Robolectric.buildActivity(ProductRecycerViewActivity.class, list).setup().get();
        idle();
        // Categories are asked for with the sn in the URL query, goods with the sn in the post
        // body.
        assertTrue(server.lastUrlContaining("goods/category/v3").contains("brandStoreSn=sn-7"));
        assertEquals("sn-7", server.postBodies.get(server.postBodies.size() - 1).get("brandStoreSn"));
        RecyclerView shown = (RecyclerView) goods.findViewById(R.id.aslv_product_list);
        // Only at least one row is required, which shows that the answered goods reached the
        // adapter.
        assertTrue(shown.getAdapter().getItemCount() >= 1);
        // Its loading layer, which the list shows only for a failure or an empty result, stays hidden.
        assertEquals(View.GONE, goods.findViewById(R.id.loading_layout).getVisibility());
    }

    /**
     * Gives the window a 1080x1920 size and lays it out so RecyclerViews create their child views.
     */
    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    @Test
    public void theBrandDrawerNarrowsTheCategoryListToThePickedBrands() {
        server.answer("category/list", "{\"code\":200,\"msg\":\"ok\",\"data\":[{\"categoryId\":\"1\",\"name\":\"女装\","
                + "\"subCategories\":[{\"categoryId\":\"2\",\"name\":\"上衣\",\"subCategories\":[{\"categoryId\":\"3001\",\"name\":\"T恤\"}]}]}]}");
        server.answer("brand/on_sale_list", "{\"code\":200,\"msg\":\"ok\",\"data\":["
                + "{\"brandSn\":\"sn-a\",\"nameCn\":\"阿牌\",\"initial\":\"A\"},{\"brandSn\":\"sn-b\",\"nameCn\":\"贝牌\",\"initial\":\"B\"}]}");
        server.answer("goods/list/v2", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"total\":1,\"goodsDtoList\":[{\"productId\":\"11\",\"name\":\"a\"}]}}");
        NewCategoryActivity tree = Robolectric.buildActivity(NewCategoryActivity.class).setup().visible().get();
        idle();
        // Without this layout the sub-category list has no child to click.
        layout(tree.getWindow().getDecorView());
        ((RecyclerView) tree.findViewById(R.id.sub_cate_list)).getChildAt(0).performClick();
        CategoryProductListActivity list = Robolectric.buildActivity(CategoryProductListActivity.class,
                shadowOf(tree).getNextStartedActivity()).setup().get();
        idle();

        list.findViewById(R.id.goodlist_header_brand).performClick();
        ShadowActivity.IntentForResult drawerIntent = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(BrandDrawerLayoutActivity.class.getName(), drawerIntent.intent.getComponent().getClassName());
        // Built from the intent the list started for a result, as the drawer would be on a device.
        BrandDrawerLayoutActivity drawer = Robolectric.buildActivity(BrandDrawerLayoutActivity.class, drawerIntent.intent).setup().get();
        idle();
        ListView brands = (ListView) drawer.findViewById(R.id.listview);
        ListAdapter adapter = brands.getAdapter();
        // Two letter headers, each with its brand.
        assertEquals(4, adapter.getCount());
        // Clear stays disabled while nothing is picked and becomes enabled after a brand is
        // tapped.
        assertFalse(drawer.findViewById(R.id.tv_subcategory_clear).isEnabled());
        // Position 3 is the brand under the second header, so the pick is "sn-b".
        brands.performItemClick(adapter.getView(3, null, brands), 3, 3);
        assertTrue(drawer.findViewById(R.id.tv_subcategory_clear).isEnabled());
        drawer.findViewById(R.id.tv_subcategory_ok).performClick();
        assertTrue(drawer.isFinishing());
        Intent picked = shadowOf(drawer).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(drawer).getResultCode());

        // Cleared so the last body is the list's request after the result.
        server.postBodies.clear();
        shadowOf(list).receiveResult(drawerIntent.intent, Activity.RESULT_OK, picked);
        idle();
        assertFalse(server.postBodies.isEmpty());
        // Only the picked brand's sn is sent, as brandStoreSn.
        assertEquals("sn-b", server.postBodies.get(server.postBodies.size() - 1).get("brandStoreSn"));
    }

    @Test
    public void theEnterpriseItemsShowTheZoneAndATappedItemGoesWhereItsAdLeads() {
        // Zone z1 answers two banners and zone z2 two items; the item with url "77" has gomethod
        // "30".
        server.answer("zoneId=z1", "{\"code\":200,\"msg\":\"ok\",\"data\":[{\"url\":\"b1\"},{\"url\":\"b2\"}]}");
        server.answer("zoneId=z2", "{\"code\":200,\"msg\":\"ok\",\"data\":[{\"url\":\"77\",\"gomethod\":\"30\"},{\"url\":\"78\",\"gomethod\":\"1\"}]}");
        // The home's enterprise row: its image opens the zone named by the ad title.
        Activity home = Robolectric.setupActivity(Activity.class);
        // The row is built by hand on a plain activity, which then records the activity the row
        // starts.
        EnterpriseView row = new EnterpriseView(home);
        List<SalesADDataItem> ads = new ArrayList<SalesADDataItem>();
        SalesADDataItem ad = new SalesADDataItem();
        // The part after "title=" is the text the zone screen shows as its header, as checked
        // below.
        ad.pictitle = "title=企业专场";
        ads.add(ad);
        // The last two scheme values, "z1" and "z2", are the zones answered above.
        row.setList(FlowerApplication.getAppContext(), ads, new CorpScheme("http://m.example/corp?id=5", "corp", "c", "z", "z1", "z2"));
        row.findViewById(R.id.enterprise_image_view).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(EnterpriseItemListActivity.class.getName(), intent.getComponent().getClassName());

        EnterpriseItemListActivity zone = Robolectric.buildActivity(EnterpriseItemListActivity.class, intent).setup().get();
        idle();
        assertEquals("企业专场", ((TextView) zone.findViewById(R.id.tv_header_title)).getText().toString());
        ListView list = (ListView) zone.findViewById(R.id.sale_main_lv);
        ListAdapter adapter = list.getAdapter();
        // The banner of zone 1, then one row for each item of zone 2.
        assertEquals(list.getHeaderViewsCount() + 3 + list.getFooterViewsCount(), adapter.getCount());
        // The row just after the headers and the banner is the first zone-2 item, url "77" with
        // gomethod "30", which must open AgioActActivity.
        View item = adapter.getView(list.getHeaderViewsCount() + 1, null, list);
        item.findViewById(R.id.imageView).performClick();
        Intent next = shadowOf(zone).getNextStartedActivity();
        assertEquals(AgioActActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutItsSchemeTheEnterpriseListClosesAtOnce() {
        Intent intent = new Intent(FlowerApplication.getAppContext(), EnterpriseItemListActivity.class);
        // create() alone is enough: the list must finish during onCreate when its intent has no
        // scheme.
        assertTrue(Robolectric.buildActivity(EnterpriseItemListActivity.class, intent).create().get().isFinishing());
    }
}
