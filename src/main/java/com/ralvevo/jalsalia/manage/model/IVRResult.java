package com.ralvevo.jalsalia.manage.model;

import com.jalsalia.sdk.middleware.model.BaseResult;

/**
 * The i v r response, its fields named as the server's JSON keys.
 */
public class IVRResult extends BaseResult {
}
