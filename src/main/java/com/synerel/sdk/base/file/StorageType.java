package com.synerel.sdk.base.file;

/**
 * Where the app keeps its files: the device's own storage or the external card.
 */
public enum StorageType
{
	INTERNAL, EXTERNAL
}
