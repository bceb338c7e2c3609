/*
 * Tracks how much of each list row is visible while an AbsListView scrolls and turns that into
 * impression records. dispatchScrollEvent keeps one ExposureData per position in mExposureList and
 * feeds each its current visible ratio. When a position starts showing a different brand id, the
 * old tracker moves to mBackupList. build() collects the records of both lists into an
 * "impression" JSON array and clears them, and push() hands that text to a CpPage.
 */
package com.synerel.sdk.statistics.impression;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CpExposure
{
	private List<ExposureData> mExposureList;
	private List<ExposureData> mBackupList;
	protected IBrandListener mIBrandListener;

	public CpExposure(IBrandListener listener)
	{
		mExposureList = new ArrayList<ExposureData>();
		mBackupList = new ArrayList<ExposureData>();
		mIBrandListener = listener;
	}

	public void dispatchScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	public void dispatchScrollEvent(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		try
		{
			// Pads the list with nulls so get(i) and set(i) work for every position below
			// totalItemCount.
			appendData(totalItemCount);

			String brandId = "";
			boolean isBrand = false;
			for (int i = 0; i < totalItemCount; i++)
			{
				isBrand = mIBrandListener.isBrand(i);
				brandId = mIBrandListener.getBrandId(i);

				// Positions without a brand id are skipped and keep whatever their slot held.
				if (TextUtils.isEmpty(brandId))
				{
					continue;
				}

				if (isBrand && TextUtils.isEmpty(brandId))
				{
					throw new Exception("Invalid brand id! Brand id can't be null while isBrand is false!");
				}

				ExposureData preData = mExposureList.get(i);
				if (preData != null)
				{
					// 判断实例是否换了，如果换了，旧数据转入备份并新建
					if (!Utils.isEquals(preData.brand_id, brandId))
					{
						// The replaced tracker keeps its timestamps and is still packed by
						// build().
						mBackupList.add(preData);
						mExposureList.set(i, new ExposureData(brandId, i, isBrand));
					}
				}
				else
				{
					mExposureList.set(i, new ExposureData(brandId, i, isBrand));
				}

				// Only on-screen positions measure a child view; i - firstVisibleItem maps the
				// adapter position to the child index.
				if (i >= firstVisibleItem && i <= firstVisibleItem + visibleItemCount - 1)
				{
					mExposureList.get(i).change(getExposureRatio(view.getChildAt(i - firstVisibleItem), view.getHeight()));
				}
				else
				{
					// Off-screen positions get 0, which can end a visible cycle in ExposureData.
					mExposureList.get(i).change(0.f);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void appendData(int len)
	{
		if (mExposureList.size() < len)
		{
			mExposureList.addAll(Collections.<ExposureData> nCopies(len - mExposureList.size(), null));
		}
	}
	
	private float getExposureRatio(View view, int totalHeight)
	{
		float h_view = view.getMeasuredHeight();
		float h_exposure = getExposureHeight(view, totalHeight);

		// Visible height over measured height; e.g. a 200px child with top -50 and bottom 150 in a
		// 1000px list gives 150 / 200 = 0.75.
		float ratio = h_exposure / h_view;
		
		return ratio;
	}

	private int getExposureHeight(View view, int totalHeight)
	{
		int top = 0;
		// A negative top means the child is cut off at the list's top edge, so counting starts at
		// 0; the bottom is clamped to the list height.
		if (view.getTop() > 0)
			top = view.getTop();

		int h_exposure = view.getBottom() > totalHeight ? totalHeight : view.getBottom();
		h_exposure -= top;

		return h_exposure;
	}

	protected JSONObject build()
	{
		JSONObject json = null;
		try
		{
			JSONArray array = new JSONArray();
			packData(array, mExposureList);
			packData(array,	mBackupList);

			json = new JSONObject();
			json.put("impression", array);
			VSLog.debug("result：" + json.toString());

			// Both lists are emptied after packing, so later scrolls start fresh trackers for
			// every position.
			mExposureList.clear();
			mBackupList.clear();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return json;
	}

	
	private void packData(JSONArray toArray, List<ExposureData> fromList) throws Exception
	{
		if (fromList == null || fromList.isEmpty())
		{
			return;
		}

		JSONArray array = null;
		for (ExposureData item : fromList)
		{
			if (item != null)
			{
				array = item.build();
				for (int i = 0; i < array.length(); i++)
				{
					toArray.put(array.get(i));
				}
			}
		}
	}
	
	public void push(CpPage page)
	{
		if (page != null)
		{
			// If build() failed and returned null, String.valueOf passes the text "null".
			page.pushExposure(page, String.valueOf(build()));
		}
	}

	public void dispatchItemClick(int position)
	{
		// Clicks on positions not yet tracked are ignored.
		if (mExposureList.size() > position 
				&& mExposureList.get(position) != null)
		{
			mExposureList.get(position).dispatchClick();
		}
	}

	public interface IBrandListener
	{
		public boolean isBrand(int position);
		public String getBrandId(int position);
	}
}
