package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the coupon list request; each field goes out under its own name.
 */
public class CouponListParam extends BaseParam {
    private int offset;
    private int size;
    private String status;

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
