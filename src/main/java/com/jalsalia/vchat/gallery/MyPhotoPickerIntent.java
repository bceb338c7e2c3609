/*
 * Builds an Intent aimed at MyPhotoPickerActivity and stores each picker option as an extra under
 * a fixed string key, so callers set options before starting it.
 */
package com.jalsalia.vchat.gallery;

import android.content.Context;
import android.content.Intent;

import com.foamtrace.photopicker.ImageConfig;
import com.foamtrace.photopicker.SelectModel;

import java.util.ArrayList;

public class MyPhotoPickerIntent extends Intent {

    public MyPhotoPickerIntent(Context packageContext) {
        super(packageContext, MyPhotoPickerActivity.class);
    }


    /** 是否需要展示照相机*/
    public void setShowCarema(boolean bool) {
        this.putExtra("show_camera", bool);
    }

    /** 最大图片选择次数，int类型*/
    public void setMaxTotal(int total) {
        this.putExtra("max_select_count", total);
    }

    /** 图片选择模式*/
    public void setSelectModel(SelectModel model) {
        // The model's string form must be a decimal integer, or parseInt throws
        // NumberFormatException.
        this.putExtra("select_count_mode", Integer.parseInt(model.toString()));
    }

    /** 默认选择的数据集*/
    public void setSelectedPaths(ArrayList<String> imagePaths) {
        this.putStringArrayListExtra("default_result", imagePaths);
    }

    public void setImageConfig(ImageConfig imageConfig) {
        this.putExtra("image_config", imageConfig);
    }
}
