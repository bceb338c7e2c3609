/*
 * Stores and reads app state in a private SharedPreferences file named after the app's package:
 * the logged-in user's session, the chosen delivery address, the last payment type and channel,
 * the splash advert key, and generic key/value settings. Most methods first re-fetch that file
 * into the static mShareConfig field and then read it or write through an Editor with commit(),
 * which writes synchronously. Each session, address and payment group has a save method and a
 * matching clear method. The clear methods overwrite keys with "" or 0 rather than removing them,
 * so readers get the same values they would get if nothing had been saved. getShareMap is the only
 * method that opens a file named by the caller.
 */
package com.ralvevo.jalsalia.util;

import com.prisavia.jalsalia.util.Utils;
import android.content.Context;
import android.content.SharedPreferences;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.jalsalia.sdk.middleware.model.AddressResult;
import com.jalsalia.sdk.middleware.model.PayChannelResult;
import com.jalsalia.sdk.middleware.model.UserResult;
import com.ralvevo.jalsalia.util.log.LogConfig;

import java.util.ArrayList;
import java.util.Map;

/**
 * 存储在SharePreference里的工具类
 * 
 */
public class PreferencesUtils {

    /**
     * Shared by all static methods and reassigned on almost every call, so it only holds whichever
     * file was fetched most recently; getShareMap can leave it pointing at a file other than the
     * package one.
     */
    private static SharedPreferences mShareConfig;

    /** 设置默认存取地址 */
    public static void saveDefaultAddress(ArrayList<AddressResult> mAddressList, Context context) {
        // Clearing first means the stored address ends up empty when no entry has is_common equal
        // to 1, instead of keeping an old address.
        PreferencesUtils.clearSessionAddress(context);
        AddressResult mAddressResult;
        for (AddressResult address : mAddressList) {
            mAddressResult = address;
            // The first flagged entry wins: for [A is_common 0, B is_common 1, C is_common 1], B
            // is saved and the loop stops, so C is never looked at.
            if (mAddressResult.getIs_common() == 1) {
                PreferencesUtils.saveSessionAddress(context, mAddressResult);
                break;
            }
        }
    }

    /**
     * 存启动页广告界面保存的key值
     * 
     * @param key
     * @param context
     */
    public static void saveDefaultAdvert(String key, Context context) {
        mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        if (Utils.notNull(mShareConfig)) {
            SharedPreferences.Editor edit = mShareConfig.edit();
            // The key is fixed here, but loadAdvertList reads whatever key it is given, so callers
            // must pass "activity.ad.list" to get this value back.
            edit.putString("activity.ad.list", key);
            edit.commit();
        }
    }

    /**
     * 根据key取启动页广告数据
     * 
     * @param context
     * @return
     */
    public static String loadAdvertList(Context context, String key) {
        String str = null;
        mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        if (mShareConfig != null) {
            // A missing key gives ""; null is returned only if the preferences object were null.
            str = mShareConfig.getString(key, "");
        }
        return str;
    }

    /**
     * Session是否启用
     * 
     * @param context
     * @return
     */
    public static boolean isLogin(Context context) {
        String userToken = null;
        mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        if (Utils.notNull(mShareConfig)) {
            // Reads with "" as the default, which is also what clearSessionUser writes on logout;
            // the result depends on how Utils.notNull judges that value.
            userToken = mShareConfig.getString("session_user_token", "");
            if (Utils.notNull(userToken)) {
                return true;
            }
        }
        return false;
    }

    public static void addCartProductImage(Context context, String url, String localPath) {
        mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor conEdit = mShareConfig.edit();
        // The url itself is the key, so these entries share the package file with the session
        // keys, and adding the same url again replaces its path.
        conEdit.putString(url, localPath);
        conEdit.commit();
    }

    /** 存储配置 */
    public static void addConfigInfo(Context context, String key, String value) {
        if (Utils.notNull(value)) {
            mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor conEdit = mShareConfig.edit();
            // Both key and value are trimmed, so key must be non-null and readers must use the
            // trimmed key: " city " is stored as "city".
            conEdit.putString(key.trim(), value.trim());
            conEdit.commit();
        }
    }

    /** 存储配置 */
    public static void addConfigLongInfo(Context context, String key, Long value) {
        if (Utils.notNull(value)) {
            mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor conEdit = mShareConfig.edit();
            // putLong unboxes the Long, so value has to reach this call non-null.
            conEdit.putLong(key, value);
            conEdit.commit();
        }
    }

    /** 存储配置 */
    public static void addConfigIntInfo(Context context, String key, int value) {
        if (Utils.notNull(value)) {
            mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor conEdit = mShareConfig.edit();
            conEdit.putInt(key, value);
            conEdit.commit();
        }
    }

    /** 存储配置 */
    public static void addConfigInfo(Context context, String key, boolean value) {
        if (Utils.notNull(value)) {
            mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor conEdit = mShareConfig.edit();
            // Only reached when Utils.notNull accepts the boxed boolean.
            conEdit.putBoolean(key, value);
            conEdit.commit();
        }
    }

    /** 存储配置 */
    public static void addConfigInfo(Context context, String key, Long value) {
        if (Utils.notNull(value)) {
            mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor conEdit = mShareConfig.edit();
            conEdit.putLong(key, value);
            conEdit.commit();
        }
    }

    /**
     * 根据key取值
     * 
     * @param context
     * @param key
     * @return
     */
    public static String getStringByKey(Context context, String key) {
        String str = null;
        mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        if (mShareConfig != null) {
            // A missing key gives "", not null.
            str = mShareConfig.getString(key, "");
        }
        return str;
    }

    public static String getStringByKey(String key) {
        String str = null;
        // Uses the application singleton instead of a caller Context, so it only works once
        // BaseApplication.getInstance() returns an instance.
        mShareConfig = BaseApplication.getInstance().getSharedPreferences(BaseApplication.getInstance().getPackageName(),
            Context.MODE_PRIVATE);
        if (mShareConfig != null) {
            str = mShareConfig.getString(key, "");
        }
        return str;
    }

    /** 根据key取值 */
    public static Long getPreferenValue(Context context, String keyname) {
        Long svalue = null;
        if (Utils.notNull(keyname)) {
            mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            if (mShareConfig != null) {
                // Returns null if the keyname check fails and 0 if the key is absent; a key
                // holding a non-long value makes getLong throw ClassCastException.
                svalue = mShareConfig.getLong(keyname, 0);
            }
        }
        return svalue;
    }


    public static int getIntegerValue(Context context, String keyname) {
        int svalue = 0;
        if (Utils.notNull(keyname)) {
            mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            if (mShareConfig != null) {
                // Returns 0 both for a rejected keyname and for an absent key, so callers cannot
                // tell the two apart.
                svalue = mShareConfig.getInt(keyname, 0);
            }
        }
        return svalue;
    }

    /** 根据key取值 */
    public static int getIntegerValue(Context context, String keyname, int dvalue) {
        int svalue = 0;
        if (Utils.notNull(keyname)) {
            mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            if (mShareConfig != null) {
                // dvalue only applies when the key is absent; if the keyname check fails the
                // result is 0, so getIntegerValue(ctx, null, 5) returns 0.
                svalue = mShareConfig.getInt(keyname, dvalue);
            }
        }
        return svalue;
    }

    /** 根据key取值 */
    public static boolean getBooleanByKey(Context context, String keyname) {
        boolean svalue = false;
        if (Utils.notNull(keyname)) {
            mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            if (mShareConfig != null) {
                // An absent key reads as true, while a rejected keyname gives false.
                svalue = mShareConfig.getBoolean(keyname, true);
            }
        }
        return svalue;
    }

    public static Map<String, String> getShareMap(Context context, String sharepackage) {
        mShareConfig = context.getSharedPreferences(sharepackage, Context.MODE_PRIVATE);
        // The cast is unchecked, so the named file must hold only String values; any other value
        // fails only later, when a caller reads it as a String.
        Map<String, ?> map = mShareConfig.getAll();
        return (Map<String, String>) map;
    }

    public static void clearShareMap(Context context) {
        mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        if (Utils.notNull(mShareConfig)) {
            SharedPreferences.Editor edit = mShareConfig.edit();
            // Removes every key in the package file at once: session, address, payment, advert,
            // settings and cart image entries.
            edit.clear();
            edit.commit();
        }
    }

    /**
     * 存储用户登录
     * 
     * @param context
     * @param result
     */
    public static void saveSessionUser(Context context, UserResult result) {
        mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        if (Utils.notNull(mShareConfig)) {
            SharedPreferences.Editor edit = mShareConfig.edit();
            edit.putString("session_user_token", result.getUser_token());
            // The same token goes under two keys: isLogin and hasUserToken read
            // session_user_token, and getUserToken reads the purchase copy.
            edit.putString("session_user_token_purchase", result.getUser_token());
            edit.putString("session_user_token_club", result.getVipclub());
            edit.putString("session_user_token_wap", result.getWap());
            edit.putString("session_user_wap_login_id", result.getWap_login_id());
            edit.putString("session_user_name", result.getUser_name());
            edit.putInt("session_user_api_type", result.getApi_type());
            edit.putInt("user_blacklist", result.getUser_blacklist());
            edit.putString("expires_in", result.getExpires_in());
            edit.putString("access_token", result.getAccess_token());
            edit.commit();
            // Set only after commit; clearSessionUser resets it to null.
            LogConfig.user_id = result.getUser_name();
        }
    }

    /**
     * 获取用户登录信息
     * 
     * @param context
     * @return
     */
    public static UserResult getSessionUser(Context context) {
        // Returns a new object even when nothing is stored; fields whose check fails keep whatever
        // UserResult starts with.
        UserResult userResult = new UserResult();
        String userToken = "", userNamePurchase = "", userNameClub = "", userName = "", expires_in = "", access_token =
            "", wap = "", wapLoginId = "";
        int user_blacklist = 0;
        int api_type = -1;
        mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // No null check here, unlike most readers in this class.
        userToken = mShareConfig.getString("session_user_token", "");
        userNamePurchase = mShareConfig.getString("session_user_token_purchase", "");
        userNameClub = mShareConfig.getString("session_user_token_club", "");
        userName = mShareConfig.getString("session_user_name", "");
        expires_in = mShareConfig.getString("expires_in", "");
        access_token = mShareConfig.getString("access_token", "");
        wap = mShareConfig.getString("session_user_token_wap", "");
        wapLoginId = mShareConfig.getString("session_user_wap_login_id", "");
        user_blacklist = mShareConfig.getInt("user_blacklist", 0);
        // A missing key gives -1, but clearSessionUser writes 0, so -1 means "never saved" and 0
        // means "cleared".
        api_type = mShareConfig.getInt("session_user_api_type", -1);


        if (Utils.notNull(userToken)) {
            // The token saved from getUser_token comes back through setJalsalia, and its purchase
            // copy comes back through setVippurchase.
            userResult.setJalsalia(userToken);
        }
        if (Utils.notNull(userNamePurchase)) {
            userResult.setVippurchase(userNamePurchase);
        }
        if (Utils.notNull(userNameClub)) {
            userResult.setVipclub(userNameClub);
        }
        if (Utils.notNull(userName)) {
            userResult.setUser_name(userName);
        }
        if (Utils.notNull(user_blacklist)) {
            userResult.setUser_blacklist(user_blacklist);
        }
        if (Utils.notNull(expires_in)) {
            userResult.setExpires_in(expires_in);
        }
        if (Utils.notNull(access_token)) {
            userResult.setAccess_token(access_token);
        }
        if (Utils.notNull(wap)) {
            userResult.setWap(wap);
        }
        if (Utils.notNull(wapLoginId)) {
            userResult.setWap_login_id(wapLoginId);
        }
        // Set again with no guard, so the stored or default 0 is applied whatever the check above
        // decided.
        userResult.setUser_blacklist(user_blacklist);
        userResult.setApi_type(api_type);
        return userResult;
    }

    /**
     * 清空用户相关信息
     * 
     * @param context
     */
    public static void clearSessionUser(Context context) {
        mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        if (Utils.notNull(mShareConfig)) {
            SharedPreferences.Editor edit = mShareConfig.edit();
            // Overwrites instead of removing, so later reads match the readers' defaults, except
            // api_type, which becomes 0 rather than -1. The set-password flag is reset too;
            // is_temp_user is left alone.
            edit.putString("session_user_token", "");
            edit.putString("session_user_token_purchase", "");
            edit.putString("session_user_token_club", "");
            edit.putString("session_user_token_wap", "");
            edit.putString("session_user_wap_login_id", "");
            edit.putString("session_user_name", "");
            edit.putInt("user_blacklist", 0);
            edit.putInt("session_user_api_type", 0);
            edit.putString("expires_in", "");
            edit.putString("access_token", "");
            edit.putBoolean("is_user_need_setpassword", false);
            edit.commit();
            LogConfig.user_id = null;
        }
    }

    public static String getUserToken(Context context) {
        String userToken = null;
        mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        if (Utils.notNull(mShareConfig)) {
            // After saveSessionUser this holds the same value as session_user_token.
            userToken =
                mShareConfig.getString("session_user_token_purchase", "");
        }
        return userToken;
    }

    /** 用户首次保存广告 */
    public static boolean fristSaveAdv(Context context, Boolean name) {
        mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return false;
    }

    public static String getUserID(Context context) {
        String userID = null;
        mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        if (Utils.notNull(mShareConfig)) {
            // Returns the stored user name, which saveSessionUser also copies into
            // LogConfig.user_id; "" after a clear.
            userID = mShareConfig.getString("session_user_name", "");
        }
        return userID;
    }

    public static String getWapToken(Context context) {
        String userToken = null;
        mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        if (Utils.notNull(mShareConfig)) {
            // getStringByKey fetches the preferences again by itself, so the fetch above only
            // feeds the guard.
            userToken = getStringByKey(context, "session_user_token_wap");
        }
        return userToken;
    }

    public static String getWapLoginId(Context context) {
        String userToken = null;
        mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        if (Utils.notNull(mShareConfig)) {
            userToken = getStringByKey(context, "session_user_wap_login_id");
        }
        return userToken;
    }

    // ---------------------------------------------------------------------------------地址---------
    /**
     * 保存当前选中的地址，先清空原有地址
     */
    public static void saveSessionAddress(Context context, AddressResult address) {
        // A null address is ignored and whatever address was stored stays as it is.
        if (address != null) {
            mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            if (Utils.notNull(mShareConfig)) {
                // clearSessionAddress commits its own edit before this editor writes, so a reader
                // in between sees an empty address; every key it clears is then overwritten below.
                clearSessionAddress(context);
                SharedPreferences.Editor edit = mShareConfig.edit();
                edit.putString("session_address_id", address.getAddress_id());
                edit.putString("session_address_consignee", address.getConsignee());
                edit.putString("session_address_info", address.getAddress());
                edit.putInt("session_receive_time",
                    address.getTransport_day());
                edit.putString("session_address_mobile",
                    address.getMobile());
                edit.putString("session_address_postcode",
                    address.getPost_code());
                edit.putString("session_address_tel", address.getTel());
                edit.putString("session_address_areaid",
                    address.getArea_id());
                edit.putInt("session_address_is_common",
                    address.getIs_common());
                edit.commit();
            }
        }
    }

    /**
     * 获取默认的用户地址
     * 
     * @param context
     * @return
     */
    public static AddressResult getSessionAddress(Context context) {
        // Returns an object whenever the preferences exist, even with nothing stored; in that case
        // address_id is "", so an empty id (not null) means no address.
        AddressResult addressResult = null;
        mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        if (Utils.notNull(mShareConfig)) {
            addressResult = new AddressResult();
            String addressId = null;
            String consignee = null;
            String address = null;
            String matel = null;
            String tel = null;
            String postCode = null;
            int recivedTime = 1;
            int isDefault = 0;
            String areaId = null;
            addressId =
                mShareConfig.getString("session_address_id", "");
            consignee =
                mShareConfig.getString("session_address_consignee", "");
            address =
                mShareConfig.getString("session_address_info", "");
            // Defaults to 1, and clearSessionAddress does not reset this key, so the last saved
            // value survives a clear.
            recivedTime =
                mShareConfig.getInt("session_receive_time", 1);
            matel =
                mShareConfig.getString("session_address_mobile", "");
            postCode =
                mShareConfig.getString("session_address_postcode", "");
            tel = mShareConfig.getString("session_address_tel", "");
            areaId =
                mShareConfig.getString("session_address_areaid", "");
            isDefault =
                mShareConfig.getInt("session_address_is_common", 0);

            addressResult.setAddress_id(addressId);
            addressResult.setConsignee(consignee);
            addressResult.setAddress(address);
            addressResult.setTransport_day(recivedTime);
            addressResult.setMobile(matel);
            addressResult.setPost_code(postCode);
            addressResult.setTel(tel);
            addressResult.setArea_id(areaId);
            addressResult.setIs_common(isDefault);
        }
        return addressResult;
    }

    /**
     * 清空最后选择的默认地址
     * 
     * @param context
     */
    public static void clearSessionAddress(Context context) {
        mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        if (Utils.notNull(mShareConfig)) {
            SharedPreferences.Editor edit = mShareConfig.edit();
            edit.putString("session_address_id", "");
            edit.putString("session_address_consignee", "");
            edit.putString("session_address_info", "");
            edit.putString("session_address_mobile", "");
            edit.putString("session_address_postcode", "");
            edit.putString("session_address_tel", "");
            edit.putString("session_address_areaid", "");
            edit.putInt("session_address_is_common", 0);
            edit.commit();
        }
    }

    /**
     * Deletes the key outright, unlike the clear methods, and returns commit()'s result; there is
     * no null guard on the preferences.
     */
    public static boolean remove(Context context, String name) {
        boolean b = true;
        mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = mShareConfig.edit();
        b = edit.remove(name).commit();
        return b;
    }

    /**
     * 最近一次选择的支付方式
     * 
     * @param context
     * @param payType
     */
    public static void saveSessionPayType(Context context, Integer payType,
            PayChannelResult mPayChannelResult) {

        // A null or 0 payType saves nothing, not even the channel; 0 is also the "none" value
        // written by clearSessionPayType.
        if (payType != null && payType != 0) {

            mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

            if (Utils.notNull(mShareConfig)) {

                SharedPreferences.Editor edit = mShareConfig.edit();
                edit.putInt("session_pay_type", payType);
                // With a null channel only the pay type is written, and any channel keys from an
                // earlier save stay in place.
                if (mPayChannelResult != null) {
                    edit.putString("session_channel_pay_name",
                        mPayChannelResult.getPay_name());
                    edit.putString("session_channel_pay_type",
                        mPayChannelResult.getPay_type());
                    edit.putString("session_channel_bank_type",
                        mPayChannelResult.getBank_name());
                    edit.putString("session_channel_bank_id",
                        mPayChannelResult.getBank_id());
                    edit.putInt("session_channel_sort",
                        mPayChannelResult.getSort());
                    edit.putString("session_channel_card_type",
                        mPayChannelResult.getCard_type());
                    edit.putString("session_channel_pay_url",
                        mPayChannelResult.getPay_url());
                }
                edit.commit();
            }
        }
    }


    public static PayChannelResult getSessionPayChannel(Context context) {
        mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Never null: when nothing is stored, the strings are "" and sort is 0.
        PayChannelResult mPayChannelResult = new PayChannelResult();

        if (Utils.notNull(mShareConfig)) {
            String payName =
                mShareConfig.getString("session_channel_pay_name", "");
            mPayChannelResult.setPay_name(payName);
            String payType =
                mShareConfig.getString("session_channel_pay_type", "");
            mPayChannelResult.setPay_type(payType);
            String bankName =
                mShareConfig.getString("session_channel_bank_type", "");
            mPayChannelResult.setBank_name(bankName);
            String bankId =
                mShareConfig.getString("session_channel_bank_id", "");
            mPayChannelResult.setBank_id(bankId);
            String cardType =
                mShareConfig.getString("session_channel_card_type",
                    "");
            mPayChannelResult.setCard_type(cardType);
            int sort = mShareConfig.getInt("session_channel_sort", 0);
            mPayChannelResult.setSort(sort);
            String payUrl =
                mShareConfig.getString("session_channel_pay_url", "");
            mPayChannelResult.setPay_url(payUrl);
        }
        return mPayChannelResult;
    }

    /**
     * 获取用户最近选择的支付方式
     * 
     * @param context
     * @return
     */
    public static Integer getSessionPayType(Context context) {
        Integer payType = 0;
        mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        if (Utils.notNull(mShareConfig)) {
            // 0 means no payment type is stored.
            payType = mShareConfig.getInt("session_pay_type", 0);
        }
        return payType;
    }

    public static void clearSessionPayType(Context context) {
        mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        if (Utils.notNull(mShareConfig)) {
            SharedPreferences.Editor edit = mShareConfig.edit();
            // Resets only the type; the channel keys need clearSessionPayChannel.
            edit.putInt("session_pay_type", 0);
            edit.commit();
        }
    }

    public static void clearSessionPayChannel(Context context) {
        mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        if (Utils.notNull(mShareConfig)) {
            SharedPreferences.Editor edit = mShareConfig.edit();
            edit.putString("session_channel_pay_name", "");
            edit.putString("session_channel_pay_type", "");
            edit.putString("session_channel_bank_type", "");
            edit.putString("session_channel_bank_id", "");
            edit.putInt("session_channel_sort", 0);
            edit.putString("session_channel_card_type", "");
            edit.putString("session_channel_pay_url", "");
            edit.commit();
        }
    }

    public static void setNeedUserPassword(Context context, boolean isNeedSetPassword) {

        mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        if (Utils.notNull(mShareConfig)) {
            SharedPreferences.Editor conEdit = mShareConfig.edit();
            conEdit.putBoolean("is_user_need_setpassword", isNeedSetPassword);
            conEdit.commit();
        }
    }

    /**
     * 是否需要用户设置密码
     * 
     * @param context
     * @return
     */
    public static boolean isNeedUserSetPassword(Context context) {

        mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        if (Utils.notNull(mShareConfig)) {
            // Temporary users always get false whatever the stored flag says; otherwise an absent
            // flag reads as false.
            if (!isTempUser(context)) {
                return mShareConfig.getBoolean("is_user_need_setpassword",
                    false);
            }
        }
        return false;
    }

    /**
     * 是否是临时用户
     * 
     * @param context
     * @return
     */
    public static boolean isTempUser(Context context) {
        mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        if (Utils.notNull(mShareConfig)) {
            // This class never writes is_temp_user, so here it is false unless it was stored by
            // other code.
            return mShareConfig.getBoolean("is_temp_user", false);
        }
        return false;
    }

    /** 是否已经登录 */
    public static boolean hasUserToken(Context context) {
        mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        if (Utils.notNull(mShareConfig)) {
            // Same test as isLogin.
            if (Utils.notNull(mShareConfig.getString(
                "session_user_token", ""))) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasTempAccount(Context context) {
        mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        if (Utils.notNull(mShareConfig)) {
            // Needs both the temporary flag and a stored token; either one on its own gives false.
            if (isTempUser(context)) {
                if (Utils.notNull(mShareConfig.getString("session_user_token", ""))) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * 根据key取值
     * 
     * @param <T>
     * @param context
     * @param key
     * @return
     */
    @SuppressWarnings("unchecked")
    public static <T> T getValueByKey(Context context, String key, Class<T> clazz) {
        T value = null;
        if (Utils.notNull(key)) {
            mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            if (mShareConfig != null) {
                // Dispatches on the exact class; any other class (Double.class, for example)
                // leaves value null. The defaults match the typed getters: "" for String, 0 for
                // Long and Integer, true for Boolean.
                if (clazz.equals(String.class)) {
                    value = (T) mShareConfig.getString(key, "");
                } else if (clazz.equals(Long.class)) {
                    value = (T) Long.valueOf(mShareConfig.getLong(key, 0));
                } else if (clazz.equals(Boolean.class)) {
                    value = (T) Boolean.valueOf(mShareConfig.getBoolean(key, true));
                } else if (clazz.equals(Integer.class)) {

                    value = (T) Integer.valueOf(mShareConfig.getInt(key, 0));
                }
            }
        }
        return value;
    }

    /** 清空默认广告页数据 */
    public static void clearDefaultAdvert(Context context) {
        mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        if (Utils.notNull(mShareConfig)) {
            SharedPreferences.Editor edit = mShareConfig.edit();
            // Writes "" instead of removing, so loadAdvertList returns the same value it would if
            // nothing had been saved.
            edit.putString("activity.ad.list", "");
            edit.commit();
        }
    }

    public static String getString(Context context, String key) {
        // The key is not trimmed on this path, so after putString(ctx, " a ", "x") (stored as
        // "a"), getString(ctx, " a ") returns "".
        return getStringByKey(context, key);
    }

    public static void putString(Context context, String key, String value) {
        // Inherits addConfigInfo's trimming, and its skipping of values that fail Utils.notNull.
        addConfigInfo(context, key, value);
    }
}
