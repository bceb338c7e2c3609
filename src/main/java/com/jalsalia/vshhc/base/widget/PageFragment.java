/*
 * Shows one image from a URL list passed in the arguments, and opens the gallery at that position
 * when tapped. onCreateView reads the arguments, so onViewCreated knows whether any URLs exist.
 * With none it shows a placeholder. Otherwise it picks a scale option, downloads the file with
 * Glide and decodes a bitmap sized to the ImageView. Every failure path, out-of-memory included,
 * falls back to the same placeholder.
 */
package com.jalsalia.vshhc.base.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.BaseFragment;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.activity.GalleryActivity;
import com.jalsalia.vshhc.base.utils.BitmapUtils;
import com.jalsalia.vshhc.base.utils.ImageScaleUtil;

import java.io.File;
import java.util.List;

public class PageFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument keys for a serializable list of image URLs, a boolean that picks the make-up scale
     * option, and the index of the image this page shows.
     */
    public static String IMG_URL = "imgUrl";
    public static String IMG_MAKE_UP = "imgMakeUp";
    public static String IMG_POS = "imgPos";

    ImageView imageView;
    private List<String> urls;
    private int pos;
    /**
     * Stays true unless the arguments hold a non-empty URL list; it decides between placeholder
     * and download, and whether taps do anything.
     */
    private boolean isDefault = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_good_detail_viewpage, container, false);
        imageView = (ImageView) v.findViewById(R.id.iv_viewpager_good_photo);
        imageView.setOnClickListener(this);
        // Runs before onViewCreated, which relies on urls, pos and isDefault being set here.
        initBundle();
        return v;
    }

    private void initBundle() {
        Bundle bundle = getArguments();
        if(bundle != null) {
            urls = (List<String>)bundle.getSerializable(IMG_URL);
            pos = bundle.getInt(IMG_POS, 0);
            if(urls != null) {
                isDefault = urls.size() > 0 ? false : true;
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(isDefault) {
            //default
            ImageScaleUtil.getsInstance().showScaledImageView(imageView, ImageScaleUtil.productListScaleOption);
            imageView.setImageResource(R.drawable.good_detail_image_load_bg);
        } else {
            // An empty URL at this position leaves the ImageView as inflated, with no scale option
            // or placeholder set.
            if(TextUtils.isEmpty(urls.get(pos)))
                return;
            Boolean isMakeUp = getArguments().getBoolean(IMG_MAKE_UP);
            if (isMakeUp) {
                ImageScaleUtil.getsInstance().showScaledImageView(imageView, ImageScaleUtil.productDetailMakeUpScaleOption);
            } else {
                ImageScaleUtil.getsInstance().showScaledImageView(imageView, ImageScaleUtil.productListScaleOption);
            }
            //load pic
            Glide.with(this).load(urls.get(pos)).downloadOnly(new SimpleTarget<File>() {
                @Override
                public void onResourceReady(File file, GlideAnimation<? super File> glideAnimation) {
                    try {
                        // Decodes a sample sized to the ImageView's measured width and height
                        // rather than the full-size bitmap.
                        Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromFile(file.getPath(), imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        } else {
                            imageView.setImageResource(R.drawable.good_detail_image_load_bg);
                        }
                    } catch (Exception e) {
                        imageView.setImageResource(R.drawable.good_detail_image_load_bg);
                    }catch (java.lang.OutOfMemoryError ex){
                        imageView.setImageResource(R.drawable.good_detail_image_load_bg);
                        if (isAdded()){
                            LocalBroadcasts.sendLocalBroadcast("action_oom_exception");
                        }
                    }
                    catch (Throwable throwable){
                        imageView.setImageResource(R.drawable.good_detail_image_load_bg);
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    imageView.setImageResource(R.drawable.good_detail_image_load_bg);
                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        // Placeholder pages ignore taps, while real pages open the gallery at this page's index
        // and log a click event.
        if(!isDefault) {
            GalleryActivity.entryGallery(getActivity(), urls, pos);
            CpEvent.trig(CpBaseDefine.EVENT_CLICK_DETAILS_IMAGE);
        }
    }

}
