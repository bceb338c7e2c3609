/*
 * Holds one timeline entry of a shipment, with user, remark and time all kept as strings.
 */
package com.synerel.sdk.logistics.model.entity;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class TrackTask {
	public String user;

	public String remark;
	
	public String time;

	public TrackTask() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	/**
	 * Each field is wrapped in quotes, so a null one prints as user='null'.
	 */
	@Override
	public String toString() {
		return "TrackTask{" +
				"user='" + user + '\'' +
				", remark='" + remark + '\'' +
				", time='" + time + '\'' +
				'}';
	}
}
