package com.prisavia.jalsalia.util;

public class VerificationCodeUtil {
	
	public static final String REGISTER_VERIFY_CODE_FLAG="正点购注册验证码";
	public static final String FIND_PASSWORD_VERIFY_CODE_FLAG="正点购找回密码验证码";
	
	/**
	 * 注册验证码长度
	 */
	public static final int REGIST_VERCODE_LENGTH=6;
	/**
	 * 找回密码验证码长度
	 */
	public static final int FIND_PASSWORD_VERCODE_LENGTH=6;
	
	
	
	/**
	 * 判断验证码格式是否正确
	 * 包含字符串：正点购注册验证码/正点购找回密码验证码
	 * 验证码长度：6位
	 * @param filter	上述两个字符串
	 * @param s	需要判断的验证码
	 */
	public static boolean isValid(String filter, String s) {
		if(!Utils.isNull(s)){
			// limit_length stays REGIST_VERCODE_LENGTH for every filter value, so only a
			// 6-character digit-or-letter string passes.
			int limit_length=REGIST_VERCODE_LENGTH;
			if(REGISTER_VERIFY_CODE_FLAG.equals(filter)){
				limit_length = REGIST_VERCODE_LENGTH;
			}
			if (StringHelper.isNumOrLetter(s)&& s.length() == limit_length)
				return true;
		}
		
		return false;
	}
	/**
	 * 得到验证码
	 * 包含字符串：正点购注册验证码/正点购找回密码验证码
	 * 验证码长度：6位
	 * @param filter	上述两个字符串
	 * @param message	短信消息包含验证码
	 */
	public static String getVericodeFromMsg(String filter, String message) {
		// Stays null when filter matches neither flag.
		String s = null;
		if(!Utils.isNull(message)){
			if (REGISTER_VERIFY_CODE_FLAG.equals(filter)) {
				// Takes the first 6 characters of the trimmed message. A trimmed message shorter
				// than that yields null.
				s = message.trim().length() < REGIST_VERCODE_LENGTH ? null : message.trim().substring(0, REGIST_VERCODE_LENGTH);
			}else if(FIND_PASSWORD_VERIFY_CODE_FLAG.equals(filter)){
				s = message.trim().length() < FIND_PASSWORD_VERCODE_LENGTH ? null : message.trim().substring(0, FIND_PASSWORD_VERCODE_LENGTH);
			}
		}
		return s;
	}

}
