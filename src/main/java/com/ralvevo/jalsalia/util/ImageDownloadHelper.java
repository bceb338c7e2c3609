/*
 * Queues image downloads and fetches them one at a time on a single background AsyncTask,
 * reporting each outcome to a listener on the UI thread. Callers add Download objects through the
 * getBitmap variants or startDownloadBitmap, which return a placeholder at once; startDownload
 * launches a worker only when none is running, with isDownload guarded by this object's monitor.
 * The worker takes items from the front of the list and fetches the primary URL. When that yields
 * no bytes, DOWN_AGAIN makes the UI thread put the same object back at the front in the AGAIN
 * state for its backup URL, and a second empty result ends in the listener's error callback.
 */
package com.ralvevo.jalsalia.util;

import com.jalsalia.sdk.util.MyLog;
import com.prisavia.jalsalia.util.Utils;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.ralvevo.jalsalia.util.http.HTTPClientHelper;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.LinkedList;

import org.apache.http.conn.ConnectTimeoutException;

@SuppressWarnings({"rawtypes","unchecked"})
public class ImageDownloadHelper {
    // Pending downloads, shared with the worker thread, which reads it only inside
    // synchronized(ImageDownloadHelper.this); the front is taken first, so addFirst jumps the
    // queue.
    private LinkedList<Download> mDownLoadStack = new LinkedList<Download>();
    private OnDownLoadImageListener listener;
    // True from startDownload until the worker leaves its loop; it keeps a second DownloadTask
    // from being created.
    private boolean isDownload;
    private DownloadTask mDownloadTask;
    private Context context;
    // Prefix for the URL log line; the worker overwrites it when it handles an AGAIN download.
    String logPrefix="压缩图:";
    
    public ImageDownloadHelper(Context context,OnDownLoadImageListener listener){
        this.context = context;
        this.listener = listener;
        isDownload = false;
    }

    // Drops pending items only; a running worker finds the list empty on its next check and exits.
    public synchronized void clearBitmaps(){
        if(mDownLoadStack!=null){
            mDownLoadStack.clear();
        }
    }
    // Cancels without interrupting; nulling mDownloadTask stops the worker at its next loop check,
    // and the worker then resets isDownload itself.
    public void destory(){
        if(mDownloadTask!=null){
            mDownloadTask.cancel(false);
            mDownloadTask=null; 
        }
    }
    

    // Enqueues and returns the placeholder decoded from the resource id on every call; the real
    // image arrives later through the listener.
    public synchronized Bitmap getBitmap(Download downloadObj,int dafaultBitmap) {
        downloadObj.state = STATE.DOWNLOAD;
        mDownLoadStack.add(downloadObj);
        startDownload();
        return BitmapFactory.decodeResource(context.getResources(), dafaultBitmap);
    }
    

    // Returns the cached bitmap when its weak reference still holds a non-recycled one; otherwise
    // removes the stale entry, enqueues, and returns the placeholder. The cache is only read and
    // pruned here.
    public synchronized Bitmap getBitmap(Download downloadObj,int dafaultBitmap,HashMap<String, WeakReference<Bitmap>> mBitmapCache) {
        downloadObj.state = STATE.DOWNLOAD;
        String key;
        if(downloadObj.state==STATE.DOWNLOAD){
        	key= downloadObj.getDownloadURL();
        }else{
        	key= downloadObj.getBackDownloadURL();
        }  
        if (mBitmapCache.containsKey(key)) {
        	MyLog.error(getClass(), "key存在 ...");
        	Bitmap bitmap = mBitmapCache.get(key).get();
        	if(!Utils.isNull(bitmap)&&!bitmap.isRecycled()){
        		MyLog.error(getClass(), "拿到Bitmap缓存 ...");
        		return bitmap;
        	}else{
        		mBitmapCache.remove(key);
        		MyLog.error(getClass(), "Bitmap不存在 ...");
        	}
        }
        mDownLoadStack.add(downloadObj);
        startDownload();
        Bitmap b =BitmapFactory.decodeResource(context.getResources(), dafaultBitmap);
        return b;
    }

    // A null downloadObj enqueues nothing; the given placeholder is returned as is in every case.
    public synchronized Bitmap getBitmap(Download downloadObj,Bitmap dafaultBitmap) {
        if (downloadObj!=null) {
            downloadObj.state = STATE.DOWNLOAD;
            mDownLoadStack.add(downloadObj);
            MyLog.error(getClass(),"Down URL:"+downloadObj.getDownloadURL());
            startDownload();
        }
        return dafaultBitmap;
    }

    // Like the variant above, but it returns null, so the caller has nothing to show until the
    // listener fires.
    public synchronized Bitmap getBitmaps(Download downloadObj,int dafaultBitmap) {
        if (downloadObj!=null) {
            downloadObj.state = STATE.DOWNLOAD;
            mDownLoadStack.add(downloadObj);
            MyLog.error(getClass(),"Down URL:"+downloadObj.getDownloadURL());
            startDownload();
        }
        return null;
    }


    public synchronized void startDownloadBitmap(Download downloadObj) {
        if (downloadObj!=null) {
            downloadObj.state = STATE.DOWNLOAD;
            mDownLoadStack.add(downloadObj);
            MyLog.error(getClass(),"Down URL:"+downloadObj.getDownloadURL());
            startDownload();
        }
    }
    
    // Called on the UI thread for DOWN_AGAIN: removes the object if still queued, switches
    // filename to backfilename when one is set, marks it AGAIN and puts it first so its backup URL
    // is tried next.
    public synchronized void  addDownLoadTask2Top(Download downloadObj){
    	Download backDownload= new Download();
		backDownload=downloadObj;
		removeLoadTask(downloadObj);
		backDownload.filename=Utils.isNull(backDownload.backfilename)?backDownload.filename:backDownload.backfilename;
		backDownload.state = STATE.AGAIN;
		mDownLoadStack.addFirst(backDownload);
		// Restarts a worker if the previous one already exited after publishing DOWN_AGAIN.
		startDownload();
    }



    public synchronized void removeLoadTask(Download downloadObj) {
        if (mDownLoadStack.contains(downloadObj)) {
            mDownLoadStack.remove(downloadObj);
        }
    }

    // A running worker rechecks the list after each item, so items added later are drained without
    // a new task.
    public synchronized void startDownload() {
        if (!isDownload) {
            isDownload = true;
            mDownloadTask = new DownloadTask();
            mDownloadTask.execute();
        }
    }
    
    // Interrupting cancel; clearing isDownload and the task makes the worker leave its loop, and
    // the queue is emptied only when a task existed.
    public synchronized void stopDownLoad(){
        isDownload = false;
        if(mDownloadTask!=null){
            mDownloadTask.cancel(true);
            mDownloadTask=null;
            mDownLoadStack.clear();
            MyLog.error(getClass(), "stopDownLoad...");
        }
    }

    class DownloadTask extends AsyncTask<Object,Object,Object>{
        String downloadURL = null;
        @Override
        protected Object doInBackground(Object... params) {
            while (true) {
                Download downloadObj;
                synchronized (ImageDownloadHelper.this) {
                    // The exit and the reset of isDownload happen under the same lock
                    // startDownload uses, so an item added after this check starts a fresh worker
                    // rather than being stranded.
                    if (mDownloadTask==null||mDownLoadStack.isEmpty()||!isDownload) {
                        isDownload = false;
                        break;
                    }
                    downloadObj = mDownLoadStack.removeFirst();
                }
            	MyLog.debug(getClass(),"doInBackground...");
                try {
                    if (listener!=null&&downloadObj.state!=STATE.SUCCESS) {
                        // AGAIN means the primary URL already gave no data, so the backup URL is
                        // fetched instead.
                        if (downloadObj.state==STATE.AGAIN) {
                            downloadURL=downloadObj.getBackDownloadURL();
                            logPrefix="原图:";
                        }else{
                            downloadURL=downloadObj.getDownloadURL();
                        }
                        MyLog.info(getClass(),logPrefix+" DownloadUrl "+downloadURL);
                        byte [] bytes = U.openStream(HTTPClientHelper.getInputStream(downloadURL));
                        // No bytes: a first attempt takes the retry path, a second becomes FAIL;
                        // continue moves on without any further report.
                        if(bytes==null){
                        	publishDownloadAgain(downloadObj);
                        	continue;
                        }
                        downloadObj.bytes=bytes;
                        if (downloadObj.bytes!=null) {
                            downloadObj.state = STATE.SUCCESS;
                            // The URL goes along as the third value so onProgressUpdate can tag
                            // the view with it.
                            publishProgress(RESPONE.DOWN_SUCCESS,downloadObj,downloadURL);
                        }else{
                            downloadObj.state = STATE.FAIL;
                            publishProgress(RESPONE.DOWN_IOERROR,downloadObj);
                        }
                        
                    }else{
                        publishProgress(RESPONE.DOWN_SUCCESS,downloadObj,downloadURL);
                    }
                } catch (IOException e1) {
                	e1.printStackTrace();
                    // fillInStackTrace returns e1 itself, so connect and socket timeouts report
                    // DOWN_TIMEOUT and other IOExceptions DOWN_IOERROR.
                    Throwable throwable = e1.fillInStackTrace();
                    if (throwable instanceof ConnectTimeoutException||throwable instanceof SocketTimeoutException) {
                        publishProgress(RESPONE.DOWN_TIMEOUT,downloadObj);
                    }else{
                        publishProgress(RESPONE.DOWN_IOERROR,downloadObj);
                    }
                }catch(Exception e2){
                    // Any other exception reports DOWN_ERROR and the loop carries on with the next
                    // item.
                    publishProgress(RESPONE.DOWN_ERROR,downloadObj);
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            // Runs on the UI thread; values[0] is a boxed RESPONE code and values[1] the Download.
            int respone = Integer.parseInt(values[0].toString());
            Download downloadObj = (Download) values[1];
            switch (respone) {
            case RESPONE.DOWN_SUCCESS:
                
            	if (listener!=null) {
            		// The view's tag becomes the URL this result came from.
            		downloadObj.view.setTag(values[2]);
                    listener.onHandlerResult(downloadObj);
                }else{
                	HandlerError(downloadObj);
                }
                break;
            case RESPONE.DOWN_AGAIN:
            	// The synchronized re-queue may race the worker; it may have exited already, which
            	// startDownload covers.
            	addDownLoadTask2Top(downloadObj);
            	break;
            // TIMEOUT, IOERROR, NO_DATA and ERROR all end in the listener's error callback.
            default:
                HandlerError(downloadObj);
                break;
            }
            
        }
        
        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
        }

        private void HandlerError(Download downloadObj) {
            if (listener!=null) {
                listener.onHandlerError(downloadObj);
            }
        }

	    /**
	     * Two-step fallback: DOWNLOAD becomes AGAIN for one retry; any other state becomes FAIL
	     * with DOWN_NO_DATA.
	     */
	    private void publishDownloadAgain(Download downloadObj) {
	        if(downloadObj.state==STATE.DOWNLOAD){
	            downloadObj.state = STATE.AGAIN;
	            publishProgress(RESPONE.DOWN_AGAIN,downloadObj);
	        }else{
	            downloadObj.state = STATE.FAIL;
	            publishProgress(RESPONE.DOWN_NO_DATA,downloadObj);
	        }
	    }
    }
    
    // Codes passed as the first publishProgress value and switched on in onProgressUpdate.
    public static class RESPONE{
        public final static int DOWN_SUCCESS= 1;
        public final static int DOWN_AGAIN= 6;
        public final static int DOWN_TIMEOUT= 2;
        public final static int DOWN_IOERROR = 3;
        public final static int DOWN_NO_DATA= 4;
        public final static int DOWN_ERROR = 5;
    }
    
 // Enqueueing sets DOWNLOAD, the retry sets AGAIN, and SUCCESS or FAIL end an item; WAIT is not
 // set here.
 public static final class STATE {
        
        public static final int WAIT = 0; // 等待下载
        public static final int DOWNLOAD = 1; // 加载第一次url
        public static final int AGAIN = 2; // 加载第二次url
        public static final int FAIL   = 3;
        public static final int SUCCESS = 4;
    }
    
    // The helper calls only onHandlerResult and onHandlerError, both on the UI thread.
    public interface OnDownLoadImageListener{
        boolean onGetInputStream(byte[] bytes,Download download);
        void onHandlerResult(Download download);
        void onSave(Download download);
        void onHandlerError(Download download);
    }
}
