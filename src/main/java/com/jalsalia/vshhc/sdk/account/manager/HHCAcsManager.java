/*
 * Holds one shared set of customer-service context values (product id, schedule id, customer
 * phone, sale mode). Other code writes them with setData and reads them back through the getters.
 * clearData resets each value to an empty string rather than null, so callers that test with
 * TextUtils.isEmpty treat cleared and never-set values alike.
 */
package com.jalsalia.vshhc.sdk.account.manager;

public class HHCAcsManager {

    static HHCAcsManager mManager = null;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static HHCAcsManager getInstance() {
        if (mManager == null) {
            mManager = new HHCAcsManager();
        }
        return mManager;
    }

    private HHCAcsManager() {
    }


    public void setData(String productId, String scheduleId, String mobilePhone, String saleMode) {
        this.productId = productId;
        this.scheduleId = scheduleId;
        this.customerTelephone = mobilePhone;
        this.saleMode = saleMode;
    }

    private String productId;
    private String scheduleId;
    private String customerTelephone;
    private String saleMode;

    public String getProductId() {
        return productId;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public String getCustomerTelephone() {
        return customerTelephone;
    }

    public String getSaleMode() {
        return saleMode;
    }

    public void clearData() {
        productId = "";
        scheduleId = "";
        customerTelephone = "";
        saleMode = "";
    }
}
