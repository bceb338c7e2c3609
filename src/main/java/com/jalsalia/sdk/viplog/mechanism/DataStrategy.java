/*
 * Forwards record, save, emptiness and upload calls to a single static strategy set through
 * setStrategy; with none set, the calls are skipped.
 */
package com.jalsalia.sdk.viplog.mechanism;

/**
 * 数据上传时机策略
 */
public class DataStrategy {


    private static DataStrategyImpl IMPL;

    public static void setStrategy(DataStrategyImpl impl) {
        IMPL = impl;
    }

    public static void Record(Object log) {
        if (IMPL != null) {
            IMPL.cache(log);
        }
    }

    /**
     * 立即保存
     */
    public static void RecordImmediately() {
        if (IMPL != null) {
            IMPL.save();
        }
    }

    public static boolean empty() {
        // Without a strategy this reports false, meaning not empty.
        return IMPL != null ? IMPL.empty() : false;
    }

    /**
     * Package-private, so only code in this package can trigger sending.
     */
    static void Upload() {
        if (IMPL != null) {
            IMPL.send();
        }
    }


    /**
     * 数据上传时机接口
     */
    public interface DataStrategyImpl extends com.synerel.sdk.statistics.db.DataStrategyImpl {
    }


}
