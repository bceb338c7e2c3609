/*
 * Shows a category tab and a brand tab as two fragments in one container, switched by a
 * RadioGroup. initData builds or reuses the fragments, reads the starting tab from the PAGE_TYPE
 * extra, then shows that tab and checks its button. Switching only hides and shows fragments, so
 * each one keeps its state, and the fade animation is skipped on the very first change.
 */
package com.jalsalia.vshhc.sale.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.synerel.sdk.customui.activity.BaseActivity;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.mine.controller.MineController;
import com.jalsalia.vshhc.sale.fragment.BrandFragment;
import com.jalsalia.vshhc.sale.fragment.CategoryFragment;

public class NewCategoryActivity extends BaseActivity {
    /**
     * Used both as indexes into mAllFragment and as the suffix of the fragment tags "tab_0" and
     * "tab_1".
     */
    public static final int BAR_CATEGORY = 0;
    public static final int BAR_BRAND = 1;

    private RadioGroup mGroupCategory;
    private Fragment[] mAllFragment;
    private int mCurrentIndex = BAR_CATEGORY;
    /**
     * Stays true only for the first changeFragment call, so the initial tab appears without a
     * fade.
     */
    private boolean isFirstAdd = true;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_category;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mGroupCategory = (RadioGroup) findViewById(R.id.radio_group);
    }

    @Override
    protected void initListener() {
        mGroupCategory.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_btn_category) {
                    // The literals 0 and 1 match BAR_CATEGORY and BAR_BRAND. Any other id keeps
                    // the current index and calls changeFragment with it again.
                    mCurrentIndex = 0;
                } else if (checkedId == R.id.radio_btn_brand) {
                    mCurrentIndex = 1;
                }
                changeFragment(mCurrentIndex);
            }
        });

        findViewById(R.id.title_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The array size must match the BAR_ constants, since the values are used directly as
        // indexes.
        mAllFragment = new Fragment[2];
        initFragment();

        initIntent();

        checkRadioFragment(mCurrentIndex);
    }

    private void checkRadioFragment(int currentIndex) {
        // The fragment is shown first. check() then fires the checked-change listener if the
        // selection changes, which calls changeFragment again with the same index, now with the
        // fade.
        changeFragment(currentIndex);
        switch (currentIndex) {
            case BAR_CATEGORY:
                mGroupCategory.check(R.id.radio_btn_category);
                break;

            case BAR_BRAND:
                mGroupCategory.check(R.id.radio_btn_brand);
                break;
        }
    }

    private void initIntent() {
        Intent intent = getIntent();

        if (intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            // Without extras the index stays BAR_CATEGORY. A value other than 0 or 1 makes
            // changeFragment hide both fragments and leaves no button checked.
            mCurrentIndex = bundle.getInt(MineController.PAGE_TYPE, BAR_CATEGORY);
        }
    }

    private void changeFragment(int position) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mAllFragment.length; i++) {
            Fragment fragment = mAllFragment[i];
            if (fragment != null) {
                if (!isFirstAdd) {
                    ft.setCustomAnimations(
                            android.R.anim.fade_in, android.R.anim.fade_out,
                            android.R.anim.fade_in, android.R.anim.fade_out
                    );
                }
                if (position != i) {
                    ft.hide(fragment);
                } else {
                    ft.show(fragment);
                }
            }
        }

        isFirstAdd = false;
        // commitAllowingStateLoss lets the switch go through even after state has been saved, but
        // such a change is not kept if the activity is restored.
        ft.commitAllowingStateLoss();
    }

    private void initFragment() {
        // Fragments restored by the fragment manager are reused. Fresh instances are not added
        // yet, so each one is added hidden in its own commit. changeFragment then shows the
        // chosen one.
        mAllFragment[BAR_CATEGORY] = new CategoryFragment();
        mAllFragment[BAR_BRAND] = new BrandFragment();
        for (int i = 0; i < mAllFragment.length; i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("tab_" + i);
            if (restored != null) {
                mAllFragment[i] = restored;
            }
            Fragment fragment = mAllFragment[i];
            // A restored fragment is already added and is skipped here; the fresh instance it
            // replaced is simply dropped.
            if (!fragment.isAdded()) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(R.id.fragment_category, fragment, "tab_" + i).hide(fragment);
                ft.commit();
            }
        }
    }

}
