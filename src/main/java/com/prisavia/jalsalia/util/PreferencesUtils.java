/*
 * Keeps the app's session, login, checkout, cart and cookie state as key/value pairs in one
 * private SharedPreferences file named after the package name, through static methods only. Most
 * methods reopen that file from a Context or from the application instance and store the handle in
 * the shared static field before using it, so any call can replace the handle another call just
 * set. Each write goes through an editor and is saved with commit(). Login state hangs on
 * session_user_token: saveUserToken writes it with the secret and user id, isLogin and
 * hasUserToken test it, and clearSessionUser and logout blank it. The payment model and the
 * invoice are stored as Gson JSON strings, while delivery time, pay type, gift ids and cookies are
 * stored as joined strings.
 */
package com.prisavia.jalsalia.util;

import static com.prisavia.jalsalia.util.Utils.isNull;
import static com.prisavia.jalsalia.util.Utils.notNull;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.manage.service.CartService;
import com.prisavia.jalsalia.model.NewPaymentModel;
import com.prisavia.jalsalia.model.PreferenceInvoice;
import com.prisavia.jalsalia.userdata_push.PushConfig;
import com.jalsalia.sdk.middleware.model.AddressResult;
import com.jalsalia.sdk.middleware.model.SessionResult;
import com.jalsalia.sdk.middleware.model.UserResult;
import com.jalsalia.sdk.middleware.model.UserTokenResult;
import com.jalsalia.sdk.push.NotificationManage;
import com.jalsalia.sdk.util.SdkConfig;
import com.jalsalia.sdk.viplog.LogConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds no per-instance state; all callers share the static preferences handle and the Gson
 * instance.
 */
public class PreferencesUtils {

	/**
	 * The field is reassigned on almost every call and only holds the last opened instance.
	 */
	private static SharedPreferences mShareConfig;
	/**
	 * One Gson instance serializes and parses both the payment model and the invoice.
	 */
	private static Gson gson = new Gson();
	
	
	/**
	 * 保存默认地址信息
	 * @param mAddressList
	 */
	public static void saveDefaultAddress(ArrayList<AddressResult> mAddressList,Context context){
		// The clear comes first so that a list with no address flagged 1 leaves the session
		// address blank instead of keeping the previous one. saveSessionAddress clears again
		// itself, so this call matters only when nothing matches.
		clearSessionAddress(context);
		for (AddressResult addr : mAddressList) {
			// Only the first address with is_common == 1 is stored and the loop then stops. For
			// flags [0, 1, 1], the address at index 1 is saved and the one at index 2 is ignored.
			if (addr.getIs_common() == 1) {
				saveSessionAddress(context,addr);
				break;
			}
		}		
	}

	
	/**
	 * 用户是否已经登录
	 * 
	 * @return
	 */
	public static boolean isLogin(Context context) {
		mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		// The token is read with an empty-string default, so an absent key and the blank value
		// that clearSessionUser writes give the same notNull result.
		return notNull(mShareConfig)
				&& notNull(mShareConfig.getString("session_user_token", ""));
	}

	/**
	 * 是否临时用户
	 * 
	 * @return
	 */
	public static boolean isTempUser(Context context) {
		mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		return notNull(mShareConfig) ? mShareConfig.getBoolean(
				"is_temp_user", false) : false;
	}
	
	/**
	 * 本地是否有用户Token，无论是否是临时用户
	 * @param context
	 * @return
	 */
	public static boolean hasUserToken(Context context){
		mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		// Runs the same check as isLogin. is_temp_user is not read, so a temporary account's token
		// also counts.
		return notNull(mShareConfig)&& notNull(mShareConfig.getString("session_user_token", ""));
	}
	
	/**
	 * 本地是否有临时账号
	 * @param context
	 * @return
	 */
	public static boolean hasTempAccount(Context context){
		mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		// isTempUser reopens the same file and reassigns the shared handle before the token is
		// read through it.
		return notNull(mShareConfig) && isTempUser(context) && notNull(mShareConfig.getString("session_user_token", ""));
	}
	
	/**
	 * 非临时用户是否需要创建密码
	 * @return
	 */
	public static boolean isNeedUserSetPassword(Context context) {
		mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE); 
		// && binds tighter than ?:, so the condition is (notNull && !isTempUser). A temporary user
		// always gets false, whatever the stored flag says.
		return notNull(mShareConfig)&& !isTempUser(context) ?  mShareConfig.getBoolean("is_user_need_setpassword", false) : false;
	}
	
	/**
	 * Writes the flag that isNeedUserSetPassword reads. clearSessionUser resets it to false on
	 * logout.
	 */
	public static void setNeedUserPassword(Context context,boolean isNeedSetPassword) {
		mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE); 
		if(notNull(mShareConfig)){
			SharedPreferences.Editor conEdit = mShareConfig.edit();
			conEdit.putBoolean("is_user_need_setpassword", isNeedSetPassword);
			conEdit.commit();
		}
	}

	/**
	 * 写配置信息
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void addConfigInfo(Context context, String key, String value) {
		// Writes nothing when the value fails the isNull check. Key and value are both trimmed, so
		// a key passed as " user_id " is stored as "user_id", and reads must use the trimmed key.
		if (!isNull(value)) {
			mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
			SharedPreferences.Editor conEdit = mShareConfig.edit();
			conEdit.putString(key.trim(), value.trim());
			conEdit.commit();
		}
	}

	/**
	 * 写配置信息
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void addConfigLongInfo(Context context, String key,
			Long value) {
		// Unlike the String overload, this one does not trim the key.
		if (notNull(value)) {
			mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
			SharedPreferences.Editor conEdit = mShareConfig.edit();
			conEdit.putLong(key, value);
			conEdit.commit();
		}
	}

	/**
	 * 写配置信息
	 * 
	 * @param context
	 * @param key
	 * @param keyT
	 *            true or false
	 */
	public static void addConfigInfo(Context context, String key,
			boolean keyT) {
		if (notNull(keyT)) {
			mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
			SharedPreferences.Editor conEdit = mShareConfig.edit();
			conEdit.putBoolean(key, keyT);
			conEdit.commit();
		}
	}
	
	/**
	 * A boxed Long selects this overload. saveUserToken relies on it to store the expiry deadline
	 * with putLong.
	 */
	public static void addConfigInfo(Context context, String key, 
			Long keyT) {
		if (notNull(keyT)) {
			mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
			SharedPreferences.Editor conEdit = mShareConfig.edit();
			conEdit.putLong(key, keyT);
			conEdit.commit();
		}
	}

	/**
	 * 写配置信息
	 * 
	 * @param context
	 * @param key
	 * @param keyT
	 *            Integer
	 */
	public static void addConfigInfo(Context context, String key, int keyT) {
		if (notNull(keyT)) {
			mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
			SharedPreferences.Editor conEdit = mShareConfig.edit();
			conEdit.putInt(key, keyT);
			conEdit.commit();
		}
	}
	
	/**
	 * The context argument is not used. The read always goes through the application instance,
	 * returns "" for an absent key, and returns null only when the handle is null.
	 */
	public static String getStringByKey(Context context, String key) {
		String ret = null;
		mShareConfig = BaseApplication.getInstance().getSharedPreferences(
				BaseApplication.getInstance().getPackageName(), Context.MODE_PRIVATE);

		if (mShareConfig != null) {
			ret = mShareConfig.getString(key, "");
		}

		return ret;
	}

	/**
	 * @param key
	 * @return
	 */
	public static String getStringByKey(String key) {
		// Same read as the overload above, for callers that have no Context.
		String ret = null;
		mShareConfig = BaseApplication.getInstance().getSharedPreferences(
				BaseApplication.getInstance().getPackageName(), Context.MODE_PRIVATE);

		if (mShareConfig != null) {
			ret = mShareConfig.getString(key, "");
		}

		return ret;
	}

	/**
	 * 读取配置信息 Long
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static Long getPreferenValue(Context context, String key) {
		// Returns null only when the key fails notNull. Otherwise an absent key comes back as 0L,
		// the same as a stored zero.
		Long ret = null;
		if (notNull(key)) {
			mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
			if (mShareConfig != null) {
				ret = mShareConfig.getLong(key, 0);
			}
		}
		return ret;
	}
	
	/**
	 * 读取配置信息 Integer
	 * @param context
	 * @param key
	 * @return
	 */
	public static int getIntegerValue(Context context, String key){
		// Returns 0 both for an absent key and for a stored 0, so callers cannot tell the two
		// apart.
		int ret = 0;
		if (notNull(key)) {
			mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
			if (mShareConfig != null) {
				ret = mShareConfig.getInt(key, 0);
			}
		}
		return ret;
	}
	

	public static int getIntByKey(String key){
		// The -1 default lets callers tell an absent key from a stored 0. After clearSessionUser,
		// user_blacklist reads as 0, not -1, because that method writes 0.
		int ret = -1;
		mShareConfig = BaseApplication.getInstance().getSharedPreferences(
				BaseApplication.getInstance().getPackageName(), Context.MODE_PRIVATE);

		if (mShareConfig != null) {
			ret = mShareConfig.getInt(key, -1);
		}

		return ret;
	}

	/**
	 * 读取配置信息 Boolean
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static boolean getBooleanByKey(Context context, String key) {
		boolean ret = false;
		if (notNull(key)) {
			mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
			if (mShareConfig != null) {
				ret = mShareConfig.getBoolean(key, false);
			}
		}
		return ret;
	}

	// 保存用户信息
	public static void saveSessionUser(Context context, UserResult user) {
		// Stores the six profile strings only. user_id is written by saveUserToken, not here. A
		// null user throws when its getters are called.
		mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		if (!isNull(mShareConfig)) {
			SharedPreferences.Editor edit = mShareConfig.edit();
			edit.putString("user_nick_name", user.getNick_name());
			edit.putString("user_mobile", user.getMobile());
			edit.putString("user_avatar", user.getAvatar());
			edit.putString("user_gender", user.getGender());
			edit.putString("user_birthday", user.getBirthday());
			edit.putString("user_email", user.getEmail());
			edit.commit();
		}
	}

	/**
	 * 取回用户信息
	 * 
	 * @param context
	 * @return
	 */
	public static UserResult getSessionUser(Context context) {
		// The returned object carries only user_id. The profile fields that saveSessionUser writes
		// are not read back here.
		UserResult user = new UserResult();
		// The file is reopened only when the shared handle is still null; otherwise the handle
		// left by the last call is reused.
		if (isNull(mShareConfig)) {
			mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		}
		String user_id = mShareConfig.getString("user_id", "");
		if (notNull(user_id)) {
			user.setUser_id(user_id);
		}
		return user;
	}

	public static void clearSessionUser(Context context) {

		// The SDK's secret and user name are blanked before the local keys. The user name is set
		// to null again after the commit.
		SdkConfig.self().setTokenSecret("").setSessionUserName("");// 清除SDK用户信息

		mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		if (notNull(mShareConfig)) {

			// Each key is overwritten with "" or 0 rather than removed, so later reads see those
			// values instead of each reader's own default.
			SharedPreferences.Editor edit = mShareConfig.edit();
			edit.putString("user_id", "");
			edit.putString("session_user_token", "");// 清除用户校验Token
			edit.putString("session_user_token_purchase", "");
			edit.putString("session_user_token_club", "");
			edit.putString("session_user_token_wap", "");
			edit.putString("session_user_wap_login_id", "");
			edit.putString("session_user_name", "");
			edit.putInt("user_blacklist", 0);
			edit.putInt("session_user_api_type", 0);

			edit.putString("expires_in", "");
			edit.putString("access_token", "");
			edit.putString("invoice_new", "");
			edit.putString("session_user_secret", "");

			edit.putString("isAlipayLogin", "");
			edit.putString("ALIPAY_USER_ID", "");
			// Reset so that the next account starts with isNeedUserSetPassword returning false.
			edit.putBoolean("is_user_need_setpassword", false);
			edit.commit();
			SdkConfig.self().setSessionUserName(null);
			
			LogConfig.self().setUserID(null);
			LogConfig.self().setLoginName(null);

			// The application's Alipay flag is reset together with the stored isAlipayLogin and
			// ALIPAY_USER_ID keys.
			BaseApplication.getInstance().isFromAlipay = false;

		}
	}

	/**
	 * Blanks invoice_new only. The delivery time and pay type keys are left as they are.
	 */
	public static void cleanInvoice(Context context) {
		mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		if (notNull(mShareConfig)) {
			SharedPreferences.Editor edit = mShareConfig.edit();
			edit.putString("invoice_new", "");
			edit.commit();
		}
	}

	public static String getUserToken() {
		// Uses the application instance as the context.
		return getUserToken(BaseApplication.getInstance());
	}

	public static String getUserToken(Context context) {
		mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		// The handle opened from the given context only gates the call. The token itself is read
		// through getStringByKey on the application instance.
		return notNull(mShareConfig) ? getStringByKey(BaseApplication.getInstance(),"session_user_token") : null;
	}

	public static void saveUserToken(Context context,UserTokenResult userResult){
		// The secret, token and user id are committed first, and only then is the SDK and log
		// configuration given the user id.
		addConfigInfo(context, "session_user_secret", userResult.getTokenSecret());
		addConfigInfo(context, "session_user_token", userResult.getTokenId());
		addConfigInfo(context, "user_id", userResult.getUserId());
		SdkConfig.self().setSessionUserName(userResult.getUserId());
		LogConfig.self().setUserID(userResult.getUserId());
		long deviation = SdkConfig.self().getServer_time();
		// The deadline is current time + server deviation + PushConfig.INTERVAL_TME. With now
		// 1000000, deviation 500 and interval 60000, the stored value is 1060500.
		long deadlineLong = System.currentTimeMillis() + deviation + PushConfig.INTERVAL_TME;
		addConfigInfo(context, "user_id", userResult.getUserId());
		// vipruid holds the same user id, and its expiry is kept in vipruid_expire_time.
		addConfigInfo(context, "vipruid", userResult.getUserId());
		// Boxing with Long.valueOf picks the Long overload, so the deadline is stored with
		// putLong.
		addConfigInfo(context, "vipruid_expire_time", Long.valueOf(deadlineLong));
	}

	public static String getWapToken(Context context) {
		mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		// Reads the wap token. clearSessionUser blanks this key, and after that the method returns
		// "".
		return notNull(mShareConfig) ? getStringByKey(context,
				"session_user_token_wap") : null;
	}

	public static String getWapLoginId(Context context) {
		mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		return notNull(mShareConfig) ? getStringByKey(context,
				"session_user_wap_login_id") : null;
	}

	/**
	 * 保存默认地址
	 * 
	 * @param context
	 */
	public static void saveSessionAddress(Context context, AddressResult address) {

		// A null address writes nothing, so the address already stored stays in place.
		if (address != null) {
			mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
			if (notNull(mShareConfig)) {
				// The clear commits its own editor first. Every field is then written and
				// committed again from the new address.
				clearSessionAddress(context);
				SharedPreferences.Editor edit = mShareConfig.edit();
				edit.putString("session_address_id",
						address.getAddress_id());
				edit.putString("session_address_consignee",
						address.getConsignee());
				edit.putString("session_address_info",
						address.getAddress());
				edit.putString("session_address_mobile",
						address.getMobile()); // 保存电话号码
				edit.putString("session_address_postcode",
						address.getPost_code());
				edit.putString("session_address_tel",
						address.getTel());
				edit.putInt("session_address_is_common",
						address.getIs_common());
				edit.putString("session_address_areaid",
						address.getArea_id());
				// Transport day is an int. clearSessionAddress resets it to 1, and
				// getSessionAddress uses 1 as its default.
				edit.putInt("session_transportday",
						address.getTransport_day());
				edit.commit();
			}
		}
	}

	// 支付类型
	private static final String PAYMENT_JSON_PREFERENCE_KEY_3 = "PAYMENT_JSON_PREFERENCE_KEY_3";

	/**
	 * A null payment is stored as "", which getPayment treats as nothing saved and answers with
	 * null.
	 */
	public static void savePayment(Context context, NewPaymentModel payment) {

		String payJson;

		if (payment == null) {
			payJson = "";
		} else {
			payJson = gson.toJson(payment);
		}

		mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		if (notNull(mShareConfig)) {
			SharedPreferences.Editor edit = mShareConfig.edit();
			edit.putString(PAYMENT_JSON_PREFERENCE_KEY_3, payJson);
			edit.commit();
		}
	}

	public static NewPaymentModel getPayment(Context context) {

		NewPaymentModel payment = null;

		mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		if (!isNull(mShareConfig)) {
			String paymentJson = mShareConfig.getString(PAYMENT_JSON_PREFERENCE_KEY_3, "");

			if (!TextUtils.isEmpty(paymentJson)) {
				// Parse errors are not caught here, unlike in getInvoice, so malformed JSON
				// propagates to the caller.
				payment = gson.fromJson(paymentJson, NewPaymentModel.class);
			}
		}

		return payment;
	}

	/**
	 * 保存配送时间
	 * 
	 * @param context
	 */
	public static void saveTransport(Context context, String time_tag,
			String time_value) {

		// Both tag and value must pass the isNull check. Otherwise the stored pair is left
		// unchanged.
		if (!isNull(time_value) && !isNull(time_tag)) {
			mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
			if (notNull(mShareConfig)) {
				SharedPreferences.Editor edit = mShareConfig.edit();
				edit.putString("time_tag", time_tag);
				edit.putString("time_value", time_value);
				edit.commit();
			}
		}
	}

	/**
	 * 保存支付类型
	 * 
	 * @param context
	 */
	public static void savePayType(Context context, int pay_tag,
			String pay_value) {

		// Tag and value are written together under pay_tag and pay_value. getPayType reads them
		// back as "tag&&value".
		if (!isNull(pay_tag)) {
			mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
			if (notNull(mShareConfig)) {
				SharedPreferences.Editor edit = mShareConfig.edit();
				edit.putInt("pay_tag", pay_tag);
				edit.putString("pay_value", pay_value);
				edit.commit();
			}
		}
	}

	/**
	 * Stores the raw string under invoice_new, the same key the PreferenceInvoice overload uses.
	 * getInvoice parses it as JSON and yields null if the parse fails.
	 */
	public static void saveInvoice(Context context, String invoice) {
		if (!isNull(invoice)) {
			mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
			if (notNull(mShareConfig)) {
				SharedPreferences.Editor edit = mShareConfig.edit();
				edit.putString("invoice_new", invoice);
				edit.commit();
			}
		}
	}

	/**
	 * Returns "tag&&value", or null after clearing when the stored pair is invalid.
	 */
	public static String getTransport(Context context) {

		String retVal = null;
		mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		if (notNull(mShareConfig)) {
			String tagStr = mShareConfig.getString("time_tag", "");
			String valueStr = mShareConfig.getString("time_value", "");

			// 时间tag不是0~3，或时间值是0~3时，清除已保存的配送时间
			if (tagStr != null
					&& !tagStr.trim().equals("0") && !tagStr.trim().equals("1")
							&& !tagStr.trim().equals("2") && !tagStr.trim()
							.equals("3")) {
				// A tag other than "0" to "3", the empty default included, clears both keys and
				// returns null. A tag of "5" takes this path.
				cleanTransport(context);
			} else {
				// A value that is itself "0" to "3" counts as invalid even when the tag is valid,
				// so the pair is cleared.
				if (valueStr != null
						&& (valueStr.trim().equals("0")
								|| valueStr.trim().equals("1")
								|| valueStr.trim().equals("2") || valueStr
								.trim().equals("3"))) {
					cleanTransport(context);
				} else {
					// The tag is already known to be "0" to "3" here, so only an empty value gives
					// null. Tag "2" with value "x" returns "2&&x".
					if (!tagStr.equals("") && !valueStr.equals("")) {
						retVal = tagStr + "&&" + valueStr;
					}
				}
			}
		}
		return retVal;
	}

	/**
	 * Blanks the two keys rather than removing them. getTransport then sees an empty tag and
	 * clears again, returning null.
	 */
	public static void cleanTransport(Context context) {
		mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		if (notNull(mShareConfig)) {
			SharedPreferences.Editor edit = mShareConfig.edit();
			edit.putString("time_tag", "");
			edit.putString("time_value", "");
			edit.commit();
		}
	}

	public static PreferenceInvoice getInvoice(Context context) {

		PreferenceInvoice invoice = null;
		mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		if (notNull(mShareConfig)) {

			String str = mShareConfig.getString("invoice_new", "");

			if (!isNull(str)) {
				try {
					// A parse failure is printed and swallowed, and the method returns null.
					invoice = gson.fromJson(str, PreferenceInvoice.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return invoice;
	}

	public static void saveInvoice(Context context, PreferenceInvoice invoice) {

		mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		if (notNull(mShareConfig)) {

			SharedPreferences.Editor editor = mShareConfig.edit();
			// Gson turns a null invoice into the text "null", which getInvoice parses back to
			// null.
			editor.putString("invoice_new", gson.toJson(invoice));
			editor.commit();
		}
	}

	public static String getPayType(Context context) {

		String retVal = null;
		mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		if (notNull(mShareConfig)) {
			int payTag = mShareConfig.getInt("pay_tag", 0);
			String valueStr = mShareConfig.getString("pay_value", "");
			// 0 marks an absent tag, so a stored tag of 0 is never returned. Tag 3 with value "x"
			// gives "3&&x".
			if (payTag != 0 && !valueStr.equals("")) {
				retVal = payTag + "&&" + valueStr;
			}
		}
		return retVal;
	}

	/**
	 * 获取session中存放的默认地址
	 * 
	 * @param context
	 * @return
	 */
	public static AddressResult getSessionAddress(Context context) {
		// When the handle exists, the result is never null. With nothing saved, it has empty
		// strings, is_common 0 and transport day 1, the same values clearSessionAddress writes.
		AddressResult ret = null;
		mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		if (notNull(mShareConfig)) {
			ret = new AddressResult();
			ret.setAddress_id(mShareConfig.getString("session_address_id", ""));
			ret.setConsignee(mShareConfig.getString("session_address_consignee", ""));
			ret.setAddress(mShareConfig.getString("session_address_info", ""));
			ret.setMobile(mShareConfig.getString("session_address_mobile", ""));
			ret.setPost_code(mShareConfig.getString("session_address_postcode", ""));
			ret.setTel(mShareConfig.getString("session_address_tel", ""));
			ret.setArea_id(mShareConfig.getString("session_address_areaid", ""));
			ret.setIs_common(mShareConfig.getInt("session_address_is_common", 0));
			ret.setTransport_day(mShareConfig.getInt("session_transportday", 1));// 加载配送时间信息。
		}
		return ret;
	}

	/**
	 * 清空session中的订单地址信息
	 * 
	 * @param context
	 */
	public static void clearSessionAddress(Context context) {

		// Writes the same blank values that getSessionAddress uses as its defaults.
		mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		if (notNull(mShareConfig)) {
			SharedPreferences.Editor edit = mShareConfig.edit();
			edit.putString("session_address_id", "");
			edit.putString("session_address_consignee", "");
			edit.putString("session_address_info", "");
			edit.putString("session_address_mobile", "");
			edit.putString("session_address_postcode", "");
			edit.putString("session_address_tel", "");
			edit.putString("session_address_areaid", "");
			edit.putInt("session_address_is_common", 0);
			edit.putInt("session_transportday", 1);// 重置配送时间。
			edit.commit();
		}

	}

	public static boolean remove(Context context, String key) {
		mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		// Unlike the other writers, this skips the handle check. It returns the boolean result of
		// commit().
		return mShareConfig.edit().remove(key).commit();
	}

	private final static String CACHE_TIME = "cache_time";

	/**
	 * The notNull check is on a constant key. temp stays null only when the handle is null, and
	 * then 0 is returned.
	 */
	public static long getCacheTime(Context context) {
		long defaultValue = 0;
		Long temp = null;
		if (notNull(CACHE_TIME)) {
			mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
			if (mShareConfig != null) {
				temp = mShareConfig.getLong(CACHE_TIME, 0);
			}
		}
		// Unboxes the stored value, or falls back to 0 when no handle was opened.
		return temp != null ? temp : defaultValue;
	}

	public static void setCacheTime(Context context, long times) {
		mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		if (notNull(mShareConfig)) {
			SharedPreferences.Editor edit = mShareConfig.edit();
			edit.putLong(CACHE_TIME, times);
			edit.commit();
		}
	}

	public static void saveProvinceId(Context context, String proviceId) {
		mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		if (notNull(mShareConfig)) {
			SharedPreferences.Editor edit = mShareConfig.edit();
			edit.putString("jalsalia_province_id", proviceId);
			edit.commit();
		}
	}

	/**
	 * Returns "" when no province id has been saved.
	 */
	public static String getProvinceId(Context context) {
		String provinceId = "";
		mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		if (notNull(mShareConfig)) {
			provinceId = mShareConfig.getString("jalsalia_province_id", "");
		}
		return provinceId;
	}

	/**
	 * The JSON is stored as given, with no parsing, and getActivityAdInfo returns it unchanged.
	 */
	public static void saveActivityAdInfo(Context context, String jsonData) {
		mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		if (notNull(mShareConfig)) {
			SharedPreferences.Editor edit = mShareConfig.edit();
			edit.putString("activity.ad.json", jsonData);
			edit.commit();
		}
	}

	public static String getActivityAdInfo(Context context) {
		String jsonData = "";
		mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		if (notNull(mShareConfig)) {
			jsonData = mShareConfig.getString("activity.ad.json", "");
		}
		return jsonData;
	}

	public static boolean getIsFirstUsingTodayFavor(Context context) {
		// The true default means the first read before any save reports first use.
		boolean defaultValue = true;
		mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		return notNull(mShareConfig) ? mShareConfig.getBoolean(
				"isFirstUsingTodayFavor", defaultValue) : defaultValue;
	}

	public static void saveIsFirstUsingTodayFavor(Context context, boolean value) {
		mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		if (notNull(mShareConfig)) {
			SharedPreferences.Editor edit = mShareConfig.edit();
			edit.putBoolean("isFirstUsingTodayFavor", value);
			edit.commit();
		}
	}
	
	/**
	 * 保存用户登录时的数据
	 * 
	 */
	public static void addUserType(String value) {
		// Goes through the application instance and trims the value. An empty value writes
		// nothing.
		if (!isNull(value)) {
			mShareConfig = BaseApplication
					.getInstance()
					.getSharedPreferences(
							BaseApplication.getInstance().getPackageName(), Context.MODE_PRIVATE);
			SharedPreferences.Editor conEdit = mShareConfig.edit();
			conEdit.putString("USER_TYPE", value.trim());
			conEdit.commit();
		}
	}

	public static String getUserType() {
		// Returns "" when USER_TYPE was never saved, and null only when the handle is null.
		String ret = null;
		mShareConfig = BaseApplication.getInstance().getSharedPreferences(
				BaseApplication.getInstance().getPackageName(), Context.MODE_PRIVATE);
		if (mShareConfig != null) {
			ret = mShareConfig.getString("USER_TYPE", "");
		}
		return ret;
	}

	public static void updateGifts(com.prisavia.jalsalia.model.GiftBean giftBean) {
		mShareConfig = BaseApplication.getInstance().getSharedPreferences(
				BaseApplication.getInstance().getPackageName(), Context.MODE_PRIVATE);
		if (notNull(mShareConfig)) {
			SharedPreferences.Editor edit = mShareConfig.edit();
			// Ids are joined with commas, so ["a","b","c"] is stored as "a,b,c". A null or empty
			// list stores "". Ids must not contain commas, because getGifts splits on them.
			List<String> arrays = giftBean.ids;
			StringBuilder ids = new StringBuilder();
			if (arrays != null && arrays.size() > 0) {
				for (int i = 0; i < arrays.size(); i++) {
					ids.append(arrays.get(i));
					if (i != arrays.size() - 1) {
						ids.append(",");
					}
				}
			}
			edit.putString("cart_gifts_id", ids.toString());
			// Type is saved together with the ids in the same commit.
			edit.putInt("cart_gifts_type", giftBean.type);
			edit.commit();
		}
	}

	public static com.prisavia.jalsalia.model.GiftBean getGifts() {
		// When the handle exists, the bean is always returned. The type is -1 if nothing was
		// saved, and the ids stay at the bean's own default when the stored string fails notNull.
		com.prisavia.jalsalia.model.GiftBean giftBean = null;
		mShareConfig = BaseApplication.getInstance().getSharedPreferences(
				BaseApplication.getInstance().getPackageName(), Context.MODE_PRIVATE);
		if (notNull(mShareConfig)) {
			giftBean = new com.prisavia.jalsalia.model.GiftBean();
			String ids = mShareConfig.getString("cart_gifts_id", "");
			if (notNull(ids)) {
				// "a,b" splits to ["a","b"]. The ArrayList wrapper gives a list that can be
				// resized, unlike the fixed-size one from Arrays.asList.
				giftBean.ids = new ArrayList<String>(Arrays.asList(ids
						.split(",")));
			}
			giftBean.type = mShareConfig.getInt("cart_gifts_type", -1);
		}
		return giftBean;
	}

	// save/get cookie
	public static void saveLoginCookie(SessionResult sessionResult) {
		mShareConfig = BaseApplication.getInstance().getSharedPreferences(
				BaseApplication.getInstance().getPackageName(), Context.MODE_PRIVATE);

		// Nothing is written when there are no cookie values, so any cookie saved earlier stays
		// usable.
		if (isNull(mShareConfig) || isNull(sessionResult)
				|| isNull(sessionResult.values)
				|| sessionResult.values.size() <= 0) {
			return;
		}

		SharedPreferences.Editor edit = mShareConfig.edit();

		StringBuilder cookie = new StringBuilder();
		// Each entry becomes "key=value;". For example {sid=1} becomes "sid=1;", and the entry
		// order follows the map's own iteration order.
		Iterator iter = sessionResult.values.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = (Map.Entry<String, String>) iter
					.next();
			cookie.append(entry.getKey());
			cookie.append("=");
			cookie.append(entry.getValue());
			cookie.append(";");
		}

		edit.putString("cookie_value", cookie.toString());

		// The lifetime is shortened by 30 * 60 = 1800, in the same seconds as the save time, so
		// expireIn 7200 is stored as 5400 and the cookie is dropped before the server would expire
		// it.
		edit.putLong("cookie_expireIn", sessionResult.expireIn - 30 * 60);
		edit.putLong("cookie_time", System.currentTimeMillis() / 1000); // 当前时间
		// Binds the cookie to the token current at save time. getLoginCookie compares the two to
		// reject another user's cookie.
		edit.putString("cookie_usertoken",
				mShareConfig.getString("session_user_token", ""));

		edit.commit();
	}

	public static String getLoginCookie() {
		String cookie = "";
		mShareConfig = BaseApplication.getInstance().getSharedPreferences(
				BaseApplication.getInstance().getPackageName(), Context.MODE_PRIVATE);
		// Both tokens are read before the null check that follows, through the handle opened just
		// above.
		String cookie_usertoken = mShareConfig.getString("cookie_usertoken", "");
		String usertoken = mShareConfig.getString("session_user_token", "");

		if (!isNull(mShareConfig)) {
			long expire_in = mShareConfig.getLong("cookie_expireIn", 0);
			long save_time = mShareConfig.getLong("cookie_time", 0);

			// Saved and current times are both System.currentTimeMillis in whole seconds.
			// Wall-clock time keeps counting across reboots, so the two stay comparable.
			long now_time = System.currentTimeMillis() / 1000;

			// Saved at 1000 with a lifetime of 5400: at 6000, 5000 < 5400 and the cookie is
			// returned; at 6500 it is not. A lifetime of 0, which means nothing was saved, always
			// gives "".
			if (expire_in != 0 && (now_time - save_time) < expire_in) {// 未过期
																		// 还能用
				if (!TextUtils.isEmpty(cookie_usertoken)
						&& cookie_usertoken.equals(usertoken))// 判断是否一个人的
				{
					cookie = mShareConfig.getString("cookie_value", "");
				}
			}
		}
		return cookie;
	}

	/**
	 * Removing the keys makes getLoginCookie read a lifetime of 0 and return "".
	 */
	public static void cleanLocalCookie() {
		mShareConfig = BaseApplication.getInstance().getSharedPreferences(
				BaseApplication.getInstance().getPackageName(), Context.MODE_PRIVATE);

		if (!isNull(mShareConfig)) {
			SharedPreferences.Editor edit = mShareConfig.edit();

			edit.remove("cookie_value");
			edit.remove("cookie_expireIn");
			edit.remove("cookie_time");
			edit.remove("cookie_usertoken");

			edit.commit();

		}
	}

	/**
	 * A third-party name is stored under its own key. A normal name is stored as both
	 * session_user_name and user_login_name. The third_party_login flag decides which one
	 * getUserName returns.
	 */
	public static void saveUserName(Context mContext,
			boolean isThirdPartyLogin, String username) {
		mShareConfig = BaseApplication.getInstance().getSharedPreferences(
				BaseApplication.getInstance().getPackageName(), Context.MODE_PRIVATE);

		// An empty name returns early, leaving the flag and the stored names as they were.
		if (StringHelper.isNull(username)) {
			return;
		}

		SharedPreferences.Editor edit = mShareConfig.edit();
		if (isThirdPartyLogin) {
			edit.putBoolean("third_party_login", true);
			edit.putString("third_party_login_username", username);
		} else {
			edit.putBoolean("third_party_login", false);
			edit.putString("session_user_name", username);
			edit.putString("user_login_name", username);
		}
		edit.commit();

	}

	public static String getUserName() {
		// The fixed default is returned when there is no handle, or for a normal login with no
		// stored session_user_name.
		String username = "com_jalsalia_android";
		mShareConfig = BaseApplication.getInstance().getSharedPreferences(
				BaseApplication.getInstance().getPackageName(), Context.MODE_PRIVATE);
		if (!isNull(mShareConfig)) {
			boolean isThirdPartyLogin = getBooleanByKey(
					BaseApplication.getInstance(), "third_party_login");

			String pau_username = getStringByKey(
					BaseApplication.getInstance(), "session_user_name");

			if (isNull(isThirdPartyLogin) || !isThirdPartyLogin) {
				if (!isNull(pau_username)) {
					username = pau_username;
				}
			} else {
				// In the third-party case, the stored name is returned even when it is "".
				username = getStringByKey(BaseApplication.getInstance(),
						"third_party_login_username");
			}
		}
		return username;
	}
	
	/**clear User info for log out**/
	public static void logout(Context context){
		// Order: clear the stored session, empty the bags, stop the cart service, notify bag
		// receivers, clear cookies, unregister push, then turn off the SDK cache.
		clearSessionUser(context);
		BaseApplication.getInstance().clearBags();
		context.stopService(new Intent(context,CartService.class));
		sendBagReceiver(context);
		CookieUtil.clearAllCookies(context);
		
		//清楚推送信息
		NotificationManage.register(context,false);
		SdkConfig.self().setUsedCache(false);
	}
	
	public static void sendBagReceiver(Context context){
		// Sends an implicit broadcast with this action string to whatever receivers listen for bag
		// changes.
		Intent intent = new Intent(
				"com.ralvevo.jalsalia.view.receiver.BagsReceiver");
		context.sendBroadcast(intent);
	}
	
	public static UserTokenResult getTokenUser(Context context){
		UserTokenResult tokenResult = null;
		// The token object is built only when a secret is stored. It reads session_user_token and
		// user_id, the keys saveUserToken writes.
		String tokenSecret = getStringByKey(context, "session_user_secret");
		String tokenId = getStringByKey(context, "session_user_token");
		String userId = getStringByKey(context, "user_id");
		
		// Returns null when no secret is stored. When a secret exists, tokenId and userId can
		// still be "".
		if (!StringHelper.isNull(tokenSecret)) {
			tokenResult = new UserTokenResult();
			tokenResult.setTokenSecret(tokenSecret);
			tokenResult.setTokenId(tokenId);
			tokenResult.setUserId(userId);
		}
		return tokenResult;
	}
	
	public static String getUserId(){
		// Read through the application instance; returns "" when no user id has been saved.
		return getStringByKey("user_id");
	}
}
