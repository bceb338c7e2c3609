/*
 * VAlertDialog calls onConfirm on its host Activity when OK is pressed.
 */
package com.jalsalia.vchat.callback;

/**
 * VAlertDialog确认按钮的回调，由弹出对话框的Activity实现.
 */
public interface VAlertDialogCallback {
	void onConfirm();
}
