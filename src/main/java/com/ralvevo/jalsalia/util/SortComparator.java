package com.ralvevo.jalsalia.util;

import java.util.Comparator;

/**
 * 列表排序比较器; sort is the sort code the list was asked for.
 */
public abstract class SortComparator<T> implements Comparator<T> {

	protected int sort;

	public SortComparator(int sort) {
		this.sort = sort;
	}
}
