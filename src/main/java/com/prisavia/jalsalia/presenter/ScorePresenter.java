/*
 * Decides whether to show the rating prompt once per app version. initScoreStatus clears the
 * application-wide score_switch and, when the stored "score_versioncode" differs from the running
 * version, registers for the remote scoring switch, which sets score_switch back to true when its
 * status is "1". A ScorePresenter built afterwards copies that flag at construction;
 * markScoreStatus records the current version so later starts skip the registration, and
 * isNeedScore answers true once when both the copy and the mark are set.
 */
package com.prisavia.jalsalia.presenter;

import android.app.Application;

import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.manage.service.VersionManager;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.jalsalia.sdk.middleware.model.SwitchResult;

/**
 * 五星评分弹出框控制逻辑 <br>
 * >> 安装，清除数据情况，弹出五星评分 <br>
 * >> 每次版本更新后，只弹出一次 <br>
 * >> 开关为关闭时不弹出 <br>
 */
public class ScorePresenter {
    /** 是否需要弹出 */
    private boolean succeed = false;
    /** 标记初始状态 */
    private boolean orginStatus = BaseApplication.getInstance().score_switch;
    public ScorePresenter() {}

    /** 标记当前版本需要弹出 */
    public void markScoreStatus(Application context) {
        int version_code = VersionManager.getInstance(context).mVersionCode;
        PreferencesUtils.addConfigInfo(context, "score_versioncode", version_code);
        BaseApplication.getInstance().score_switch = false;
        succeed = true;
    }

    /**
     * The copied flag is consumed on the first call, so a second call always returns false; for
     * example, with both flags true, the calls return true and then false.
     */
    public boolean isNeedScore() {
        boolean ret = orginStatus && succeed;
        if (orginStatus) {
            orginStatus = false;
        }
        return ret;
    }

    /** 每次版本更新后只弹出一次，弹出规则：安装，清除数据情况，弹出五星评分 */
    public void initScoreStatus(Application context) throws Exception {
        BaseApplication.getInstance().score_switch = false;
        int version_code = VersionManager.getInstance(context).mVersionCode;
        int code = PreferencesUtils.getIntegerValue(context, "score_versioncode");
        if (code != version_code) { // 版本更新
            SwitchPresenter.ISwitchesObserver switchObserver = new SwitchPresenter.ISwitchesObserver() {
                @Override
                public void onSwitchesChanged(SwitchResult.SwitchItem switchItem) {
                    if (switchItem != null && "ANDROID_SCORING_SWITCH".equals(switchItem.code)
                            && "1".equals(switchItem.status)) {
                        BaseApplication.getInstance().score_switch = true;
                    }
                }
            };
            SwitchPresenter.getInstance(context).registerObserver("ANDROID_SCORING_SWITCH", switchObserver);
        }
    }
}
