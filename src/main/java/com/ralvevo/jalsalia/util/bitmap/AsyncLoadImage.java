package com.ralvevo.jalsalia.util.bitmap;

/**
 * The older name of the asynchronous image loader (AsyncImageLoader): loads images off the main
 * thread and keeps them until destory().
 */
public class AsyncLoadImage extends AsyncImageLoader {
}
