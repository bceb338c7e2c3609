/*
 * Holds a brand timeline list and a tomorrowTime string, and defines equals and hashCode by the
 * values of both fields.
 */
package com.jalsalia.sdk.middleware.newmodel;

import java.util.List;

public class Schedule {
    private List<ScheduleListModel> brandTimeLine;

    private String tomorrowTime;

    public void setTomorrowTime(String TomorrowTime) {
        this.tomorrowTime = TomorrowTime;
    }

    public void setBrandTimeLine(List<ScheduleListModel> BrandTimeLine) {
        this.brandTimeLine = BrandTimeLine;
    }

    public String getTomorrowTime() {
        return this.tomorrowTime;
    }

    public List<ScheduleListModel> getBrandTimeLine() {
        return this.brandTimeLine;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        Schedule schedule = (Schedule) object;
        // Null-safe comparison: two nulls match, a null and a non-null do not, and otherwise
        // String.equals decides.
        if (this.tomorrowTime != null ? !this.tomorrowTime.equals(schedule.tomorrowTime) : schedule.tomorrowTime != null) {
            return false;
        }
        // List.equals compares size and then elements in order, so equality here relies on
        // ScheduleListModel.equals.
        if (this.brandTimeLine != null ? !this.brandTimeLine.equals(schedule.brandTimeLine) : schedule.brandTimeLine != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int tomorrowTimeHash;
        if (this.tomorrowTime != null) {
            tomorrowTimeHash = this.tomorrowTime.hashCode();
        } else {
            tomorrowTimeHash = 0;
        }
        // The hash is tomorrowTime's hash times 31 plus the list's hash, with a null counting as
        // 0, so both fields null gives 0. Changing either field after using the object as a hash
        // key changes its hash.
        int result = tomorrowTimeHash * 31;
        if (this.brandTimeLine != null) {
            return this.brandTimeLine.hashCode() + result;
        }
        return result;
    }

}
