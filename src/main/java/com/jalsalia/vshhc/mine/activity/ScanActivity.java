/*
 * Opens the phone's picture picker as soon as it is created and finishes once the pick returns,
 * whatever the outcome. ZXing turns the chosen image's pixels into a barcode search. The text
 * found is parsed as a URI and routed by its scheme; other schemes are ignored.
 */
package com.jalsalia.vshhc.mine.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.BaseActivity;
import com.jalsalia.vshhc.base.constants.Constants;
import com.jalsalia.vshhc.base.manager.CameraManager;
import com.jalsalia.vshhc.base.manager.WebToNativeDispatcher;
import com.jalsalia.vshhc.base.utils.ToastUtils;
import com.jalsalia.vshhc.base.webview.HHCCommonWebActivity;

/**
 * 扫一扫：选一张带二维码的图片并识别；本应用的链接交给WebToNativeDispatcher，网页链接在内置浏览器中打开.
 */
public class ScanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CameraManager.getInstance().selectPhonePicture(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty pick falls through to finish without any message.
        if (requestCode == CameraManager.PHONE_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String text = decode(data.getData());
            if (text == null) {
                // Only a picked image without a readable code shows this toast.
                ToastUtils.showToast(R.string.scan_no_qrcode);
            } else {
                Uri uri = Uri.parse(text);
                if (Constants.SCHEME.equals(uri.getScheme())) {
                    WebToNativeDispatcher.handleScheme(this, uri);
                } else if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
                    HHCCommonWebActivity.startCommonWebActivity(this, text, "");
                }
            }
        }
        finish();
    }

    /**
     * 识别图片中的二维码，没有识别出时返回null.
     */
    private String decode(Uri image) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), image);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            // Copies the whole image as packed ARGB ints, one per pixel, which RGBLuminanceSource
            // turns into luminance for the binarizer.
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            Result result = new MultiFormatReader().decode(binaryBitmap);
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
