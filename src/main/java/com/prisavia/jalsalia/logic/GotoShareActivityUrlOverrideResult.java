package com.prisavia.jalsalia.logic;

/**
 * Result that opens the share panel of an activity (GOTO_SHARE_ACTIVITY).
 */
public class GotoShareActivityUrlOverrideResult implements UrlOverrideResult {

    private int activityId;

    public GotoShareActivityUrlOverrideResult(int activityId) {
        this.activityId = activityId;
    }

    public int getActivityId() {
        return activityId;
    }
}
