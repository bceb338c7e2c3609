package com.jalsalia.sdk.middleware.model;

/**
 * The new app menu response, its fields named as the server's JSON keys.
 */
public class NewAppMenuResult extends BaseResult {
}
