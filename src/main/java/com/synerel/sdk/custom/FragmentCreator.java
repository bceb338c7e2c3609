/*
 * Builds SDK fragments from a SDKFragmentType and holds a replaceable, process-wide creator that
 * the static getFragment lookup uses. A creator installed through setFragmentCreator is asked
 * first. When it returns null for a type, the built-in default instance is asked next, so a custom
 * creator need only handle the types it changes. The switch covers only part of the enum: the
 * session, wallet, share, ad, ACS, point and pay-type entries have no case, so the default returns
 * null for them.
 */
package com.synerel.sdk.custom;

import android.support.v4.app.Fragment;

import com.synerel.sdk.cart.ui.fragment.AddAddressFragment;
import com.synerel.sdk.cart.ui.fragment.AddressAdminFragment;
import com.synerel.sdk.cart.ui.fragment.AddressSelectFragment;
import com.synerel.sdk.cart.ui.fragment.CartFragment;
import com.synerel.sdk.cart.ui.fragment.OrderAllFragment;
import com.synerel.sdk.cart.ui.fragment.OrderDetailFragment;
import com.synerel.sdk.cart.ui.fragment.OrderUnPaidDetailFragment;
import com.synerel.sdk.cart.ui.fragment.OrderUnPaidFragment;
import com.synerel.sdk.cart.ui.fragment.OrderUnReceiveDetailFragment;
import com.synerel.sdk.cart.ui.fragment.OrderUnReceiveFragment;
import com.synerel.sdk.cart.ui.fragment.UpdateAddressFragment;
import com.synerel.sdk.checkout.ui.FastOrdersCheckoutMainFragment;
import com.synerel.sdk.checkout.ui.HaitaoCheckoutMainFragment;
import com.synerel.sdk.checkout.ui.NewCheckoutMainFragment;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.returngoods.ui.fragment.ReturnDetailFragment;
import com.synerel.sdk.returngoods.ui.fragment.ReturnExplainFragment;
import com.synerel.sdk.returngoods.ui.fragment.ReturnGoodsListFragment;
import com.synerel.sdk.returngoods.ui.fragment.ReturnMoneyDetailFragment;
import com.synerel.sdk.returngoods.ui.fragment.ReturnSuccessFragment;
import com.synerel.sdk.vippms.ui.fragment.ActivateCouponFragment;
import com.synerel.sdk.vippms.ui.fragment.CouponFragment;
import com.synerel.sdk.vippms.ui.fragment.HaitaoCouponFragment;
import com.synerel.sdk.vippms.ui.fragment.UsableCouponFragment;
import com.synerel.sdk.vippms.ui.fragment.UsableCouponV2Fragment;

public class FragmentCreator implements ISDKFragmentCreator {

    /**
     * Built-in fallback creator, created during class initialization; nothing in this class
     * reassigns it, so it stays available after a custom creator is installed.
     */
    private static ISDKFragmentCreator defaultFragmentCreator = new FragmentCreator();

    /**
     * Current creator. It is initialized after defaultFragmentCreator in declaration order, so it
     * starts non-null, and only setFragmentCreator changes it.
     */
    private static ISDKFragmentCreator iSDKFragmentCreator = defaultFragmentCreator;

    @Override
    public Fragment creatorFragment(SDKFragmentType fragmentType) {
        // Stays null for any type without a case below; getFragment reads that null as the signal
        // to fall back.
        BaseFragment fragment = null;
        // Switching on a null enum throws NullPointerException, so a null fragmentType fails here
        // and not with a null result.
        switch (fragmentType) {
            case SDK_AddAddressFragment:
                fragment = new AddAddressFragment();
                break;
            case SDK_AddressAdminFragment:
                fragment = new AddressAdminFragment();
                break;
            case SDK_AddressSelectFragment:
                fragment = new AddressSelectFragment();
                break;
            case SDK_CartFragment:
                fragment = new CartFragment();
                break;
            case SDK_NewCheckoutMainFragment:
                fragment = new NewCheckoutMainFragment();
                break;
            case SDK_UpdateAddressFragment:
                fragment = new UpdateAddressFragment();
                break;

            case SDK_ReturnGoodsListFragment://退货申请
                fragment = new ReturnGoodsListFragment();
                break;
            case SDK_ReturnExplainFragment:
                fragment = new ReturnExplainFragment();
                break;
            case SDK_ReturnDetailFragment:
                fragment = new ReturnDetailFragment();
                break;
            case SDK_ReturnSuccessFragment:
                fragment = new ReturnSuccessFragment();
                break;

            case SDK_OrderAllFragment:
                fragment = new OrderAllFragment();
                break;
            case SDK_OrderUnPaidFragment:
                fragment = new OrderUnPaidFragment();
                break;
            case SDK_OrderUnReceiveFragment:
                fragment = new OrderUnReceiveFragment();
                break;
            case SDK_OrderDetailFragment:
                fragment = new OrderDetailFragment();
                break;
            case SDK_OrderUnPaidDetailFragment:
                fragment = new OrderUnPaidDetailFragment();
                break;
            case SDK_OrderUnReceiveDetailFragment:
                fragment = new OrderUnReceiveDetailFragment();
                break;
            case SDK_PMS_CouponListFragment:
                fragment = new CouponFragment();
                break;
            case SDK_PMS_UsableCouponFragment:
                fragment = new UsableCouponFragment();
                break;
            case SDK_PMS_UsableCouponFragment_V2:
                fragment = new UsableCouponV2Fragment();
                break;
            case SDK_PMS_ActivateCouponFragment:
                fragment = new ActivateCouponFragment();
                break;
            case SDK_PMS_HaitaoCouponFragment:
                fragment = new HaitaoCouponFragment();
                break;
            case SDK_HaitaoCheckoutMainFragment:
                fragment = new HaitaoCheckoutMainFragment();
                break;
            case SDK_FastCheckoutMainFragment:
                fragment = new FastOrdersCheckoutMainFragment();
                break;
            case SDK_ReturnMoneyDetailFragment:
                fragment = new ReturnMoneyDetailFragment();
                break;
        }
        return fragment;
    }

    /**
     * When ClassVerifier.PREVENT_VERIFY is true, prints the HackLoger class object, which
     * references that class; otherwise it does nothing.
     */
    public FragmentCreator() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * 得到FragmentCreator的引用
     */
    public static final ISDKFragmentCreator getFragmentCreator() {
        return iSDKFragmentCreator;
    }

    /**
     * 在业务中可调用该方法动态设置自已实现ISDKFragmentCreator接口的子类，传入null时不做更改
     * @param newLibFragmentCreator
     */
    public static void setFragmentCreator(ISDKFragmentCreator newLibFragmentCreator) {
        // Null is ignored, so iSDKFragmentCreator never becomes null.
        if (newLibFragmentCreator != null) {
            iSDKFragmentCreator = newLibFragmentCreator;
        }
    }

    /**
     * 获取Fragment
     * @param fragmentType Fragment类型
     * @return 返回fragment的实例，如果业务module中设置了业务实现的iSDKFragmentCreator,则Fragment将有业务定制的Fragment返回
     * 如果业务没有定制，则调用内部默认实现的defaultFragmentCreator返回lib中的Fragment
     */
    public static Fragment getFragment(SDKFragmentType fragmentType) {
        Fragment fragment = null;
        // The field starts non-null and setFragmentCreator rejects null, so this check always
        // passes in practice.
        if (iSDKFragmentCreator != null) {
            // Example: a custom creator that handles only SDK_CartFragment returns null for
            // SDK_OrderAllFragment, so the default builds OrderAllFragment. For
            // SDK_SESSION_LoginFragment both creators give null, and getFragment returns null.
            fragment = iSDKFragmentCreator.creatorFragment(fragmentType);
            if (fragment == null) {
                // When no custom creator is installed, this asks the same default instance a
                // second time, and for an unmapped type the result is again null.
                fragment = defaultFragmentCreator.creatorFragment(fragmentType);
            }
        }
        return fragment;
    }
}
