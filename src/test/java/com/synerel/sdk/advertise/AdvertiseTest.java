/*
 * Checks that the first-page advert request, with the cached-only flag set, passes on only the
 * adverts whose image file already exists in FileCache. The test writes a PNG for one of two
 * addresses and installs FakeNetApi with a list that names both. It then reads the list delivered
 * to onSuccess. The flag is static, so tearDown resets it after each test.
 */
package com.synerel.sdk.advertise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.synerel.sdk.advertise.cache.FileCache;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.model.request.GetAdvertiseParam;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.FakeNetApi;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.BaseApplication;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Home page adverts: with onlyShowCachedAds, only the adverts whose picture is already on disk are
 * handed on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AdvertiseTest {

    /**
     * Set by onSuccess. It stays null if the callback never runs, and the cast and size check
     * below then fail.
     */
    private Object shown;

    @After
    public void tearDown() {
        // The flag is static and outlives this instance, so later tests in the same run would
        // still filter by cache without this reset.
        AdConfig.onlyShowCachedAds = false;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void onlyAdvertsWithAPictureOnDiskAreShown() throws Exception {
        String cached = "http://localhost:1/ad/a.png";
        String notCached = "http://localhost:1/ad/b.png";
        // Writes a small PNG to the file FileCache gives for the cached address, which puts that
        // advert on disk. The other address gets no file.
        FileOutputStream out = new FileOutputStream(new FileCache(BaseApplication.getAppContext()).getFile(cached));
        Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        FakeNetApi api = new FakeNetApi();
        // The uncached advert is listed first, so a single result equal to the cached address
        // shows that the list was filtered and not just cut short.
        api.answer = "{\"code\":200,\"msg\":\"ok\",\"data\":[{\"filename\":\"" + notCached + "\"},{\"filename\":\"" + cached + "\"}]}";
        AQueryCallbackUtil.getConfig().setNetApi(api);
        AdConfig.onlyShowCachedAds = true;

        AdvertiseCreator.getAdevertiseController().requestGetFirstPageAD(BaseApplication.getAppContext(),
                new GetAdvertiseParam(), new VipAPICallback() {
                    @Override
                    public void onSuccess(Object result) {
                        shown = result;
                    }
                });
        // Runs whatever the request posted to the main looper, so onSuccess has run before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();

        List<AdvertisementItem> ads = (List<AdvertisementItem>) shown;
        assertEquals(1, ads.size());
        assertEquals(cached, ads.get(0).filename);
    }
}
