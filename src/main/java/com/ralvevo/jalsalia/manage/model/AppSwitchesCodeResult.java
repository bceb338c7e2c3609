package com.ralvevo.jalsalia.manage.model;

import com.jalsalia.sdk.middleware.model.BaseResult;

/**
 * The app switches code response, its fields named as the server's JSON keys.
 */
public class AppSwitchesCodeResult extends BaseResult {
}
