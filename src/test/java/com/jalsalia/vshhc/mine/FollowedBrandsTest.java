/*
 * setUp installs a signed-in FakeApiServer before each test. answer maps a URL fragment to a
 * canned JSON body, and the server records requested URLs in urls and POST bodies in postBodies.
 * followed() taps the favourites row in mine and builds BrandFollowedActivity from the captured
 * intent, idling after each step so the list request is answered. The tests then read the last
 * POST body to see what the screen sent.
 */
package com.jalsalia.vshhc.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.synerel.sdk.cart.FakeApiServer;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.mine.activity.BrandAddedActivity;
import com.jalsalia.vshhc.mine.activity.BrandFollowedActivity;
import com.jalsalia.vshhc.mine.activity.MineActivity;

import java.util.Map;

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
 * Followed and added brands: a logged-in user's mine leads to the followed brands, where a long
 * press starts the editing and the picked brands are unfollowed; with none followed, the add
 * screen lists the brands that can be followed and follows the picked ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowerApplication.class)
public class FollowedBrandsTest {

    /**
     * Each test instance gets its own fake, so canned answers and recorded requests never carry
     * over between tests.
     */
    private final FakeApiServer server = new FakeApiServer();

    @Before
    public void setUp() {
        server.installSignedIn();
    }

    /**
     * Runs everything queued on the paused main looper, including the replies of the fake server.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private BrandFollowedActivity followed() {
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.rel_mine_fav).performClick();
        idle();
        // If nothing was started this is null, and the next line throws.
        Intent intent = shadowOf(mine).getNextStartedActivity();
        assertEquals(BrandFollowedActivity.class.getName(), intent.getComponent().getClassName());
        BrandFollowedActivity screen = Robolectric.buildActivity(BrandFollowedActivity.class, intent).setup().get();
        idle();
        return screen;
    }

    @Test
    public void aLongPressEditsTheFollowedBrandsAndThePickedOnesAreUnfollowed() {
        server.answer("fav/brandstore/list", "{\"code\":200,\"msg\":\"ok\",\"data\":["
                + "{\"brandStoreSn\":\"b1\",\"brandName\":\"一\"},{\"brandStoreSn\":\"b2\",\"brandName\":\"二\"}]}");
        BrandFollowedActivity screen = followed();
        GridView grid = (GridView) screen.findViewById(R.id.follow_brands);
        // The two brands and the add cell.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.edit).getVisibility());

        // Calling the listener directly with a null view at position 0 picks the first brand, b1,
        // and enters editing.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.delete).getVisibility());
        // The count of URLs so far, so that the slice taken after the delete holds only the
        // requests it caused.
        int lists = server.urls.size();
        screen.findViewById(R.id.delete).performClick();
        idle();
        // The delete is the last POST, and its brandSn is the picked brand.
        assertEquals("b1", server.postBodies.get(server.postBodies.size() - 1).get("brandSn"));
        assertTrue(server.lastUrlContaining("fav/brandstore/delete") != null);
        // The list is asked again.
        assertTrue(server.urls.subList(lists, server.urls.size()).toString().contains("fav/brandstore/list"));
    }

    @Test
    public void aLongPressOnTheAddCellPicksNoBrandToDelete() {
        server.answer("fav/brandstore/list", "{\"code\":200,\"msg\":\"ok\",\"data\":["
                + "{\"brandStoreSn\":\"b1\",\"brandName\":\"一\"}]}");
        BrandFollowedActivity screen = followed();
        GridView grid = (GridView) screen.findViewById(R.id.follow_brands);
        // With one brand, position 1 is the add cell: editing starts, but nothing is picked, so
        // the delete button stays disabled.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.delete).getVisibility());
        assertFalse(screen.findViewById(R.id.delete).isEnabled());
    }

    @Test
    public void withNoneFollowedThePickedBrandsAreAdded() {
        server.answer("fav/brandstore/list", "{\"code\":200,\"msg\":\"ok\",\"data\":[]}");
        server.answer("can_follow_list", "{\"code\":200,\"msg\":\"ok\",\"data\":["
                + "{\"brandSn\":\"c1\",\"nameCn\":\"阿\",\"initial\":\"A\",\"showTypeName\":\"1\"},"
                + "{\"brandSn\":\"c2\",\"nameCn\":\"贝\",\"initial\":\"B\",\"showTypeName\":\"1\"}]}");
        BrandFollowedActivity screen = followed();
        // An empty follow list shows the empty view, which holds the add button.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty).getVisibility());
        screen.findViewById(R.id.add_brand_btn).performClick();
        // The add screen is started for a result, and its RESULT_OK is checked at the end.
        ShadowActivity.IntentForResult add = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(BrandAddedActivity.class.getName(), add.intent.getComponent().getClassName());

        BrandAddedActivity added = Robolectric.buildActivity(BrandAddedActivity.class, add.intent).setup().get();
        idle();
        ListView list = (ListView) added.findViewById(R.id.listview);
        ListAdapter adapter = list.getAdapter();
        // Headers and footers of the list aside: "A", 阿, "B", 贝.
        int first = list.getHeaderViewsCount();
        // The adapter builds a fresh row for position first + 3, the second brand, c2, and
        // clicking its item picks that brand.
        adapter.getView(first + 3, null, list).findViewById(R.id.brand_item).performClick();
        added.findViewById(R.id.finish).performClick();
        idle();
        // The follow request is the last POST; it must carry the picked brand and source "3".
        Map<String, ?> follow = server.postBodies.get(server.postBodies.size() - 1);
        assertEquals("c2", follow.get("brandSn"));
        assertEquals("3", follow.get("source"));
        assertTrue(added.isFinishing());
        // The add screen reports success to the screen that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(added).getResultCode());
    }
}
