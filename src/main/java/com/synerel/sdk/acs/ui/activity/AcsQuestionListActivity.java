/*
 * Hosts the question list for one sub-category. startMe stores the sub-category in the intent, and
 * initView adds the fragment that the SDK fragment creator returns for SDK_ACS_QUESTION_LIST, with
 * the intent extras as its arguments. Listener and data setup are left empty.
 */
package com.synerel.sdk.acs.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.synerel.sdk.acs.R;
import com.synerel.sdk.acs.model.entity.AcsQuestionSubCateInfo;
import com.synerel.sdk.custom.AcsServiceFragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 问题列表Activity
 */
public class AcsQuestionListActivity extends BaseActivity {

    public AcsQuestionListActivity() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context. The sub-category goes in as
     * a Serializable extra under "subCate", and its parent category goes with it.
     */
    public static void startMe(Context context, AcsQuestionSubCateInfo subCateInfo) {
        context.startActivity(new Intent(context, AcsQuestionListActivity.class)
                .putExtra("subCate", subCateInfo)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_acs_question_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // After a recreation the fragment manager restores the fragment added earlier, so adding
        // another here would place a duplicate in the container.
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment = AcsServiceFragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_ACS_QUESTION_LIST);
        // The whole extras bundle is passed on, so the fragment finds the sub-category in its
        // arguments under "subCate".
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.sdk_activity_fragment_container, fragment, "content").commit();

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

}
