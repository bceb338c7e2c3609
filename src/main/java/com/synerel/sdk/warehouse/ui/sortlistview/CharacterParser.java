/*
 * Passes each char through pinyin4j with one shared lower-case, toneless format, keeps the first
 * reading of a char that has several, and copies any other char unchanged. A single lazily created
 * instance is shared through getInstance.
 */
package com.synerel.sdk.warehouse.ui.sortlistview;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * Spells Chinese text in pinyin (lower case, no tones); other characters stay as they are.
 */
public class CharacterParser {

    private static CharacterParser sInstance;

    private final HanyuPinyinOutputFormat mFormat = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        mFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized CharacterParser getInstance() {
        if (sInstance == null) {
            sInstance = new CharacterParser();
        }
        return sInstance;
    }

    /**
     * "北京" gives "beijing".
     */
    public String getSelling(String chs) {
        StringBuilder sb = new StringBuilder();
        // chs must not be null; an empty string gives "".
        for (char c : chs.toCharArray()) {
            String[] pinyin = null;
            try {
                // pinyin4j returns null for a char it has no reading for, and any exception is
                // swallowed, so both cases fall through to appending the char itself.
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
            } catch (Exception e) {
            }
            if (pinyin != null && pinyin.length > 0) {
                sb.append(pinyin[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
