/*
 * Launches either the camera or a gallery picker for a result, tagged with the request codes
 * CAMERA_IMAGE and PHONE_IMAGE for the caller's onActivityResult. The singleton also remembers
 * which picker was last launched, so the result handler can read it through isDefaultPicker.
 */
package com.jalsalia.vshhc.base.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 
 *  照相机 相关处理
 */

public class CameraManager  {

    private static CameraManager  instance=new CameraManager();

    private CameraManager (){
    }

    public static CameraManager  getInstance(){
        return instance;
    }

    // 相机拍照
    public final static int CAMERA_IMAGE = 2001;

    // 手机库
    public final static int PHONE_IMAGE = 2002;
    
    // 本地图片路径
    public final static String CAMERA_IMG_PATH = Environment
            .getExternalStorageDirectory().getPath()
            + "/flower_camera.jpg";

    // 启动图片采集
    public void startImageCapture(Activity act, File f) {
        // Any launch failure is printed and swallowed, so the caller then gets no result callback.
        try {
            Uri uri = Uri.fromFile(f);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT the camera app writes the full image to this file instead of
            // returning a thumbnail.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            act.startActivityForResult(intent, CameraManager.CAMERA_IMAGE);

        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }
    /**
     * true after an ACTION_PICK launch, false after the ACTION_OPEN_DOCUMENT fallback;
     * isDefaultPicker lets the result handler tell which picker answered.
     */
    private boolean  isDefault=true;
    // 从手机相册选择图片
    public void selectPhonePicture(Activity act) {

        // First tries the media-store ACTION_PICK chooser.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            act.startActivityForResult(intent, CameraManager.PHONE_IMAGE);
            // Set only after the launch succeeds, so a throwing launch falls through to the
            // document picker.
            isDefault=true;

        }catch (Throwable t){
            try {
                // The document-picker fallback exists only on KitKat and later; on older versions
                // nothing is launched and isDefault keeps its previous value.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Intent intent2 = new Intent();
                    intent2.setAction(android.content.Intent.ACTION_OPEN_DOCUMENT);
                    intent2.addCategory(android.content.Intent.CATEGORY_OPENABLE);
                    intent2.setType("image/*");
                    act.startActivityForResult(intent2, CameraManager.PHONE_IMAGE);
                    isDefault=false;

                }
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
    }

    /**
     * Reports the most recent successful picker launch; true until the fallback has been used.
     */
    public boolean isDefaultPicker() {
        return isDefault;
    }
}
