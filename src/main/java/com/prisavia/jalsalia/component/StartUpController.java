package com.prisavia.jalsalia.component;

import com.prisavia.jalsalia.api.model.StartUpModel;
import com.prisavia.jalsalia.event.Events;

import de.greenrobot.event.EventBus;

/**
 * Keeps the start-up info (config/get_startup_info) of this run: the upgrade info, the customer
 * service switch and the gap between the server clock and the device clock.
 */
public class StartUpController {

    private static final StartUpController sInstance = new StartUpController();

    private StartUpModel mStartUp;
    private long mServiceTimeGap;

    public static StartUpController getInstance() {
        return sInstance;
    }

    public StartUpModel getStartUp() {
        return mStartUp;
    }

    /**
     * server_time arrives in seconds; the gap is kept in milliseconds. The screens that show a
     * red dot for a new version are told to look again.
     */
    public void setStartUp(StartUpModel startUp) {
        mStartUp = startUp;
        if (startUp != null && startUp.server_time > 0) {
            mServiceTimeGap = startUp.server_time * 1000 - System.currentTimeMillis();
        }
        EventBus.getDefault().post(new Events.RefreshRedLayoutUI());
    }

    public long getServiceTimeGap() {
        return mServiceTimeGap;
    }

    public StartUpModel.UpgradeInfo getUpgradeInfo() {
        return mStartUp != null ? mStartUp.upgradeInfo : null;
    }

    public boolean isNewCustomService() {
        return mStartUp != null && mStartUp.customerservice_switch;
    }
}
