/*
 * Customizes the base mobile registration screen with an ad banner and page tracking. It also
 * replaces the handling of an already-registered number with a confirmation dialog, which lets the
 * user either clear the input to enter another number or go to login.
 */
package com.prisavia.jalsalia.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ui.control.AdController;
import com.prisavia.jalsalia.ui.widget.AdLoopView;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.session.ui.fragment.MobileRegisterFragment;
import com.synerel.sdk.statistics.CpPage;

public class AppMobileRegisterFragment extends MobileRegisterFragment {

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        initAdView((AdLoopView) contentView.findViewById(R.id.advert_view));
    }

    @Override
    protected void initData(View contentView, Bundle savedInstanceState) {
        super.initData(contentView, savedInstanceState);

        page = new CpPage("page_weipintuan_register");
        CpPage.enter(page);
    }

    private void initAdView(AdLoopView adLoopView) {
        // Binds an ad controller to the banner with a fixed slot string and starts loading at
        // once.
        AdController controller = new AdController(getActivity(), adLoopView, "232");
        controller.loadAd();
    }

    @Override
    protected void onRegisteredMobile(Context context, String phone, VipAPIStatus status) {
        // The dialog is built on the context passed in, not on getActivity(). The left button
        // clears the input for a new number, and the right button goes to login.
        CustomDialogBuilder builder = new CustomDialogBuilder(context);
        builder.text(R.string.register_v2_regmobile_confirm_tip, 1);
        builder.leftBtn(R.string.register_v2_regmobile_confirm_reinput, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearInput();
            }
        });
        builder.rightBtn(R.string.register_v2_regmobile_confirm_login, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                gotoLogin();
            }
        });
        builder.build().show();
    }
}
