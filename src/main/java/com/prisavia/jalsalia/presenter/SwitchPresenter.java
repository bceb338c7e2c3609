/*
 * Collects switch codes with one observer for each code, fetches those switches in one request,
 * and passes each returned item to its observer. Each registration is used once: getSwitches
 * empties the code buffer and the observer map whether or not the request succeeds.
 */
package com.prisavia.jalsalia.presenter;

import android.content.Context;

import com.jalsalia.sdk.middleware.model.SwitchResult;
import com.jalsalia.sdk.middleware.service.SwitchService;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class SwitchPresenter {

	private static SwitchPresenter instance;
	Context context;
	ConcurrentHashMap<String, ISwitchesObserver> observers;
	StringBuilder codes = new StringBuilder();

	public SwitchPresenter(Context context) {
		this.context = context;
	}

	/**
	 * The context from the first call is kept for every later call.
	 */
	public static synchronized SwitchPresenter getInstance(Context context) {
		if (instance == null) {
			instance = new SwitchPresenter(context);
		}
		return instance;
	}

	public synchronized void registerObserver(String code, ISwitchesObserver observer) {
		if (code != null) {

			// Each code ends with a comma, so registering "a" then "b" gives "a,b,", which is sent
			// as "a,b". Registering a code again replaces its observer but appends the code a
			// second time.
			codes.append(code).append(',');
			if (observers == null) {
				observers = new ConcurrentHashMap<String, ISwitchesObserver>();
			}
			observers.put(code, observer);
		}
	}

	public synchronized void registerObserver(ISwitchesObserver observer, String... codes) {
		if (codes != null && codes.length > 0) {

			if (observers == null) {
				observers = new ConcurrentHashMap<String, ISwitchesObserver>();
			}
			for (String code : codes) {
				this.codes.append(code).append(',');
				observers.put(code, observer);
			}

		}
	}

	public interface ISwitchesObserver {
		void onSwitchesChanged(SwitchResult.SwitchItem switchItem);
	}

	public synchronized void getSwitches() {
		SwitchResult result = null;
		if (observers != null && observers.size() > 0) {
			try {
				if (this.codes.length() > 0) {
					String switchCode = this.codes
							.deleteCharAt(this.codes.length() - 1).toString();
					this.codes.delete(0, this.codes.length());
					result = new SwitchService(context)
							.newGetSwitches(switchCode);
				} else {
					result = new SwitchService(context).newGetSwitches(null);
				}
			} catch (Exception e) {
				e.printStackTrace();

			}
			if (result != null && (result.data != null)) {
				List<SwitchResult.SwitchItem> switchItems = result.data;
				for (SwitchResult.SwitchItem item : switchItems) {
					// Removing the entry means each code's observer is notified at most once, even
					// if the response repeats that code.
					ISwitchesObserver observer = observers.remove(item.code);
					if (observer != null) {
						observer.onSwitchesChanged(item);
					}
				}
			}
			observers.clear();
		}
	}
}
