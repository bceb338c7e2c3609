/*
 * Callback that receives a download size as an int.
 */
package com.ralvevo.jalsalia.util.app;

public interface SmartDownloadProgressListener

{

    public void onDownloadSize(int size);

}
