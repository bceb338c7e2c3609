/*
 * A bottom sheet lets the user pick a gallery picture or take a camera shot, crops the image
 * through the "android.intent.action.flower.CROP" intent, and returns the cropped image path to
 * the caller. Its panel slides up on open and slides down before cancel closes the screen. Results
 * flow through onActivityResult: a camera or gallery result opens the crop screen, and the crop
 * result is passed back under HEAD_PATH with RESULT_CODE_PHOTO.
 */
package com.jalsalia.vshhc.mine.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.synerel.sdk.base.file.FileManagerUtils;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.BaseActivity;
import com.jalsalia.vshhc.base.constants.Constants;
import com.jalsalia.vshhc.base.manager.CameraManager;

import java.io.File;
import java.io.IOException;

/**
 * 描述:上传图片
 */

public class PhotoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 文件结果
     */
    public static final int RESULT_CODE_PHOTO = 8195;

    /**
     * 头像路径
     */
    public static String HEAD_PATH = "headPath";

    /**
     * Request code for the crop screen, checked in onActivityResult alongside the camera and
     * gallery codes.
     */
    private final int CROP_IMG_CODE = 8193;

    private LinearLayout animationView;
    private TranslateAnimation finishAnimation;
    //文件
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_bottom_dialog_layout);

        initView();
    }


    private void initView() {
        animationView = (LinearLayout) findViewById(R.id.photo_layout);
        View btnPhoto = findViewById(R.id.btn_photo_picture);
        View btnCamera = findViewById(R.id.btn_photo_camera);
        View btnCancel = findViewById(R.id.btn_photo_cancel);

        btnPhoto.setOnClickListener(this);
        btnCamera.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // Entry slide: the panel moves from one panel height below its place (fromY 1) up to its
        // place (toY 0) over 200 ms.
        TranslateAnimation talAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0,
                Animation.RELATIVE_TO_SELF,
                0,
                Animation.RELATIVE_TO_SELF,
                1,
                Animation.RELATIVE_TO_SELF,
                0);
        talAnimation.setDuration(200);
        animationView.setAnimation(talAnimation);

        // The exit slide runs the other way over 300 ms; fillAfter holds the panel at its end
        // position until onAnimationEnd calls finish.
        finishAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0,
                Animation.RELATIVE_TO_SELF,
                0,
                Animation.RELATIVE_TO_SELF,
                0,
                Animation.RELATIVE_TO_SELF,
                1);
        finishAnimation.setDuration(300);
        finishAnimation.setFillAfter(true);

        finishAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finish();
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_photo_picture:        //相册
                CameraManager.getInstance().selectPhonePicture(PhotoActivity.this);
                break;
            case R.id.btn_photo_camera:         //拍照
                selectCamera();

                break;
            case R.id.btn_photo_cancel: //取消
                // Cancel only starts the exit slide; the screen closes when the slide ends.
                animationView.startAnimation(finishAnimation);
                break;
        }
    }

    private void selectCamera() {
        //文件
        cameraFile = new File(Constants.ImageFileDir + System.currentTimeMillis() + ".jpg");
        try {
            if (FileManagerUtils.createFile(cameraFile)) {
                CameraManager.getInstance().startImageCapture(PhotoActivity.this, cameraFile);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored and the sheet stays open.
        if (resultCode == RESULT_OK) {
            // The 2001 result uses the file prepared by selectCamera rather than data, while the
            // 2002 result reads the picture URI from data; without a source the screen closes with
            // no result.
            if (requestCode == 2001) {
                System.out.println(CameraManager.CAMERA_IMG_PATH);
                if (cameraFile != null && Uri.fromFile(cameraFile) != null) {
                    goCropActivity(Uri.fromFile(cameraFile));
                } else {
                    finish();
                }
            } else if (requestCode == 2002) {
                Uri filepath = data.getData(); // 取得照片文件的uri
                if (filepath != null) {
                    goCropActivity(filepath);       //裁剪图片
                } else {
                    finish();
                }
            } else if (requestCode == CROP_IMG_CODE) {               //裁剪图片返回结果

                // The crop screen returns its output as a string extra, which is passed back
                // unchanged under HEAD_PATH. setResult uses RESULT_CODE_PHOTO rather than
                // RESULT_OK, so callers must check for that code.
                String path = data.getStringExtra("output_img_uri");
                Intent it = new Intent();
                it.putExtra(HEAD_PATH, path);
                setResult(RESULT_CODE_PHOTO, it);
                finish();
            }
        }
    }

    /**
     * 跳转到裁剪界面
     */
    private void goCropActivity(Uri filepath) {
        // Crop is requested by action string, so whichever activity handles that action receives
        // the source URI, a 200 by 200 output size and scale turned off.
        Intent intent = new Intent("android.intent.action.flower.CROP");
        intent.putExtra("src_img_uri", filepath);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("scale", false);
        startActivityForResult(intent, CROP_IMG_CODE);
    }

    @Override
    public void finish() {
        super.finish();
        // Every way out goes through finish, so each one plays alpha_out_disappear as the enter
        // transition with no exit transition.
        overridePendingTransition(R.animator.alpha_out_disappear, 0);
    }
}
