/*
 * Holds one coupon's data and lets it cross Android component or process boundaries as a
 * Parcelable. Instances are either filled through the no-argument constructor and setters, or
 * rebuilt from a Parcel by CREATOR, which calls the protected Parcel constructor. writeToParcel
 * writes the fields in one fixed sequence and the Parcel constructor reads them back in that same
 * sequence, so the two methods must change together. Time values are stored as longs, but their
 * setters accept ints.
 */
package com.jalsalia.sdk.middleware.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Coupon implements Parcelable {
    private String couponName;
    private int status;
    private int couponType;
    private String couponFieldName;
    /**
     * Stored as a long, so a value read back from a Parcel keeps its full width even though
     * setBeginTime only accepts an int.
     */
    private long beginTime;
    private long endTime;
    private String couponId;
    /**
     * Holds String elements, while brands and couponPlatform hold Integers; the setter and the
     * getter both pass the list by reference without copying it.
     */
    private List<String> couponFieldDetails;
    private String id;
    private List<Integer> brands;
    private String couponTypeName;
    private String couponFav;
    private int useLimit;
    /**
     * Crosses the Parcel as a single byte, 1 for true and 0 for false.
     */
    private boolean usable;
    private long activeTime;
    private List<Integer> couponPlatform;
    private String couponFavDesc;
    private String couponSn;
    private String couponSource;
    private int onlinePay;
    private int couponField;
    private long useTime;

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public void setCouponFieldName(String couponFieldName) {
        this.couponFieldName = couponFieldName;
    }

    /**
     * The int argument is widened to the long field, so 1500000000 is stored as 1500000000L; a
     * value beyond int range can only come in through the Parcel constructor.
     */
    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setCouponFieldDetails(List<String> couponFieldDetails) {
        this.couponFieldDetails = couponFieldDetails;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBrands(List<Integer> brands) {
        this.brands = brands;
    }

    public void setCouponTypeName(String couponTypeName) {
        this.couponTypeName = couponTypeName;
    }

    public void setCouponFav(String couponFav) {
        this.couponFav = couponFav;
    }

    public void setUseLimit(int useLimit) {
        this.useLimit = useLimit;
    }

    public void setUsable(boolean usable) {
        this.usable = usable;
    }

    public void setActiveTime(int activeTime) {
        this.activeTime = activeTime;
    }

    public void setCouponPlatform(List<Integer> couponPlatform) {
        this.couponPlatform = couponPlatform;
    }

    public void setCouponFavDesc(String couponFavDesc) {
        this.couponFavDesc = couponFavDesc;
    }

    public void setCouponSn(String couponSn) {
        this.couponSn = couponSn;
    }


    public void setOnlinePay(int onlinePay) {
        this.onlinePay = onlinePay;
    }

    public void setCouponField(int couponField) {
        this.couponField = couponField;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public String getCouponName() {
        return couponName;
    }

    public int getStatus() {
        return status;
    }

    public int getCouponType() {
        return couponType;
    }

    public String getCouponFieldName() {
        return couponFieldName;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getCouponId() {
        return couponId;
    }

    /**
     * Returns the stored list itself, typed List<?>. Callers can read elements as Object, or
     * remove them, which changes this coupon, but they cannot add typed elements without a cast.
     */
    public List<?> getCouponFieldDetails() {
        return couponFieldDetails;
    }

    public String getId() {
        return id;
    }

    public List<?> getBrands() {
        return brands;
    }

    public String getCouponTypeName() {
        return couponTypeName;
    }

    public String getCouponFav() {
        return couponFav;
    }

    public int getUseLimit() {
        return useLimit;
    }

    public boolean isUsable() {
        return usable;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public List<?> getCouponPlatform() {
        return couponPlatform;
    }

    public String getCouponFavDesc() {
        return couponFavDesc;
    }

    public String getCouponSn() {
        return couponSn;
    }

    public String getCouponSource() {
        return couponSource;
    }

    public int getOnlinePay() {
        return onlinePay;
    }

    public int getCouponField() {
        return couponField;
    }

    public long getUseTime() {
        return useTime;
    }

    @Override
    public int describeContents() {
        // Zero means the written form holds no file descriptors or other special objects.
        return 0;
    }

    /**
     * Writes the fields in exactly the order the Parcel constructor reads them, and flags is not
     * used. Adding or moving one write without the matching read shifts every later value; for
     * example, an extra writeInt before status would be read back as status.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.couponName);
        dest.writeInt(this.status);
        dest.writeInt(this.couponType);
        dest.writeString(this.couponFieldName);
        dest.writeLong(this.beginTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.couponId);
        dest.writeList(this.couponFieldDetails);
        dest.writeString(this.id);
        dest.writeList(this.brands);
        dest.writeString(this.couponTypeName);
        dest.writeString(this.couponFav);
        dest.writeInt(this.useLimit);
        // Matches the readByte() != 0 check in the Parcel constructor, so any nonzero byte becomes
        // true.
        dest.writeByte(this.usable ? (byte) 1 : (byte) 0);
        dest.writeLong(this.activeTime);
        dest.writeList(this.couponPlatform);
        dest.writeString(this.couponFavDesc);
        dest.writeString(this.couponSn);
        dest.writeInt(this.onlinePay);
        dest.writeInt(this.couponField);
        dest.writeLong(this.useTime);
    }

    /**
     * Leaves every field at its Java default (null, 0 or false) until the setters fill it.
     */
    public Coupon() {
    }

    /**
     * Reads the values back in the order writeToParcel wrote them. Because it is protected, code
     * outside the package that is not a subclass can only reach it through CREATOR.
     */
    protected Coupon(Parcel in) {
        this.couponName = in.readString();
        this.status = in.readInt();
        this.couponType = in.readInt();
        this.couponFieldName = in.readString();
        this.beginTime = in.readLong();
        this.endTime = in.readLong();
        this.couponId = in.readString();
        // A fresh ArrayList is created before readList appends into it, so after unparcelling this
        // field is a new non-null list, not the sender's instance.
        this.couponFieldDetails = new ArrayList<String>();
        in.readList(this.couponFieldDetails, List.class.getClassLoader());
        this.id = in.readString();
        this.brands = new ArrayList<Integer>();
        in.readList(this.brands, List.class.getClassLoader());
        this.couponTypeName = in.readString();
        this.couponFav = in.readString();
        this.useLimit = in.readInt();
        this.usable = in.readByte() != 0;
        this.activeTime = in.readLong();
        this.couponPlatform = new ArrayList<Integer>();
        in.readList(this.couponPlatform, List.class.getClassLoader());
        this.couponFavDesc = in.readString();
        this.couponSn = in.readString();
        this.onlinePay = in.readInt();
        this.couponField = in.readInt();
        this.useTime = in.readLong();
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild Coupon objects, one at a
     * time through createFromParcel and as arrays through newArray.
     */
    public static final Parcelable.Creator<Coupon> CREATOR = new Parcelable.Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel source) {
            return new Coupon(source);
        }

        @Override
        public Coupon[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new Coupon[size];
        }
    };
}
