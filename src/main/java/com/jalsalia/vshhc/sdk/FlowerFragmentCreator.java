/*
 * Answers the SDK's fragment requests with one of 18 app subclasses, each call creating a new
 * instance. The cases cover address editing, the cart and three checkout variants, coupons,
 * returns, three order detail states, payment, login and password recovery, and two ACS screens.
 */
package com.jalsalia.vshhc.sdk;

import android.support.v4.app.Fragment;

import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.jalsalia.vshhc.sdk.account.fragment.FlowerFindPasswordFragment;
import com.jalsalia.vshhc.sdk.account.fragment.FlowerLoginFragment;
import com.jalsalia.vshhc.sdk.acs.fragment.HHCAcsQuestionDetailFragment;
import com.jalsalia.vshhc.sdk.acs.fragment.HHCAcsServicemainFragment;
import com.jalsalia.vshhc.sdk.cart.fragment.FlowerAddAddressFragment;
import com.jalsalia.vshhc.sdk.cart.fragment.FlowerCartFragment;
import com.jalsalia.vshhc.sdk.cart.fragment.FlowerCheckoutMainFragment;
import com.jalsalia.vshhc.sdk.cart.fragment.FlowerCouponFragment;
import com.jalsalia.vshhc.sdk.cart.fragment.FlowerFastCheckoutFragment;
import com.jalsalia.vshhc.sdk.cart.fragment.FlowerHaitaoCheckoutMainFragment;
import com.jalsalia.vshhc.sdk.cart.fragment.FlowerPayTypeSelectFragment;
import com.jalsalia.vshhc.sdk.cart.fragment.FlowerReturnDetailFragment;
import com.jalsalia.vshhc.sdk.cart.fragment.FlowerUpdateAddressFragment;
import com.jalsalia.vshhc.sdk.cart.fragment.FlowerWalletPayFragment;
import com.jalsalia.vshhc.sdk.order.fragment.FlowerOrderDetailFragment;
import com.jalsalia.vshhc.sdk.order.fragment.FlowerOrderUnPaidDetailFragment;
import com.jalsalia.vshhc.sdk.order.fragment.FlowerOrderUnReceiveDetailFragment;
import com.jalsalia.vshhc.sdk.order.fragment.FlowerReturnGoodsListFragment;

/**
 * 花海仓定制的SDK页面：SDK按类型取Fragment时返回本应用的子类；其余类型返回null，由SDK的默认实现创建.
 */
public class FlowerFragmentCreator implements ISDKFragmentCreator {

    @Override
    public Fragment creatorFragment(SDKFragmentType fragmentType) {
        // Fragments are built with their no-argument constructors and no arguments bundle is set
        // here.
        switch (fragmentType) {
            case SDK_AddAddressFragment:
                return new FlowerAddAddressFragment();
            case SDK_UpdateAddressFragment:
                return new FlowerUpdateAddressFragment();
            case SDK_CartFragment:
                return new FlowerCartFragment();
            // The new-checkout type maps to FlowerCheckoutMainFragment; the haitao and fast
            // variants each have their own class.
            case SDK_NewCheckoutMainFragment:
                return new FlowerCheckoutMainFragment();
            case SDK_HaitaoCheckoutMainFragment:
                return new FlowerHaitaoCheckoutMainFragment();
            case SDK_FastCheckoutMainFragment:
                return new FlowerFastCheckoutFragment();
            case SDK_PMS_CouponListFragment:
                return new FlowerCouponFragment();
            case SDK_ReturnGoodsListFragment:
                return new FlowerReturnGoodsListFragment();
            case SDK_ReturnDetailFragment:
                return new FlowerReturnDetailFragment();
            // Three order detail types, one per state the type names carry: general, unpaid and
            // not yet received.
            case SDK_OrderDetailFragment:
                return new FlowerOrderDetailFragment();
            case SDK_OrderUnPaidDetailFragment:
                return new FlowerOrderUnPaidDetailFragment();
            case SDK_OrderUnReceiveDetailFragment:
                return new FlowerOrderUnReceiveDetailFragment();
            case SDK_PayTypeSelectFragment:
                return new FlowerPayTypeSelectFragment();
            case SDK_WALLET_PAY:
                return new FlowerWalletPayFragment();
            // Session screens: login and password recovery.
            case SDK_SESSION_LoginFragment:
                return new FlowerLoginFragment();
            case SDK_SESSION_FindPWDFragment:
                return new FlowerFindPasswordFragment();
            // The two ACS types map to the HHC-named fragments, the only ones here without the
            // Flower prefix.
            case SDK_ACS_MAIN:
                return new HHCAcsServicemainFragment();
            case SDK_ACS_QUESTION_DETAIL:
                return new HHCAcsQuestionDetailFragment();
            // An unlisted type gets no app fragment, so a new case is needed before another type
            // can be customised.
            default:
                return null;
        }
    }
}
