package com.ralvevo.jalsalia.util.bitmap;

/**
 * 带进度的图片下载 (the same as ProgressBitmap, under the name the purchase lists use).
 */
public class ProgressBitmapDown extends ProgressBitmap {
}
