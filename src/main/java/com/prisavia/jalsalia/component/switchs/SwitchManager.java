/*
 * Keeps a static table of named boolean switches, seeded with defaults through addSwitch and
 * filled from the server through SwitchService. getSwitchState starts requestSwitchStates while no
 * fetch has succeeded, then answers from the table at once. Because of that, early reads get the
 * seeded or caller default, not the fetched value. sDoing stops a second request while one is
 * pending. sHasInit is set only on success, so a failed fetch is retried on the next read.
 */
package com.prisavia.jalsalia.component.switchs;

import com.prisavia.jalsalia.api.model.SwitchModel;
import com.prisavia.jalsalia.api.service.SwitchService;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用开关
 * SwitchManager
 */
public class SwitchManager {

    // 代金券共享
    public static final String SWITCH_SHARE_COUPON = "share_coupon";

    // 钱包总开关
    public static final String SWITCH_WALLET = "wallet_switch";

    // 是否开启支持入口
    public static final String SWITCH_APP_SUPPORT = "application_support_switch";

    // 与wallet_switch区别，控制门店积分
    public static final String SWITCH_POINT = "enable_point";

    /*
     * 未取到状态的开关按默认值处理
     */
    static final Map<String, Boolean> sSwitches = new HashMap<String, Boolean>();

    /**
     * 是否已请求过开关状态
     */
    static boolean sHasInit = false;
    /**
     * True while a request is in flight. It is cleared in both callbacks, so a request that never
     * calls back blocks every later request.
     */
    static boolean sDoing = false;

    public SwitchManager() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * Each key is put with false, which overwrites any value already stored, including one loaded
     * from the server.
     */
    public static void addSwitch(String... keys) {
        for (String k : keys) {
            addSwitch(k, false);
        }
    }

    public static void addSwitch(String key, boolean defValue) {
        sSwitches.put(key, defValue);
    }

    public static boolean getSwitchState(String key) {
        return getSwitchState(key, false);
    }

    /**
     * defValue applies only to keys absent from the table. Example:
     * getSwitchState("wallet_switch", true) returns false if addSwitch("wallet_switch") ran
     * earlier, and true if it never did.
     */
    public static boolean getSwitchState(String key, boolean defValue) {
        if (!hasInitSwitchStates()) {
            requestSwitchStates();
        }

        Boolean v = sSwitches.get(key);
        return v != null ? v.booleanValue() : defValue;
    }

    public static boolean hasInitSwitchStates() {
        return sHasInit;
    }

    public static void requestSwitchStates() {
        if (!sDoing) {
            sDoing = true;
            // Only keys registered at this moment are requested. Keys added after a successful
            // fetch are never fetched unless this method is called directly.
            SwitchService.requestSwitches(sSwitches.keySet(),
                    new VipAPICallback() {
                        {
                            if (ClassVerifier.PREVENT_VERIFY) {
                                System.out.println(HackLoger.class);
                            }
                        }

                        @Override
                        public void onSuccess(Object data) {
                            super.onSuccess(data);
                            sDoing = false;
                            // Set even when data is null, so an empty reply still ends automatic
                            // retries.
                            sHasInit = true;
                            if (data != null) {
                                List<SwitchModel> switchs = (List<SwitchModel>) data;
                                for (SwitchModel m : switchs) {
                                    // Every returned pair is stored, even for names that were
                                    // never registered.
                                    sSwitches.put(m.switchName, m.switchValue);
                                }
                            }
                        }

                        @Override
                        public void onFailed(VipAPIStatus status) {
                            super.onFailed(status);
                            // sHasInit stays false, so the next getSwitchState starts a new
                            // request.
                            sDoing = false;
                        }
                    });
        }
    }
}
