/*
 * Collects ICleanable items and cleans them all in reverse order of addition, then empties the
 * list.
 */
package com.prisavia.jalsalia.fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理所有需要清理的内容
 */
public class CleanManager implements ICleanable {
	private List<ICleanable> mCleanables = new ArrayList<ICleanable>();

	public void add(ICleanable c) {
		mCleanables.add(c);
	}

	public void remove(ICleanable c) {
		mCleanables.remove(c);
	}

	@Override
	public void cleanup() {
		// Null entries are skipped; the list is cleared even when empty.
		for (int i = mCleanables.size() - 1; i >= 0; --i) {
			ICleanable c = mCleanables.get(i);
			if (c != null) {
				c.cleanup();
			}
		}
		mCleanables.clear();
	}
}
