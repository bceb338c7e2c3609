/*
 * Drives the size filter of a category product list end to end, with a FakeApiServer that serves
 * canned JSON for requests whose URL holds a given fragment. The test builds the category tree
 * screen and taps its first sub-category. It builds the product list from the intent that tap
 * started, opens the size box for a result, then picks a size and the stock switch in the box. The
 * box's result is handed back to the list, which must then request goods filtered by that pick.
 * Each screen step idles the main looper so the fake responses and posted UI work land before the
 * assertions.
 */
package com.jalsalia.vshhc.sale;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.synerel.sdk.cart.FakeApiServer;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.manager.BrandIDCacheManager;
import com.jalsalia.vshhc.sale.activity.BoxSubCategoryActivity;
import com.jalsalia.vshhc.sale.activity.CategoryProductListActivity;
import com.jalsalia.vshhc.sale.activity.NewCategoryActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Boxes: the size box of a category's product list offers "all" and the sizes of that category,
 * and hands the picked sizes and the in-stock switch back; the list then asks for those sizes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowerApplication.class)
public class BoxJobsTest {

    private final FakeApiServer server = new FakeApiServer();

    @Before
    public void setUp() {
        // Installed again for each test, before any activity is built, so the screens made in the
        // test send their requests to this server; brand id "100" is then added to the shared
        // cache manager.
        server.install();
        BrandIDCacheManager.getInstance().addBrandId("100");
    }

    /**
     * Runs every task waiting on the main looper, so network callbacks and the view updates they
     * post are done before the next check.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSizeBoxNarrowsTheCategoryListToThePickedSizesInStock() {
        server.answer("category/list", "{\"code\":200,\"msg\":\"ok\",\"data\":[{\"categoryId\":\"1\",\"name\":\"女装\","
                + "\"subCategories\":[{\"categoryId\":\"2\",\"name\":\"上衣\",\"subCategories\":[{\"categoryId\":\"3001\",\"name\":\"T恤\"}]}]}]}");
        server.answer("size_list", "{\"code\":200,\"msg\":\"ok\",\"data\":[\"S\",\"M\"]}");
        server.answer("goods/list/v2", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"total\":1,\"goodsDtoList\":[{\"productId\":\"11\",\"name\":\"a\"}]}}");
        NewCategoryActivity tree = Robolectric.buildActivity(NewCategoryActivity.class).setup().visible().get();
        idle();
        View root = tree.getWindow().getDecorView();
        // Measuring and laying out the decor view at 1080x1920 makes the RecyclerView create its
        // child views; without it getChildAt(0) below has nothing to return.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ((RecyclerView) tree.findViewById(R.id.sub_cate_list)).getChildAt(0).performClick();
        // The intent the tap started carries the chosen sub-category into the product list.
        CategoryProductListActivity list = Robolectric.buildActivity(CategoryProductListActivity.class,
                shadowOf(tree).getNextStartedActivity()).setup().get();
        idle();

        list.findViewById(R.id.goodlist_header_size_layout).performClick();
        // The box is started for a result, so its IntentForResult is kept to route the box's
        // answer back to the list later.
        ShadowActivity.IntentForResult boxIntent = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(BoxSubCategoryActivity.class.getName(), boxIntent.intent.getComponent().getClassName());
        BoxSubCategoryActivity box = Robolectric.buildActivity(BoxSubCategoryActivity.class, boxIntent.intent).setup().get();
        idle();
        // The size request carries the third-level id 3001 of the tapped sub-category as a query
        // parameter.
        assertTrue(server.lastUrlContaining("size_list").contains("exhibitionCateIdThree=3001"));
        GridView grid = (GridView) box.findViewById(R.id.gv_size);
        ListAdapter sizes = grid.getAdapter();
        // The stock switch heads the grid; then "all" and the sizes.
        int first = 0;
        // Leading positions whose item is null are skipped; the loop stops at the first real item,
        // which is "all". With sizes S and M answered, three items follow from there: all, S, M.
        while (sizes.getItem(first) == null) {
            first++;
        }
        assertEquals(3, sizes.getCount() - first);
        CheckBox all = (CheckBox) sizes.getView(first, null, grid).findViewById(R.id.btn_adpter_sub);
        assertEquals("全部", all.getText().toString());
        assertTrue(all.isChecked());
        // first + 2 is M: "all" is first, S is first + 1.
        sizes.getView(first + 2, null, grid).findViewById(R.id.btn_adpter_sub).performClick();
        // Position 0 holds the stock switch row.
        sizes.getView(0, null, grid).findViewById(R.id.iv_has_stock).performClick();
        box.findViewById(R.id.tv_subcategory_ok).performClick();
        assertTrue(box.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(box).getResultCode());

        // Earlier bodies are dropped so that the last body after the result is the list's new
        // goods request.
        server.postBodies.clear();
        Intent picked = shadowOf(box).getResultIntent();
        // Delivers the box's result to the list as if its onActivityResult had fired.
        shadowOf(list).receiveResult(boxIntent.intent, Activity.RESULT_OK, picked);
        idle();
        // The picked size M goes out as sizeName and the stock switch as hasStock "1".
        Map<String, ?> asked = server.postBodies.get(server.postBodies.size() - 1);
        assertEquals("M", asked.get("sizeName"));
        assertEquals("1", asked.get("hasStock"));
    }
}
