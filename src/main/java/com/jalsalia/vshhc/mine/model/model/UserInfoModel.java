/*
 * Pairs an avatar record with a nickname record, each a static nested class carrying its own
 * userId and nickname.
 */
package com.jalsalia.vshhc.mine.model.model;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class UserInfoModel {
    /**
     * Both references stay null until assigned, so check them before reading nested fields.
     */
    public Avatar avatar;
    public NickName nickName;

    public UserInfoModel() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    public static class Avatar {
        public int userId;
        /**
         * These strings start as "" rather than null, so reads return "" unless null is assigned
         * later.
         */
        public String nickname = "";
        public String imageUrl = "";
        public int width;
        public int height;
        public int id;

        public Avatar() {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(HackLoger.class);
            }
        }
    }

    public static class NickName {
        public int userId;
        public String nickname = "";

        public NickName() {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(HackLoger.class);
            }
        }
    }
}
