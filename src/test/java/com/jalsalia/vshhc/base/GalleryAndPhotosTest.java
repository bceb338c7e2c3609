package com.jalsalia.vshhc.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.activity.GalleryActivity;
import com.jalsalia.vshhc.base.widget.PageFragment;
import com.jalsalia.vshhc.mine.activity.MineActivity;
import com.jalsalia.vshhc.mine.activity.PhotoActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Gallery and photos: a tapped picture of the product detail opens the gallery over all its
 * pictures at that one, and a gallery without pictures closes; the avatar of mine leads to the
 * photo choice, whose album pick goes to the crop and whose cropped picture goes back to mine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowerApplication.class)
public class GalleryAndPhotosTest {

    @Test
    public void aTappedDetailPictureOpensTheGalleryAtThatPicture() {
        FragmentActivity detail = Robolectric.setupActivity(FragmentActivity.class);
        PageFragment picture = new PageFragment();
        Bundle args = new Bundle();
        args.putSerializable(PageFragment.IMG_URL, new ArrayList<String>(Arrays.asList("http://localhost/a.jpg",
                "http://localhost/b.jpg", "http://localhost/c.jpg")));
        args.putInt(PageFragment.IMG_POS, 1);
        picture.setArguments(args);
        detail.getSupportFragmentManager().beginTransaction().add(android.R.id.content, picture).commitNow();
        picture.getView().findViewById(R.id.iv_viewpager_good_photo).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());

        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.vp);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        GalleryActivity empty = Robolectric.buildActivity(GalleryActivity.class,
                new Intent(detail, GalleryActivity.class)).create().get();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void theAvatarsPhotoGoesThroughTheAlbumAndTheCropBackToMine() {
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.iv_mine_avatar).performClick();
        ShadowActivity.IntentForResult choice = shadowOf(mine).getNextStartedActivityForResult();
        assertEquals(PhotoActivity.class.getName(), choice.intent.getComponent().getClassName());

        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, choice.intent).setup().get();
        photo.findViewById(R.id.btn_photo_picture).performClick();
        ShadowActivity.IntentForResult album = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, album.intent.getData());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(photo).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals("android.intent.action.flower.CROP", crop.intent.getAction());
        assertEquals(picked, crop.intent.getParcelableExtra("src_img_uri"));

        shadowOf(photo).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("output_img_uri", "/sdcard/head.jpg"));
        assertTrue(photo.isFinishing());
        assertEquals(8195, shadowOf(photo).getResultCode());
        assertEquals("/sdcard/head.jpg", shadowOf(photo).getResultIntent().getStringExtra(PhotoActivity.HEAD_PATH));
    }
}
