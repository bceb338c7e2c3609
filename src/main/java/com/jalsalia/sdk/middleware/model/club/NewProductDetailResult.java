package com.jalsalia.sdk.middleware.model.club;

import com.jalsalia.sdk.middleware.model.BaseResult;

public class NewProductDetailResult extends BaseResult {
}
