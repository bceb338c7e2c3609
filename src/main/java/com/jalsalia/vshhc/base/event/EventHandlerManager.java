/*
 * An eagerly created singleton keeps one list of listeners and broadcasts two events. For each
 * event it walks the list and calls only those listeners that implement the matching
 * sub-interface. A listener that implements both sub-interfaces receives both events.
 */
package com.jalsalia.vshhc.base.event;

import java.util.ArrayList;
import java.util.List;

public class EventHandlerManager {

    private static EventHandlerManager mInstance = new EventHandlerManager();
    private final List<EventListener> mListeners = new ArrayList<EventListener>();

    private EventHandlerManager() { }

    public static EventHandlerManager getInstance() {
        return mInstance;
    }
    
    public void registerListener(EventListener listener){

        // contains() compares with equals, so registering the same listener twice keeps a single
        // entry.
        if (!mListeners.contains(listener)) 
        {
            mListeners.add(listener);
        }
    }
    
    public void unRegisterListener(EventListener listener){
        // Removing a listener that was never registered has no effect.
        mListeners.remove(listener);
    }

    public void onAgioTickFinish() {
        // Listeners must not register or unregister inside a callback, because the for-each
        // iterator over the ArrayList would then throw ConcurrentModificationException.
        for (EventListener listener : mListeners) {
            if (listener instanceof EventListener.AgioCountDownTickerListener) {
                EventListener.AgioCountDownTickerListener tickerListener = (EventListener.AgioCountDownTickerListener)listener;
                tickerListener.onTickFinish();
            }
        }
    }

    public void onTickAgioSectionalRefresh() {
        for (EventListener listener : mListeners) {
            if (listener instanceof EventListener.RefreshAgioSectionalInfoListener) {
                EventListener.RefreshAgioSectionalInfoListener tickerListener = (EventListener.RefreshAgioSectionalInfoListener)listener;
                tickerListener.onTickAgioSectionalRefresh();
            }
        }
    }


}
