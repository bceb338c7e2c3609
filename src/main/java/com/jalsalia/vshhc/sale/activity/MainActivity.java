/*
 * Adds MainFragment on first creation and finds the existing one after recreation, so the fragment
 * is not added twice. Each incoming intent, from onCreate or onNewIntent, is checked for a
 * serialized Scheme extra and routed to a goods detail page or a web page. A boot-ad flag in the
 * launch intent also dispatches the saved ad.
 */
package com.jalsalia.vshhc.sale.activity;

import android.content.Intent;
import android.os.Bundle;

import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.BaseActivity;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.helper.BootADHelper;
import com.jalsalia.vshhc.base.manager.AdDispatchManager;
import com.jalsalia.vshhc.base.model.DetailScheme;
import com.jalsalia.vshhc.base.model.Scheme;
import com.jalsalia.vshhc.base.model.WebScheme;
import com.jalsalia.vshhc.base.webview.HHCCommonWebActivity;
import com.jalsalia.vshhc.mine.controller.MineController;
import com.jalsalia.vshhc.sale.fragment.MainFragment;
import com.jalsalia.vshhc.sale.model.GoodList;

/**
 * 首页：承载MainFragment；处理启动广告的跳转和外部链接带来的scheme(详情、wap；企业专场由MainFragment处理).
 */
public class MainActivity extends BaseActivity {

    /** 首页是否存在，外部链接和push据此决定是否先走启动流程 **/
    public static boolean isHomeAlive = false;

    private MainFragment mMainFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isHomeAlive = true;
        setContentView(R.layout.activity_flower_main);
        if (savedInstanceState == null) {
            mMainFragment = new MainFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mMainFragment).commit();
        } else {
            mMainFragment = (MainFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
        if (getIntent().getBooleanExtra("key_intent_data", false)) {
            // 点击启动广告进入首页，再按广告跳转
            AdDispatchManager.dispatchAd(this, BootADHelper.getInstance().getSavedAdItem());
        }
        handleScheme(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this one; the fragment gets the
        // intent before the scheme is handled.
        setIntent(intent);
        mMainFragment.onNewIntent(intent);
        handleScheme(intent);
    }

    private void handleScheme(Intent intent) {
        // A missing extra gives null, which matches neither branch, so nothing opens.
        Scheme scheme = (Scheme) intent.getSerializableExtra("key_intent_scheme");
        if (scheme instanceof DetailScheme) {
            DetailScheme detailScheme = (DetailScheme) scheme;
            // The detail page takes a GoodList, so one is built with only the product and brand
            // ids from the link.
            GoodList goodList = new GoodList();
            goodList.productId = detailScheme.goodsId;
            goodList.brandId = detailScheme.brandId;
            MineController.gotoGoodDetailPage(this, goodList, null, MineController.PAGE_FROM_GOOD_CART, null, null,
                    intent.getBooleanExtra("key_intent_isgift", false), false, CpBaseDefine.PAGE_WAP);
        } else if (scheme instanceof WebScheme) {
            HHCCommonWebActivity.startCommonWebActivity(this, ((WebScheme) scheme).link, "");
        }
    }

    @Override
    protected void onDestroy() {
        isHomeAlive = false;
        super.onDestroy();
    }
}
