/*
 * Home-screen operations; MainCommonService needs setActivity called first, because the others use
 * that Activity.
 */
package com.prisavia.jalsalia.home.common;

import android.app.Activity;
import android.content.Intent;

/**
 * 主页的业务功能
 */
public interface IMainCommonService {

    void setActivity(Activity activity);

    void initData();

    void handleIntent(Intent intent);

    void showWarePopActivity();

}
