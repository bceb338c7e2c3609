package com.prisavia.jalsalia.api.model;

import com.synerel.sdk.api.BaseResult;

/**
 * 意见反馈
 *
 */
public class FeedbackResult extends BaseResult<String> {
}
