/*
 * Holds one Android StatFs for a path, and restat points that same object at another path.
 */
package com.synerel.sdk.base.file;

import android.os.StatFs;

public class StatFsCompat
{
	private StatFs mStat;

	public StatFsCompat(String path)
	{
		mStat = new StatFs(path);
	}

	public void restat(String path)
	{
		mStat.restat(path);
	}
}
