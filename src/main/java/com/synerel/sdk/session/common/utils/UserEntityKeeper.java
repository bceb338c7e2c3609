/*
 * Persists the signed-in UserEntity in the com_synerel_session preferences file, caches it in the
 * static mUserEntity, and keeps a comma-separated list of user ids in a separate
 * com_synerel_userids file. writeAccessToken stores the fields, replaces the cache and then adds
 * the user to the id list. readAccessToken serves the cache or rebuilds it from preferences. clear
 * drops the cache and every stored field except the user name; because the id list lives in its
 * own file, clear leaves it untouched.
 */
package com.synerel.sdk.session.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.session.control.SessionFlag;
import com.synerel.sdk.session.model.entity.UserEntity;

/**
 * <p>
 * Keeps the current user entity in SharedPreferences.
 * </p>
 * 
 */
public class UserEntityKeeper {
    /**
     * Key for User Id
     */
    private static final String KEY_ID = "uid";

    /**
     * Key for User Name
     */
    private static final String KEY_NAME = "uname";

    /**
     * Key for Access Token
     */
    private static final String KEY_USER_TOKEN = "token";

    /**
     * Key for Secret
     */
    private static final String KEY_USER_SECRET = "secret";

    /**
     * Key for Save Time
     */
    private static final String KEY_SAVE_TIME = "save_time";

    /**
     * Key for Type
     */
    private static final String KEY_TYPE = "type";

    /**
     * Key for create time
     */
    private static final String KEY_CREATE_TIME = "createtime";

    /**
     * Key for update time
     */
    private static final String KEY_UPDATE_TIME = "updatetime";

    /**
     * Preferences file name
     */
    private static final String PREFERENCES_NAME = "com_synerel_session";

    /**
     * Nickname and avatar URL are written only when token.isAuto() is true.
     */
    private static final String KEY_NICK_NAME = "key_nickname";

    private static final String KEY_HEAD_IMAGE_URL = "key_headImageUrl";

    // save historical user id array.
    private static final String KEY_HISTORY_IDS = "historyids";

    private static final String PREFERENCES_HIDS = "com_synerel_userids";

    /**
     * Cache shared by every method here; null means not yet loaded or cleared, and readAccessToken
     * refills it on next use.
     */
    private static UserEntity mUserEntity;

    public UserEntityKeeper() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * Write Access Token to Sharedpreferences
     */
    public static void writeAccessToken(UserEntity token) {
        // A null token is ignored: preferences, cache and id history stay as they were.
        if (token == null) {
            return;
        }

        SharedPreferences pref = BaseApplication.getAppContext().getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_APPEND);
        Editor editor = pref.edit();
        // The user name is saved for non-other-session types even when isAuto is false, so it is
        // kept without the credentials.
        if (!SessionFlag.isOtherSession(token.getType())) {
            editor.putString(KEY_NAME, token.getUserName());
        }
        // When isAuto is false, tokens, id, times, type, nickname and avatar are not written, and
        // earlier stored values stay in place.
        if (token.isAuto()) {
            editor.putString(KEY_USER_TOKEN, token.getUserToken());
            editor.putString(KEY_USER_SECRET, token.getUserSecret());
            editor.putLong(KEY_SAVE_TIME, token.getSaveTime());
            editor.putString(KEY_ID, token.getUserId());
            editor.putInt(KEY_TYPE, token.getType());
            editor.putLong(KEY_CREATE_TIME, token.getCreateTime());
            editor.putLong(KEY_UPDATE_TIME, token.getUpdateTime());

            editor.putString(KEY_HEAD_IMAGE_URL, token.getAvatorUrl());
            editor.putString(KEY_NICK_NAME, token.getNickName());

        }
        editor.commit();
        // Set after committing so the readAccessToken call inside writeHistoryUserIds returns this
        // token.
        mUserEntity = token;

        writeHistoryUserIds();
    }

    /**
     * Read Access Token from Sharedpreferences
     */
    public static UserEntity readAccessToken() {
        // Preferences are read only on a cache miss; after writeAccessToken or a first read, later
        // calls return the same object.
        if (mUserEntity != null) {
            return mUserEntity;
        }
        // Missing keys give empty strings and zeros, so with nothing stored this still returns a
        // non-null entity whose user id is empty.
        mUserEntity = new UserEntity();
        SharedPreferences pref = BaseApplication.getAppContext().getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_APPEND);
        mUserEntity.setUserToken(pref.getString(KEY_USER_TOKEN, ""));
        mUserEntity.setUserSecret(pref.getString(KEY_USER_SECRET, ""));
        mUserEntity.setSaveTime(pref.getLong(KEY_SAVE_TIME, 0));
        mUserEntity.setUserId(pref.getString(KEY_ID, ""));
        mUserEntity.setUserName(pref.getString(KEY_NAME, ""));
        mUserEntity.setType(pref.getInt(KEY_TYPE, 0));
        mUserEntity.setCreateTime(pref.getLong(KEY_CREATE_TIME, 0));
        mUserEntity.setUpdateTime(pref.getLong(KEY_UPDATE_TIME, 0));

        mUserEntity.setNickName(pref.getString(KEY_NICK_NAME, ""));
        mUserEntity.setAvatorUrl(pref.getString(KEY_HEAD_IMAGE_URL, ""));
        return mUserEntity;
    }

    public static void clear() {
        mUserEntity = null;
        SharedPreferences pref = BaseApplication.getAppContext().getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_APPEND);
        Editor editor = pref.edit();

        // keep the user name across the clear
        String userName = pref.getString(KEY_NAME, "");
        // Editor.clear is applied before the puts at commit time, so the saved user name survives
        // while every other key is removed.
        editor.clear();
        editor.putString(KEY_NAME, userName);
        editor.commit();
    }

    public static boolean writeHistoryUserIds() {
        boolean isSuccess = false;
        String ids = readHistoryIds();
        UserEntity curUserEntity = readAccessToken();
        if (curUserEntity == null && mUserEntity == null) {
            return isSuccess;
        } else if (curUserEntity == null && mUserEntity != null) {
            curUserEntity = mUserEntity;
        }
        String curUserId = curUserEntity.getUserId();

        SharedPreferences pref = BaseApplication.getAppContext().getSharedPreferences(PREFERENCES_HIDS,
                Context.MODE_PRIVATE);

        Editor editor = pref.edit();
        // An empty history stores the current id alone.
        if (TextUtils.isEmpty(ids)) {
            editor.putString(KEY_HISTORY_IDS, curUserId);
        } else {
            // ids are comma separated; match whole entries only
            if (!("," + ids + ",").contains("," + curUserId + ",")) {
                // New ids go in front, newest first: with history 7,3 and current id 4 the result
                // is 4,7,3, while current id 3 matches ,3, inside ,7,3, and nothing is written.
                StringBuilder b = new StringBuilder();
                b.append(curUserId).append(",").append(ids);
                editor.putString(KEY_HISTORY_IDS, b.toString());
            }
        }
        // Returns the commit result, including when nothing was put because the id was already
        // listed.
        isSuccess = editor.commit();
        return isSuccess;
    }

    /**
     * Returns an empty string when no history has been written.
     */
    public static String readHistoryIds() {
        SharedPreferences pref = BaseApplication.getAppContext().getSharedPreferences(PREFERENCES_HIDS,
                Context.MODE_PRIVATE);
        return pref.getString(KEY_HISTORY_IDS, "");
    }

}
