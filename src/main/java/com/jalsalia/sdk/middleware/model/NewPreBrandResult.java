package com.jalsalia.sdk.middleware.model;

/**
 * The new pre brand response, its fields named as the server's JSON keys.
 */
public class NewPreBrandResult extends BaseResult {
}
