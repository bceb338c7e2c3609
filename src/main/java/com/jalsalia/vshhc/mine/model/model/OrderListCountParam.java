/*
 * Request that turns three order-status flags into one comma-separated status string once, during
 * construction.
 */
package com.jalsalia.vshhc.mine.model.model;

import android.text.TextUtils;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.base.network.params.BaseRequest;

public class OrderListCountParam extends BaseRequest {

	/**
	 * Codes are appended in this fixed order, so the string is always ascending; for example,
	 * unpaid plus unreceived gives "1,2".
	 */
	public final int ALL = 0;
	public final int UNPAID = 1;
	public final int UNRECEIVER = 2;

	private boolean isAll, isUnPaid, isUnReceiver;
	private String statusList;

	public OrderListCountParam(boolean isAll, boolean isUnPaid, boolean isUnReceiver) {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
		this.isAll = isAll;
		this.isUnPaid = isUnPaid;
		this.isUnReceiver = isUnReceiver;
		initStatusList();
	}

	// 选中的状态拼成以","隔开的列表
	private void initStatusList() {
		// Reset first so the string holds only the flags of this call; with all three flags false
		// it stays empty.
		statusList = "";
		if (isAll) {
			addToStatusList(ALL);
		}
		if (isUnPaid) {
			addToStatusList(UNPAID);
		}
		if (isUnReceiver) {
			addToStatusList(UNRECEIVER);
		}
	}

	private void addToStatusList(int status) {
		// The first code is written without a separator and later codes get a leading comma, so
		// all three flags give "0,1,2".
		if (TextUtils.isEmpty(statusList)) {
			statusList = "" + status;
		} else {
			statusList += "," + status;
		}
	}

}
