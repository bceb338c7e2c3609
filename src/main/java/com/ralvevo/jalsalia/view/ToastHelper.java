package com.ralvevo.jalsalia.view;

/**
 * 提示 (ToastManager's messages under the name the sign-in screen uses).
 */
public class ToastHelper extends ToastManager {
}
