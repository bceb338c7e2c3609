/*
 * Records timestamps for one list row's visibility cycle, driven by the visible ratios CpExposure
 * passes to change(). The six slots in mTimeList line up with TAG_ARRAY: dropping below half,
 * first reaching half, fully visible, vanishing, last click and page close. When the row vanishes,
 * or build() runs pageClosed, reset() packs the non-zero slots into a JSON object in mDataList and
 * clears them for the next cycle. build() returns every object packed so far.
 */
package com.synerel.sdk.statistics.impression;

import android.text.TextUtils;

import com.synerel.sdk.base.utils.VSLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExposureData
{
	public String brand_id;
	public int brand_rank;
	public boolean is_brand;

	/**
	 * True after construction or reset, so the first change() of a cycle cannot record a drop or a
	 * disappearance.
	 */
	private boolean firstMark = true;
	private boolean onDisappear = false;
	private boolean onUnderHalf = false;
	private boolean onOverHalf = false;
	private boolean onOverAll = false;
	
	private List<JSONObject> mDataList;
	private List<Long> mTimeList;
	
	private static final String[] TAG_ARRAY = new String[] { "start_time_a", "start_time_b", "start_time_c", "start_time_d", "start_time_e", "start_time_f" };
	
	public ExposureData(String brand_id, int brand_rank, boolean is_brand)
	{
		this.brand_id = brand_id;
		this.brand_rank = brand_rank;
		this.is_brand = is_brand;

		mDataList = new ArrayList<JSONObject>();
		mTimeList = new ArrayList<Long>();
		mTimeList.addAll(Collections.<Long> nCopies(TAG_ARRAY.length, 0l));
	}

	public void change(float delta)
	{
		boolean preDisappear = onDisappear;
		boolean preUnderHalf = onUnderHalf;
		boolean preOverHalf = onOverHalf;
		
		onDisappear = delta <= 0.f;
		onUnderHalf = delta < 0.5f;
		onOverHalf = delta >= 0.5f;
		onOverAll = delta >= 1.f;

		// 从大于等于50%变为小于50%时记录
		if(!firstMark && preOverHalf && onUnderHalf && mTimeList.get(0) == 0)
		{
			mTimeList.set(0, getTimeStamp());
			VSLog.debug(brand_rank + "，小于50% =" + getTimeStamp() + ", " + brand_id);
		}
		
		if (onOverHalf && mTimeList.get(1) == 0)
		{
			mTimeList.set(1, getTimeStamp());
			VSLog.debug(brand_rank + "，大于50% =" + getTimeStamp() + ", " + brand_id);
		}

		if (onOverAll && mTimeList.get(2) == 0)
		{
			mTimeList.set(2, getTimeStamp());
			VSLog.debug(brand_rank + "，档期完全暴露 =" + getTimeStamp() + ", " + brand_id);
		}

		// Needs the previous ratio above 0 and below 0.5. Continuing 0.6, 0.3, 0 stamps slot 3 at
		// 0 and packs the cycle, while jumping straight from 0.6 to 0 does not.
		if (!firstMark && !preDisappear && onDisappear && mTimeList.get(3) == 0 && preUnderHalf)
		{
			mTimeList.set(3, getTimeStamp());
			reset();
			VSLog.debug(brand_rank + "，档期完全消失 =" + getTimeStamp() + ", " + brand_id);
		}
	
		firstMark = false;
	}

	public void dispatchClick()
	{
		// No zero check, so each click overwrites the slot with the latest time.
		mTimeList.set(4, getTimeStamp());
		VSLog.debug(brand_rank + "，档期被点击 =" + getTimeStamp() + ", " + brand_id);
	}

	// 页面关闭时，若已有记录则补记异常消失时间并打包
	protected void pageClosed()
	{
		boolean isClose = false;
		// Stops before the last slot; isClose ends true when any of slots 0 to 4 is non-zero.
		for(int i = 0 ; i < mTimeList.size() -1; i++)
		{
			if(!isClose && mTimeList.get(i) == 0)
			{
				isClose = false;
			}
			else
			{
				isClose = true;
			}
		}
		
		if(isClose)
		{
			mTimeList.set(5, getTimeStamp());
			reset();
			VSLog.debug(brand_rank + "，档期异常消失 =" + getTimeStamp() + ", " + brand_id);
		}
	}

	private void reset()
	{
		packData();
		
		firstMark = true;
		onDisappear = false;
		onUnderHalf = false;
		onOverHalf = false;
		onOverAll = false;
		for(int i = 0; i < mTimeList.size(); i++)
		{
			mTimeList.set(i, 0l);
		}
	}

	private void packData()
	{
		try
		{
			JSONObject timeJson = new JSONObject();
			for (int i = 0; i < mTimeList.size(); i++)
			{
				// Zero slots are omitted, so each packed object names only the events that
				// happened.
				if (mTimeList.get(i) != 0)
				{
					timeJson.put(TAG_ARRAY[i], mTimeList.get(i));
				}
			}
			
			// Nothing is packed when no slot was set or the brand id is empty.
			if (timeJson.length() == 0 || TextUtils.isEmpty(brand_id))
			{
				return;
			}
			
			timeJson.put("brand_id", brand_id);
			timeJson.put("brand_rank", brand_rank);
			
			mDataList.add(timeJson);
			VSLog.debug(brand_id + ": " + timeJson.toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private long getTimeStamp()
	{
		return System.currentTimeMillis();
	}

	public JSONArray build()
	{
		// Closes any open cycle first so its data is included in the array.
		pageClosed();
		
		JSONArray array = new JSONArray();
		for (JSONObject json : mDataList)
		{
			array.put(json);
		}
		return array;
	}
}
