/*
 * Contract for binding schedule handling to an Activity, jumping to a titled schedule, and
 * reloading labels under bit-flag masks.
 */
package com.prisavia.jalsalia.home.Go;

import android.app.Activity;

public interface IScheduleService {

    int MASK_VARY = 0x1;
    int MASK_RECREATE = 0x2;

    public void onBind(Activity activity);

    public void onUnbind(Activity activity);

    public void jumpToSpecialSchedule(String title);

    public void loadScheduleLabels(int mask);
}
