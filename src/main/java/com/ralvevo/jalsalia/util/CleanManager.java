/*
 * A composite ICleanable that holds child cleanables and cleans them in reverse order of adding,
 * then empties its list. Null entries are skipped, and a child added twice is cleaned twice.
 */
package com.ralvevo.jalsalia.util;

import java.util.ArrayList;
import java.util.List;

public class CleanManager implements ICleanable {
	
	private List<ICleanable> mCleanables = new ArrayList<ICleanable>();
	
	public void add(ICleanable cleanable) {
		mCleanables.add(cleanable);
	}
	
	public void remove(ICleanable cleanable) {
		mCleanables.remove(cleanable);
	}
	
	/**
	 * 按加入的逆序清理，然后清空列表
	 */
	@Override
	public void cleanup() { 
		int count = mCleanables.size();
		for (int i = count - 1; i >= 0; i--) {
			ICleanable child = mCleanables.get(i);
			if (child != null) {
				child.cleanup();
			}
		}
		mCleanables.clear();
	}

}
