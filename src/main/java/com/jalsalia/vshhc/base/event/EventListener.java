/*
 * A marker type with one sub-interface per event that EventHandlerManager dispatches; a class may
 * implement either or both.
 */
package com.jalsalia.vshhc.base.event;

public interface EventListener {
    public interface AgioCountDownTickerListener extends EventListener{
        public void onTickFinish();
    }

    public interface RefreshAgioSectionalInfoListener extends EventListener{
        public void onTickAgioSectionalRefresh();

    }
}
