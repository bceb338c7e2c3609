/*
 * Account number and account name of the user in the current chat; ChatSwitcherActivity fills them
 * from intent extras, so either may be null.
 */
package com.jalsalia.vchat.bean;

/**
 * 当前会话的用户：登录账号和账号名.
 */
public class ChatInfoBean {

	private String accountNum;
	private String accountName;

	public String getAccountNum() {
		return accountNum;
	}

	public void setAccountNum(String accountNum) {
		this.accountNum = accountNum;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
}
