/*
 * Downloads queued DownloadObj images one at a time on a single AsyncTask worker and reports each
 * outcome to one OnDownLoadFileListener. Callers add tasks under the object lock and call
 * startDownload, which creates a worker if none is running or else sets its flag again. The worker
 * takes tasks from the head of the queue through nextDownloadObj, which also clears mDownloadTask
 * under the same lock when the queue is empty or stopped. Bytes go to onProcessBytes on the worker
 * thread, and the result type with the task goes through publishProgress to onProcessDownload on
 * the UI thread.
 */
package com.ralvevo.jalsalia.util.bitmap.base;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.prisavia.jalsalia.common.Config;
import com.ralvevo.jalsalia.util.bitmap.BitmapUtils;
import com.ralvevo.jalsalia.util.http.HttpClientUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.LinkedList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * Image Downloader Engine
 */
public class ImageDownloader {
    /** DownLoad State m:IDLE */
    public static final int STATE_IDLE = 0;
    /** DownLoad State m:DOWNLODING */
    public static final int STATE_DOWNLOADING = 1;
    /** DownLoad State m:DOWNLOAD_COMPLETE */
    public static final int STATE_DOWNLOAD_COMPLETE = 2;

    /** Message Handler Type m:Down Image */
    public static final int DOWN_IMAGE = 1;
    /** Message Handler Type m:Again */
    public static final int DOWN_AGAIN = 2;
    /** Message Handler Type m:Error */
    public static final int DOWN_ERROR = 3;

    /**
     * The running worker or null; written only under the ImageDownloader lock, so startDownload
     * and nextDownloadObj agree on whether a new worker is needed.
     */
    private Downloader mDownloadTask;

    /** Download stack */
    private LinkedList<DownloadObj> mDownLoadStack;
    /**
     * Holds a client only while a request is executing, so stopDownLoad(true) can shut down the
     * connection manager of a request in flight.
     */
    private HttpClient mHttpClient;
    private OnDownLoadFileListener listener;
    private String mDebugName = "DownLoad";

    /**
     * Constructor
     * 
     * @param context
     */
    public ImageDownloader(Context context, HashMap<String, Boolean> mDownloadFileMap) {
        mDownLoadStack = new LinkedList<DownloadObj>();
    }

    /**
     * 添加下载任务到 下载堆栈
     * 
     * @param dowloadObj
     */
    public synchronized void addDownLoadTask(DownloadObj dowloadObj) {
        // Removing first keeps each task in the queue only once; adding at the tail means the
        // worker reaches it after everything already waiting.
        mDownLoadStack.remove(dowloadObj);
        mDownLoadStack.addLast(dowloadObj);
    }

    /**
     * 将下载任务移到下载队列末尾
     * 
     * @param dowloadObj
     */
    public synchronized void replaceAddDownLoad(DownloadObj dowloadObj) {
        // Same queue move as addDownLoadTask.
        mDownLoadStack.remove(dowloadObj);
        mDownLoadStack.addLast(dowloadObj);
    }

    /**
     * 从下载队列中移除 DownloadObj
     * 
     * @param downloadObj
     */
    public synchronized void removeLoadTask(DownloadObj downloadObj) {
        // Affects only tasks still waiting; a task the worker has already taken runs to its end.
        mDownLoadStack.remove(downloadObj);
        if (Config.DEBUG) {
            Log.v(mDebugName, "(Downloader)remove:" + downloadObj.getFileName());
        }
    }

    /**
     * 开始下载任务 如果下载线程为NULL，发起下载线程，否则激活线程 当线程正在运行时将一直运行到停止
     */
    public synchronized void startDownload() {
        // A new worker's flag is set before execute, so its first nextDownloadObj call finds it
        // on.
        if (mDownloadTask == null) {
            mDownloadTask = new Downloader();
            mDownloadTask.startDownload();
            mDownloadTask.execute();
            if (Config.DEBUG) {
                Log.e(mDebugName, "(Downloader)\u5f00\u59cb\u4e0b\u8f7d!");
            }
        } else {
            // A running worker just has its flag set again and picks up new tasks on its next pass
            // through the loop.
            mDownloadTask.startDownload();
        }
    }

    /**
     * 停止下载线程
     * 
     * @param isShutdown
     *            connectionManager shutDown flag
     */
    public synchronized void stopDownLoad(boolean isShutdown) {
        if (mDownloadTask != null) {
            // Clearing the queue and dropping the flag make the worker's next nextDownloadObj call
            // end the loop; results still published are rolled back by onProgressUpdate.
            mDownLoadStack.clear();
            mDownloadTask.stopDownload(isShutdown);
        }
    }

    /**
     * 设置数据处理监听器
     * 
     * @param listener
     *            OnDownLoadFileListener Object
     */
    public void setListener(OnDownLoadFileListener listener) {
        this.listener = listener;
    }

    public void setDebugName(String debugName) {
        mDebugName = debugName;
    }

    // Inner Class Downloader
    private class Downloader extends AsyncTask<Object, Object, Object> {

        /** Download Flag */
        boolean isDownload;

        @Override
        protected Object doInBackground(Object... params) {
            DownloadObj downloadObj;
            while ((downloadObj = nextDownloadObj()) != null) {
                // State 1 marks the task as taken, so downloadTask in the adapter will not
                // re-queue it meanwhile.
                downloadObj.setState(STATE_DOWNLOADING);
                InputStream inputStream = null;
                try {
                    String fileUrl = downloadObj.getFileUrl();

                    inputStream = doGet4stream(fileUrl);
                    // With no listener the task is fetched but nothing is published, and it stays
                    // in state 1.
                    if (listener != null) {
                        if (inputStream != null) {
                            // The whole body is read into memory and handed to onProcessBytes on
                            // this thread; its answer picks DOWN_IMAGE or DOWN_ERROR.
                            byte[] datas = BitmapUtils.readStream(inputStream);
                            // call back and handle byte stream
                            boolean handleState = listener.onProcessBytes(downloadObj, datas);
                            inputStream.close();
                            if (handleState) {
                                // State 2 is set before publishing, so onProgressUpdate can tell
                                // complete tasks apart if the download was stopped meanwhile.
                                downloadObj.setState(STATE_DOWNLOAD_COMPLETE);
                                publishProgress(DOWN_IMAGE, downloadObj);
                            } else {
                                publishProgress(DOWN_ERROR, downloadObj);
                            }
                        } else {
                            // A response other than 200 gives a null stream and is reported as an
                            // error.
                            publishProgress(DOWN_ERROR, downloadObj);
                        }
                    }
                } catch (IOException e) {
                    // 连接超时则重新下载，其他IO错误视为下载出错
                    e.printStackTrace();
                    // fillInStackTrace returns the same exception, so this tests the caught
                    // exception's own type: connect and socket timeouts become DOWN_AGAIN, other
                    // IO failures DOWN_ERROR.
                    IOException adapterException = (IOException) e.fillInStackTrace();
                    if (adapterException instanceof ConnectTimeoutException
                            || adapterException instanceof SocketTimeoutException) {
                        if (Config.DEBUG) {
                            Log.e(mDebugName, "(doInBackground)\u8fde\u63a5\u8d85\u65f6\uff1a " + downloadObj.getFileName());
                        }
                        publishProgress(DOWN_AGAIN, downloadObj);
                    } else {
                        publishProgress(DOWN_ERROR, downloadObj);
                    }
                } catch (Exception e) {
                    // Any other failure, such as a runtime error inside onProcessBytes, is
                    // reported as an error and the loop moves on to the next task.
                    if (Config.DEBUG) {
                        Log.e(mDebugName, "(doInBackground)\u4e0b\u8f7d\u6587\u4ef6\u51fa\u9519\uff1a " + downloadObj.getFileName());
                    }
                    e.printStackTrace();
                    // 显示错误图

                    publishProgress(DOWN_ERROR, downloadObj);
                } finally {
                    // Closes the stream on the failure paths; after success it has already been
                    // closed above.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
            return null;
        }

        // 运行接口方法任务
        @Override
        protected void onProgressUpdate(Object... values) {

            // Results reach the listener only while the flag is on; after a stop, the task's state
            // is rolled back and its bitmap recycled instead.
            if (listener != null && isDownload) {
                listener.onProcessDownload(values);
            } else {
                if (Config.DEBUG) {
                    Log.v("debug", "(ImageDownloader.onProgressUpdate)\u76d1\u542c\u5668\u4e3a\u7a7a \u6216\u8005 \u4e0b\u8f7d\u88ab\u505c\u6b62,\u56fe\u7247\u4e0d\u5904\u7406");
                }
                DownloadObj loadObj = (DownloadObj) values[1];
                int loadState = loadObj.getState();
                // Complete (2) becomes released (4) and downloading (1) becomes idle (0), the two
                // states the adapter's downloadTask re-queues when the view is shown again.
                if (loadState == STATE_DOWNLOAD_COMPLETE) {
                    loadObj.setState(4);
                } else if (loadState == STATE_DOWNLOADING) {
                    loadObj.setState(STATE_IDLE);
                }
                if (loadObj.getDownBitmap() != null) {
                    loadObj.getDownBitmap().recycle();
                    loadObj.setDownBitmap(null);
                    System.gc();
                }

                int result = Integer.parseInt(values[0].toString());

                // After a stop, a timed-out task always ends idle, whatever state the checks above
                // set.
                if (result == DOWN_AGAIN) {
                    loadObj.setState(STATE_IDLE);
                }
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (mDownloadTask == this) {
                mDownloadTask.cancel(true);
            }
        }

        void startDownload() {
            isDownload = true;
        }

        void stopDownload(boolean isShutdown) {
            // The connection manager is shut down only when asked and a request is in flight;
            // dropping the flag alone lets the current download finish and ends the loop after it.
            if (isShutdown && mHttpClient != null) {
                mHttpClient.getConnectionManager().shutdown();
            }
            isDownload = false;
        }

        /** Takes the next item, or clears the task under the same lock when the loop ends. */
        private DownloadObj nextDownloadObj() {
            // Deciding and clearing under the lock means a startDownload racing with the end of
            // the loop either has its task taken here or sees null and starts a new worker.
            synchronized (ImageDownloader.this) {
                if (!mDownLoadStack.isEmpty() && isDownload) {
                    return mDownLoadStack.removeFirst();
                }
                mDownloadTask = null;
                return null;
            }
        }
    }

    private InputStream doGet4stream(String url) throws ClientProtocolException, IOException {

        InputStream is = null;
        // The client comes from HttpClientUtils and is kept in the field only for the duration of
        // execute.
        mHttpClient = HttpClientUtils.getHttpClient();
        HttpGet httpRequest = new HttpGet(url);
        HttpResponse httpResponse = mHttpClient.execute(httpRequest);
        // Cleared as soon as the response arrives, so a later stopDownLoad(true) cannot shut down
        // the connection while the body is being read.
        mHttpClient = null;

        // Only status 200 yields a stream; any other status has its body consumed so the
        // connection is released, and null is returned.
        if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            is = httpResponse.getEntity().getContent();
        } else {
            if (Config.DEBUG) {
                Log.e("debug", "\u56fe\u7247\u4e0b\u8f7d\u5f02\u5e38: " + (httpResponse.getStatusLine().getStatusCode()));
            }
            if (httpResponse.getEntity() != null) {
                httpResponse.getEntity().consumeContent();
            }
        }
        return is;
    }
}
