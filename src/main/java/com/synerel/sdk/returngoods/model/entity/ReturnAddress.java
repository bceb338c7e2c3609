/*
 * Holds a return's address, consignee, contacts, buyer, return way and fetch time as public fields
 * that any caller can change.
 */
package com.synerel.sdk.returngoods.model.entity;

public class ReturnAddress {
    public String city;
    public String consignee;
    public String address;
    public String postCode;
    public String telephone;
    public String email;

    public String returnsBuyer;

    public int returnWay;
    public String returnAddress;

    public String phone;
    public String returnFetchTime;

    @Override
    public String toString() {
        return "ReturnAddress{" +
                "city='" + city + '\'' +
                ", consignee='" + consignee + '\'' +
                ", address='" + address + '\'' +
                ", postCode='" + postCode + '\'' +
                ", telephone='" + telephone + '\'' +
                ", email='" + email + '\'' +
                '}';
    }
}
