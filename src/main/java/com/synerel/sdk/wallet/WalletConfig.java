/*
 * Keeps the wallet settings as public static fields: the preference file and key names, the
 * withdraw switch and limits, the page size and the API version switches. It also defines
 * IWalletDalreLia, one interface over a plain EditText and a DalreLiaEdit for the pay password,
 * and the factory that builds it. The default factory works only with the EditText, hides the
 * DalreLiaEdit and submits an MD5 hash of the typed text. Because walletDalreLiaFactory is static
 * and mutable, a replacement affects only factory calls made after it.
 */
package com.synerel.sdk.wallet;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cn.dalrelia.DalreLiaEdit;

import com.synerel.sdk.base.utils.Md5Util;

import java.util.regex.Pattern;

/**
 * Mutable static settings of the wallet module; set them before the wallet screens read them.
 */
public class WalletConfig {
    /**
     * 钱包的偏好文件
     */
    public static String WALLET_SHARE = "vip_wallet";
    /**
     * 各操作后“同步到其他应用”提示是否已显示的偏好键，0未显示，1已显示
     */
    public static String BIND_PHONE_SYNC_VIPAPPS_TIP = "bind_phone_sync_vipapps_tip";
    public static String CHANGE_PHONE_SYNC_VIPAPPS_TIP = "change_phone_sync_vipapps_tip";
    public static String SET_PAYPWD_SYNC_VIPAPPS_TIP = "set_paypwd_sync_vipapps_tip";
    public static String CHANGE_PAYPWD_SYNC_VIPAPPS_TIP = "change_paypwd_sync_vipapps_tip";
    public static String SET_WITHDRAW_CARD_SYNC_VIPAPPS_TIP = "set_withdraw_card_sync_vipapps_tip";
    public static String CHANGE_WITHDRAW_CARD_SYNC_VIPAPPS_TIP = "change_withdraw_card_sync_vipapps_tip";
    /**
     * 是否开放提现
     */
    public static boolean isWithdrawEnabled = true;
    /**
     * 单日、单周提现上限
     */
    public static double maxWithdrawMoneyOneDay = 5000;
    public static double maxWithdrawMoneyOneWeek = 20000;
    /**
     * 钱包明细每页条数
     */
    public static int walletDetailPageSize = 20;
    /**
     * 是否使用新版提现绑卡、支行列表接口
     */
    public static boolean useWithdrawV2 = false;
    public static boolean useBranchBankV2 = false;

    /**
     * 支付密码输入控件：统一普通输入框与安全输入框的读写
     */
    public interface IWalletDalreLia {
        /** 决定使用哪个输入框并显示它 */
        void config();

        /**
         * In the default implementation, init only clears the field.
         */
        void init();

        /** 当前输入是否符合regex */
        boolean checkMatch(String regex);

        void addTextChangedListener(TextWatcher watcher);

        void clear();

        /**
         * Counts the typed characters, so callers can check completeness without reading the
         * plaintext.
         */
        int length();

        /** 提交给服务端的密码密文 */
        String getEncryptedPassword();
    }

    public interface IWalletDalreLiaFactory {
        /**
         * Either widget may be absent from a layout; the default implementation accepts a null
         * dalreLiaEdit but needs editText.
         */
        IWalletDalreLia factory(EditText editText, DalreLiaEdit dalreLiaEdit);
    }

    /**
     * 默认使用普通输入框，隐藏安全输入框，密码以MD5提交
     */
    public static IWalletDalreLiaFactory walletDalreLiaFactory = new IWalletDalreLiaFactory() {
        @Override
        public IWalletDalreLia factory(final EditText editText, final DalreLiaEdit dalreLiaEdit) {
            return new IWalletDalreLia() {
                @Override
                public void config() {
                    // The plain field is always the one shown, so every other method here reads
                    // only editText.
                    editText.setVisibility(View.VISIBLE);
                    if (dalreLiaEdit != null) {
                        dalreLiaEdit.setVisibility(View.GONE);
                    }
                }

                @Override
                public void init() {
                    clear();
                }

                @Override
                public boolean checkMatch(String regex) {
                    // Pattern.matches requires the whole text to match, so the regex \d{6} rejects
                    // seven digits.
                    return Pattern.matches(regex, editText.getText().toString());
                }

                @Override
                public void addTextChangedListener(TextWatcher watcher) {
                    editText.addTextChangedListener(watcher);
                }

                @Override
                public void clear() {
                    editText.setText(null);
                }

                @Override
                public int length() {
                    // For the text "123456" this returns 6.
                    return editText.length();
                }

                @Override
                public String getEncryptedPassword() {
                    // getBytes() uses the platform default charset, and the MD5 sum is taken over
                    // those bytes of the typed text.
                    return Md5Util.makeMd5Sum(editText.getText().toString().getBytes());
                }
            };
        }
    };

    private WalletConfig() {
    }
}
