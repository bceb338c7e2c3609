/*
 * Shortens size labels for display by dropping bracketed notes and the suffixes after separators.
 */
package com.jalsalia.vshhc.base.utils;

import android.text.TextUtils;

public class SizeStringFilter {
    /**
     * Order matters: brackets are removed first so that slashes inside them do not cut the label,
     * and "M(170/92A)" becomes "M". The text is then cut at the last "-" and after that at the
     * last "/", so "S/M-L" becomes "S/M" and then "S".
     */
    public static String filter(final String source) {
        String formatString = source;
        if (TextUtils.isEmpty(formatString)) {
            // 为空
            formatString = "";
        } else {
            if ("0".equals(formatString) || "*".equals(formatString)) {
                // 是 0 或者 *
                formatString = "均码";
            }

            // 过滤括号
            formatString = filterBracket(formatString);

            // 过滤"-"或"/"
            if (formatString.contains("-"))
                formatString = formatString.substring(0, formatString.lastIndexOf("-"));
            if (formatString.contains("/"))
                formatString = formatString.substring(0, formatString.lastIndexOf("/"));
        }

        return formatString;
    }

    /**
     * Removes the span from the earliest opening bracket, ASCII or full-width, to the latest
     * closing one, inclusive; for example, "A(1)B(2)" becomes "A". A closing bracket placed before
     * the opening one leaves the text unchanged.
     */
    private static String filterBracket(final String source) {
        String formatString = source;
        int startIndex1 = formatString.indexOf("(");
        int startIndex2 = formatString.indexOf("（");
        int startIndex = -1;
        if(startIndex1 > -1 && startIndex2 > -1)
            startIndex = Math.min(startIndex1, startIndex2);
        else
            startIndex = Math.max(startIndex1, startIndex2);

        int endIndex1 = formatString.lastIndexOf(")");
        int endIndex2 = formatString.lastIndexOf("）");
        int endIndex = Math.max(endIndex1, endIndex2);

        if (startIndex > -1 && endIndex > -1 && startIndex < endIndex) {
            try {
                String removeString = formatString.substring(startIndex, endIndex + 1);
                formatString = formatString.replace(removeString, "");
            } catch (Exception e) {

            }
        }

        return formatString;
    }

    /**
     * Checks the delimiters in priority order "(", "（", "/", "-" and cuts at the last occurrence
     * of the first one present, so "XL-2/3" gives "XL-2" here but "XL" from filter. With none of
     * them present, the name comes back unchanged.
     */
    public static String formatSizeName(String sizeName){
        String formatName="";
        if(TextUtils.isEmpty(sizeName)){
            formatName="";
        }else{
            if(sizeName.contains("(")){
                formatName=sizeName.substring( 0, sizeName.lastIndexOf("("));
            }else if(sizeName.contains("（")){
                formatName=sizeName.substring( 0, sizeName.lastIndexOf("（"));
            }else if(sizeName.contains("/")){
                formatName=sizeName.substring( 0, sizeName.lastIndexOf("/"));
            }else if(sizeName.contains("-")){
                formatName=sizeName.substring( 0, sizeName.lastIndexOf("-"));
            }else{
                if(sizeName.equals("均码")){

                }else if((sizeName.contains("(") || sizeName.contains("/")) && (sizeName.contains("（") || sizeName.contains("/"))){

                }else{
                    return sizeName;
                }
                formatName=sizeName;
            }
        }
        return formatName;
    }
}
