/*
 * Tests the QR capture's decode handling under Robolectric. Each test builds CaptureActivity,
 * passes a ZXing Result straight to handleDecode, idles the main looper so posted work runs, then
 * reads what the activity started. Codes that open a screen also finish the scanner; rejected
 * codes leave it running with a dialog showing.
 */
package com.prisavia.jalsalia.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.prisavia.jalsalia.gopage.NewVipProductsActivity;
import com.prisavia.jalsalia.newactivity.CaptureActivity;
import com.prisavia.jalsalia.newactivity.NewSpecialActivity;
import com.prisavia.jalsalia.productdetail.ProductDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The purchase program's QR capture (newactivity.CaptureActivity, opened from the more page): a
 * decoded code is handled without the camera. A product code of the app's scheme opens the product
 * detail, a round code the main page at that round, a page of the shop's wap hosts the special page;
 * any other code keeps the scanner open behind the "can't read" dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchaseQrCaptureTest {

    /**
     * A null text passes a null Result, the no-code case, and the second handleDecode argument is
     * null in every call. The idle runs anything handleDecode posted before the started intents
     * are read.
     */
    private CaptureActivity scan(String text) {
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        capture.handleDecode(text == null ? null : new Result(text, null, null, BarcodeFormat.QR_CODE), null);
        shadowOf(Looper.getMainLooper()).idle();
        return capture;
    }

    /**
     * Takes intents from the queue until one targets screen, dropping any other screen started
     * before it, and fails if the queue runs out.
     */
    private Intent started(CaptureActivity capture, Class<?> screen) {
        Intent next = shadowOf(capture).getNextStartedActivity();
        while (next != null && !screen.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(capture).getNextStartedActivity();
        }
        assertNotNull(screen.getSimpleName() + " was not opened", next);
        return next;
    }

    @Test
    public void productCodeOpensTheProductDetail() {
        // The goodsId and brandId query values become the productId and virtualBrandId extras.
        CaptureActivity capture = scan("vsshangou://GoodsDetail?goodsId=12&brandId=3");
        Intent detail = started(capture, ProductDetailActivity.class);
        assertEquals("12", detail.getStringExtra("productId"));
        assertEquals("3", detail.getStringExtra("virtualBrandId"));
        // origin is expected to be 2 for a product reached by a scan.
        assertEquals("2", detail.getStringExtra("origin"));
        assertTrue(capture.isFinishing());
    }

    @Test
    public void roundCodeOpensTheMainPageAtThatRound() {
        CaptureActivity capture = scan("vsshangou://SpeRound?roundId=77");
        Intent main = started(capture, NewVipProductsActivity.class);
        assertEquals("77", main.getStringExtra("Go_Home_Spe_round"));
        assertTrue(capture.isFinishing());
    }

    @Test
    public void shopPageOpensTheSpecialPageWithItsParametersEncoded() {
        // The space in the query value goes out as +, as in form encoding.
        CaptureActivity capture = scan("http://sale.retail.example/act?name=a b");
        Intent special = started(capture, NewSpecialActivity.class);
        assertEquals("http://sale.retail.example/act?name=a+b", special.getStringExtra("url"));
        assertTrue(special.getBooleanExtra("is_special", false));
        assertTrue(capture.isFinishing());
    }

    @Test
    public void anEncodedParameterIsNotEncodedAgain() {
        // %20 is read back as a space and then written as +, so the value is not encoded twice,
        // and the second parameter is kept as it was.
        CaptureActivity capture = scan("http://sale.retail.example/act?name=a%20b&from=act");
        Intent special = started(capture, NewSpecialActivity.class);
        assertEquals("http://sale.retail.example/act?name=a+b&from=act", special.getStringExtra("url"));
    }

    @Test
    public void otherCodesKeepTheScannerOpenBehindTheInvalidDialog() {
        // the shop's own mobile site, a foreign page and a scheme code of no known page are not opened
        String[] codes = {"http://m.retail.example/x", "http://other.example/retail.example", "vsshangou://Unknown?id=1"};
        for (String code : codes) {
            // Resetting before each scan makes getLatestDialog refer only to the dialog of this
            // scan.
            ShadowDialog.reset();
            CaptureActivity capture = scan(code);
            assertNull(code, shadowOf(capture).getNextStartedActivity());
            assertFalse(code, capture.isFinishing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(code, dialog != null && dialog.isShowing());
        }
        ShadowDialog.reset();
        // A scan with no result neither finishes the scanner nor shows any dialog.
        CaptureActivity empty = scan(null);
        assertFalse(empty.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
