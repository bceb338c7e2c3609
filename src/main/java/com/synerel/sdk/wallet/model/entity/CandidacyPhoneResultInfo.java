/*
 * Carries an account holder's name and mobile number as a Parcelable, written by writeToParcel and
 * rebuilt through CREATOR. The Parcel constructor must read the fields in the order writeToParcel
 * writes them, name then mobile.
 */
package com.synerel.sdk.wallet.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class CandidacyPhoneResultInfo implements Parcelable {

    /**
     * 钱包账户持有人名字
     */
    public String name;

    /**
     * 手机号码
     */
    public String mobile;

    public CandidacyPhoneResultInfo() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * Reads in the same order as writeToParcel; swapping the two reads would put the mobile number
     * in name. A null string written by writeString comes back as null.
     */
    protected CandidacyPhoneResultInfo(Parcel in) {
        name = in.readString();
        mobile = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(mobile);
    }

    @Override
    public int describeContents() {
        // Zero means the object holds no file descriptors.
        return 0;
    }

    public static final Creator<CandidacyPhoneResultInfo> CREATOR = new Creator<CandidacyPhoneResultInfo>() {
        {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(HackLoger.class);
            }
        }

        @Override
        public CandidacyPhoneResultInfo createFromParcel(Parcel in) {
            return new CandidacyPhoneResultInfo(in);
        }

        @Override
        public CandidacyPhoneResultInfo[] newArray(int size) {
            // Returns an array of nulls of the requested length, as Parcelable.Creator expects.
            return new CandidacyPhoneResultInfo[size];
        }
    };
}
