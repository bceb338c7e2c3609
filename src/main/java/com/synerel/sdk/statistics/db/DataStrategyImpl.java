package com.synerel.sdk.statistics.db;

/**
 * How reports are kept until they are uploaded.
 */
public interface DataStrategyImpl
{
	/** Keeps one report. */
	void cache(Object log);

	/** Writes out what is kept, before the process ends. */
	void save();

	/** Uploads one kept report. */
	void send();

	boolean empty();
}
