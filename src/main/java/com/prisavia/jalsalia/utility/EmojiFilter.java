package com.prisavia.jalsalia.utility;

/**
 * Removes emoji (characters outside the basic multilingual plane and the symbol blocks) from text
 * before it is sent to the server.
 */
public class EmojiFilter {

    public static String filterEmoji(String source) {
        if (source == null) {
            return "";
        }
        StringBuilder buf = new StringBuilder(source.length());
        for (int i = 0; i < source.length(); ) {
            int codePoint = source.codePointAt(i);
            if (!isEmoji(codePoint)) {
                buf.appendCodePoint(codePoint);
            }
            i += Character.charCount(codePoint);
        }
        return buf.toString();
    }

    private static boolean isEmoji(int codePoint) {
        return codePoint > 0xFFFF
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
                || codePoint == 0x200D;
    }
}
