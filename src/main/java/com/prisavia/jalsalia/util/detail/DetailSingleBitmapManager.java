package com.prisavia.jalsalia.util.detail;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;

import com.prisavia.jalsalia.newactivity.DetailLargeImageActivity;
import com.prisavia.jalsalia.util.Utils;
import com.jalsalia.sdk.util.MyLog;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Splits long images into horizontal strips read with BitmapRegionDecoder. If the file cannot be
 * opened, it is re-encoded as JPEG and retried; as a last resort the whole bitmap is kept in
 * memory.
 */
public class DetailSingleBitmapManager extends AbsDetailSingleBitmapManager {

    BitmapRegionDecoder decoder;
    Bitmap fullSizeBmp;

    public DetailSingleBitmapManager(Context context, String url, Consumer consumer){
        super(context, url, consumer);
        // This runs after the super constructor has already started loading. Because the flag is
        // static, it turns caching off for every manager.
        if(Build.VERSION.SDK_INT<=10)
            setShouldMemCache(false);
    }

    @Override
    public boolean isRenderable() {
        // Renderable when the image is small, a region decoder exists, or the full in-memory
        // bitmap is still usable.
        return inited && (isSmallBitmap||decoder!=null||(fullSizeBmp!=null&&!fullSizeBmp.isRecycled()));
    }

    @TargetApi(10)
    @Override
    protected Bitmap renderLongBitmap(int index) {
        Bitmap bmp=null;
        if(decoder!=null){
            // Block index covers rows blockHeight*index up to blockHeight*(index+1). For a 2400 px
            // image: count = 2400/500+1 = 5, blockHeight = 480, and block 2 is rows 960 to 1440.
            final Rect rect = new Rect(0,blockHeight*index,blockWidth,blockHeight*(index+1));
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            options.inInputShareable = true;
            bmp= decoder.decodeRegion(rect, options);
        }else{
            // Fallback path: copies the same strip out of the full bitmap.
            bmp=Bitmap.createBitmap(blockWidth, blockHeight, Bitmap.Config.RGB_565);
            Canvas canvas=new Canvas(bmp);
            Rect des=new Rect(0, 0, blockWidth, blockHeight);
            Rect src=new Rect(0, blockHeight*index, blockWidth, blockHeight*(index+1));
            canvas.drawBitmap(fullSizeBmp, src, des, null);
        }
        return bmp;
    }

    private void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            // ignore
        }
    }

    @TargetApi(10)
    private int reWrite(String path){
        int count=0;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inSampleSize=1;
        options.inPreferredConfig=Bitmap.Config.RGB_565;
        Bitmap bmp = null;
        try{
            bmp= BitmapFactory.decodeFile(path, options);
        }catch (OutOfMemoryError e){
            return count;
        }catch (Throwable t){
        }
        if(bmp!=null && !bmp.isRecycled()){
            ByteArrayOutputStream baos=new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            FileOutputStream fos=null;
            BufferedOutputStream bos=null;
            try {
                fos = new FileOutputStream(path);
                bos=new BufferedOutputStream(fos);
                bos.write(baos.toByteArray());
                bos.flush();
                // The data must be on disk before the decoder reopens the path; closeQuietly lets
                // the finally block close again.
                closeQuietly(fos);
                closeQuietly(bos);
                decoder=BitmapRegionDecoder.newInstance(path,false);
                // Strips are at most about 500 px tall. Integer division can drop up to count-1
                // bottom rows, e.g. a height of 2403 gives 5 strips of 480 rows, covering 2400.
                count=decoder.getHeight()/500+1;
                blockWidth=decoder.getWidth();
                blockHeight= decoder.getHeight()/count;
            } catch (IOException e) {
                MyLog.info(DetailSingleBitmapManager.class, ">>>>>>>>>>>>>>>>> failed to Using Decoder Again<<<<<<<<<<<<<<<<<<");
                e.printStackTrace();
                MyLog.info(DetailSingleBitmapManager.class, ">>>>>>>>>> Here is the worst case. So we have to cache the whole Bitmap in memory <<<<<<<<<<<");
                // The decoded bitmap itself becomes the source for renderLongBitmap.
                fullSizeBmp=bmp;
                count=fullSizeBmp.getHeight()/500+1;
                blockWidth=fullSizeBmp.getWidth();
                blockHeight= fullSizeBmp.getHeight()/count;
            } finally {
                closeQuietly(fos);
                closeQuietly(bos);
            }
        }else{
            File f=new File(path);
            // The bad file is removed and downloaded again, up to three attempts in total; this
            // call still returns 0.
            if(f!=null)
                f.delete();
            if(downloadTimes<3)
                loadImage();
        }
        return count;
    }

    @TargetApi(10)
    @Override
    protected int initLongBitmapDecoder(String path){
        // Returns the strip count, or 0 when neither the decoder nor the rewrite succeeds.
        int count=0;
        try {
            decoder=BitmapRegionDecoder.newInstance(path,false);
            count=decoder.getHeight()/500+1;
            blockWidth=decoder.getWidth();
            blockHeight= decoder.getHeight()/count;
        } catch (IOException e) {
            e.printStackTrace();
            MyLog.info(DetailSingleBitmapManager.class, ">>>>>>>>>>> failed ,Now try to rewrite Bitmap file and try again <<<<<<<<<<<<<");
            count=reWrite(path);
        }

        return count;
    }

    @TargetApi(10)
    public void close(){
        super.close();
        if(decoder!=null)
            decoder.recycle();
        if(fullSizeBmp!=null){
            fullSizeBmp.recycle();
            fullSizeBmp=null;
        }
    }

    protected void showLargeLongBitmap(int index) {
        // The base getBitmapPath ignores index and returns the path of the decoded file.
        final String path=getBitmapPath(index);
        if(!Utils.isNull(path)){
            final Intent intent=new Intent(context, DetailLargeImageActivity.class);
            intent.putExtra("IMAGE_SRC", path);
            context.startActivity(intent);
        }
    }

}
