package com.synerel.sdk.session.common.utils;

/**
 * The session screens' name for the SDK's MD5 helper (makeMd5Sum and the rest come from it).
 */
public class Md5Util extends com.synerel.sdk.base.utils.Md5Util {
}
