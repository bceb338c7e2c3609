/*
 * Opens the address screen in manage or select mode. The static launchers put the mode in an int
 * extra, and initView reads it back and asks FragmentCreator for the matching fragment. That
 * fragment is added to the container under the tag "content" only on a fresh start.
 */
package com.synerel.sdk.address.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * Activity that shows a list of addresses.
 */
public class AddressListActivity extends BaseActivity {

    private static final String EXTRA_TYPE = "type";
    private static final int TYPE_MANAGE = 0;
    private static final int TYPE_SELECT = 1;

    public AddressListActivity() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * A non-Activity context has no task to join, so Android requires FLAG_ACTIVITY_NEW_TASK
     * there; an Activity context adds no flag.
     */
    public static void manageAddress(Context context) {
        context.startActivity(new Intent(context, AddressListActivity.class)
                .putExtra(EXTRA_TYPE, TYPE_MANAGE)
                .addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void selectAddress(Context context) {
        context.startActivity(new Intent(context, AddressListActivity.class)
                .putExtra(EXTRA_TYPE, TYPE_SELECT)
                .addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_activity_address_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing extra reads as TYPE_MANAGE, and any value but TYPE_SELECT also gets the admin
        // fragment below.
        int type = intent.getIntExtra(EXTRA_TYPE, TYPE_MANAGE);

        Fragment fragment = null;

        switch (type) {
            case TYPE_SELECT:
                fragment = FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_AddressSelectFragment);
                break;
            default:
                fragment = FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_AddressAdminFragment);
                break;
        }

        // After recreation the fragment manager restores the earlier "content" fragment, so adding
        // again would stack a duplicate; the new instance then goes unused.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.sdk_activity_fragment_container, fragment, "content")
                    .commit();
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

}
