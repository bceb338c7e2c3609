package com.ralvevo.jalsalia.util;

/**
 * 空值判断 (CommonUtils' isEmpty/isNotEmpty under the name some screens use).
 */
public class EmptyUtils extends CommonUtils {
}
