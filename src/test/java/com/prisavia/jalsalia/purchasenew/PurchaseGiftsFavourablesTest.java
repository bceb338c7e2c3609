package com.prisavia.jalsalia.purchasenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jalsalia.sdk.middleware.model.FavourablesListResult;
import com.jalsalia.sdk.middleware.model.GiftsListResult;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.PurchaseServer;
import com.prisavia.jalsalia.activity.FavourablesActivity;
import com.prisavia.jalsalia.activity.GiftsActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The purchase program's vouchers (favourables) and gift cards as the order page opens them (with
 * the "status" extra, to pick one): the lists come from the user's vouchers / gift card; an unused
 * voucher goes back with result 55, a used one stays; a gift card with money goes back with result
 * 99, an empty one stays; a typed code is added and the list loads again; an empty code sends
 * nothing; no voucher answer shows the empty view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchaseGiftsFavourablesTest {

    /** Runs in the sandbox before the Application is created, so the program's Constants read this server. */
    @BeforeClass
    public static void startServer() throws Exception {
        PurchaseServer.start();
    }

    @Before
    public void signIn() {
        PurchaseServer.reset("");
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(), 0)
                .edit().putString("session_user_token", "TK5").putString("session_user_token_purchase", "TK5").commit();
    }

    private static <T extends Activity> T pick(Class<T> screen) throws InterruptedException {
        return open(screen).get();
    }

    private static <T extends Activity> org.robolectric.android.controller.ActivityController<T> open(Class<T> screen)
            throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("status", "status");
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.mListView);
        // the list task sets the list's adapter when it has answered
        PurchaseServer.await(() -> list.getAdapter() != null);
        return controller;
    }

    @Test
    public void unusedVoucherGoesBackToTheOrderAndAUsedOneStays() throws Exception {
        PurchaseServer.answer("service=jalsalia.user.favourables.get", "[{\"favourable_id\":\"F1\",\"money\":\"20\",\"status\":\"已使用\"},"
                + "{\"favourable_id\":\"F2\",\"money\":\"30\",\"status\":\"未使用\"}]");
        FavourablesActivity vouchers = pick(FavourablesActivity.class);
        ListView list = (ListView) vouchers.findViewById(R.id.mListView);
        assertTrue(PurchaseServer.requests().toString(), PurchaseServer.count("user_token=TK5") > 0);
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(null, 0, 0);
        assertFalse(vouchers.isFinishing());
        list.performItemClick(null, 1, 1);
        assertTrue(vouchers.isFinishing());
        assertEquals(55, shadowOf(vouchers).getResultCode());
        FavourablesListResult chosen = (FavourablesListResult) shadowOf(vouchers).getResultIntent().getSerializableExtra("favourable");
        assertEquals("F2", chosen.favourable_id);
    }

    @Test
    public void typedVoucherCodeIsAddedAndTheListLoadsAgainButAnEmptyOneSendsNothing() throws Exception {
        PurchaseServer.answer("service=jalsalia.user.favourables.get", "[{\"favourable_id\":\"F2\",\"money\":\"30\",\"status\":\"未使用\"}]");
        FavourablesActivity vouchers = pick(FavourablesActivity.class);
        int loads = PurchaseServer.count("service=jalsalia.user.favourables.get");
        ((EditText) vouchers.findViewById(R.id.favourable_code)).setText("  ");
        vouchers.findViewById(R.id.favourable_button).performClick();
        ((EditText) vouchers.findViewById(R.id.favourable_code)).setText("CODE7");
        vouchers.findViewById(R.id.favourable_button).performClick();
        PurchaseServer.await(() -> PurchaseServer.count("service=jalsalia.user.favourables.get") > loads);
        assertEquals(1, PurchaseServer.count("service=jalsalia.user.favourable.add"));
        assertEquals(1, PurchaseServer.count("favourable_code=CODE7"));
        assertEquals(loads + 1, PurchaseServer.count("service=jalsalia.user.favourables.get"));
    }

    @Test
    public void giftCardWithMoneyGoesBackToTheOrderAndAnEmptyOneStays() throws Exception {
        PurchaseServer.answer("service=jalsalia.user.giftcard.get", "{\"favourable_id\":\"G1\",\"money\":\"0\"}");
        GiftsActivity empty = pick(GiftsActivity.class);
        ((ListView) empty.findViewById(R.id.mListView)).performItemClick(null, 0, 0);
        assertFalse(empty.isFinishing());

        PurchaseServer.answer("service=jalsalia.user.giftcard.get", "{\"favourable_id\":\"G2\",\"money\":\"50\"}");
        GiftsActivity cards = pick(GiftsActivity.class);
        ((ListView) cards.findViewById(R.id.mListView)).performItemClick(null, 0, 0);
        assertTrue(cards.isFinishing());
        assertEquals(99, shadowOf(cards).getResultCode());
        GiftsListResult chosen = (GiftsListResult) shadowOf(cards).getResultIntent().getSerializableExtra("GiftsListResult");
        assertEquals("G2", chosen.favourable_id);
    }

    @Test
    public void noVoucherAnswerShowsTheEmptyView() throws Exception {
        PurchaseServer.reset("");
        FavourablesActivity vouchers = pick(FavourablesActivity.class);
        assertEquals(View.VISIBLE, vouchers.findViewById(R.id.mTextView).getVisibility());
        assertEquals(View.GONE, vouchers.findViewById(R.id.mListView).getVisibility());
    }

    @Test
    public void theShownGiftCardGoesBackWhileTheListLoadsAgain() throws Exception {
        PurchaseServer.answer("service=jalsalia.user.giftcard.get", "{\"favourable_id\":\"G3\",\"money\":\"50\"}");
        org.robolectric.android.controller.ActivityController<GiftsActivity> screen = open(GiftsActivity.class);
        ListView list = (ListView) screen.get().findViewById(R.id.mListView);
        // back on the screen, the card loads again and this answer can't be read; the card is
        // still shown until the load's result is, and the user taps it
        PurchaseServer.answer("service=jalsalia.user.giftcard.get", "busy");
        java.util.List<Runnable> loads = new java.util.ArrayList<Runnable>();
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(loads::add);
        screen.pause().resume();
        // the load's background part runs; its result waits on the main thread
        loads.get(0).run();
        list.performItemClick(null, 0, 0);
        assertTrue(screen.get().isFinishing());
        assertEquals(99, shadowOf(screen.get()).getResultCode());
        GiftsListResult chosen = (GiftsListResult) shadowOf(screen.get()).getResultIntent().getSerializableExtra("GiftsListResult");
        assertEquals("G3", chosen.favourable_id);
    }
}
