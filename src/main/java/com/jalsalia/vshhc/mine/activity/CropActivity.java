package com.jalsalia.vshhc.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.synerel.sdk.base.file.FileManagerUtils;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.constants.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 裁剪界面: PhotoActivity opens it with the action android.intent.action.flower.CROP. It shows the
 * picture src_img_uri; 确定 keeps the picture's centre square, scaled to outputX by outputY, as a
 * JPEG beside the camera pictures, and hands its path back as output_img_uri with RESULT_OK.
 * Back leaves without a result.
 */
public class CropActivity extends Activity implements View.OnClickListener {

    private Bitmap source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        Uri uri = getIntent().getParcelableExtra("src_img_uri");
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            source = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            source = null;
        }
        // A picture that can't be read ends the crop without a result.
        if (source == null) {
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(source);
        findViewById(R.id.crop_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                (source.getHeight() - size) / 2, size, size);
        Bitmap output = Bitmap.createScaledBitmap(square, getIntent().getIntExtra("outputX", size),
                getIntent().getIntExtra("outputY", size), true);
        File file = new File(Constants.ImageFileDir + "crop_" + System.currentTimeMillis() + ".jpg");
        try {
            FileManagerUtils.createFile(file);
            try (OutputStream out = new FileOutputStream(file)) {
                output.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (IOException e) {
            e.printStackTrace();
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("output_img_uri", file.getAbsolutePath()));
        finish();
    }
}
