/*
 * Robolectric tests of CategoryActivity against a FakeNetApi installed before each test. open()
 * builds the visible screen, idles so the category answer is delivered, and lays the window out at
 * 1080 by 1920 so positions can be compared. withText finds rendered text anywhere in a view tree.
 * One test feeds a three-level tree and checks which titles show, where the two lists sit, and
 * that a third-level tile opens the product list. The other feeds an empty list and checks the
 * error view and its retry.
 */
package com.prisavia.jalsalia.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ZDApplication;
import com.prisavia.jalsalia.ui.widget.viewhelper.VaryViewHelper;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.FakeNetApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The categories screen: the first level's second-level titles with their third-level tiles, a
 * tile opening its goods, and the error view that an empty answer gives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZDApplication.class)
public class ZdCategoriesTest {

    /**
     * One first level with two second levels, one holding two tiles and one holding none, then a
     * second first level with no children; the empty second level is there to prove it is left
     * out.
     */
    private static final String CATEGORIES = "{\"code\":200,\"msg\":\"ok\",\"data\":[{\"name\":\"女装\",\"subCategories\":["
            + "{\"name\":\"上衣\",\"subCategories\":[{\"name\":\"T恤\"},{\"name\":\"衬衫\"}]},"
            + "{\"name\":\"空类\",\"subCategories\":[]}]},{\"name\":\"男装\",\"subCategories\":[]}]}";

    private final FakeNetApi api = new FakeNetApi();

    @Before
    public void setUp() {
        AQueryCallbackUtil.getConfig().setNetApi(api);
    }

    /**
     * setUp must already have installed the fake, because the screen sends its request while it is
     * built.
     */
    private static CategoryActivity open() {
        CategoryActivity categories = Robolectric.buildActivity(CategoryActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = categories.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return categories;
    }

    /**
     * Returns the first view findViewsWithText reports, or null when none matches, so callers can
     * test for absence.
     */
    private static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<View>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void aThirdLevelTileOpensItsGoodsUnderItsFirstAndSecondLevel() {
        api.answers.put("category/getAllCategory", CATEGORIES);
        CategoryActivity categories = open();
        View root = categories.getWindow().getDecorView();
        // Each first level has its row.
        assertTrue(withText(root, "男装") != null);
        // The second level without tiles is left out.
        assertTrue(withText(root, "上衣") != null);
        assertNull(withText(root, "空类"));
        // The first levels stand beside their tiles, under the title bar.
        int[] first = new int[2], tiles = new int[2], title = new int[2];
        categories.findViewById(R.id.recycler_view_category_parent).getLocationInWindow(first);
        categories.findViewById(R.id.recycler_view_category_child).getLocationInWindow(tiles);
        categories.findViewById(R.id.sdk_titlebar).getLocationInWindow(title);
        // The two lists share a top edge, the first levels sit left of the tiles, and the title
        // bar sits above them.
        assertTrue(first[1] == tiles[1] && first[0] < tiles[0] && title[1] < first[1]);

        View tile = withText(root, "衬衫");
        // Walks up from the text view to the nearest ancestor with a click listener, since the
        // listener may sit on the tile's container and not on the text.
        while (!tile.hasOnClickListeners()) {
            tile = (View) tile.getParent();
        }
        tile.performClick();
        Intent intent = shadowOf(categories).getNextStartedActivity();
        assertEquals(ClassifiedProductListActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(ClassifiedProductListActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // lastUrl is the last request sent, so it must be the product list's own, carrying the
        // third level under categoryName3.
        assertTrue(api.lastUrl, api.lastUrl.contains("product/list/v1") && api.lastUrl.contains("categoryName3=%E8%A1%AC%E8%A1%AB"));
    }

    @Test
    public void anEmptyAnswerShowsTheErrorViewWhoseRetryAsksAgain() {
        api.answers.put("category/getAllCategory", "{\"code\":200,\"msg\":\"ok\",\"data\":[]}");
        CategoryActivity categories = open();
        // An empty data array puts the helper in its error state and not its data state.
        assertEquals(VaryViewHelper.STATE_ERROR, categories.mVaryView.mState);

        // The full tree is swapped in before the retry, so the retry can succeed.
        api.answers.put("category/getAllCategory", CATEGORIES);
        // In the error state the current view is the error view, and a click on it asks again.
        categories.mVaryView.getCurrentView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling delivers the retried answer, which moves the helper to its data state.
        assertEquals(VaryViewHelper.STATE_DATA, categories.mVaryView.mState);
    }
}
