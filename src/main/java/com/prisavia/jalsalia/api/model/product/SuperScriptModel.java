/*
 * Holds one superscript's title, icon, integer position and id, and can be passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor move the four fields in one
 * shared order, and Parcel uses CREATOR to rebuild instances. equals and hashCode compare the same
 * four fields, so equal instances hash alike in hash-based collections.
 */
package com.prisavia.jalsalia.api.model.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class SuperScriptModel implements Parcelable, Cloneable {
    /**
     * Parcelable requires a static field with this exact name for unparcelling; createFromParcel
     * hands the work to the protected Parcel constructor.
     */
    public static final Creator<SuperScriptModel> CREATOR = new Creator<SuperScriptModel>() {
        {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(HackLoger.class);
            }
        }

        @Override
        public SuperScriptModel createFromParcel(Parcel source) {
            return new SuperScriptModel(source);
        }

        @Override
        public SuperScriptModel[] newArray(int size) {
            return new SuperScriptModel[size];
        }
    };
    private String title;
    private String icon;
    private int position;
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

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        SuperScriptModel that = (SuperScriptModel) o;

        // Two instances are equal when their positions match and each string is either equal or
        // null on both sides.
        return this.position == that.position &&
                (title != null ? title.equals(that.title) : that.title == null) &&
                (icon != null ? icon.equals(that.icon) : that.icon == null) &&
                (superscriptId != null ? superscriptId.equals(that.superscriptId) : that.superscriptId == null);
    }

    @Override
    public int hashCode() {
        int result;
        // Combines the fields in order with multiplier 31. Example: with title, icon and id null
        // and position 2, result goes 0, then 0, then 31 * 0 + 2 = 2, then 31 * 2 + 0 = 62.
        result = (title != null ? title.hashCode() : 0);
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
     * Writes title, icon, position and superscriptId in that order; the Parcel constructor reads
     * them in the same order, so adding or moving a field means changing both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.icon);
        dest.writeInt(this.position);
        dest.writeString(this.superscriptId);
    }

    public SuperScriptModel() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    protected SuperScriptModel(Parcel in) {
        this.title = in.readString();
        this.icon = in.readString();
        this.position = in.readInt();
        this.superscriptId = in.readString();
    }
}
