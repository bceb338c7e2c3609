package com.ralvevo.jalsalia.view;

/**
 * 加载提示 (SimpleProgressDialog's show/dismiss under the name the product screen uses).
 */
public class ProgressHelper extends SimpleProgressDialog {
}
