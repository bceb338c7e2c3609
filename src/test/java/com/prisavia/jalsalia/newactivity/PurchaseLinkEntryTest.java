/*
 * Checks that the manifest routes a view Intent with the program's scheme to QrActionActivity,
 * then builds that Activity from the resolved Intent and reads back the main-page Intent it
 * starts. Creating the entry screen is enough for it to start the main page and begin finishing.
 */
package com.prisavia.jalsalia.newactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.prisavia.jalsalia.gopage.NewVipProductsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A link of the program's scheme (vsshangou://) opened from outside reaches QrActionActivity; with
 * the program not running it starts the main page with the link to handle, and closes itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchaseLinkEntryTest {

    @Test
    public void programLinkOpensTheMainPageWithTheLink() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("vsshangou://GoodsDetail?goodsId=12&brandId=3"));
        // resolveActivity matches the manifest's intent filters, so this fails if the scheme stops
        // resolving to the entry activity.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(QrActionActivity.class.getName(), handler.activityInfo.name);

        // Makes the Intent explicit to the resolved component, as the system would deliver it.
        link.setClassName(handler.activityInfo.packageName, handler.activityInfo.name);
        QrActionActivity entry = Robolectric.buildActivity(QrActionActivity.class, link).create().get();
        Intent main = shadowOf(entry).getNextStartedActivity();
        assertEquals(NewVipProductsActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra(NewVipProductsActivity.FROM_BROWSER, false));
        // The whole link, query included, passes through as one string.
        assertEquals("vsshangou://GoodsDetail?goodsId=12&brandId=3", main.getStringExtra(NewVipProductsActivity.SCHEME_OBJECT));
        assertTrue(entry.isFinishing());
    }
}
