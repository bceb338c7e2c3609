/*
 * Adds to BaseParam only a nested enum, whose constant supplies a Chinese label through getType.
 */
package com.jalsalia.sdk.middleware.param;

public class CommonParam extends BaseParam {
    public enum CommonParamType {
        Punctual_Brands {
            @Override
            public String getType() {
                return "正点档期信息列表";
            }
        };

        public abstract String getType();
    }
}
