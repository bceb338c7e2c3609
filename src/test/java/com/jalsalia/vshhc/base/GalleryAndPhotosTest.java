/*
 * Follows two screen chains by hand: each step reads the intent the previous screen started
 * through its shadow and builds the next activity from it. The picture chain hosts a PageFragment
 * with three URLs and position 1 in a bare FragmentActivity, clicks its image and checks the
 * gallery's pager. The avatar chain goes from mine to the photo choice, the album pick and the
 * crop. The album result is a real 300 by 200 PNG written to the cache folder. Each result travels
 * back through receiveResult with the request intent that started it, so the matching request code
 * reaches the screen.
 */
package com.jalsalia.vshhc.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.activity.GalleryActivity;
import com.jalsalia.vshhc.base.widget.PageFragment;
import com.jalsalia.vshhc.mine.activity.CropActivity;
import com.jalsalia.vshhc.mine.activity.MineActivity;
import com.jalsalia.vshhc.mine.activity.PhotoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Gallery and photos: a tapped picture of the product detail opens the gallery over all its
 * pictures at that one, and a gallery without pictures closes; the avatar of mine leads to the
 * photo choice, whose album pick goes to the crop screen and whose cropped square goes back to mine.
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
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        detail.getSupportFragmentManager().beginTransaction().add(android.R.id.content, picture).commitNow();
        picture.getView().findViewById(R.id.iv_viewpager_good_photo).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());

        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.vp);
        assertEquals(3, pager.getAdapter().getCount());
        // Index 1 of the three pictures is the second one, b.jpg, matching IMG_POS.
        assertEquals(1, pager.getCurrentItem());

        // A gallery intent with no picture list; create alone is enough to see the gallery finish.
        GalleryActivity empty = Robolectric.buildActivity(GalleryActivity.class,
                new Intent(detail, GalleryActivity.class)).create().get();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void theAvatarsPhotoGoesThroughTheAlbumAndTheCropBackToMine() throws Exception {
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // Tapping the avatar starts the photo choice for a result, so the intent is read from the
        // for-result queue.
        mine.findViewById(R.id.iv_mine_avatar).performClick();
        ShadowActivity.IntentForResult choice = shadowOf(mine).getNextStartedActivityForResult();
        assertEquals(PhotoActivity.class.getName(), choice.intent.getComponent().getClassName());

        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, choice.intent).setup().get();
        photo.findViewById(R.id.btn_photo_picture).performClick();
        ShadowActivity.IntentForResult album = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, album.intent.getData());

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri picked = Uri.fromFile(picture);
        // The album returns the picked file's URI as the result data, which the photo screen
        // passes on to the crop request as src_img_uri.
        shadowOf(photo).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals("android.intent.action.flower.CROP", crop.intent.getAction());
        assertEquals(picked, crop.intent.getParcelableExtra("src_img_uri"));
        // The crop request names an action rather than a class, so the package manager's
        // resolution confirms that it reaches the crop screen.
        assertEquals(CropActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(crop.intent, 0).activityInfo.name);

        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, new Intent(crop.intent)).setup().get();
        cropper.findViewById(R.id.crop_ok).performClick();
        Intent cropped = shadowOf(cropper).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // The crop result names a file path; decoding it shows that the 300 by 200 picture became
        // a 200 by 200 square, the size of the picture's shorter side.
        Bitmap head = BitmapFactory.decodeFile(cropped.getStringExtra("output_img_uri"));
        assertEquals(200, head.getWidth());
        assertEquals(200, head.getHeight());

        shadowOf(photo).receiveResult(crop.intent, Activity.RESULT_OK, cropped);
        assertTrue(photo.isFinishing());
        // The photo screen ends with result code 8195 and passes the cropped file's path on under
        // HEAD_PATH.
        assertEquals(8195, shadowOf(photo).getResultCode());
        assertEquals(cropped.getStringExtra("output_img_uri"), shadowOf(photo).getResultIntent().getStringExtra(PhotoActivity.HEAD_PATH));
    }
}
