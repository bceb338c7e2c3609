/*
 * Contract for tracking selected list positions, with T the form in which selections are reported.
 */
package com.prisavia.jalsalia.utility;

/**
 * 用于选择下标
 */
public interface Selector<T> {
	T getSelectedPos();

	void setSelectPos(int pos);

	void resetSelectPos(int pos);

	boolean isSelected(int pos);

	boolean hasSelected();
}
