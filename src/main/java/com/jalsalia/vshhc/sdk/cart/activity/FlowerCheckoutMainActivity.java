/*
 * Checkout screen built on the SDK checkout activity. Its static launcher works from any Context.
 * It changes the back key so that, instead of leaving at once, it asks the user to confirm giving
 * up payment. The create and resume overrides only call the base class.
 */
package com.jalsalia.vshhc.sdk.cart.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.synerel.sdk.checkout.ui.CheckoutMainActivity;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.jalsalia.vshhc.R;

/**
 * 结算入口
 *
 */
public class FlowerCheckoutMainActivity extends CheckoutMainActivity {

    public static void startMe(Context context) {
        // FLAG_ACTIVITY_NEW_TASK is added only for a non-Activity context, which cannot start an
        // activity without a new task.
        context.startActivity(new Intent(context, FlowerCheckoutMainActivity.class).addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling, so the page only closes from the dialog's left
        // button.
        checkBackPressed();
    }

    public void checkBackPressed() {

        // The left button finishes checkout. The right button has no listener, so it only closes
        // the dialog and the user stays on the payment page.
        new CustomDialogBuilder(this).text(R.string.tips_for_cancel_pay).leftBtn(R.string.label_let_it_go, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        }).rightBtn(R.string.label_go_on_pay, null).build().show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
