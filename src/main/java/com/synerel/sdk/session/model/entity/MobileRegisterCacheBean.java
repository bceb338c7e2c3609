package com.synerel.sdk.session.model.entity;

/**
 * What the two mobile-register screens share while the user registers: the number, the code
 * session the server gave, the code and the password typed, and when a new code may be asked for.
 * prepare() starts a new one, clear() drops it.
 */
public class MobileRegisterCacheBean {

    /** How long a sent code blocks sending another, in milliseconds. */
    public static final long VER_CODE_INTERVAL = 60 * 1000L;

    private static MobileRegisterCacheBean sInstance;

    public String mobile;
    public String password;
    public String verCode;
    public MobileRegVerCodeEntity verCodeSession;

    private long mVerCodeSentTime;

    public static MobileRegisterCacheBean prepare() {
        sInstance = new MobileRegisterCacheBean();
        return sInstance;
    }

    /**
     * The one prepare() made, or null after clear().
     */
    public static MobileRegisterCacheBean getInstance() {
        return sInstance;
    }

    public static void clear() {
        sInstance = null;
    }

    /**
     * A code was just sent: the full interval starts now.
     */
    public void defaultRemainingTime() {
        mVerCodeSentTime = System.currentTimeMillis();
    }

    /**
     * Milliseconds left before another code may be asked for (0 when it may now).
     */
    public long getVerCodeRemainTime() {
        long remain = mVerCodeSentTime + VER_CODE_INTERVAL - System.currentTimeMillis();
        return remain > 0 ? remain : 0;
    }

    public String getVerCodeSSid() {
        return verCodeSession != null ? verCodeSession.ssid : null;
    }
}
