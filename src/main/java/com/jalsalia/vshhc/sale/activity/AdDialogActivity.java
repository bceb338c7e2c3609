/*
 * Full-screen ad popup that downloads an ad image and shows it, animated when it is a GIF.
 * initData pulls a serialized SalesADDataItem from the intent, stores it as the image view's tag
 * and starts a Glide download of its image. A failed download or an undecodable GIF closes the
 * activity. Tapping the image reads the item back from the tag, hands it to AdDispatchManager and
 * finishes, firing a statistics event first when the dialog type is the register type; the cancel
 * icon just finishes.
 */
package com.jalsalia.vshhc.sale.activity;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.manager.AdDispatchManager;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class AdDialogActivity extends BaseActivity {

    private ImageView mImageViewCancel;
    GifImageView mGifImageView;
    public static final String KEY_DATA = "key_data";
    public static final String DIALOG_TYPE = "dialog_type";
    public static final String TYPE_REGISTER = "type_register";
    /**
     * Read from the DIALOG_TYPE extra in initData; stays null when no ad item is passed or the
     * extra is absent.
     */
    public String type;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_ad_dialog;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mGifImageView = (GifImageView) findViewById(R.id.gif_image);
        mImageViewCancel = (ImageView) findViewById(R.id.image_cancel);
    }

    @Override
    protected void initListener() {

        mGifImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set in initData only when an item arrived, so without one this is
                // null when passed to dispatchAd.
                SalesADDataItem item = (SalesADDataItem) v.getTag();
                AdDispatchManager.dispatchAd(AdDialogActivity.this, item);
                if (!TextUtils.isEmpty(type) && type.equals(TYPE_REGISTER)) {
                    CpEvent.trig(CpBaseDefine.EVENT_REGISTER_CLICK_TICKETBANNER);
                }
                finish();
            }
        });

        mImageViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }




    @Override
    protected void initData(Bundle savedInstanceState) {
        // Outside taps must not close the popup; only the image or the cancel icon end it.
        setFinishOnTouchOutside(false);
        Bundle bundle = getIntent().getExtras();
        // Without an item nothing is loaded and the activity stays open with an empty image until
        // the cancel icon is tapped.
        if (bundle != null && bundle.getSerializable(KEY_DATA) != null) {
            final SalesADDataItem item = (SalesADDataItem) bundle.getSerializable(KEY_DATA);
            mGifImageView.setTag(item);
            Glide.with(this)
                    .load(item.imgFullPath)
                    .downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {

                            // The check is on the URL suffix and is case-sensitive: a path ending
                            // in .GIF takes the plain-image branch.
                            if (item.imgFullPath.endsWith(".gif")) {
                                try {
                                    GifDrawable gifFromFile = new GifDrawable(resource);
                                    mGifImageView.setImageDrawable(gifFromFile);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // A file that cannot be decoded as a GIF closes the popup
                                    // instead of leaving it blank.
                                    finish();
                                }
                            } else {
                                mGifImageView.setImageURI(Uri.fromFile(resource));
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            finish();
                        }
                    });
            type = (String) bundle.get(DIALOG_TYPE);

        }
    }
}
