/*
 * Connects the statistics library's base class to DataStrategy, passing it the store name RECORD
 * and an adapter that forwards upload, status and extra calls unchanged to a viplog uploader.
 */
package com.jalsalia.sdk.viplog.mechanism.data;

import android.content.Context;

import com.jalsalia.sdk.viplog.Function;
import com.jalsalia.sdk.viplog.mechanism.DataStrategy;
import com.synerel.sdk.statistics.Statistics;

/**
 * The statistics SDK's log cache, on its own recording thread, uploading through a viplog
 * uploader.
 */
public class Get_DB_Strategy extends com.synerel.sdk.statistics.db.Get_DB_Strategy implements DataStrategy.DataStrategyImpl
{
	private static final String RECORD = "vip_" + "viplog" + "_record";

	public Get_DB_Strategy(Context context)
	{
		// When no uploader is given, an AqueryGet built on the same context is used.
		this(context, new Function.AqueryGet(context));
	}

	public Get_DB_Strategy(Context context, final Function.IUploader uploader)
	{
		// Each library callback, including any exception it throws, passes straight through to the
		// captured uploader.
		super(context, RECORD, new Statistics.IUploader()
		{
			@Override
			public Object upload(Get_DB_Strategy.LogDatas log) throws Exception
			{
				return uploader.upload(log);
			}

			@Override
			public boolean status(String result) throws Exception
			{
				return uploader.status(result);
			}

			@Override
			public String extra(String result) throws Exception
			{
				return uploader.extra(result);
			}
		});
	}
}
