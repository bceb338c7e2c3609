package com.synerel.sdk.nettools;

import com.synerel.sdk.api.BaseResult;

/**
 * The answer of the IP location lookup: code and msg, and the location fields in data.
 */
public class IpInfo extends BaseResult<java.util.Map<String, String>> {
}
