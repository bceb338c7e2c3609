/*
 * Feeds a list with views whose images are fetched one at a time in the background, and trims
 * cached views and bitmaps to a window around the current position. getView builds a view through
 * the ILoadImageListener on first request and queues a DownloadObj for that position. Later hits
 * re-queue the task only when it is idle or released. The downloader calls onProcessBytes on its
 * worker thread to decode the bytes, then onProcessDownload on the UI thread to hand the bitmap to
 * the listener and set the task state. setLoadImageListener and setDataCount must be called before
 * the list asks for views.
 */
package com.ralvevo.jalsalia.util.bitmap.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.prisavia.jalsalia.common.Config;
import com.prisavia.jalsalia.util.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Data Adapter<br>
 * Max Load Image View:mMaxCache * 2
 */
public class BaseImageLoadAdapter extends android.widget.BaseAdapter implements OnDownLoadFileListener {

    /** Load Listener */
    private ILoadImageListener mLoadListener;
    /** Current View Map */
    protected HashMap<Integer, View> mViewMap;
    /** Download Stack */
    protected HashMap<Integer, DownloadObj> mDownloadTaskMap;

    private Context mContext;
    private ImageDownloader mDownloader;
    /**
     * Views created minus views released; checkBoundVM trims only once this passes mMaxCache, and
     * destroy resets it to 0.
     */
    private int mLoadImageCount;
    /**
     * Half-width of the trim window: with 15, trimming starts at the 16th new view and targets
     * positions 15 away from the current one.
     */
    private int mMaxCache = 15;
    /**
     * Sole source of getCount; getItem returns null, so the row data lives with the listener,
     * which is asked by position.
     */
    private int mDataCount;
    /**
     * A file name present here makes onProcessBytes decode through the listener's
     * processDownloadBytes instead of BitmapFactory, and success marks it true.
     */
    private HashMap<String, Boolean> mDownloadFileMap;

    protected boolean mIsDestroy;
    
    /**
     * Position set by setBoundItem; onProcessBytes trims around it after each download, because no
     * getView call may follow a download.
     */
    private int mBoundItem;
    /** Runs on the UI thread what the download thread must not do to the views. */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    /**
     * mLoadListener is still unset after construction, and getView and both callbacks call it, so
     * setLoadImageListener has to come before the list is shown.
     */
    public BaseImageLoadAdapter(Context context) {
        mContext = context;
        mIsDestroy = false;
        mViewMap = new HashMap<Integer, View>();
        mDownloadTaskMap = new HashMap<Integer, DownloadObj>();
        mDownloadFileMap = new HashMap<String, Boolean>();
        mDownloader = new ImageDownloader(mContext, mDownloadFileMap);
        mDownloader.setListener(this);
    }


    @Override
    public int getCount() {
        return mDataCount;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View currentView = null;
        // A hit returns the view built earlier and ignores convertView; its download is re-queued
        // only if the task is idle or released.
        if (mViewMap.containsKey(position)) {
            downloadTask(position);
            currentView = mViewMap.get(position);
            Log.v("DownLoad", "==============get View - " + position);
        } else {
            Log.i("DownLoad", "==============new View - " + position);
            // The view is built and cached before the task is queued, because addDownLoadTask
            // reads it back from mViewMap to show the empty or error state.
            currentView = mLoadListener.getCacheDefaultView(convertView, position);
            mViewMap.put(position, currentView);
            addDownLoadTask(position);
            mLoadImageCount++;
            // Trimming is tied to creating a view: with mMaxCache 15 and the 20th new view at
            // position 19, position 34 is released if cached and below getCount, otherwise
            // position 4.
            checkBoundVM(position);
            System.out.println("mViewMap size:" + mViewMap.size());
        }

        return currentView;
    }

    

    /** 
     * 进行任务下载<br>
     *            任务未下载（状态0）或已被释放（状态4）时，重新加入下载队列并启动下载<br>
     *            其他状态仅输出调试信息
     */
    public void downloadTask(int position) {
        DownloadObj tempObj = mDownloadTaskMap.get(position);
        if (tempObj != null) {
            int tagetState = tempObj.getState();
            // States 1 (downloading), 2 (complete), 3 (shown) and 5 (error) leave the task where
            // it is.
            if (tagetState == 0 || tagetState == 4) {

                // Both branches re-queue and start the downloader the same way; only the debug log
                // differs.
                if (mDownloadFileMap.containsKey(tempObj.getFileName())) {
                    mDownloader.replaceAddDownLoad(tempObj);
                    mDownloader.startDownload();
                } else {
                    mDownloader.replaceAddDownLoad(tempObj);
                    mDownloader.startDownload();
                    if (Config.DEBUG) {
                        Log.v("DownLoad", "(getView)\u7f6e\u9876 DownLoad\uff1a" + tempObj.getFileName());
                    }
                }

            } else {
                if (Config.DEBUG) {
                    Log.v("LoadDebug", "(getView)taskState:" + tagetState + "|Position:" + position + "|File:"
                            + tempObj.getFileName());
                }
            }
        }
    }

    /**
     * 监控缓存中View并释放,保持目标数据可用 <br>
     * 缓存超过mMaxCache时： 释放距当前项mMaxCache个位置的View
     * 
     * @param itemSize
     */
    private void checkBoundVM(int itemSize) {
        // Position 0 never triggers a release, which also covers a bound item that was never set.
        if (itemSize != 0) {
            if (mLoadImageCount > mMaxCache) {
                int maxPosition = itemSize + mMaxCache;
                int minPosition = itemSize - mMaxCache;
                // The far position ahead is tried first and at most one view is released per call,
                // so the count drops by at most one each time.
                if (maxPosition < getCount() && mViewMap.containsKey(maxPosition)) {
                    releaseView(maxPosition);
                } else if (minPosition >= 0 && mViewMap.containsKey(minPosition)) {
                    releaseView(minPosition);
                }
            }
        }
    }

    /**
     * Release Position Cache Item
     * 
     * @param minPosition
     *            Release Object Position
     */
    private void releaseView(int minPosition) {
        mLoadImageCount--;
        DownloadObj tempObj = mDownloadTaskMap.get(minPosition);
        if (tempObj != null) {
            if (tempObj.getState() == 1) {
                mDownloader.removeLoadTask(tempObj);
                Log.e("DownLoad", "removeLoadTask : " + minPosition);
            }
            // The bitmap is recycled and the view put back to its default state, so the view no
            // longer draws the recycled bitmap.
            Bitmap tmpCache = tempObj.getDownBitmap();
            if (tmpCache != null) {
                View releaseView = mViewMap.get(minPosition);
                Log.e("DownLoad", "recycle : " + minPosition);
                tmpCache.recycle();
                tempObj.setDownBitmap(null);
                System.gc();
                if (releaseView != null) {
                    mLoadListener.processDefaultState(releaseView, minPosition);
                }
            }
            // A shown task (3) becomes released (4); when its position is shown again getView
            // misses, and addDownLoadTask re-queues the existing task.
            if (tempObj.getState() == 3) {
                tempObj.setState(4);
            }
        }
        mViewMap.remove(minPosition);

        if (Config.DEBUG) {
            Log.e("DownLoad", "releaseItem : " + minPosition + "|Cache Size:" + mViewMap.size());
        }
    }

    /**
     * Makes one task per position, named by the URL's last path segment without its extension: for
     * a URL ending in /img/a.b.jpg the name is a.b.
     */
    private void addDownLoadTask(int itemSize) {
        DownloadObj tempObj = mDownloadTaskMap.get(itemSize);
        if (tempObj == null) {
            String fileUrl = mLoadListener.getDownloadUrl(itemSize);
            int start = fileUrl.lastIndexOf("/") + 1;
            String fileName = fileUrl.substring(start).trim();
            // When Utils.isNull rejects the name, the view gets the empty state and no task is
            // stored, so each later miss at this position repeats the check.
            if (!Utils.isNull(fileName)) {
                int endIndex = fileName.lastIndexOf(".");
                if (endIndex >= 0) {
                    fileName = fileName.substring(0, endIndex);
                }
                DownloadObj obj = new DownloadObj();
                obj.setDownIndex(itemSize);
                obj.setFileName(fileName);
                obj.setFileUrl(fileUrl);
                // The task is queued, then recorded under its position, then the worker is started
                // or woken.
                mDownloader.addDownLoadTask(obj);
                mDownloadTaskMap.put(itemSize, obj);
                mDownloader.startDownload();
            } else {
                mLoadListener.processEmptyState(mViewMap.get(itemSize), itemSize);
                if (Config.DEBUG) {
                    Log.v("DownLoad", "(addDownLoadTask)\u7a7a\u767d\u6587\u4ef6\uff1a" + fileName);
                }
            }
        } else {
            // A task in error (5) is never fetched again; the view shows the error state instead.
            if (tempObj.getState() == 5) {
                if (Config.DEBUG) {
                    Log.v("DownLoad", "(addDownLoadTask)\u56fe\u7247\u9519\u8bef\uff0c\u4e0d\u518d\u52a0\u8f7d \uff1a" + tempObj.getFileName());
                }
                mLoadListener.processErrorState(mViewMap.get(itemSize), itemSize);
            } else {
                if (Config.DEBUG) {
                    Log.v("DownLoad", "(addDownLoadTask)\u518d\u6b21\u4e0b\u8f7d\uff1a" + tempObj.getFileName() + " -- state:"
                            + tempObj.getState());
                }
                // Any other existing state is moved to the tail of the queue again, including a
                // task already queued.
                mDownloader.replaceAddDownLoad(tempObj);
                mDownloader.startDownload();
            }
        }
    }

    /**
     * 下载结果处理接口 callBack result must deal whether data null,if null must release resource
     * 
     * @param values
     *            Object[] onProgressUpdate返回的data[]
     */
    @Override
    public void onProcessDownload(Object... values) {

        // values[0] is the message type and values[1] the task, as published by the downloader;
        // this runs on the UI thread, and only while the download flag is on.
        int result = Integer.parseInt(values[0].toString());
        DownloadObj downObj = (DownloadObj) values[1];
        int itemSize = downObj.getDownIndex();
        View currentCache = mViewMap.get(itemSize);

        switch (result) {

            case ImageDownloader.DOWN_IMAGE:

                Bitmap bmp = downObj.getDownBitmap();
                // A still-cached view gets the bitmap and the task state 3; if the view was
                // released meanwhile, the bitmap is recycled at once and the task marked 4 so it
                // can be fetched again.
                if (currentCache != null) {
                    if (bmp != null) {
                        mLoadListener.processDownloadBmp(currentCache, bmp, itemSize);
                        downObj.setState(3);
                        if (Config.DEBUG) {
                            Log.v("DownLoad", "(onDownLoadFile)\u56fe\u7247\u5f97\u5230\u5904\u7406 : " + downObj.getFileName() + "|bmp.width:"
                                    + bmp.getWidth() + "|bmp.height:" + bmp.getHeight());
                        }
                    } else {
                        // 下载图片错误
                        downObj.setState(5);
                        if (currentCache != null) {
                            mLoadListener.processDefaultState(currentCache, itemSize);
                        }
                    }
                } else {
                    if (bmp != null) {
                        Log.e("DownLoad", "(cacheView null)\u7f13\u5b58\u5df2\u88ab\u91ca\u653e: " + downObj.getFileName());
                        bmp.recycle();
                        System.gc();
                        downObj.setDownBitmap(null);
                    }
                    downObj.setState(4);
                }
                break;
            // A timeout resets the task to idle (0), so the next getView hit on this position
            // re-queues it through downloadTask.
            case ImageDownloader.DOWN_AGAIN:

                if (Config.DEBUG) {
                    Log.v("DownLoad", "(onDownLoadFile)\u6587\u4ef6\u4e0b\u8f7d\u8d85\u65f6\u5904\u7406: " + downObj.getFileName());
                }
                if (currentCache != null) {
                    mLoadListener.processDefaultState(currentCache, itemSize);
                }
                downObj.setState(0);
                break;
            // State 5 stops every later attempt from both addDownLoadTask and downloadTask.
            case ImageDownloader.DOWN_ERROR:

                if (Config.DEBUG) {
                    Log.v("DownLoad", "(onDownLoadFile)\u4e0b\u8f7d\u65f6\u51fa\u73b0Exception\u5904\u7406 : " + downObj.getFileName());
                }
                // 下载错误，显示错误图
                downObj.setState(5);
                if (currentCache != null) {
                    mLoadListener.processErrorState(currentCache, itemSize);
                }
                break;

            default:

                if (Config.DEBUG) {
                    Log.v("DownLoad", "(onDownLoadFile)Default\uff1f: " + downObj.getFileName());
                }
                downObj.setState(0);
                break;
        }
    }

    /**
     * Release Cache View and Cache Bitmap
     */
    public void destroy() {
        if (Config.DEBUG) {
            Log.e("debug", "releaseViewAndBmp");
        }
        // Views go first, then every task's bitmap is recycled and all tasks are dropped, so each
        // position gets a new task next time; queued downloads are left to stopDownLoad.
        mViewMap.clear();
        if (mDownloadTaskMap != null && !mDownloadTaskMap.isEmpty()) {
            Iterator<Map.Entry<Integer, DownloadObj>> iter = mDownloadTaskMap.entrySet().iterator();
            while (iter.hasNext()) {
                DownloadObj downObj = iter.next().getValue();
                Bitmap bmp = downObj.getDownBitmap();
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                    if (Config.DEBUG) {
                        Log.i("release", "(ImageLoadAdapter.release)recycle: " + downObj.getDownIndex());
                    }
                }
                downObj.setDownBitmap(null);
                if (downObj.getState() == 3) {
                    downObj.setState(4);
                }
            }
            System.gc();
        }
        mLoadImageCount = 0;
        mDownloadTaskMap.clear();
    }

    /**
     * Stop Downloading
     * 
     * @param isShutdown
     *            仅为true时，停止httpclient connectionManager
     */
    public void stopDownLoad(boolean isShutdown) {
        mDownloader.stopDownLoad(isShutdown);
    }

    /**
     * 设置处理监听器
     * 
     * @param loadImageListener
     *            ILoadImageListener
     */
    public void setLoadImageListener(ILoadImageListener loadImageListener) {
        mLoadListener = loadImageListener;
    }

    /**
     * 设置Adapter Count
     * 
     * @param dataSize
     *            Adapter Count
     */
    public void setDataCount(int dataSize) {
        mDataCount = dataSize;
    }

    /**
     * Max View Cache < MaxCache * 2 Default 15
     * 
     * @param maxCache
     *            MaxCache
     */
    public void setMaxCache(int maxCache) {
        // Only later checkBoundVM calls use the new width; views already cached are not trimmed by
        // this call.
        mMaxCache = maxCache;
    }

    public void setDebugName(String dowloadName) {
        mDownloader.setDebugName(dowloadName);
    }

    /**
     * 下载的处理方式代理 
     * if Downloaded ，wrap bytes to Bitmap
     * 
     * @param downloadObj DownloadObj
     * @param datas Bytes
     * @return boolean Download result,false is error
     */
    @Override
    public boolean onProcessBytes(DownloadObj downloadObj, byte[] datas) {
        // Runs on the download thread; returning true makes the downloader mark the task complete
        // and publish DOWN_IMAGE, false publishes DOWN_ERROR.
        int downIndex = downloadObj.getDownIndex();
        View currentCache = mViewMap.get(downIndex);
        // A task that already holds a live bitmap skips decoding and counts as success.
        if (downloadObj.getDownBitmap() == null || downloadObj.getDownBitmap().isRecycled()) {
            // With no cached view the bitmap is dropped and true is still returned, so
            // onProcessDownload then finds neither view nor bitmap and marks the task released
            // (4).
            if (currentCache != null) {
                if (datas != null) {
                    // This runs on the download thread, so the release of far views around
                    // mBoundItem (view map, bitmaps and views) is posted to the UI thread, where
                    // getView also releases them.
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            checkBoundVM(mBoundItem);
                        }
                    });
                    // Names in mDownloadFileMap are decoded by the listener, which may transform
                    // the bytes; all others are decoded as they are.
                    if (mDownloadFileMap.containsKey(downloadObj.getFileName())) {
                        Bitmap bmp = mLoadListener.processDownloadBytes(currentCache, datas);
                        if (bmp != null) {
                            Log.i("DownLoad", "onProcessBytes...\u83b7\u53d6\u7f13\u5b58");
                            String fileName = downloadObj.getFileName();
                            mDownloadFileMap.put(fileName, true);
                            downloadObj.setDownBitmap(bmp);
                            return true;
                        }
                    } else {
                        Bitmap downBitmap = BitmapFactory.decodeByteArray(datas, 0, datas.length);
                        if (downBitmap != null) {
                            Log.i("DownLoad", "onProcessBytes...\u65b0\u4e0b\u8f7d");
                            downloadObj.setDownBitmap(downBitmap);
                            return true;
                        } else {
                            Log.i("DownLoad", "onProcessBytes...\u672c\u5730\u6587\u4ef6\u83b7\u53d6\u5931\u8d25");
                        }
                    }
                }
                // Reached when the data is null or decoding produced no bitmap.
                return false;
            } else {
                if (downloadObj.getDownBitmap() != null) {
                    downloadObj.getDownBitmap().recycle();
                    System.gc();
                }
                downloadObj.setDownBitmap(null);
            }
        }
        return true;
    }

    /**
     * 设置当前绑定Item position
     * 
     * @param position
     *            当前Item position
     */
    public void setBoundItem(int position) {
        // Only the trim posted from onProcessBytes reads this; without calls here it stays 0, and
        // checkBoundVM(0) releases nothing.
        mBoundItem = position;
    }

   
    /** 
     * {@inheritDoc} 
     */
    @Override
    public void processDownloadBmp(View convertView, Bitmap bitmap, int position) {
    }
}
