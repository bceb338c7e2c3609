package com.prisavia.jalsalia.api.model;

import com.synerel.sdk.api.BaseResult;

/**
 * 收藏列表result
 *
 */
public class FavorListResult extends BaseResult<FavorListEntity> {
}
