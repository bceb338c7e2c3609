package com.synerel.sdk.returngoods.ui.view;

/**
 * 退货单状态：每个阶段对应服务端的若干状态码，progress为进度条上的阶段（从0起）
 */
public enum ReturnStatus {
    /** 已提交，待审核 */
    Submited(0, "23", "24", "41", "46", "53"),
    /** 已审核 */
    Checked(1, "54", "57"),
    /** 已退货，退款处理中 */
    GoodsReturned(2, "58", "45", "47", "52", "59"),
    /** 已退款 */
    Refunded(3, "49"),
    /** 退货失败 */
    Failed(-1, "56", "100"),
    /** 非退货状态 */
    Unknown(-1);

    private final int progress;
    private final String[] codes;

    ReturnStatus(int progress, String... codes) {
        this.progress = progress;
        this.codes = codes;
    }

    public int getProgress() {
        return progress;
    }

    /** status是否属于该阶段 */
    public boolean contains(String status) {
        for (String code : codes) {
            if (code.equals(status)) {
                return true;
            }
        }
        return false;
    }

    /** status对应的阶段，不属于任何阶段时为Unknown */
    public static ReturnStatus transfer(String status) {
        for (ReturnStatus returnStatus : values()) {
            if (returnStatus.contains(status)) {
                return returnStatus;
            }
        }
        return Unknown;
    }

    /** status是否为退货相关的状态 */
    public static boolean isReturnRelatedStatus(String status) {
        return transfer(status) != Unknown;
    }
}
