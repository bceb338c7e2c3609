/*
 * Checks the category screen and the product list it opens, with a FakeNetApi put into the request
 * configuration before each test. The fake returns answers from its map and keeps the last URL and
 * parameters it saw. One test gives a two-category tree and checks which categories each list
 * shows. It then taps the second sub-category and builds the product list from the started intent,
 * expecting a goods request for that id. The other tests check that the list closes without its
 * extra and that recreating the category screen leaves two fragments.
 */
package com.jalsalia.vshhc.sale;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.FakeNetApi;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.manager.BrandIDCacheManager;
import com.jalsalia.vshhc.sale.activity.CategoryProductListActivity;
import com.jalsalia.vshhc.sale.activity.NewCategoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Categories: the category screen loads the three-level tree, lists the third level of the first
 * category, and a tapped sub-category opens its product list, which asks for that category's goods.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowerApplication.class)
public class CategoryJobsTest {

    private final FakeNetApi api = new FakeNetApi();

    @Before
    public void setUp() {
        // Set before any activity is built, so every request in the test reaches this fake.
        AQueryCallbackUtil.getConfig().setNetApi(api);
        BrandIDCacheManager.getInstance().addBrandId("100");
    }

    /**
     * A fixed 1080x1920 layout makes the RecyclerViews create child views that can be clicked.
     */
    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    @Test
    public void aSubCategoryOfTheTreeOpensItsProductList() {
        // Category 1 has one second-level node holding 3001 and 3002; category 9 has no
        // sub-categories at all.
        api.answers.put("category/list", "{\"code\":200,\"msg\":\"ok\",\"data\":["
                + "{\"categoryId\":\"1\",\"name\":\"女装\",\"subCategories\":[{\"categoryId\":\"2\",\"name\":\"上衣\","
                + "\"subCategories\":[{\"categoryId\":\"3001\",\"name\":\"T恤\"},{\"categoryId\":\"3002\",\"name\":\"衬衫\"}]}]},"
                + "{\"categoryId\":\"9\",\"name\":\"空\",\"subCategories\":[]}]}");
        NewCategoryActivity screen = Robolectric.buildActivity(NewCategoryActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        layout(screen.getWindow().getDecorView());
        RecyclerView first = (RecyclerView) screen.findViewById(R.id.cate_list);
        RecyclerView sub = (RecyclerView) screen.findViewById(R.id.sub_cate_list);
        // A first-level category without a third level is left out.
        assertEquals(1, first.getAdapter().getItemCount());
        // Both third-level entries of category 1 are listed: 3001 and 3002.
        assertEquals(2, sub.getAdapter().getItemCount());

        // Child 1 is the second entry, 3002.
        sub.getChildAt(1).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CategoryProductListActivity.class.getName(), next.getComponent().getClassName());

        // Reset so the check below sees only the product list's request.
        api.lastUrl = null;
        Robolectric.buildActivity(CategoryProductListActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The first argument is the failure message, so a wrong URL is printed.
        assertTrue(api.lastUrl, api.lastUrl.contains("goods/list/v2"));
        assertTrue(api.lastParams.toString(), api.lastParams.containsValue("3002"));
    }

    @Test
    public void withoutItsExtraTheProductListClosesAtOnce() {
        // Built with no intent, so the list has no extra and must be finishing right after setup.
        assertTrue(Robolectric.buildActivity(CategoryProductListActivity.class).setup().get().isFinishing());
    }

    @Test
    public void aRecreatedCategoryScreenKeepsOneFragmentPerTab() {
        // recreate() destroys and rebuilds the screen; two fragments afterwards means the restored
        // ones were not added a second time.
        NewCategoryActivity screen = Robolectric.buildActivity(NewCategoryActivity.class).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, screen.getSupportFragmentManager().getFragments().size());
    }
}
