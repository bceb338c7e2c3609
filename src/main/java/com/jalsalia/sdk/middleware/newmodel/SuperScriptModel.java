/*
 * Describes one floating superscript badge: a title, an icon, an integer position and an id. It
 * offers value equality, hashing and Parcel transport, and it appears as the element type of the
 * badge lists in ScheduleModel and ProductWaterFallModel. Because ScheduleModel.clone copies its
 * list shallowly, one instance of this class can be referenced from several schedule copies.
 */
package com.jalsalia.sdk.middleware.newmodel;

import android.os.Parcel;
import android.os.Parcelable;

public class SuperScriptModel  implements Parcelable,Cloneable{

    /**
     * 角标标题
     */
    private String title;
    /**
     * 角标图标
     */
    private String icon;
    /**
     * 角标位置
     */
    private int position ;
    /**
     * 角标ID
     */
    private String superscriptId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getSuperscriptId() {
        return superscriptId;
    }

    public void setSuperscriptId(String superscriptId) {
        this.superscriptId = superscriptId;
    }

    /**
     * Checks position first as a plain int, then title, icon and superscriptId with null-aware
     * tests. The double negation on the last line simply returns whether the two ids match, with
     * two null ids counting as a match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        SuperScriptModel that = (SuperScriptModel) o;

        if (position != that.position)
            return false;
        if (title != null ? !title.equals(that.title) : that.title != null)
            return false;
        if (icon != null ? !icon.equals(that.icon) : that.icon != null)
            return false;
        return !(superscriptId != null ? !superscriptId.equals(that.superscriptId) : that.superscriptId != null);

    }

    /**
     * Mixes title, icon, position and superscriptId in that order with the factor 31, with nulls
     * counting as 0. For example, all three strings null and position 2 give 0, then 0, then 2,
     * and finally 62.
     */
    @Override
    public int hashCode() {
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (icon != null ? icon.hashCode() : 0);
        result = 31 * result + position;
        result = 31 * result + (superscriptId != null ? superscriptId.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is title, icon, position, superscriptId, and the Parcel constructor mirrors it.
     * Position travels as an int and the other three as strings, which may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.icon);
        dest.writeInt(this.position);
        dest.writeString(this.superscriptId);
    }

    public SuperScriptModel() {
    }

    protected SuperScriptModel(Parcel in) {
        this.title = in.readString();
        this.icon = in.readString();
        this.position = in.readInt();
        this.superscriptId = in.readString();
    }

    /**
     * ScheduleModel also uses this creator, through createTypedArrayList, to rebuild each badge in
     * its list.
     */
    public static final Creator<SuperScriptModel> CREATOR = new Creator<SuperScriptModel>() {
        @Override
        public SuperScriptModel createFromParcel(Parcel source) {
            return new SuperScriptModel(source);
        }

        @Override
        public SuperScriptModel[] newArray(int size) {
            return new SuperScriptModel[size];
        }
    };

}
