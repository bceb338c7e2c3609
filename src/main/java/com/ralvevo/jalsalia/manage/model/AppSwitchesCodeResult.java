package com.ralvevo.jalsalia.manage.model;

import com.jalsalia.sdk.middleware.model.BaseResult;

public class AppSwitchesCodeResult extends BaseResult {
}
