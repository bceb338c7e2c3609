/*
 * Static helpers shared by the Alipay tasks. They fetch an access token and the server's order
 * configuration, and turn that configuration into the quoted key=value order strings both payment
 * paths send. They also validate partner and seller, parse the status in the app client's result
 * string, and detect which Alipay client package is installed. The network helpers swallow
 * exceptions and return null, so callers treat null as failure.
 */
package com.prisavia.jalsalia.pay.alipay;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.jalsalia.sdk.middleware.model.AlipayAccessTokenResult;
import com.jalsalia.sdk.middleware.model.AlipayResult;
import com.jalsalia.sdk.middleware.service.PayOrderService;
import com.jalsalia.sdk.middleware.service.UserService;
import com.jalsalia.sdk.util.MyLog;

import java.util.List;

public class AlipayUtils {
	/**
	 * Return values of isMobile_spExist, ordered from no client to the phone wallet.
	 */
	public static int ALIPAY_KEY_NONE = 0;
	public static int ALIPAY_KEY_APP = 1;
	public static int ALIPAY_KEY_GPHONE = 2;

	/**
	 * 获取钱LP WAP的临时登录magic码
	 * 
	 * @param context
	 * @return
	 */
	public static String getAlipayAccessToken(Context context) {
		String accessToken = null;
		try {
			// Reads from app-wide preferences through BaseApplication rather than from the context
			// argument.
			String alipayUserId = PreferencesUtils.getStringByKey(
					BaseApplication.getInstance(),
					"ALIPAY_USER_ID");
			String userToken = PreferencesUtils.getStringByKey(
					BaseApplication.getInstance(),
					"session_user_token");
			// A token is requested only when the app was launched from Alipay and the user token,
			// Alipay user id and isAlipayLogin flag are all non-empty; otherwise the result is
			// null.
			if (BaseApplication.getInstance().isFromAlipay) {
				if (!TextUtils.isEmpty(userToken)
						&& !TextUtils.isEmpty(alipayUserId)
						&& !TextUtils.isEmpty(PreferencesUtils.getStringByKey(
								BaseApplication.getInstance(), "isAlipayLogin"))) {
					UserService service = new UserService(context);
					try {
						// Service errors are printed and swallowed, leaving accessToken null.
						AlipayAccessTokenResult alipayAccessToken = service
								.getAlipayAccessToken(alipayUserId, userToken);
						if (alipayAccessToken != null) {
							accessToken = alipayAccessToken.getAccessToken();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return accessToken;
	}

	public static AlipayResult getAlipayConfig(Context context, String orders,
			int payType, String pay_id) {
		AlipayResult result = null;
		try {
			// payType is turned into a string by concatenation, e.g. 108 becomes "108".
			PayOrderService payOrderService = new PayOrderService(context);
			// 获取订单的信息
			result = payOrderService.getAlipayConfig(orders, ""
					+ payType, pay_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/* 组装支付宝验证的参数 */
	public static String getAlipayOrderInfo(AlipayResult alipay) {

		/**
		 * 合作者身份ID
		 */
		String orderInfo = "partner=" + "\"" + alipay.getContent().getPartner()
				+ "\"";

		/**
		 * 卖家支付宝账号
		 */
		orderInfo += "&seller=" + "\"" + alipay.getContent().getSeller() + "\"";

		/**
		 * 商户订单号
		 */
		orderInfo += "&out_trade_no=" + "\""
				+ alipay.getContent().getOut_trade_no() + "\"";

		/**
		 * 商品名称
		 */
		orderInfo += "&subject=" + "\"" + alipay.getContent().getSubject()
				+ "\"";

		/**
		 * 商品详情
		 */
		orderInfo += "&body=" + "\"" + alipay.getContent().getBody() + "\"";

		/**
		 * 总金额
		 */
		orderInfo += "&total_fee=" + "\""
				+ alipay.getContent().getTotal_fee() + "\"";

		/**
		 * 服务器异步通知页面路径
		 */
		orderInfo += "&notify_url=" + "\""
				+ alipay.getContent().getNotify_url() + "\"";

		// The result has the form partner="P"&seller="S"&...&sign="X"&sign_type="RSA", with the
		// signature after the content fields and the sign type fixed.
		orderInfo += "&sign=\"" + alipay.getSign() + "\"";

		orderInfo += "&sign_type=\"RSA\"";

		// The complete order string, signature included, is written at error log level.
		MyLog.error(AlipayUtils.class, "order info:" + orderInfo);
		return orderInfo;
	}

	/* 组装支付宝验证的参数 */
	public static String getAlipaySdkOrderInfo(AlipayResult alipay, String token) {

		/**
		 * 签约接口
		 */
		String orderInfo = "service=" + "\""
				+ alipay.getContent().getService() + "\"";

		/**
		 * 合作者身份ID
		 */
		orderInfo += "&partner=" + "\"" + alipay.getContent().getPartner()
				+ "\"";

		/**
		 * 参数编码
		 */
		orderInfo += "&_input_charset=" + "\""
				+ alipay.getContent().get_input_charset() + "\"";

		/**
		 * 服务器异步通知页面路径
		 */
		orderInfo += "&notify_url=" + "\""
				+ alipay.getContent().getNotify_url() + "\"";

		/**
		 * 商户订单号
		 */
		orderInfo += "&out_trade_no=" + "\""
				+ alipay.getContent().getOut_trade_no() + "\"";

		/**
		 * 商品名称
		 */
		orderInfo += "&subject=" + "\"" + alipay.getContent().getSubject()
				+ "\"";

		/**
		 * 支付类型
		 */
		orderInfo += "&payment_type=" + "\""
				+ alipay.getContent().getPayment_type() + "\"";

		/**
		 * 卖家支付宝账号
		 */
		orderInfo += "&seller_id=" + "\""
				+ alipay.getContent().getSeller_id() + "\"";

		/**
		 * 总金额
		 */
		orderInfo += "&total_fee=" + "\""
				+ alipay.getContent().getTotal_fee() + "\"";

		/**
		 * 商品详情
		 */
		orderInfo += "&body=" + "\"" + alipay.getContent().getBody() + "\"";

		/**
		 * 是否运行未定义商品标识
		 */
		orderInfo += "&it_b_pay=" + "\"" + alipay.getContent().getIt_b_pay()
				+ "\"";

		/**
		 * 未定义商品同步跳转路径
		 */
		orderInfo += "&show_url=" + "\"" + alipay.getContent().getShow_url()
				+ "\"";

		/**
		 * 签名类型
		 */
		orderInfo += "&sign_type=" + "\""
				+ alipay.getContent().getSign_type() + "\"";

		/**
		 * 签名
		 */
		orderInfo += "&sign=\"" + alipay.getSign() + "\"";

		// The SDK string ends with sign_type then sign, the reverse of the app string's order.
		MyLog.error(AlipayUtils.class, "order info:" + orderInfo);
		return orderInfo;
	}

	/**
	 * Checks that the partner and the seller (or seller_id) are set.
	 * 
	 */
	public static boolean checkPartnerInfo(AlipayResult alipay) {
		// alipay and its content must be non-null, or these calls throw.
		String partner = alipay.getContent().getPartner();
		String seller = alipay.getContent().getSeller();
		// seller_id is used when seller is empty, which covers configurations that carry only
		// seller_id.
		if (Utils.isNull(alipay.getContent().getSeller())) {
			seller = alipay.getContent().getSeller_id();
		}
		if (partner == null || partner.length() <= 0 || seller == null
				|| seller.length() <= 0) {
			return false;
		}
		return true;
	}

	/**
	 * Expects segments separated by ';' with values in braces. For example,
	 * "resultStatus={9000};memo={}" picks "resultStatus={9000}", takes "9000}" after the brace and
	 * drops the last character to get 9000, which returns true. The first segment containing the
	 * key wins.
	 */
	public static boolean isAlipaySuccess(String strRet) {
		boolean isSuccess = false;
		String sKey = "resultStatus";
		String resultOK = "";
		int i = 0;
		if (Utils.isNull(strRet)) {
			return false;
		}
		String[] s = strRet.split(";");
		try {
			for (i = 0; i < s.length; i++) {
				if (s[i].indexOf(sKey) > -1) {
					// A matching segment without '{' throws here. The exception is caught and the
					// method returns false, as it also does when no segment matches and parseInt
					// gets "".
					String s3 = s[i].split("\\{")[1];
					resultOK = s3.substring(0, s3.length() - 1);
					break;
				}
			}
			if ((Integer.parseInt(resultOK) == 9000)) {
				MyLog.error(AlipayAppTask.class, "resultOK");
				isSuccess = true;
			}

		} catch (Exception e) {
			MyLog.error(AlipayAppTask.class, e.getMessage());
		}
		return isSuccess;
	}

	/* 检查是否安装支付宝管家或者钱LP */
	public static int isMobile_spExist(Context context) {
		// Scans every installed package. The wallet package with versionCode 37 or higher returns
		// 2 and stops the scan. Otherwise the app package gives 1. For example, the app plus a
		// wallet at version 30 gives 1.
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> pkgList = pm.getInstalledPackages(0);
		int result = ALIPAY_KEY_NONE;
		for (int i = 0; i < pkgList.size(); i++) {
			PackageInfo pI = pkgList.get(i);
			if (pI.packageName.equalsIgnoreCase("com.alipay.android.app")) {
				result = ALIPAY_KEY_APP;
			}
			if (pI.packageName.equalsIgnoreCase("com.eg.android.AlipayGphone")
					&& pI.versionCode >= 37) {
				result = ALIPAY_KEY_GPHONE;
				break;
			}
		}
		return result;
	}
}
