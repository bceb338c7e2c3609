/*
 * Holds a label schedule made of a list of label items, a list of refresh times and a warehouse,
 * compared by value. equals and hashCode cover exactly these three fields, so two schedules with
 * the same contents match and hash alike. Equality of the label list in turn rests on LabelItem's
 * own equals and hashCode. The nested LabelItem can be written to and rebuilt from an Android
 * Parcel, while the schedule itself is not Parcelable. There are no setters, so values are
 * assigned by field access within the class or, for warehouse, from the same package.
 */
package com.prisavia.jalsalia.api.model.productlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.base.utils.ObjectUtils;

import java.util.List;

public class LabelSchedule {
    private List<LabelItem> label_list;
    private List<String> refresh_time_list;
    String warehouse;

    public LabelSchedule() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes show up in this
     * schedule and in its equals and hashCode.
     */
    public List<LabelItem> getLabel_list() {
        return label_list;
    }

    public List<String> getRefresh_time_list() {
        return refresh_time_list;
    }

    public String getWarehouse() {
        return warehouse;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LabelSchedule that = (LabelSchedule) o;

        if (!ObjectUtils.equals(label_list, that.label_list)) return false;
        if (!ObjectUtils.equals(refresh_time_list, that.refresh_time_list)) return false;
        return ObjectUtils.equals(warehouse, that.warehouse);

    }

    @Override
    public int hashCode() {
        // Uses the 31-multiplier combine in the same field order as equals, with null counted as
        // 0; e.g. both lists null and warehouse "A" give 31*(31*0+0)+65 = 65.
        int result = label_list != null ? label_list.hashCode() : 0;
        result = 31 * result + (refresh_time_list != null ? refresh_time_list.hashCode() : 0);
        result = 31 * result + (warehouse != null ? warehouse.hashCode() : 0);
        return result;
    }

    /**
     * A single label with a title and description; unlike the outer class it is Parcelable, so it
     * can be put into an Android Bundle or Intent.
     */
    public static class LabelItem implements Parcelable {
        /**
         * Android calls createFromParcel to rebuild one item and newArray to allocate an array of
         * nulls of the given size.
         */
        public static final Creator<LabelItem> CREATOR = new Creator<LabelItem>() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public LabelItem createFromParcel(Parcel source) {
                return new LabelItem(source);
            }

            @Override
            public LabelItem[] newArray(int size) {
                return new LabelItem[size];
            }
        };
        String title;
        String describe;


        public String getTitle() {
            return title;
        }

        public String getDescribe() {
            return describe;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            LabelItem labelItem = (LabelItem) o;

            if (!ObjectUtils.equals(title, labelItem.title)) return false;
            return ObjectUtils.equals(describe, labelItem.describe);

        }

        @Override
        public int hashCode() {
            // Same scheme as the outer hashCode; e.g. title "A" with a null describe gives 65*31+0
            // = 2015.
            int result = title != null ? title.hashCode() : 0;
            result = 31 * result + (describe != null ? describe.hashCode() : 0);
            return result;
        }

        @Override
        public int describeContents() {
            // Returns 0 because the item holds only strings and no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in LabelItem(Parcel), title first and then
            // describe; swapping either side would exchange the two fields on the way back.
            dest.writeString(this.title);
            dest.writeString(this.describe);
        }

        public LabelItem() {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(HackLoger.class);
            }
        }

        /**
         * Restores fields straight from the parcel and, unlike the no-arg constructor, skips the
         * PREVENT_VERIFY check.
         */
        protected LabelItem(Parcel in) {
            this.title = in.readString();
            this.describe = in.readString();
        }
    }
}
