/*
 * Holds a schedule entry: a virtual brand id, a mobile show window stored as two strings, and a
 * list of superscript badges. It provides value equality over all four fields, a clone that copies
 * the list, and Android Parcel transport. For Parcel transport, writeToParcel and the Parcel
 * constructor must keep the same field order. After a trip through a Parcel the badge list is an
 * ArrayList, which is the case that clone copies.
 */
package com.jalsalia.sdk.middleware.newmodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ScheduleModel implements Parcelable,Cloneable{

    private String virtual_brand_id;
    private String mobile_show_from;
    private String mobile_show_to;
    /**
     * 浮动角标
     */
    private List<SuperScriptModel> superScriptList;

    public String getVirtual_brand_id() {
        return virtual_brand_id;
    }

    public void setVirtual_brand_id(String virtual_brand_id) {
        this.virtual_brand_id = virtual_brand_id;
    }

    public String getMobile_show_from() {
        return mobile_show_from;
    }

    public void setMobile_show_from(String mobile_show_from) {
        this.mobile_show_from = mobile_show_from;
    }

    public String getMobile_show_to() {
        return mobile_show_to;
    }

    public void setMobile_show_to(String mobile_show_to) {
        this.mobile_show_to = mobile_show_to;
    }


    public List<SuperScriptModel> getSuperScriptList() {
        return superScriptList;
    }

    public void setSuperScriptList(List<SuperScriptModel> superScriptList) {
        this.superScriptList = superScriptList;
    }

    /**
     * Starts from Object.clone, which copies the fields one to one; the three strings are
     * therefore shared, but strings are immutable, so neither copy can change them under the
     * other.
     */
    @Override
    public Object clone(){
        ScheduleModel object = null;
        try {
            object = (ScheduleModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Only an ArrayList gets its own copy, and ArrayList.clone is shallow, so both objects
        // still hold the same SuperScriptModel elements. A list of any other List type stays
        // shared between the original and the clone; for example, with a LinkedList, adding a
        // badge through the clone also adds it to the original.
        if (this.superScriptList != null && this.superScriptList instanceof ArrayList) {
            object.setSuperScriptList((List<SuperScriptModel>) ((ArrayList<SuperScriptModel>) this.superScriptList)
                    .clone());
        }
        return object;
    }

    /**
     * Compares all four fields with null-aware checks: two nulls match, while null against a
     * non-null value does not. The getClass test means a subclass instance is never equal to a
     * plain one. List equality goes through List.equals, so badge order matters and each badge is
     * compared with SuperScriptModel.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        ScheduleModel that = (ScheduleModel) o;

        if (virtual_brand_id != null ? !virtual_brand_id.equals(that.virtual_brand_id) : that.virtual_brand_id != null)
            return false;
        if (mobile_show_from != null ? !mobile_show_from.equals(that.mobile_show_from)
                : that.mobile_show_from != null)
            return false;
        if (mobile_show_to != null ? !mobile_show_to.equals(that.mobile_show_to) : that.mobile_show_to != null)
            return false;
        return superScriptList != null ? superScriptList.equals(that.superScriptList) : that.superScriptList == null;

    }

    /**
     * Combines the same four fields as equals in the usual multiply-by-31 way, with null counting
     * as 0, so equal objects give equal hashes; with every field null the result stays 0.
     */
    @Override
    public int hashCode() {
        int result = virtual_brand_id != null ? virtual_brand_id.hashCode() : 0;
        result = 31 * result + (mobile_show_from != null ? mobile_show_from.hashCode() : 0);
        result = 31 * result + (mobile_show_to != null ? mobile_show_to.hashCode() : 0);
        result = 31 * result + (superScriptList != null ? superScriptList.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the three strings first and then the badge list, and the Parcel constructor reads
     * them back in exactly this order, so any new field must take the same position in both
     * methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.virtual_brand_id);
        dest.writeString(this.mobile_show_from);
        dest.writeString(this.mobile_show_to);
        dest.writeTypedList(this.superScriptList);
    }

    public ScheduleModel() {
    }

    protected ScheduleModel(Parcel in) {
        this.virtual_brand_id = in.readString();
        this.mobile_show_from = in.readString();
        this.mobile_show_to = in.readString();
        // createTypedArrayList rebuilds each badge through SuperScriptModel.CREATOR and returns an
        // ArrayList.
        this.superScriptList = in.createTypedArrayList(SuperScriptModel.CREATOR);
    }

    public static final Creator<ScheduleModel> CREATOR = new Creator<ScheduleModel>() {
        @Override
        public ScheduleModel createFromParcel(Parcel source) {
            return new ScheduleModel(source);
        }

        @Override
        public ScheduleModel[] newArray(int size) {
            return new ScheduleModel[size];
        }
    };
}
