/*
 * A callback base whose hooks do nothing until a subclass overrides them, plus a low-storage
 * threshold in bytes.
 */
package com.synerel.sdk.base.file;

public class StorageListener
{
	// Defaulting to 10MB.
	private long mConsideredLowSize = 10 * 1024 * 1024;

	public void setLowStorageSize(long size)
	{
		// The threshold only rises: passing 5MB keeps the 10MB default, while passing 20MB
		// replaces it.
		if (size > mConsideredLowSize)
		{
			mConsideredLowSize = size;
		}
	}

	public void onLowStorageSize(long size)
	{

	}

	public void onStorageTypeChanged(StorageType oldType, StorageType newType)
	{

	}
}
