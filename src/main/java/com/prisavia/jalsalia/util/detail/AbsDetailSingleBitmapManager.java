/*
 * Loads one product detail image and shows it in blocks. The URL is expanded into a primary and a
 * fallback address, the file is taken from AQuery's file cache or downloaded, and an INIT task on
 * the TaskHandler then reads the image bounds. Images under 1000 pixels high are decoded whole as
 * a single block, while taller ones go to the subclass's long-bitmap hooks, which report a block
 * count and render each block. loadBitmapForBlock queues RENDER tasks, and onProcessData applies
 * each result only while the ImageView still carries the same tag; decoded blocks may be kept in a
 * memory cache keyed by URL plus block index.
 */
package com.prisavia.jalsalia.util.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.ProductDetailImageActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.factory.ImageUrlFactory;
import com.jalsalia.sdk.presenter.OnTaskHandlerListener;
import com.jalsalia.sdk.presenter.TaskHandler;

import java.io.File;
import java.util.ArrayList;

public abstract class AbsDetailSingleBitmapManager implements OnTaskHandlerListener, IDetailBitmapManager {

    /**
     * Action codes passed to TaskHandler; onConnection and onProcessData switch on them to tell
     * decoder setup from block rendering.
     */
    static final int INIT = 1;
    static final int RENDER = 2;
    String url;

    /**
     * Static, so it is shared by every instance: each constructor call and setShouldMemCache
     * overwrite it for all managers, and a failed long render turns it off for all of them.
     */
    private volatile static boolean shouldMemCache = false;

    private TaskHandler handler;

    int blockWidth;
    int blockHeight;
	/**
	 * Whether it is a small bitmap
	 */
	protected boolean isSmallBitmap = false;
	/**
	 * Whether it has initialized bitmap decoder
	 */
	boolean inited = false;
	Context context;
	/**
	 * Whether it has full bitmap cache
	 */
	private boolean fullyCached = false;

    private String filePath;

    private MemCache bmpCache;

    Consumer consumer;
    private String[] imageUrlParsed;
    int downloadTimes = 0;
    /**
     * Maps a block index to the ImageView waiting for that block's RENDER result;
     * loadBitmapForBlock clears a view's old slot before storing it again, so a view waits on at
     * most one block.
     */
    private SparseArray<ImageView> viewRefer = new SparseArray<ImageView>();

    /**
     * Number of blocks; it stays 1 unless an INIT result above zero arrives while the image is
     * renderable.
     */
    private int count = 1;

    /**
     * Loading starts at the end of construction, so the handler, cache and consumer must already
     * be set when loadImage runs.
     */
    public AbsDetailSingleBitmapManager(Context context, String url,boolean isMemCache,Consumer consumer){
        this.context = context;
        this.url = url;
        this.consumer=consumer;
        handler=new TaskHandler(this);
        shouldMemCache=isMemCache;
        bmpCache=new MemCache();
        loadImage();
    }

    public AbsDetailSingleBitmapManager(Context context, String url, Consumer consumer){
        this(context,url,false,consumer);
    }

    public void setShouldMemCache(boolean shouldMemCache) {
        AbsDetailSingleBitmapManager.shouldMemCache = shouldMemCache;
    }

    public int getCount() {
        return count;
    }

    public void loadBitmapForBlock(ImageView view, int index, int uniqueKey){
        boolean cache = isRenderable();
        // The tag is set before any lookup so that onProcessData can tell whether the view was
        // bound to another block by the time its bitmap is decoded.
        view.setTag(uniqueKey);
        // The memory cache key is the URL with the block index appended, so block 2 of a URL
        // ending in ".jpg" uses a key ending in ".jpg2".
        Bitmap bmp=bmpCache.getCacheBitmap(url + index);
        if(bmp!=null && !bmp.isRecycled()){
            view.setImageBitmap(bmp);
        }else if(cache && !fullyCached){
            // If this view was waiting for another block, its old slot is set to null so that
            // result is not applied to it and a long render for that slot is skipped.
            int oldIndex=viewRefer.indexOfValue(view);
            if(oldIndex>=0)
                viewRefer.setValueAt(oldIndex, null);
            viewRefer.put(index, view);
            handler.asyncTask(RENDER, index, uniqueKey);
        }
    }

    public boolean isRenderable() {
        return inited && isSmallBitmap;
    }

    public int getBlockWidth(int index){
        return blockWidth;
    }

    public int getBlockHeight(int index){
        return blockHeight;
    }

    public String getBitmapPath(int index){
        return filePath;
    }

    protected void loadImage(){
        if(url!=null){
            // The factory result holds two addresses joined by '@'; the first is tried first, and
            // the second is the fallback that done downloads after the first fails.
            imageUrlParsed=ImageUrlFactory.notify(url,6).split("@");
            AQuery aq=new AQuery(context);
            File execute=aq.getCachedFile(imageUrlParsed[0]);
            if(execute==null){
                // For a .webp fallback, the cache is searched under the address with its last
                // extension removed.
                if (imageUrlParsed[1].contains(".webp")) {
                    execute = aq.getCachedFile(imageUrlParsed[1].substring(0, imageUrlParsed[1].lastIndexOf(".")));
                }else{
                    execute=aq.getCachedFile(imageUrlParsed[1]);
                }
            }
            if(execute==null){
                // The string names the callback method, and AQuery calls done on this object when
                // the download ends.
                aq.download(imageUrlParsed[0],AQUtility.getCacheFile(AQUtility.getCacheDir(context), imageUrlParsed[0]),this,"done");
                downloadTimes++;
            }else
                handler.asyncTask(INIT);
        }
    }

    public void done(String url, Object data, AjaxStatus status){
        // A non-200 result for the primary address starts one download of the fallback. Any other
        // result, including a failed fallback, goes on to INIT, which returns 0 when neither file
        // is cached.
        if(status.getCode()!=200&&url!=null&&url.equals(imageUrlParsed[0])){
            AQuery aq=new AQuery(context);
            aq.download(imageUrlParsed[1],AQUtility.getCacheFile(AQUtility.getCacheDir(context), imageUrlParsed[1]),this,"done");
        }else
            handler.asyncTask(INIT);
    }

    /**
     * Runs as the INIT background task and returns the block count: 1 for a small image, the
     * subclass count for a tall one, or 0 when neither address is cached.
     */
    private int initDecoder(){
        int i=1;
        inited = false;
        AQuery aq=new AQuery(context);
        File execute=aq.getCachedFile(imageUrlParsed[0]);
        if(execute==null){
            if (imageUrlParsed[1].contains(".webp")) {
                execute = aq.getCachedFile(imageUrlParsed[1].substring(0, imageUrlParsed[1].lastIndexOf(".")));
            }else{
                execute=aq.getCachedFile(imageUrlParsed[1]);
            }
        }
        final String path;
        if (execute != null) {
            path = execute.getAbsolutePath();
        }else{
            path = null;
        }
        if(path!=null){
            filePath = path;
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // Just decode bitmap information
            options.inJustDecodeBounds = true;
            options.inSampleSize = 1;
            BitmapFactory.decodeFile(filePath, options);
            // A height below 1000 selects the single-block path. The block height scales the image
            // to the screen width minus padding: a 1080 screen, 40 padding and an 800x600 image
            // give 1040/800*600 = 780.
            if (options.outHeight < 1000) {
                isSmallBitmap = true;
                blockWidth = LinearLayout.LayoutParams.MATCH_PARENT;
                blockHeight = (int)((BaseApplication.screenWidth - context.getResources().getDimensionPixelSize(R.dimen.detail_lr_padding))*1F/ options.outWidth* options.outHeight);
            } else
            i = initLongBitmapDecoder(filePath);
        } else
            i = 0;
        return i;
    }

    public Object onConnection(int action, Object... params) throws Exception {
        switch(action) {
            case INIT:
                return initDecoder();
            case RENDER:
                // Small images decode the whole file in one piece; an error while decoding breaks
                // out and yields null.
                if (this.isSmallBitmap) {
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    options.inSampleSize = 1;
                    Bitmap bitmap=null;
                    try {
                        bitmap=BitmapFactory.decodeFile(filePath, options);
                    }catch (Throwable e){
                        break ;
                    }
                    if (bitmap != null && !bitmap.isRecycled()) {
                        return bitmap;
                    } else {
                        // A file that decodes to null is deleted, so a later loadImage finds no
                        // cached copy and downloads it again.
                        File canDeleteFile = new File(filePath);
                        if (canDeleteFile.exists())
                            canDeleteFile.delete();
                    }
                } else {
                    int index = (Integer) params[0];
                    // Synchronized so only one block of a long image renders at a time; a block
                    // whose view slot was cleared is skipped.
                    synchronized (this) {
                        if (this.viewRefer.get(index) == null)
                            return null;
                        try {
                            return renderLongBitmap(index);
                        }catch (Throwable e){
                            // After a render failure, the memory cache is emptied, caching is
                            // turned off for all instances, and the task returns null.
                            bmpCache.cleanCache();
                            shouldMemCache=false;
                        }
                    }
                }
                break;
        }
        return null;
    }

    @Override
    public void onCancel(int action, Object... params) {
    }

    @Override
    public void onProcessData(int action, Object bitmap, Object... params) throws Exception {
        switch(action) {
            case INIT:
                // The decoder is marked ready even when the count is 0, but the consumer is told
                // only when the image is renderable and the count is positive.
                inited = true;
                if (isRenderable() && consumer != null) {
                    int count = (Integer)bitmap;
                    if (count > 0) {
                        this.count = count;
                        consumer.notifyDataReady();
                    }
                }

                return;
            case RENDER:
                Integer index = (Integer)params[0];
                ImageView imageView = viewRefer.get(index);
                if (bitmap != null && imageView != null && !((Bitmap)bitmap).isRecycled()) {
                    Integer uniqueKey = (Integer)imageView.getTag();
                    // The bitmap is not applied when the view has since been bound to another
                    // block with a different key.
                    if (uniqueKey.intValue() == ((Integer)params[1]).intValue()) {
                        imageView.setImageBitmap((Bitmap)bitmap);
                        if (shouldMemCache)
                            bmpCache.cacheBitmap(url+index.intValue(), (Bitmap)bitmap);
                    }
                }
                // The entry is dropped after any result, so a later request for this block starts
                // a new render.
                if (imageView != null)
                    viewRefer.remove(index);
                return;

            default:
        }
    }

    @Override
    public void onException(int action, Exception exception, Object... params){
        switch (action){
            default:
        }
    }

    /**
     * Clearing viewRefer means pending RENDER results find no view, so they are neither shown nor
     * cached.
     */
    public void close() {
        if(viewRefer!=null)
            viewRefer.clear();
        if(bmpCache!=null)
            bmpCache.cleanCache();
    }

    /**
     * Small images open ProductDetailImageActivity with a one-item list holding whichever address
     * is cached, primary first; nothing opens if neither is cached. Tall images go to the
     * subclass.
     */
    public void showLargeImage(ImageView imageView, int index){
        if(isSmallBitmap){
            String url = null;
            if (!Utils.isNull(this.url)) {
                final String tempUrl=ImageUrlFactory.notify(this.url, 6);
                if (!Utils.isNull(tempUrl)) {
                    AQuery aq=new AQuery(context);
                    String[] execute=tempUrl.split("@");
                    if(aq.getCachedFile(execute[0])!=null)
                        url=execute[0];
                    else if(aq.getCachedFile(execute[1])!=null)
                        url=execute[1];
                }
            }
            if(!Utils.isNull(url)){
                ArrayList<String> list=new ArrayList<String>();
                list.add(url);
                Intent intent=new Intent(context, ProductDetailImageActivity.class);
                intent.putStringArrayListExtra("urls", list);
                intent.putExtra("position", 0);
                context.startActivity(intent);
            }
        }else
            showLargeLongBitmap(index);
    }

    /**
     * Returns the number of blocks for the tall image at path; it runs on the background task, and
     * its result becomes count only when it is positive.
     */
    protected abstract int initLongBitmapDecoder(String path);
    /**
     * Called on the background task inside the synchronized block; any throwable it raises clears
     * the memory cache.
     */
    protected abstract Bitmap renderLongBitmap(int index);
    protected abstract void showLargeLongBitmap(int index);


    /**
     * Exposes BitmapAjaxCallback's memory-cache methods through public wrappers used by the outer
     * manager.
     */
    private static class MemCache extends BitmapAjaxCallback{

        public void cacheBitmap(String key,Bitmap bmp){
            memPut(key, bmp);
        }

        public Bitmap getCacheBitmap(String key){
            return memGet(key);
        }

        public void cleanCache(){
            clearCache();
        }

    }

}
