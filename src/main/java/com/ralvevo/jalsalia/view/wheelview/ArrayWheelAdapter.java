/*
 * Serves an array's elements as wheel rows, turned into text with String.valueOf, so a null
 * element reads "null" and an index outside the array gives null.
 */
package com.ralvevo.jalsalia.view.wheelview;

/**
 * Wheel items from an array, shown with toString().
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		return index >= 0 && index < items.length ? String.valueOf(items[index]) : null;
	}

	@Override
	public int getMaximumLength() {
		int max = 0;
		for (T item : items) {
			// Longest text among all elements; 0 for an empty array.
			max = Math.max(max, String.valueOf(item).length());
		}
		return max;
	}
}
