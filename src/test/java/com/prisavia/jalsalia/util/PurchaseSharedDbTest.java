/*
 * Robolectric tests, run under BaseApplication, of older helpers that talk to a local
 * PurchaseServer or keep data in the database. The server starts once for the class. The advert
 * test resets it, sets an answer, stores an area, and checks both the parsed advert and the
 * request the server recorded. The subscription test subscribes two brands, reads back the list
 * and notice text, then unsubscribes one and reads them again.
 */
package com.prisavia.jalsalia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jalsalia.sdk.middleware.model.AdvertiResult;
import com.prisavia.jalsalia.activity.PurchaseServer;
import com.prisavia.jalsalia.manage.db.VSDataManager;
import com.ralvevo.jalsalia.manage.db.DateDataManager;
import com.ralvevo.jalsalia.manage.service.AdvertService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The older helpers that share the database file "jalsaliaDB" with the purchase program, after its
 * start has opened the file at version 5: the main screen's adverts (zone 100) are asked for the
 * stored area, and the old tab's brand subscriptions (TomorrowView) are kept and read back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchaseSharedDbTest {

    /**
     * A new instance per test, and Robolectric sets up the application for each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        PurchaseServer.start();
    }

    @Test
    public void theMainScreensAdvertsAreAskedForTheStoredArea() throws Exception {
        // Reset runs before the answer is set, so the answer goes onto a freshly reset server.
        PurchaseServer.reset();
        PurchaseServer.answer("service=platform.adver.get", "[{\"bannerid\":7,\"zone_id\":100,\"gomethod\":2}]");
        // The stored area 310101 must reach the advert request as area_id.
        VSDataManager.updateWareHouse(app, "VIP_SH", "310101");

        List<AdvertiResult> adverts = new AdvertService().getAdverts("100", app);

        // The parsed advert keeps the answer's bannerid of 7.
        assertEquals(7, adverts.get(0).getBannerid());
        // Returns the request the server recorded for this service, used both as the check and as
        // the failure message.
        String asked = PurchaseServer.request("service=platform.adver.get");
        assertTrue(asked, asked.contains("zone_id=100") && asked.contains("area_id=310101"));
    }

    @Test
    public void theOldTabsBrandSubscriptionsAreKeptAndReadBack() {
        DateDataManager.subscribe(app, 301, "品牌甲", 20L);
        DateDataManager.subscribe(app, 302, "品牌乙", 30L);
        // The list keeps subscription order, 301 then 302.
        assertEquals(List.of(301, 302), DateDataManager.getSubscribeList(app, 0L));
        // The notice text holds both names back to back in subscription order.
        assertTrue(DateDataManager.getNoticeMessageString(app).contains("品牌甲品牌乙"));

        DateDataManager.dis_subscribe(app, 301);
        // After 301 is dropped, the list and the notice for 30L both hold only the second brand.
        assertEquals(List.of(302), DateDataManager.getSubscribeList(app, 0L));
        assertEquals(List.of("品牌乙"), DateDataManager.getNoticeMessage(app, 30L));
    }
}
