package com.synerel.sdk.cordova;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f0b000f;
        public static final int activity_vertical_margin=0x7f0b0010;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f02012b;
    }
    public static final class id {
        public static final int action_settings=0x7f0a07ee;
    }
    public static final class layout {
        public static final int main=0x7f0300ce;
    }
    public static final class menu {
        public static final int menu_common_web=0x7f0f0000;
    }
    public static final class string {
        public static final int action_settings=0x7f0d004f;
        public static final int app_name=0x7f0d005d;
        public static final int hello_world=0x7f0d012e;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0e0004;
        public static final int AppTheme=0x7f0e0005;
    }
}
