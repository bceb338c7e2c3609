/*
 * Asks the remote switch endpoint about one key and reduces the answer to pass or fail. The
 * caller's onSuccess fires only when the returned list has an entry whose name equals the key and
 * whose value is true. A null result, a missing key or a switch set to false all go to onFailed.
 */
package com.prisavia.jalsalia.api.service;

import com.prisavia.jalsalia.api.model.SwitchModel;
import com.prisavia.jalsalia.api.model.SwitchResult;
import com.prisavia.jalsalia.api.param.SwitchParam;
import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;

import java.util.List;

public class SwitchManager {

    /**
     * Built once, when the class loads, from the shared API prefix.
     */
    public static final String SWITCH_URL = APIConfig.URL_PREFIX + "common/switch";

    public static void requestSingleSwitch(final String switchKey, final VipAPICallback callback) {
        final SwitchParam param = new SwitchParam();
        param.switchKey = switchKey;
        AQueryCallbackUtil.get(SWITCH_URL, param, SwitchResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object object) {
                if (object != null) {
                    // Unchecked cast: the result is treated as a list of SwitchModel.
                    List<SwitchModel> dataList = (List<SwitchModel>) object;
                    for (SwitchModel model : dataList) {
                        if (switchKey.equals(model.switchName) && model.switchValue) {
                            // The caller receives the whole list, not just the matching entry.
                            callback.onSuccess(object);
                            return;
                        }
                    }
                }
                // Reached for null data, an empty list or no enabled match, and reported with
                // status code 100.
                callback.onFailed(new VipAPIStatus(100, "开关关闭"));
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                // Request or parse errors are passed on unchanged.
                callback.onFailed(error);
            }
        });
    }


}
