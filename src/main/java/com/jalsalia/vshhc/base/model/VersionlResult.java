/*
 * A BaseResponse whose data field holds a list of Version entries; the list is null until
 * assigned.
 */
package com.jalsalia.vshhc.base.model;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.base.network.results.BaseResponse;

import java.util.ArrayList;

public class VersionlResult extends BaseResponse {
	public ArrayList<Version> data;

	public VersionlResult() {
		super();
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
}
