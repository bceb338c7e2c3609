/*
 * Holds one order's shipment record as public fields that LogisticsActivity.setData reads, with
 * timeline carrying the TrackTask entries shown in the list.
 */
package com.synerel.sdk.logistics.model.entity;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.List;

public class Logistics {
	
	public String  orderSn;
	
	public String  addTime;
	
	public String  expectArriveDate;

	public String trackId;

	public String transport;

	public String transportTel;

	public int isCod;

	public List<TrackTask> timeline;

	public Logistics() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	/**
	 * Prints only trackId, transport, isCod and timeline, so the order number, dates and phone are
	 * left out.
	 */
	@Override
	public String toString() {
		return "Logistics{" +
				"trackId='" + trackId + '\'' +
				", transport='" + transport + '\'' +
				", isCod=" + isCod +
				", timeline=" + timeline +
				'}';
	}
}
