package com.ralvevo.jalsalia.manage.model;

import com.jalsalia.sdk.middleware.model.BaseResult;

/**
 * The favourables response, its fields named as the server's JSON keys.
 */
public class FavourablesResult extends BaseResult {
}
