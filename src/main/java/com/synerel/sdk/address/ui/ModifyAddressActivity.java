/*
 * Opens the address edit screen for adding or updating an address. addAddress and modifyAddress
 * put the mode in an int extra, and initView reads it back and picks the add or update fragment
 * from FragmentCreator. It adds that fragment under the tag "content" unless one is already there.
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

/**ModifyAddressActivity
 * @Description 修改地址的 Activity
 */
public class ModifyAddressActivity extends BaseActivity {

    private static final String EXTRA_TYPE = "type";
    private static final int TYPE_ADD = 0;
    private static final int TYPE_MODIFY = 1;

    public ModifyAddressActivity() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * Both launchers add FLAG_ACTIVITY_NEW_TASK only when the context is not an Activity, since
     * Android needs it to start an activity from outside any task.
     */
    public static void addAddress(Context context) {
        context.startActivity(new Intent(context, ModifyAddressActivity.class)
                .putExtra(EXTRA_TYPE, TYPE_ADD)
                .addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void modifyAddress(Context context) {
        context.startActivity(new Intent(context, ModifyAddressActivity.class)
                .putExtra(EXTRA_TYPE, TYPE_MODIFY)
                .addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_activity_address_modify;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing extra means TYPE_ADD, and any value other than TYPE_MODIFY also yields the add
        // fragment.
        int type = intent.getIntExtra(EXTRA_TYPE, TYPE_ADD);

        Fragment fragment = null;
        switch (type) {
            case TYPE_MODIFY:
                fragment = FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_UpdateAddressFragment);
                break;
            default:
                fragment = FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_AddAddressFragment);
                break;
        }

        // Checking the fragment manager by tag, rather than savedInstanceState, skips the add
        // whenever a restored "content" fragment already exists, so recreation never stacks a
        // second copy; the new instance is then discarded.
        if (getSupportFragmentManager().findFragmentByTag("content") == null) {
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
