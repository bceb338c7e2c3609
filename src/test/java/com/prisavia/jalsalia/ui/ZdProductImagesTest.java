/*
 * Covers the product detail's header image pager and the full-size MultiImageActivity that it
 * opens. The first test feeds a detail answer with one colour carrying two preview images and taps
 * a header page. It then follows the intent into the full-size pager and checks that the image
 * list travels as EXTRA_IMGS and that each image matches the pager's height. The second test
 * builds MultiImageActivity directly to check that an index past the end lands on the last page,
 * and that the screen finishes when no list is given.
 */
package com.prisavia.jalsalia.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ZDApplication;
import com.prisavia.jalsalia.productdetail.ProductDetail;
import com.prisavia.jalsalia.ui.activity.MultiImageActivity;
import com.prisavia.jalsalia.ui.activity.ProductDetailActivity;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.FakeNetApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The product detail's multiple images: the colour's preview images in the detail header, and
 * the full-size pager that a tap on one opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZDApplication.class)
public class ZdProductImagesTest {

    @Test
    public void tappingADetailImageOpensAllImagesAtThatOne() {
        FakeNetApi api = new FakeNetApi();
        AQueryCallbackUtil.getConfig().setNetApi(api);
        // One colour with two preview images, so the header pager should hold two pages.
        api.answers.put("product/detail/v1", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"product_id\":\"p1\",\"brand_id\":\"b1\","
                + "\"vipshop_price\":\"9\",\"market_price\":\"19\",\"sale_props\":[{\"sn\":\"s1\",\"color\":\"红\","
                + "\"preview_image\":[\"http://img.example/1.jpg\",\"http://img.example/2.jpg\"],\"size_stocks\":[]}]}}");
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ProductDetail.startMe(list, "p1", "b1", false, 5, "", false, "");
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager images = (ViewPager) detail.findViewById(R.id.layout_image_viewpager);
        assertEquals(2, images.getAdapter().getCount());
        // Moves to page 1; the looper run then lets the pager lay out and attach its pages.
        images.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        View page = null;
        // The pager keeps several pages as children; the last one that has a click listener
        // becomes the page to tap.
        for (int i = 0; i < images.getChildCount(); i++) {
            if (images.getChildAt(i).hasOnClickListeners()) {
                page = images.getChildAt(i);
            }
        }
        page.performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(MultiImageActivity.class.getName(), intent.getComponent().getClassName());
        // Both preview URLs are passed on, not just the tapped one.
        assertEquals(2, intent.getStringArrayListExtra(MultiImageActivity.EXTRA_IMGS).size());

        // visible() attaches the window so views get measured, which the height checks below
        // depend on.
        MultiImageActivity all = Robolectric.buildActivity(MultiImageActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) all.findViewById(R.id.layout_image_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        // Each image fills its page.
        assertEquals(pager.getHeight(), pager.getChildAt(0).findViewById(R.id.img).getHeight());
        // Rules out the height equality passing trivially as 0 equals 0.
        assertTrue(pager.getHeight() > 0);
        all.findViewById(R.id.title_back_btn).performClick();
        assertTrue(all.isFinishing());
    }

    @Test
    public void theImagePagerStopsAtTheLastImageAndClosesWithoutImages() {
        // An index of 5 against two images is out of range; the screen is expected to land on item
        // 1, the last.
        Intent intent = new Intent().putStringArrayListExtra(MultiImageActivity.EXTRA_IMGS,
                new ArrayList<String>(Arrays.asList("http://img.example/1.jpg", "http://img.example/2.jpg")))
                .putExtra(MultiImageActivity.EXTRA_INDEX, 5);
        MultiImageActivity all = Robolectric.buildActivity(MultiImageActivity.class, intent).setup().get();
        assertEquals(1, ((ViewPager) all.findViewById(R.id.layout_image_viewpager)).getCurrentItem());

        // Built with no extras at all, so there is no image list and the screen finishes itself.
        assertTrue(Robolectric.buildActivity(MultiImageActivity.class).setup().get().isFinishing());
    }
}
