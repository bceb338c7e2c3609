/*
 * Robolectric tests of the purchase program's stores. Each test calls DateDataManager,
 * VSDataManager or CacheManager on the test Application, then checks what they return or which
 * service start they cause. After each reminder change, the reminder tests read the Application
 * shadow's queue once through lastNoticeTime, which also empties it. The cache test sets
 * BaseApplication's SERVIER_TIME by hand as the clock.
 */
package com.prisavia.jalsalia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.util.SparseArray;

import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.manage.db.CacheManager;
import com.prisavia.jalsalia.manage.db.DateDataManager;
import com.prisavia.jalsalia.manage.db.VSDataManager;
import com.prisavia.jalsalia.manage.notification.NotifyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The purchase program's stores: sale reminders in the database (one per SKU, the reminder service
 * told the next time, expired ones dropped), the chosen warehouse with its six-digit area, and the
 * list caches that ask for a reload after five minutes (menus) or in a later hour (brands), by the
 * server's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchaseStoreTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Drains every service start queued so far and returns the TIME extra of the first
     * NotifyService start among them, or -1 when it has none. It expects at least one such start,
     * with the SUBSCRIBE_SERVICE action.
     */
    private long lastNoticeTime() {
        Intent started = null;
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            if (NotifyService.class.getName().equals(next.getComponent().getClassName())) {
                started = started == null ? next : started;
            }
        }
        assertEquals("SUBSCRIBE_SERVICE", started.getAction());
        return started.getLongExtra("TIME", -1);
    }

    @Test
    public void remindersAreKeptOncePerSkuAndTheServiceToldTheNextTime() {
        long now = System.currentTimeMillis();
        long soon = now + 3_600_000L;
        long later = now + 7_200_000L;
        DateDataManager.subscribe(app, 11, 501, 9, "品牌甲", "鞋", later);
        assertEquals(later, lastNoticeTime());
        DateDataManager.subscribe(app, 12, 502, 9, "品牌乙", "包", soon);
        assertEquals(soon, lastNoticeTime());
        // The first number 12 repeats the last call's. This reminder's time, a minute from now, is
        // the earliest yet, but no start follows and the next time stays soon.
        DateDataManager.subscribe(app, 12, 503, 9, "品牌丙", "帽", now + 60_000L);
        assertNull("a repeated SKU is dropped", shadowOf(app).getNextStartedService());
        assertEquals(soon, DateDataManager.retrieveNoticeTime(app, now));
        // Only the reminder due at soon is listed, by brand name; the one due at later is not.
        List<String> due = DateDataManager.getNotifyMsg(app, soon);
        assertEquals(List.of("品牌乙"), due);

        DateDataManager.dis_subscribe(app, 12, soon);
        assertEquals("the next reminder is later than the removed one", later, lastNoticeTime());
        DateDataManager.dis_subscribe(app, 11, later);
        assertEquals("none left", 0L, lastNoticeTime());
    }

    @Test
    public void aLaterReminderKeepsTheEarlierOneScheduled() {
        long now = System.currentTimeMillis();
        DateDataManager.subscribe(app, 31, 701, 9, "品牌甲", "鞋", now + 3_600_000L);
        assertEquals(now + 3_600_000L, lastNoticeTime());
        // Two hours is after the one hour already told, so this subscribe starts no service.
        DateDataManager.subscribe(app, 32, 702, 9, "品牌乙", "包", now + 7_200_000L);
        assertNull("the service was told the later time", shadowOf(app).getNextStartedService());
    }

    @Test
    public void remindersBeforeTheGivenTimeAreDroppedFromTheList() {
        long now = System.currentTimeMillis();
        DateDataManager.subscribe(app, 21, 601, 9, "旧", "a", now - 1000L);
        DateDataManager.subscribe(app, 22, 602, 9, "新", "b", now + 1000L);
        // Keyed by the second number, with the time as value; the reminder a second in the past is
        // left out.
        SparseArray<Long> brands = DateDataManager.getSubscribeList(app, now);
        assertEquals(1, brands.size());
        assertEquals(Long.valueOf(now + 1000L), brands.get(602));
        // Nothing lies after now + 1000 ms, which is the last reminder's own time, so the answer
        // is 0.
        assertEquals(0L, DateDataManager.retrieveNoticeTime(app, now + 1000L));
    }

    @Test
    public void theWarehouseKeepsASixDigitAreaAndABlankAreaLeavesIt() {
        assertNull(VSDataManager.getWareHouse(app));
        // The name is trimmed, and the nine-digit area is cut to its first six digits: 110101001
        // becomes 110101.
        VSDataManager.updateWareHouse(app, " VIP_NH ", "110101001");
        assertEquals("VIP_NH", VSDataManager.getWareHouse(app));
        assertEquals("110101", VSDataManager.getAreaId(app));
        VSDataManager.updateWareHouse(app, "VIP_SH");
        assertEquals("VIP_SH", VSDataManager.getWareHouse(app));
        assertEquals("110101", VSDataManager.getAreaId(app));
    }

    @Test
    public void menusReloadAfterFiveMinutesAndBrandsInALaterHour() {
        BaseApplication base = BaseApplication.getInstance();
        CacheManager cache = CacheManager.getInstance();
        // Before any update, a menu needs a reload but a brand does not.
        assertTrue("a menu never loaded", cache.isMenuNeedUpdate("menu-1"));
        assertFalse("a brand never loaded", cache.isBrandNeedUpdate("brand-1"));
        base.SERVIER_TIME = 0;
        cache.updateBrandDate("menu-1");
        cache.updateBrandDate("brand-1");
        assertFalse(cache.isMenuNeedUpdate("menu-1"));
        // 4 min 59 s, that is 299000 ms, is still within five minutes; the 300000 ms on the next
        // step is not.
        base.SERVIER_TIME = 4 * 60_000L + 59_000L;
        assertFalse(cache.isMenuNeedUpdate("menu-1"));
        base.SERVIER_TIME = 5 * 60_000L;
        assertTrue(cache.isMenuNeedUpdate("menu-1"));
        // 3600000 ms is the start of the hour after hour 0, so the brand needs a reload.
        base.SERVIER_TIME = 3_600_000L;
        assertTrue(cache.isBrandNeedUpdate("brand-1"));
        base.SERVIER_TIME = 0;
    }
}
