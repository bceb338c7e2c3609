/*
 * Single-method callback interface that receives an int id whenever a checkbox's checked state
 * changes.
 */
package com.ralvevo.jalsalia.view.interfaces;

/**
 * 多选框改变选中状态监听借口
 */
public interface ChangeCheckStatus {
	  public void onChangeCheckStatus(int checkid);
	}
