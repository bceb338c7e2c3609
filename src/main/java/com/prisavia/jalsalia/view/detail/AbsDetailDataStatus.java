/*
 * Keeps observers in lists keyed by an integer status code, and notifies only the list for the
 * code passed to notifyObservers. It also holds the favor-mark flag that resetMarkStatus sets and
 * broadcasts. Subclasses supply the rest of IDetailDataStatus.
 */
package com.prisavia.jalsalia.view.detail;

import android.util.SparseArray;

import com.prisavia.jalsalia.view.interfaces.IDetailDataStatus;
import com.prisavia.jalsalia.view.interfaces.IDetailDataStatusObservable.IStatusObserver;

import java.util.ArrayList;

public abstract class AbsDetailDataStatus implements IDetailDataStatus {
	protected boolean marked = false;
	
	/**
	 * Created on the first registration and null until then, which is why every reader checks for
	 * null first.
	 */
	SparseArray<ArrayList<IStatusObserver>> observers;

	@Override
	public void registerObserver(int key,IStatusObserver observer) {
		if(observers == null) {
			observers = new SparseArray<ArrayList<IStatusObserver>>();
		}
		if(observers.get(key) == null) {
			observers.put(key, new ArrayList<IStatusObserver>());
		}
		// Nothing filters duplicates: an observer registered twice under one key is called twice
		// per notify.
		observers.get(key).add(observer);
	}

	@Override
	public void notifyObservers(int key) {
		if (observers != null && observers.get(key) != null) {
		    ArrayList<IStatusObserver> items =	observers.get(key);
		    for ( IStatusObserver item :items )
			item.onStatusChanged(key);
		}
	}

	@Override
	public void removeObserver(IStatusObserver observer) {
		if(observers != null) {
			int size = observers.size();
			for(int i = 0 ; i < size ; i++) {
				// ArrayList.remove drops only the first matching entry in each key's list, so a
				// duplicate registration leaves one copy behind.
				observers.valueAt(i).remove(observer);
			}
		}
	}

	@Override
	public void removeObserver(int key,IStatusObserver observer) {
		if(observers != null && observers.get(key) != null) {
			observers.get(key).remove(observer);
		}
	}

	@Override
	public boolean isFavorMarked() {
		return marked;
	}

	@Override
	public void resetMarkStatus(boolean marked,boolean defaultSelect) {
		this.marked = marked;
		// Observers registered under code 5 hear about the mark change; the defaultSelect argument
		// is not read here.
		notifyObservers(5);
	}


}
