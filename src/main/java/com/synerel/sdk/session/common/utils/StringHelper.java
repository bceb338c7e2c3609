package com.synerel.sdk.session.common.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;

import java.util.regex.Pattern;

/**
 * Checks of what users type on the sign-in screens, and a few text forms.
 */
public class StringHelper {

    private static final Pattern CELLPHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern NUM_OR_LETTER = Pattern.compile("^[0-9a-zA-Z]+$");
    private static final Pattern PURE_NUMBER = Pattern.compile("^[0-9]+$");
    private static final Pattern CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5]+$");

    /**
     * Null, "" and "null" count as null.
     */
    public static boolean isNull(String str) {
        return str == null || str.length() == 0 || "null".equalsIgnoreCase(str);
    }

    /**
     * Null, or nothing but white space.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * A mainland mobile number: 11 digits beginning with 1.
     */
    public static boolean isCellphone(String str) {
        return str != null && CELLPHONE.matcher(str).matches();
    }

    /**
     * A phone number an account can be found by (a mobile number).
     */
    public static boolean isPhone(String str) {
        return isCellphone(str);
    }

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str).matches();
    }

    /**
     * Only digits and Latin letters, at least one.
     */
    public static boolean isNumOrLetter(String str) {
        return str != null && NUM_OR_LETTER.matcher(str).matches();
    }

    public static boolean isPureNumber(String str) {
        return str != null && PURE_NUMBER.matcher(str).matches();
    }

    /**
     * Only Chinese characters, at least one.
     */
    public static boolean isChinese(String str) {
        return str != null && CHINESE.matcher(str).matches();
    }

    /**
     * The number with its middle four digits hidden: "13812345678" gives "138****5678". Numbers
     * shorter than 11 are returned as they are.
     */
    public static String replacePhoneStr(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * The text struck through, as for a former price.
     */
    public static SpannableString strikeThrough(String text) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new StrikethroughSpan(), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
