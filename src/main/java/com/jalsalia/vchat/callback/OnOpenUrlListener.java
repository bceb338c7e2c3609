package com.jalsalia.vchat.callback;

/**
 * 由宿主应用设置：设置后，会话页里的品牌链接不再交给外部浏览器.
 */
public interface OnOpenUrlListener {
}
