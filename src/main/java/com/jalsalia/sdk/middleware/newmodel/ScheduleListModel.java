/*
 * Pairs a time string with a list of ScheduleModel entries and, like Schedule, defines equals and
 * hashCode field by field.
 */
package com.jalsalia.sdk.middleware.newmodel;

import java.util.List;

public class ScheduleListModel {
    private String time;
    private List<ScheduleModel> schedule;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<ScheduleModel> getSchedule() {
        return schedule;
    }

    public void setSchedule(List<ScheduleModel> schedule) {
        this.schedule = schedule;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        ScheduleListModel that = (ScheduleListModel) object;
        // Null-safe check: both null counts as equal, while only one null counts as unequal.
        if (this.time != null ? !this.time.equals(that.time) : that.time != null) {
            return false;
        }
        // List equality is order-sensitive and relies on ScheduleModel.equals for each element.
        if (this.schedule != null ? !this.schedule.equals(that.schedule) : that.schedule != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int timeHash;
        int scheduleHash = 0;
        if (this.time != null) {
            timeHash = this.time.hashCode();
        } else {
            timeHash = 0;
        }
        // For a time of "a" (hash 97) and a null schedule, the result is 97 times 31 plus 0, which
        // is 3007.
        int result = timeHash * 31;
        if (this.schedule != null) {
            scheduleHash = this.schedule.hashCode();
        }
        return result + scheduleHash;
    }

}
