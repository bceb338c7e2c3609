/*
 * Stateless string helpers for display and reporting: price trimming, coloured spans, mm:ss
 * timers, joining lists and maps, and character checks and escaping.
 */
package com.jalsalia.vshhc.base.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class StringUtil {

    /**
     * 价格去掉末尾多余的0，如"199.00"显示为"199"，"99.50"显示为"99.5".
     */
    public static String formatPriceString(String price) {
        if (TextUtils.isEmpty(price)) {
            return price;
        }
        try {
            // stripTrailingZeros can leave a negative scale, as "200.00" becomes 2E+2 with scale
            // -2; setScale(0) then brings it back to the plain "200". Text that is not a number is
            // returned unchanged by the catch.
            BigDecimal value = new BigDecimal(price.trim()).stripTrailingZeros();
            return value.scale() < 0 ? value.setScale(0).toPlainString() : value.toPlainString();
        } catch (NumberFormatException e) {
            return price;
        }
    }

    /**
     * 从start开始的length个字符显示为color.
     */
    public static SpannableString getTextColorSpannable(String text, int color, int start, int length) {
        SpannableString spannable = new SpannableString(text);
        // The span covers start up to start + length, and a range beyond the text throws
        // IndexOutOfBoundsException. Text typed at either edge later is not coloured.
        spannable.setSpan(new ForegroundColorSpan(color), start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * 毫秒数转为"分:秒"，如125000为"02:05".
     */
    public static String calMinuteTime(long millis) {
        // Division drops partial seconds and negatives clamp to 0; minutes do not wrap at 60, so
        // 3,725,000 ms gives "62:05".
        long seconds = Math.max(0, millis / 1000);
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 用逗号连接，列表为空时返回null.
     */
    public static String appendComma(List<String> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        return TextUtils.join(",", list);
    }

    /**
     * 打点属性转为json.
     */
    public static String appendCpProperty(Map<String, String> map) {
        // Returns null rather than "{}" for a null or empty map.
        if (map == null || map.isEmpty()) {
            return null;
        }
        return new JSONObject(map).toString();
    }

    /**
     * 首字母不是英文字母时返回true，归入"#".
     */
    public static boolean filterIllegalChar(String initial) {
        // Only the first character is tested, so "a#" passes while "1abc" is filtered; null or
        // empty also filters.
        return TextUtils.isEmpty(initial) || !initial.substring(0, 1).matches("[a-zA-Z]");
    }

    public static boolean isChinese(String str) {
        // Returns true at the first character in any of the three blocks, so full-width Latin or
        // CJK punctuation alone counts; an empty string gives false and null throws.
        for (int i = 0; i < str.length(); i++) {
            Character.UnicodeBlock block = Character.UnicodeBlock.of(str.charAt(i));
            if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                    || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
                return true;
            }
        }
        return false;
    }

    /**
     * 中文等非ASCII字符转为\\uXXXX.
     */
    public static String string2Unicode(String str) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c < 128) {
                sb.append(c);
            } else {
                sb.append("\\u").append(String.format("%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
